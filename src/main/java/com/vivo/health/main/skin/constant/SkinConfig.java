/*
 * Declares an empty public class with no fields, methods or constructors.
 */
package com.vivo.health.main.skin.constant;

public class SkinConfig {
}
