/*
 * Stores smoothing defaults and the last x/y coordinate; it declares no methods.
 */
package com.vivo.framework.utils;

public class PathSmoothTool {

    private int smoothness = 3;
    private float factor = 0.3f;
    private float maxDistance = 10;
    private double lastX = 0;
    private double lastY = 0;

}
