/*
 * Plain value that describes a rounded-corner transformation by separate horizontal and vertical
 * radii, fixed at construction and read back through getters; it draws nothing itself.
 */
package com.vivo.framework.imageloader.transformation;

public class RoundedCornersTransformation implements BitmapTransformation{
    private int radiusX;
    private int radiusY;

    public RoundedCornersTransformation(int radiusX, int radiusY) {
        this.radiusX = radiusX;
        this.radiusY = radiusY;
    }

    public int getRadiusX() {
        return radiusX;
    }

    public int getRadiusY() {
        return radiusY;
    }
}
