/*
 * Empty class with no fields or methods.
 */
package com.vivo.health.step.exercise;

public class HourExercise {
}
