/*
 * Shrinks and re-encodes Android images for the SDK, taking a Bitmap, a file path, a URL or a
 * media-store path and producing either a decoded Bitmap or the location of a written JPEG or WEBP
 * image. Path inputs are found through FileUtils and sampled down while decoding. They are then
 * scaled by resizeBitmap or resizeAndRotateBitmap and handed to qualityCompress2File, which
 * encodes into memory, can re-encode smaller through checkMultiCompress until a byte limit is met,
 * and stores the bytes in a plain directory or through MediaStore. The map-driven entry points
 * compressImage and compressBitmap read size, quality, rotation and format from the extra map,
 * falling back to 600, 600, 80, 0 and the default format. The writers recycle the bitmap they
 * receive, so the higher-level entry points pass them a freshly made bitmap instead of the
 * caller's; failures come back as the strings "INVALID_PARAMS" or "" rather than exceptions.
 */
package com.vivo.aisdk.support;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.vivo.aisdk.AISdkConstant;
import com.vivo.aisdk.fbe.FbeCompat;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;

public class ImageUtils {
    private static final int MIN_SIZE = 61440;
    /**
     * Built once when the class loads, from the shared external storage root; it ends with a
     * separator so a file name can be appended directly.
     */
    public static final String PUBLIC_PATH = Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "aisdk" + File.separator + ".cv" + File.separator;

    /**
     * Re-encodes srcBitmap into byteArrayOs, smaller each pass, until the encoded bytes fit
     * maxPicSize or the pass limit is reached; on return the stream holds the last encoding, which
     * the caller then writes out.
     */
    private static void checkMultiCompress(Bitmap srcBitmap, int maxPicSize, int maxCompressCount, Bitmap.CompressFormat format, int options, ByteArrayOutputStream byteArrayOs) {
        LogUtils.d("checkMultiCompress", " bitmap width = " + srcBitmap.getWidth() + ", image height = " + srcBitmap.getHeight());
        // A non-positive size limit or pass count disables the loop, which is how callers with
        // maxPicSize 0 skip it; a starting quality below 70 also skips it, since 70 is the floor
        // each pass clamps to.
        if (maxPicSize <= 0 || byteArrayOs == null || maxCompressCount <= 0 || options < 70) {
            return;
        }
        // At most ten passes run however large maxCompressCount is.
        int maxCount = maxCompressCount > 10 ? 10 : maxCompressCount;
        boolean isNeedCompress = byteArrayOs.size() > maxPicSize;
        int compressCount = 0;
        float zoom = 1.0f;
        while (isNeedCompress) {
            LogUtils.i("checkMultiCompress", " imgSize is " + (byteArrayOs.size() / 1024) + ", maxPicSize is " + (maxPicSize / 1024) + " KB, options = " + options + ", zoom = " + zoom + ", maxCount = " + maxCount);
            options -= 10;
            if (options < 70) {
                options = 70;
            }
            // Each pass scales the original bitmap by the running zoom rather than the previous
            // result, so sizes shrink geometrically: with quality 80 and a 1000x800 source, pass
            // one encodes at quality 70 and about 900x720, pass two at 70 and about 810x648.
            zoom *= 0.9f;
            compressCount++;
            long time = System.currentTimeMillis();
            Matrix matrix = new Matrix();
            matrix.postScale(zoom, zoom);
            Bitmap newbm2 = Bitmap.createBitmap(srcBitmap, 0, 0, srcBitmap.getWidth(), srcBitmap.getHeight(), matrix, true);
            // Without the reset the new encoding would be appended after the old bytes and the
            // size test would never pass.
            byteArrayOs.reset();
            newbm2.compress(format, options, byteArrayOs);
            // The loop ends as soon as the bytes fit, or when compressCount reaches the capped
            // count even if the image is still too large.
            isNeedCompress = byteArrayOs.size() > maxPicSize && compressCount < maxCount;
            LogUtils.i("checkMultiCompress", "options = " + options + ", byteArrayOs.size/1024 = " + (byteArrayOs.size() / 1024) + " KB, cost = " + (System.currentTimeMillis() - time) + "ms");
            // Only the scaled temporary is recycled; srcBitmap stays owned by the caller.
            if (!newbm2.isRecycled()) {
                newbm2.recycle();
            }
        }
    }

