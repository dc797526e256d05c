package com.vivo.health.physical.view.common;

/**
 * A day of the training load chart, drawn in three parts from the bottom: the load spent low
 * aerobic, high aerobic and anaerobic.
 */
public class TrainLoadColumnData extends ColumnData {
    private final float lowAerobic;
    private final float highAerobic;
    private final float anaerobic;

    public TrainLoadColumnData(int index, float lowAerobic, float highAerobic, float anaerobic) {
        super(index, lowAerobic + highAerobic + anaerobic);
        this.lowAerobic = lowAerobic;
        this.highAerobic = highAerobic;
        this.anaerobic = anaerobic;
    }

    @Override
    public float[] getSegments() {
        return new float[]{lowAerobic, highAerobic, anaerobic};
    }
}
