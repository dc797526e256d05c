package com.vivo.health.physical.view.common;

/**
 * A column drawn in several parts stacked from the bottom (for example the values of the watch and
 * of the phone); its value is their sum.
 */
public class MultiColumnData extends ColumnData {
    private final float[] parts;

    public MultiColumnData(int index, float... parts) {
        super(index, sum(parts));
        this.parts = parts == null ? new float[0] : parts.clone();
    }

    private static float sum(float[] parts) {
        float sum = 0f;
        if (parts != null) {
            for (float part : parts) {
                sum += part;
            }
        }
        return sum;
    }

    @Override
    public float[] getSegments() {
        return parts.clone();
    }
}