    /**
     * True only when the file is larger than 61440 bytes; File.length gives 0 for a missing file,
     * so that case reports false.
     */
    private static boolean checkNeedCompress(String filePath) {
        long length = new File(filePath).length();
        boolean isNeedCompress = length > 61440;
        LogUtils.d("file size = " + length + ", needCompress " + isNeedCompress);
        return isNeedCompress;
    }

    /**
     * Uses the default directory and format and passes zero size limit and pass count, so the
     * multi-pass shrink never runs.
     */
    public static String compress(String filePath, int maxWidth, int maxHeight, int quality, boolean isFitXY) {
        return compress(filePath, maxWidth, maxHeight, quality, isFitXY, null, null, 0, 0);
    }

    /**
     * Scales and rotates into a separate bitmap, then runs it through an encode and decode round
     * trip at the given quality; the caller's bitmap is left intact because only the intermediate
     * is recycled, and null comes back for a null or recycled input or an encoding failure.
     */
    public static Bitmap compress2(Bitmap bitmap, int maxWidth, int maxHeight, int quality, int rotation, boolean isFitXY, String format) {
        if (bitmap != null && !bitmap.isRecycled()) {
            Bitmap resizeAndRotate = resizeAndRotateBitmap(bitmap, maxWidth, maxHeight, isFitXY, getRotateOrientation(rotation));
            return qualityCompress2File(resizeAndRotate, quality, format);
        }
        return null;
    }

    /**
     * Resolves a Bitmap from srcBm or srcImgPath and, only when the inner flag asks for it,
     * shrinks it in memory; unlike compressImage the flag defaults to false here, so a missing key
     * returns the decoded image unchanged.
     */
    public static Bitmap compressBitmap(Map<String, String> extra, Bitmap srcBm, String srcImgPath) {
        long start = System.currentTimeMillis();
        String format = MapUtils.get(extra, "imgFormat", AISdkConstant.DEFAULT_FORMAT);
        String isNeedCompressStr = MapUtils.get(extra, "_AISDK_INNER_compressIsNeed", null);
        boolean isNeedCompress = isNeedCompressStr != null ? Utils.parse2Bool(isNeedCompressStr, false) : false;
        Bitmap resultBm = (srcBm == null || srcBm.isRecycled()) ? null : srcBm;
        // A usable srcBm wins; otherwise a valid URL is loaded through FileUtils, a path outside
        // MediaStore is decoded directly, and a MediaStore path is first turned into a content
        // URI, leaving null if no URI is found.
        if (resultBm == null && srcImgPath != null) {
            if (URLUtil.isValidUrl(srcImgPath)) {
                resultBm = FileUtils.getBitmapFromUrl(FbeCompat.getGlobalContext(), Uri.parse(srcImgPath), null);
            } else if (!FileUtils.isNeedMediaStore(FbeCompat.getGlobalContext(), srcImgPath)) {
                resultBm = BitmapFactory.decodeFile(srcImgPath);
            } else {
                String uriStr = FileUtils.getImageContentUri(FbeCompat.getGlobalContext(), srcImgPath);
                if (!TextUtils.isEmpty(uriStr)) {
                    resultBm = FileUtils.getBitmapFromUrl(FbeCompat.getGlobalContext(), Uri.parse(uriStr), null);
                }
            }
        }
        if (!isNeedCompress) {
            LogUtils.d("compressBitmap isNeedCompress = " + isNeedCompress + ", cost: " + (System.currentTimeMillis() - start));
            return resultBm;
        }
        String compressHeightStr = MapUtils.get(extra, "_AISDK_INNER_compressHeightSize", null);
        int heightSize = compressHeightStr != null ? StringUtils.parse2Int(compressHeightStr, 600) : 600;
        String compressSizeStr = MapUtils.get(extra, "_AISDK_INNER_compressSize", null);
        int finalWidth = compressSizeStr != null ? StringUtils.parse2Int(compressSizeStr, 600) : 600;
        String compressQualityStr = MapUtils.get(extra, "_AISDK_INNER_compressQuality", null);
        int quality = compressQualityStr != null ? StringUtils.parse2Int(compressQualityStr, 80) : 80;
        String rotationStr = MapUtils.get(extra, "rotation", null);
        int rotation = rotationStr != null ? StringUtils.parse2Int(rotationStr, 0) : 0;
        LogUtils.d("compressBitmap isNeedCompress = " + isNeedCompress + ",compressSize = " + finalWidth + ",compressHeightSize = " + heightSize + ", compressQuality = " + quality + ",format = " + format);
        // A null result is passed straight through; otherwise the bitmap is shrunk with
        // cover-style scaling because isFitXY is false.
        Bitmap compressBm = (resultBm == null || resultBm.isRecycled()) ? resultBm : compress2(resultBm, finalWidth, heightSize, quality, rotation, false, format);
        LogUtils.d("compressBitmap compress bitmap Time = " + (System.currentTimeMillis() - start));
        return compressBm;
    }

