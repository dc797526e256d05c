/*
 * Plain holder for the strings of a diagnosis log's device block. Its public fields are set
 * directly from outside, with no checks or parsing here. toString prints every field in
 * declaration order, including those still null.
 */
package com.vivo.health.devices.watch.diagnosis;

/**
 * Device info block of a diagnosis log ("[device_inf]" to "[device_info_end]"): one String per
 * key e to x, each set from a "key:value" line of that block.
 */
public class DiagnosticsBaseData {

    /**
     * All fields start as null, and none is set or checked in this class.
     */
    public String deviceProduct;
    public String deviceModule;
    public String deviceOsVersion;
    public String deviceId;
    public String cpuInfoStm32;
    public String cpuInfoAp3;
    public String cpuInfoBt;
    public String sensorLcd;
    public String sensorBattery;
    public String sensorNfc;
    public String sensorPsram;
    public String sensorEmmc;
    public String sensorAcc;
    public String sensorGyro;
    public String sensorPpg;
    public String sensorMagn;
    public String sensorBar;
    public String sensorTouch;
    public String sensorTemp;
    /**
     * Kept and printed like the other fields, last in toString.
     */
    public String x;

    @Override
    public String toString() {
        // String concatenation writes a null field as the text null rather than throwing, so
        // toString also works on a partly filled block.
        return "DiagnosticsBaseData{"
                + "deviceProduct=" + deviceProduct
                + ", deviceModule=" + deviceModule
                + ", deviceOsVersion=" + deviceOsVersion
                + ", deviceId=" + deviceId
                + ", cpuInfoStm32=" + cpuInfoStm32
                + ", cpuInfoAp3=" + cpuInfoAp3
                + ", cpuInfoBt=" + cpuInfoBt
                + ", sensorLcd=" + sensorLcd
                + ", sensorBattery=" + sensorBattery
                + ", sensorNfc=" + sensorNfc
                + ", sensorPsram=" + sensorPsram
                + ", sensorEmmc=" + sensorEmmc
                + ", sensorAcc=" + sensorAcc
                + ", sensorGyro=" + sensorGyro
                + ", sensorPpg=" + sensorPpg
                + ", sensorMagn=" + sensorMagn
                + ", sensorBar=" + sensorBar
                + ", sensorTouch=" + sensorTouch
                + ", sensorTemp=" + sensorTemp
                + ", x=" + x
                + "}";
    }
}
