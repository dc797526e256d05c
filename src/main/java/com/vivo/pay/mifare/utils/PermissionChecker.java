/*
 * Declares an empty public class with no members.
 */
package com.vivo.pay.mifare.utils;

public class PermissionChecker {
}
