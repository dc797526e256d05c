package com.vivo.health.physical.network.entity;

/**
 * The weight of a chart column (a day or a month): the weight in kilograms (value), the body fat
 * rate in percent (bfrValue), how many weighings (size) and body fat measurements (bodyFatSize)
 * it stands for, and the user's height in centimetres then.
 */
public class BasePointWeight extends BasePoint {
    private float bfrValue;
    private int size;
    private int bodyFatSize;
    private float height;

    public BasePointWeight() {
    }

    public BasePointWeight(long timestamp, float value, float bfrValue, int size, int bodyFatSize, float height) {
        super(timestamp, value);
        this.bfrValue = bfrValue;
        this.size = size;
        this.bodyFatSize = bodyFatSize;
        this.height = height;
    }

    public float getBfrValue() {
        return bfrValue;
    }

    public int getSize() {
        return size;
    }

    public int getBodyFatSize() {
        return bodyFatSize;
    }

    public float getHeight() {
        return height;
    }

    @Override
    public String toString() {
        return "BasePointWeight{timestamp=" + getTimestamp() + ", value=" + getValue() + ", bfrValue="
                + bfrValue + ", size=" + size + ", bodyFatSize=" + bodyFatSize + '}';
    }
}
