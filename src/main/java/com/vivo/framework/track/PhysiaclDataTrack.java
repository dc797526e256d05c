/*
 * Empty class with no fields or methods.
 */
package com.vivo.framework.track;

public class PhysiaclDataTrack {
}
