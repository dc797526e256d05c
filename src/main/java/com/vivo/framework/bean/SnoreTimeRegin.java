package com.vivo.framework.bean;

/**
 * A snoring (or breath breaking) period of a night, from enterTime to exitTime, with the recording
 * made of it (path), if any.
 */
public class SnoreTimeRegin extends TimeRegin {

    public String path;

    public SnoreTimeRegin() {
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    @Override
    public String toString() {
        return super.toString() + " path:" + path;
    }
}
