/*
 * Declares an empty class with no fields or methods.
 */
package com.vivo.health.sync;

public class SyncContant {
}
