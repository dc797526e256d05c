/*
 * Declares an empty public class with no fields or methods.
 */
package com.vivo.health.step;

public class ExerciseConstant {
}
