package com.vivo.aisdk.cv.bean;

import android.graphics.Bitmap;

/** A vision answer: code (200 success), its JSON info and, for image results, the bitmap. */
public class VisionBean {
    private final int code;
    private final String info;
    private final Bitmap bitmap;

    public VisionBean(int code, String info, Bitmap bitmap) {
        this.code = code;
        this.info = info;
        this.bitmap = bitmap;
    }

    public int getCode() {
        return code;
    }

    public String getInfo() {
        return info;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    @Override
    public String toString() {
        return "VisionBean{code=" + code + ", info=" + info + '}';
    }
}
