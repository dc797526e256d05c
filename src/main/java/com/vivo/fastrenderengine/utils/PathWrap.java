package com.vivo.fastrenderengine.utils;

/**
 * Where a file comes from: a file path, an asset path or a raw resource of the given context.
 */
public class PathWrap {

    public static final int TYPE_FILE = 0;
    public static final int TYPE_ASSETS = 1;
    public static final int TYPE_RAW = 2;

    public final Object context;
    public final int type;
    public final String path;
    public final int resId;

    public PathWrap(Object context, int type, String path) {
        this.context = context;
        this.type = type;
        this.path = path;
        this.resId = 0;
    }

    /** A raw resource. */
    public PathWrap(Object context, int resId) {
        this.context = context;
        this.type = TYPE_RAW;
        this.path = null;
        this.resId = resId;
    }

    public String getPath() {
        return type == TYPE_RAW ? "raw:" + resId : path;
    }

    public int getType() {
        return type;
    }

    public int getResId() {
        return resId;
    }

    @Override
    public String toString() {
        return getPath();
    }
}
