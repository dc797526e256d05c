/*
 * Extends the diagnostics base record with an exception's timestamp, stack trace, message and
 * extra text. clone builds a fresh instance field by field through copyFrom, clearStrings drops
 * the three text fields, and toString joins the base class's text with a reflective dump of this
 * class's own fields.
 */
package com.vivo.health.devices.watch.diagnosis;

import java.lang.reflect.Field;

/**
 * <p>Description: 诊断异常数据 </p>
 */
public class DiaExceptionData extends DiagnosticsBaseData {

    public long timestamp;
    public String stackTrace;
    public String message;
    public String extra;

    @Override
    protected Object clone() throws CloneNotSupportedException {
        // Built with the constructor rather than super.clone, so this override never actually
        // throws CloneNotSupportedException.
        DiaExceptionData clone = new DiaExceptionData();
        clone.copyFrom(this);
        clone.message = this.message;
        clone.stackTrace = this.stackTrace;
        clone.extra = this.extra;
        clone.timestamp = this.timestamp;
        return clone;
    }

    /**
     * Copies only the base fields, deviceProduct through x. A field added to DiagnosticsBaseData must also be added
     * here, or clone drops it.
     */
    public void copyFrom(DiagnosticsBaseData data) {
        this.deviceProduct = data.deviceProduct;
        this.deviceModule = data.deviceModule;
        this.deviceOsVersion = data.deviceOsVersion;
        this.deviceId = data.deviceId;
        this.cpuInfoStm32 = data.cpuInfoStm32;
        this.cpuInfoAp3 = data.cpuInfoAp3;
        this.cpuInfoBt = data.cpuInfoBt;
        this.sensorLcd = data.sensorLcd;
        this.sensorBattery = data.sensorBattery;
        this.sensorNfc = data.sensorNfc;
        this.sensorPsram = data.sensorPsram;
        this.sensorEmmc = data.sensorEmmc;
        this.sensorAcc = data.sensorAcc;
        this.sensorGyro = data.sensorGyro;
        this.sensorPpg = data.sensorPpg;
        this.sensorMagn = data.sensorMagn;
        this.sensorBar = data.sensorBar;
        this.sensorTouch = data.sensorTouch;
        this.sensorTemp = data.sensorTemp;
        this.x = data.x;
    }

    /**
     * Leaves timestamp and all base fields untouched.
     */
    public void clearStrings() {
        this.stackTrace = null;
        this.message = null;
        this.extra = null;
    }

    @Override
    public String toString() {
        StringBuilder sBuilder = new StringBuilder("[");

        // Only fields declared in this class are listed, in the order reflection returns them,
        // which Java does not tie to source order.
        Field[] fields = DiaExceptionData.class.getDeclaredFields();
        for (Field field : fields) {
            try {
                sBuilder.append(field.getName());
                sBuilder.append("=");
                sBuilder.append(field.get(this));
                sBuilder.append(",");
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        // Drops the trailing comma; for example, timestamp 5 with null strings can give
        // [timestamp=5,stackTrace=null,message=null,extra=null].
        String string = sBuilder.substring(0, sBuilder.length() - 1) + "]";
        return super.toString() + "||" + string;
    }
}
