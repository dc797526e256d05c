package com.vivo.health.physical.network.entity;

/**
 * An exercise figure of a chart column (an hour, a day or a month): steps, metres, kilocalories or
 * standing hours.
 */
public class BasePointExercise extends BasePoint {

    public BasePointExercise() {
    }

    public BasePointExercise(long timestamp, float value) {
        super(timestamp, value);
    }
}
