package com.vivo.framework.imageloader.transformation;

/**
 * Crop of a picture to a size: crop type 1 keeps the centre, 2 the bottom, 3 the top.
 */
public class CropTransformation implements BitmapTransformation {
    private final int width;
    private final int height;
    private final int cropType;

    public CropTransformation(int width, int height, int cropType) {
        this.width = width;
        this.height = height;
        this.cropType = cropType;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getCropType() {
        return cropType;
    }
}
