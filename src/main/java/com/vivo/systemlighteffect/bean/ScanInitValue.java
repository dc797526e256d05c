package com.vivo.systemlighteffect.bean;

/** Start values of a scan light: position, height and blur (sigma), each as a ratio of the effect height. */
public class ScanInitValue {
    public float positionRatio;
    public float heightRatio;
    public float sigmaRatio;

    public ScanInitValue(float positionRatio, float heightRatio, float sigmaRatio) {
        this.positionRatio = positionRatio;
        this.heightRatio = heightRatio;
        this.sigmaRatio = sigmaRatio;
    }
}
