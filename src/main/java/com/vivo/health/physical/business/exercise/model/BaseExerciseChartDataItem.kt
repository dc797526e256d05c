/*
 * Empty open base type, with no members, meant for subclassing.
 */
package com.vivo.health.physical.business.exercise.model

open class BaseExerciseChartDataItem
