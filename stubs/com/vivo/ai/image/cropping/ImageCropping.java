// Stand-in for the phone maker's AI image cropping SDK (com.vivo.ai.image.cropping): not served by
// any registry; only the members this project calls. The model is not run: a crop box is the
// largest centred box of each requested ratio.
package com.vivo.ai.image.cropping;

import android.graphics.Bitmap;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;


public class ImageCropping {
    private long nextHandle = 1;
    private final List<Long> initialised = new ArrayList<>();

    /** A new model handle. */
    public long createModel() {
        return nextHandle++;
    }

    /** Loads the model files for handle; 0 on success. */
    public int initModel(long handle, InputStream model, InputStream weights, String cacheDir) {
        if (handle <= 0 || handle >= nextHandle || model == null || weights == null) {
            return -1;
        }
        initialised.add(handle);
        return 0;
    }

    /** One box per requested (height, width) ratio. */
    public Result run(long handle, Bitmap bitmap, List<android.util.Pair<Integer, Integer>> ratios) {
        Result result = new Result();
        if (!initialised.contains(handle) || bitmap == null || ratios == null) {
            result.errorCode = -1;
            return result;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        for (android.util.Pair<Integer, Integer> ratio : ratios) {
            int rh = ratio.first;
            int rw = ratio.second;
            if (rh <= 0 || rw <= 0) {
                continue;
            }
            Box box = new Box();
            box.heightRatio = rh;
            box.widthRatio = rw;
            if ((long) width * rh >= (long) height * rw) {
                box.h = height;
                box.w = (int) ((long) height * rw / rh);
            } else {
                box.w = width;
                box.h = (int) ((long) width * rh / rw);
            }
            box.x = (width - box.w) / 2;
            box.y = (height - box.h) / 2;
            result.boxes.add(box);
        }
        return result;
    }

    public static class Result {
        public int errorCode;
        public List<Box> boxes = new ArrayList<>();
    }

    public static class Box {
        public int x;
        public int y;
        public int w;
        public int h;
        public int heightRatio;
        public int widthRatio;
    }
}