    public static String compressImage(Map<String, String> extra, Bitmap srcBm, String srcImgPath) {
        return compressImage(extra, srcBm, srcImgPath, null);
    }

    /**
     * Matching is exact and case-sensitive: "jpeg" and "webp" map to their formats, and every
     * other string, such as "png" or "WEBP", falls back to JPEG.
     */
    public static Bitmap.CompressFormat getCompressFormat(String format) {
        if (TextUtils.isEmpty(format)) {
            format = AISdkConstant.DEFAULT_FORMAT;
        }
        if (format.equals("jpeg")) {
            return Bitmap.CompressFormat.JPEG;
        }
        if (format.equals("webp")) {
            return Bitmap.CompressFormat.WEBP;
        }
        return Bitmap.CompressFormat.JPEG;
    }

    /**
     * Points inside the app-specific external files directory, ending with a separator; null only
     * when no global context is set.
     */
    private static String getDefaultImageDir() {
        if (FbeCompat.getGlobalContext() != null) {
            String defaultPath = FbeCompat.getGlobalContext().getExternalFilesDir(null) + File.separator + "aisdk" + File.separator + ".cv" + File.separator;
            return defaultPath;
        }
        LogUtils.w("getDefaultImageDir fail, context null");
        return null;
    }

    /**
     * Converts the EXIF orientation tag to clockwise degrees: 3 gives 180, 6 gives 90, 8 gives
     * 270, and every other value, including the default 1 and the mirrored ones, gives 0, as do a
     * missing file and a read error.
     */
    public static int getOrientation(String filePath) {
        if (!new File(filePath).exists()) {
            return 0;
        }
        long now = System.currentTimeMillis();
        int degree = 0;
        try {
            ExifInterface exif = new ExifInterface(filePath);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1);
            switch (orientation) {
                case 3:
                    degree = 180;
                    break;
                case 6:
                    degree = 90;
                    break;
                case 8:
                    degree = 270;
                    break;
            }
            return degree;
        } catch (IOException e) {
            LogUtils.e("get Orientation error: " + e);
            return 0;
        } finally {
            LogUtils.d("getOrientation cost = " + (System.currentTimeMillis() - now) + " orientation = " + degree);
        }
    }

    /**
     * Returns the opposite-direction equivalent of the given angle, e.g. 90 becomes 270 and 270
     * becomes 90; 0 stays 0 so no rotation is applied.
     */
    private static int getRotateOrientation(int srcRotate) {
        if (srcRotate == 0) {
            return 0;
        }
        return 360 - srcRotate;
    }

    /**
     * Builds the output file path; compressPath is concatenated directly, so it must end with a
     * separator.
     */
    public static String getTempImagePath(String compressPath, String srcImgPath, String compressImgFormat) {
        if (TextUtils.isEmpty(srcImgPath)) {
            return compressPath + "temp_" + System.currentTimeMillis() + "." + compressImgFormat;
        }
        File file = new File(srcImgPath);
        // The source's directory prefix and the suffix reported by FileUtils.getFileSuffix are
        // removed and "_compress." plus the format is appended, so callers passing
        // compressFormat.name() get an upper-case extension such as "JPEG".
        return compressPath + file.getPath().replace(file.getParent() + "/", "").replace(FileUtils.getFileSuffix(file), "") + "_compress." + compressImgFormat;
    }

    /**
     * Encode and decode round trip that shows the quality loss as a Bitmap; the input is not
     * recycled here, and on an exception the same input bitmap is returned, so callers may get
     * back the object they passed in.
     */
    public static Bitmap qualityCompress2Bmp(Bitmap bitmap, int quality, String format) {
        ByteArrayOutputStream baos = null;
        ByteArrayInputStream isBm = null;
        try {
            try {
                baos = new ByteArrayOutputStream();
                bitmap.compress(getCompressFormat(format), quality, baos);
                isBm = new ByteArrayInputStream(baos.toByteArray());
                LogUtils.d("size = " + baos.toByteArray().length);
                return BitmapFactory.decodeStream(isBm, null, null);
            } catch (Exception e) {
                LogUtils.e("compress error = " + e);
                return bitmap;
            }
        } finally {
            try {
                if (baos != null) {
                    baos.close();
                }
                if (isBm != null) {
                    isBm.close();
                }
            } catch (IOException e2) {
                LogUtils.w("closeFile error:  " + e2);
            }
        }
    }

    /**
     * Writes with the multi-pass shrink disabled; the bitmap is recycled afterwards.
     */
    public static String qualityCompress2File(String srcImgPath, Bitmap bitmap, int quality, String compressPath, String format) {
        return qualityCompress2File(srcImgPath, bitmap, quality, compressPath, format, 0, 0);
    }

    /**
     * Scales with cover-style fitting after converting the rotation with getRotateOrientation; the
     * result is a separate bitmap, or null for a null or recycled input.
     */
    public static Bitmap resizeAndRotate(Bitmap bitmap, int maxWidth, int maxHeight, int rotate) {
        long time = System.currentTimeMillis();
        if (bitmap != null && !bitmap.isRecycled()) {
            Bitmap bm = resizeAndRotateBitmap(bitmap, maxWidth, maxHeight, false, getRotateOrientation(rotate));
            LogUtils.d("resizeAndRotate cost = " + (System.currentTimeMillis() - time));
            return bm;
        }
        return null;
    }

    /**
     * Returns a new mutable bitmap in every non-null case so callers may recycle it without
     * touching srcbitmap.
     */
    public static Bitmap resizeAndRotateBitmap(Bitmap srcbitmap, int maxWidth, int maxHeight, boolean isFitXY, int rotate) {
        if (srcbitmap == null || srcbitmap.isRecycled()) {
            return null;
        }
        int srcWidth = srcbitmap.getWidth();
        int srcHeight = srcbitmap.getHeight();
        LogUtils.d("srcBitmap width = " + srcWidth + ", height = " + srcHeight);
        if (!isFitXY) {
            // Without fit-XY, scaling uses the larger ratio, so once either side is already within
            // its bound no downscale is possible and a plain copy is returned; with fit-XY a copy
            // is returned only when both sides already fit.
            if (srcWidth <= maxWidth || srcHeight <= maxHeight) {
                return srcbitmap.copy(srcbitmap.getConfig(), true);
            }
        } else if (srcWidth <= maxWidth && srcHeight <= maxHeight) {
            return srcbitmap.copy(srcbitmap.getConfig(), true);
        }
        long time = System.currentTimeMillis();
        // For a 2000x1000 source and a 600x600 bound, scalX is 0.3 and scalY is 0.6: cover mode
        // picks 0.6 for 1200x600, fit-XY picks 0.3 for 600x300.
        float scalX = (maxWidth * 1.0f) / srcWidth;
        float scalY = (maxHeight * 1.0f) / srcHeight;
        // isFitXY fits the whole image inside the bounds, otherwise the larger ratio is used
        float scal = !isFitXY ? scalX <= scalY ? scalY : scalX : scalX > scalY ? scalY : scalX;
        Matrix mat = new Matrix();
        mat.postScale(scal, scal);
        mat.postRotate(rotate);
        Bitmap bitmap = Bitmap.createBitmap(srcbitmap, 0, 0, srcWidth, srcHeight, mat, true);
        // createBitmap can hand back the source itself when nothing changes, so a copy keeps the
        // result distinct from srcbitmap.
        if (bitmap == srcbitmap) {
            return bitmap.copy(bitmap.getConfig(), true);
        }
        LogUtils.d("resizeAndRotate bitmap cost = " + (System.currentTimeMillis() - time));
        return bitmap;
    }

    /**
     * Same sizing rules as resizeAndRotateBitmap without the rotation; the result is always a
     * separate bitmap from srcbitmap.
     */
    public static Bitmap resizeBitmap(Bitmap srcbitmap, int maxWidth, int maxHeight, boolean isFitXY) {
        if (srcbitmap == null || srcbitmap.isRecycled()) {
            return null;
        }
        int srcWidth = srcbitmap.getWidth();
        int srcHeight = srcbitmap.getHeight();
        LogUtils.d("srcBitmap width = " + srcWidth + ", height = " + srcHeight);
        if (!isFitXY) {
            if (srcWidth <= maxWidth || srcHeight <= maxHeight) {
                return srcbitmap.copy(srcbitmap.getConfig(), true);
            }
        } else if (srcWidth <= maxWidth && srcHeight <= maxHeight) {
            return srcbitmap.copy(srcbitmap.getConfig(), true);
        }
        long time = System.currentTimeMillis();
        float scalX = (maxWidth * 1.0f) / srcWidth;
        float scalY = (maxHeight * 1.0f) / srcHeight;
        // isFitXY fits the whole image inside the bounds, otherwise the larger ratio is used
        float scal = !isFitXY ? scalX <= scalY ? scalY : scalX : scalX > scalY ? scalY : scalX;
        Matrix mat = new Matrix();
        mat.postScale(scal, scal);
        Bitmap bitmap = Bitmap.createBitmap(srcbitmap, 0, 0, srcWidth, srcHeight, mat, true);
        if (bitmap == srcbitmap) {
            return bitmap.copy(bitmap.getConfig(), true);
        }
        LogUtils.d("resize bitmap cost = " + (System.currentTimeMillis() - time));
        return bitmap;
    }

    /**
     * Rotates about the image centre by the given degrees as passed, with no direction conversion;
     * a rotation of 0 or an unusable bitmap returns srcbitmap unchanged.
     */
    public static Bitmap rotateBitmap(Bitmap srcbitmap, int rotate) {
        if (rotate != 0 && srcbitmap != null && !srcbitmap.isRecycled()) {
            long time = System.currentTimeMillis();
            Matrix mat = new Matrix();
            mat.setRotate(rotate, srcbitmap.getWidth() / 2.0f, srcbitmap.getHeight() / 2.0f);
            Bitmap bitmap = Bitmap.createBitmap(srcbitmap, 0, 0, srcbitmap.getWidth(), srcbitmap.getHeight(), mat, true);
            // Ownership moves to the result: when a new bitmap was created the source is recycled,
            // so callers must not use it afterwards.
            if (bitmap != srcbitmap) {
                srcbitmap.recycle();
            }
            LogUtils.d("rotateBitmap cost = " + (System.currentTimeMillis() - time));
            return bitmap;
        }
        return srcbitmap;
    }

    /**
     * Here compressPath is a full file path, not a directory; missing parent directories are
     * created first.
     */
    public static boolean saveBitmap2File(Bitmap bitmap, String compressPath, int quality, String compressImgFormat) {
        FileOutputStream fos = null;
        try {
            File fileDir = new File(compressPath);
            File dirFile = fileDir.getParentFile();
            if (dirFile != null && !dirFile.exists()) {
                dirFile.mkdirs();
            }
            fos = new FileOutputStream(fileDir);
            bitmap.compress(getCompressFormat(compressImgFormat), quality, fos);
            LogUtils.d("bitmap width = " + bitmap.getWidth() + ", image height = " + bitmap.getHeight());
            fos.flush();
            return true;
        } catch (Exception e4) {
            LogUtils.e("compress bitmap fail " + e4);
            return false;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e3) {
                    LogUtils.w("closeFile error: " + e3);
                }
            }
            // The bitmap is recycled on success and on failure alike, so callers must hand over a
            // bitmap they no longer need.
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }

    /**
     * Decodes a path or URL with subsampling, scales it, and writes it through
     * qualityCompress2File, returning the written path or content URI string, "" if writing fails,
     * or "INVALID_PARAMS" for a null, unresolvable or undecodable source.
     */
    public static String compress(String srcImgPath, int maxWidth, int maxHeight, int quality, boolean isFitXY, String compressPath, String format, int maxPicSize, int maxCompressCount) {
        if (srcImgPath == null) {
            return "INVALID_PARAMS";
        }
        // URLs skip all local checks; a MediaStore path is swapped for its content URI string,
        // while a plain file must exist, and one of 61440 bytes or less is returned as its own
        // path without any resizing or re-encoding.
        if (!URLUtil.isValidUrl(srcImgPath)) {
            if (FileUtils.isNeedMediaStore(FbeCompat.getGlobalContext(), srcImgPath)) {
                String uriStr = FileUtils.getImageContentUri(FbeCompat.getGlobalContext(), srcImgPath);
                if (TextUtils.isEmpty(uriStr)) {
                    return "INVALID_PARAMS";
                }
                srcImgPath = uriStr;
            } else if (!new File(srcImgPath).exists()) {
                return "INVALID_PARAMS";
            } else {
                if (!checkNeedCompress(srcImgPath)) {
                    return srcImgPath;
                }
            }
        }
        long time = System.currentTimeMillis();
        int dstWidth = maxWidth;
        int dstHeight = maxHeight;
        int sampleSise = 1;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // First decode reads only the dimensions into options without allocating pixels.
        options.inJustDecodeBounds = true;
        FileUtils.getBitmapFromPathOrUrl(FbeCompat.getGlobalContext(), srcImgPath, options);
        int bmpWidth = options.outWidth;
        int bmpHeight = options.outHeight;
        LogUtils.d("bmpWidth = " + bmpWidth + ", bmpHeight = " + bmpHeight);
        options.inSampleSize = 1;
        // Raises the sample size while both sampled sides still meet their bounds; for 4000x3000
        // with 600x600 the loop stops at 6 because 3000/6 is 500, and the step below sets 5.
        while ((maxWidth > 0 || maxHeight > 0) && bmpWidth / options.inSampleSize >= maxWidth && bmpHeight / options.inSampleSize >= maxHeight) {
            sampleSise = options.inSampleSize + 1;
            options.inSampleSize = sampleSise;
        }
        // Backing off by one keeps both sampled sides at or above the bounds; when the loop never
        // runs this sets 0, which BitmapFactory treats as 1, and non-power-of-two values such as 5
        // are rounded down to 4 by the decoder, giving 1000x750 in the example.
        options.inSampleSize = sampleSise - 1;
        options.inJustDecodeBounds = false;
        Bitmap srcbitmap = FileUtils.getBitmapFromPathOrUrl(FbeCompat.getGlobalContext(), srcImgPath, options);
        if (srcbitmap == null) {
            return "INVALID_PARAMS";
        }
        // Exact scaling to the bounds happens here after the coarse subsampling; the resized copy
        // is recycled by the writer.
        Bitmap resizeBitmap = resizeBitmap(srcbitmap, dstWidth, dstHeight, isFitXY);
        String destPatch = qualityCompress2File(null, resizeBitmap, quality, compressPath, format, maxPicSize, maxCompressCount);
        // srcbitmap can be recycled because resizeBitmap always returned a separate bitmap.
        if (!srcbitmap.isRecycled()) {
            srcbitmap.recycle();
        }
        LogUtils.d("compress patch = " + destPatch + ", cost = " + (System.currentTimeMillis() - time));
        return destPatch;
    }

    /**
     * Writes a compressed file for a bitmap or path using options from extra; the flag defaults to
     * true here, so a missing key means compression happens.
     */
    public static String compressImage(Map<String, String> extra, Bitmap srcBm, String srcImgPath, String compressPath) {
        long start = System.currentTimeMillis();
        String format = MapUtils.get(extra, "imgFormat", AISdkConstant.DEFAULT_FORMAT);
        String isNeedCompressStr = MapUtils.get(extra, "_AISDK_INNER_compressIsNeed", null);
        boolean isNeedCompress = isNeedCompressStr != null ? Utils.parse2Bool(isNeedCompressStr, true) : true;
        if (!isNeedCompress) {
            String filePath;
            if (srcBm != null && !srcBm.isRecycled()) {
                // A copy is written at quality 100 because the writer recycles what it receives,
                // leaving the caller's srcBm usable; a path is returned untouched, and with
                // neither input the result is "".
                filePath = qualityCompress2File(null, srcBm.copy(srcBm.getConfig(), true), 100, compressPath, format);
            } else if (srcImgPath != null) {
                filePath = srcImgPath;
            } else {
                filePath = "";
            }
            LogUtils.d("isNeedCompress = " + isNeedCompress + ", file path = " + filePath);
            return filePath;
        }
        String compressHeightStr = MapUtils.get(extra, "_AISDK_INNER_compressHeightSize", null);
        int heightSize = compressHeightStr != null ? StringUtils.parse2Int(compressHeightStr, 600) : 600;
        String compressSizeStr = MapUtils.get(extra, "_AISDK_INNER_compressSize", null);
        int finalWidth = compressSizeStr != null ? StringUtils.parse2Int(compressSizeStr, 600) : 600;
        String compressQualityStr = MapUtils.get(extra, "_AISDK_INNER_compressQuality", null);
        int quality = compressQualityStr != null ? StringUtils.parse2Int(compressQualityStr, 80) : 80;
        String rotationStr = MapUtils.get(extra, "rotation", null);
        int rotation = rotationStr != null ? StringUtils.parse2Int(rotationStr, 0) : 0;
        String maxPicSizeStr = MapUtils.get(extra, "_AISDK_INNER_compressMaxPicSize", null);
        // A default of 0 keeps the multi-pass shrink off unless the map sets a byte limit.
        int maxPicSize = maxPicSizeStr != null ? Utils.parse2Int(maxPicSizeStr, 0) : 0;
        String maxCountStr = MapUtils.get(extra, "_AISDK_INNER_compressMaxCount", null);
        int maxCount = maxCountStr != null ? Utils.parse2Int(maxCountStr, 10) : 10;
        LogUtils.d("isNeedCompress = " + isNeedCompress + ",compressSize = " + finalWidth + ",compressHeightSize = " + heightSize + ", compressQuality = " + quality + ",format = " + format + ",maxPicSize = " + maxPicSize + ", maxCount = " + maxCount);
        // A usable bitmap takes priority over srcImgPath when both are given.
        if (srcBm != null && !srcBm.isRecycled()) {
            String destPath = compress(srcBm, finalWidth, heightSize, quality, rotation, false, compressPath, format, maxPicSize, maxCount);
            LogUtils.d("compress Time = " + (System.currentTimeMillis() - start));
            return destPath;
        }
        if (srcImgPath != null) {
            String destPath = compress(srcImgPath, finalWidth, heightSize, quality, false, compressPath, format, maxPicSize, maxCount);
            LogUtils.d("compress Time = " + (System.currentTimeMillis() - start));
            return destPath;
        }
        return "";
    }

    /**
     * Encodes the bitmap, optionally shrinks it to maxPicSize, and stores it either as a file
     * under compressPath or as a new MediaStore image, returning the file path or content URI
     * string, or "" on any failure.
     */
    public static String qualityCompress2File(String srcImgPath, Bitmap bitmap, int quality, String compressPath, String format, int maxPicSize, int maxCompressCount) {
        Bitmap.CompressFormat compressFormat = getCompressFormat(format);
        // An empty directory falls back to the app-specific default, which may be null when no
        // context is set.
        if (TextUtils.isEmpty(compressPath)) {
            compressPath = getDefaultImageDir();
        }
        boolean isNeedMediaStore = FileUtils.isNeedMediaStore(FbeCompat.getGlobalContext(), compressPath);
        FileOutputStream fos = null;
        OutputStream os = null;
        ByteArrayOutputStream baos = null;
        try {
            String destPath;
            if (!isNeedMediaStore) {
                new File(compressPath).mkdirs();
                destPath = getTempImagePath(compressPath, srcImgPath, compressFormat.name());
                File file = new File(destPath);
                // An existing file of the same name is deleted first so a new file is written in
                // its place.
                if (file.exists()) {
                    file.delete();
                }
                fos = new FileOutputStream(file);
                baos = new ByteArrayOutputStream();
                bitmap.compress(compressFormat, quality, baos);
                // The first encode sits in memory so checkMultiCompress can replace it before any
                // bytes reach the file.
                checkMultiCompress(bitmap, maxPicSize, maxCompressCount, compressFormat, quality, baos);
                baos.writeTo(fos);
                baos.flush();
                fos.flush();
            } else {
                String displayName;
                if (TextUtils.isEmpty(srcImgPath)) {
                    displayName = "temp_" + System.currentTimeMillis() + "." + compressFormat.name();
                } else {
                    File file = new File(srcImgPath);
                    // Display name follows the same rules as getTempImagePath, just without the
                    // directory.
                    displayName = file.getPath().replace(file.getParent() + "/", "").replace(FileUtils.getFileSuffix(file), "") + "_compress." + compressFormat.name();
                }
                ContentValues values = new ContentValues();
                values.put("description", "This is an image");
                values.put("mime_type", "image/" + compressFormat.name());
                values.put("title", displayName);
                if (Build.VERSION.SDK_INT >= 29) {
                    values.put("_display_name", displayName);
                    // From Android 10 (API 29) the target folder is given relative to the external
                    // storage root, e.g. "/storage/emulated/0/Pictures/aisdk/.cv/" becomes
                    // "Pictures/aisdk/.cv/".
                    values.put("relative_path", compressPath.replace(Environment.getExternalStorageDirectory() + File.separator, ""));
                } else {
                    values.put("_display_name", displayName);
                }
                ContentResolver contentResolver = FbeCompat.getGlobalContext().getContentResolver();
                Uri uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                // A failed insert returns "" and the finally block still recycles the bitmap.
                if (uri == null) {
                    LogUtils.i("compress bitmap  uri is null ");
                    return "";
                }
                os = contentResolver.openOutputStream(uri);
                baos = new ByteArrayOutputStream();
                bitmap.compress(compressFormat, quality, baos);
                checkMultiCompress(bitmap, maxPicSize, maxCompressCount, compressFormat, quality, baos);
                baos.writeTo(os);
                baos.flush();
                os.flush();
                destPath = uri.toString();
            }
            return destPath;
        } catch (Exception e) {
            LogUtils.e("compress bitmap fail " + e);
            return "";
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e2) {
                }
            }
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e2) {
                }
            }
            if (baos != null) {
                try {
                    baos.close();
                } catch (IOException e2) {
                }
            }
            // Runs on every path, including early returns and errors, so the caller must not reuse
            // the bitmap it passed in.
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }

    /**
     * Defaults to fit-XY, so the whole image ends up within both bounds.
     */
    public static Bitmap resizeBitmap(Bitmap srcbitmap, int maxWidth, int maxHeight) {
        return resizeBitmap(srcbitmap, maxWidth, maxHeight, true);
    }

    /**
     * Uses the default directory and format and disables the multi-pass shrink.
     */
    public static String compress(Bitmap bitmap, int maxWidth, int maxHeight, int quality, int rotation, boolean isFitXY) {
        return compress(bitmap, maxWidth, maxHeight, quality, rotation, isFitXY, null, null, 0, 0);
    }

    /**
     * The caller's bitmap stays usable: resizing yields a separate bitmap, and only that one is
     * recycled by the writer; "INVALID_PARAMS" comes back for a null or recycled input.
     */
    public static String compress(Bitmap bitmap, int maxWidth, int maxHeight, int quality, int rotation, boolean isFitXY, String compressPath, String format, int maxPicSize, int maxCompressCount) {
        long time = System.currentTimeMillis();
        if (bitmap == null || bitmap.isRecycled()) {
            return "INVALID_PARAMS";
        }
        Bitmap resizeBitmap = resizeAndRotateBitmap(bitmap, maxWidth, maxHeight, isFitXY, getRotateOrientation(rotation));
        String destPatch = qualityCompress2File(null, resizeBitmap, quality, compressPath, format, maxPicSize, maxCompressCount);
        LogUtils.d("compress patch = " + destPatch + ", cost = " + (System.currentTimeMillis() - time));
        return destPatch;
    }

    /**
     * Despite the name this writes no file: it returns the bitmap decoded from an in-memory
     * encoding, or null on failure.
     */
    public static Bitmap qualityCompress2File(Bitmap bitmap, int quality, String format) {
        ByteArrayOutputStream baos = null;
        try {
            try {
                baos = new ByteArrayOutputStream();
                bitmap.compress(getCompressFormat(format), quality, baos);
                return BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()), null, null);
            } catch (Exception e) {
                LogUtils.e("compress bitmap fail " + e);
                return null;
            }
        } finally {
            if (baos != null) {
                try {
                    baos.close();
                } catch (IOException e2) {
                }
            }
            // The input is recycled even on failure, so the caller must not reuse it.
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }
}
