/*
 * Declares an empty public class with no members or behavior.
 */
package com.vivo.frameworksupport;

public class CVersion {
}
