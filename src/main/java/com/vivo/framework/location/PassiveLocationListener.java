/*
 * Declares an empty class with no fields or methods.
 */
package com.vivo.framework.location;

public class PassiveLocationListener {
}
