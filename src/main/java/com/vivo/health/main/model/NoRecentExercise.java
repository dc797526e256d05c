package com.vivo.health.main.model;

/**
 * Description : 最近运动为空的占位类. 用于在 RecentExercise 数据为空时标识
 */
public class NoRecentExercise {

}
