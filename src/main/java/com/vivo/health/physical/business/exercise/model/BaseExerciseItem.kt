/*
 * Empty open base type for the record, title and chart items.
 */
package com.vivo.health.physical.business.exercise.model

open class BaseExerciseItem
