package com.vivo.health.devices.watch.diagnosis;

/**
 * Device info block of a diagnosis log ("[device_inf]" to "[device_info_end]"): one String per
 * key e to x, each set from a "key:value" line of that block.
 */
public class DiagnosticsBaseData {

    public String e;
    public String f;
    public String g;
    public String h;
    public String i;
    public String j;
    public String k;
    public String l;
    public String m;
    public String n;
    public String o;
    public String p;
    public String q;
    public String r;
    public String s;
    public String t;
    public String u;
    public String v;
    public String w;
    public String x;

    @Override
    public String toString() {
        return "DiagnosticsBaseData{"
                + "e=" + e
                + ", f=" + f
                + ", g=" + g
                + ", h=" + h
                + ", i=" + i
                + ", j=" + j
                + ", k=" + k
                + ", l=" + l
                + ", m=" + m
                + ", n=" + n
                + ", o=" + o
                + ", p=" + p
                + ", q=" + q
                + ", r=" + r
                + ", s=" + s
                + ", t=" + t
                + ", u=" + u
                + ", v=" + v
                + ", w=" + w
                + ", x=" + x
                + "}";
    }
}
