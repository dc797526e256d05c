/*
 * Declares an empty class with no fields or methods.
 */
package com.vivo.pay.base.common.util;

public class PasswordPageKey {
}
