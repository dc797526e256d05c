/*
 * Serializable strategy that gives the distance between two points passed as coordinate arrays.
 */
package com.vivo.framework.interfaces;

import java.io.Serializable;

/**
 * 距离计算
 */
public interface DistanceMeasure extends Serializable {

    double compute(double[] point0, double[] point1);
}
