package com.vivo.health.step.exercise;

/**
 * 日统计
 */
public class DailyExercise {
}
