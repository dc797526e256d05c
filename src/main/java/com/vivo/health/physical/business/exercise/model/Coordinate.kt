/*
 * Immutable pair of float x and y values, with no behaviour.
 */
package com.vivo.health.physical.business.exercise.model

class Coordinate(val x: Float, val y: Float) {
}
