/*
 * Empty class with no fields or methods, so only its type can carry meaning.
 */
package com.vivo.framework.eventbus;

public class SkinChangeEvent {
}
