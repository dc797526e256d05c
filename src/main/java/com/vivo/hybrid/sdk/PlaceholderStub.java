/*
 * Empty package-private class with no members or behavior.
 */
package com.vivo.hybrid.sdk;

class PlaceholderStub {

}
