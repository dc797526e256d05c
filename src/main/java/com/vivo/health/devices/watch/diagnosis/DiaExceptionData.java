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
        DiaExceptionData clone = new DiaExceptionData();
        clone.copyFrom(this);
        clone.message = this.message;
        clone.stackTrace = this.stackTrace;
        clone.extra = this.extra;
        clone.timestamp = this.timestamp;
        return clone;
    }

    /**
     * Copies only base fields e through x. A field added to DiagnosticsBaseData must also be added
     * here, or clone drops it.
     */
    public void copyFrom(DiagnosticsBaseData data) {
        this.e = data.e;
        this.f = data.f;
        this.g = data.g;
        this.h= data.h;
        this.i = data.i;
        this.j = data.j;
        this.k = data.k;
        this.l = data.l;
        this.m = data.m;
        this.n = data.n;
        this.o = data.o;
        this.p = data.p;
        this.q = data.q;
        this.r = data.r;
        this.s = data.s;
        this.t = data.t;
        this.u = data.u;
        this.v = data.v;
        this.w = data.w;
        this.x = data.x;
    }

    public void clearStrings() {
        this.stackTrace = null;
        this.message = null;
        this.extra = null;
    }

    @Override
    public String toString() {
        StringBuilder sBuilder = new StringBuilder("[");

        // Lists only this class's own fields, in no guaranteed order. Base fields come from
        // super.toString().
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
        // Removes the trailing comma after the last field.
        String string = sBuilder.substring(0, sBuilder.length() - 1) + "]";
        return super.toString() + "||" + string;
    }
}
