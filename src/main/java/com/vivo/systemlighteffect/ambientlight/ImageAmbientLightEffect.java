/*
 * Draws an album-cover image as a blurred, color-graded background and fades it in and out. Two
 * bitmap mesh layers, warped by a fixed 13 by 13 vertex grid, sit under one blur node.
 * showMusicImageBackground puts a new image on the primary layer and ramps its paint alpha up to
 * maxAlpha. hideMusicImageBackground moves the cached image for a key to the secondary layer,
 * ramps it down, then drops it from bitmapCache. Both paints share one color filter, a saturation
 * matrix followed by an RGB scale, which handleOperation and setImageAmbientLightImageParam2
 * rebuild; onLayout stores the size that a rebuilt blur node needs.
 */
package com.vivo.systemlighteffect.ambientlight;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Trace;
import android.view.animation.PathInterpolator;

import com.vivo.fastrenderengine.animation.Animation;
import com.vivo.fastrenderengine.canvaseffect.BaseCanvasEffect;
import com.vivo.fastrenderengine.canvasrender.CanvasRender;
import com.vivo.fastrenderengine.utils.LogUtils;
import com.vivo.systemlighteffect.utils.AmbientLightUtils;

import java.util.HashMap;

/**
 * <p>
 * 音乐光效特效具体实现类，该类实现了音乐光效的实现功能。
 * </p>
 */
public class ImageAmbientLightEffect extends BaseCanvasEffect {
    private static final String TAG = "ImageAmbientLightEffect";
    public CanvasRender.BitmapMeshNode primaryMeshNode; // 当前显示的图片图层节点。
    public CanvasRender.BitmapMeshNode secondaryMeshNode; // 上一次显示的图片图层节点。
    /**
     * Passed to every BlurNode built here; handleOperation rebuilds the node when a different
     * value arrives, since it is only given at construction.
     */
    public float blurScale = 4f;
    public CanvasRender.BlurNode blurNode; // 虚化图层。
    public Paint primaryPaint; // 当前显示图层的画笔（设置颜色矩阵）。
    public Paint secondaryPaint; // 上一次显示图层的画笔（设置颜色矩阵）。
    public Object currentKey; // 当前显示的专辑封面 key。
    public Object previousKey; // 上一次显示的专辑封面 key。
    public HashMap<Object, Bitmap> bitmapCache = new HashMap<>(); // 缓存。
    public int blurRadius = 80; // 模糊半径。
    public Context context;
    /**
     * Set once the first non-null bitmap has scaled unitVectors, so the in-place scaling and the
     * show animation setup happen only on the first show.
     */
    public boolean bitmapApplied;
    public float offsetX;
    public float offsetY;
    /**
     * Kept from onLayout so a blur node rebuilt in handleOperation can be sized without waiting
     * for another layout pass.
     */
    public int viewWidth;
    public int viewHeight;
    public ColorMatrix colorMatrix;
    /**
     * Last alpha reached by the show animation; a hide starts the secondary paint from it so the
     * outgoing image begins near its visible level.
     */
    public int showAlpha = 0;
    /**
     * Peak paint alpha for both animations, on the 0 to 255 scale; handleOperation caps it at 255.
     */
    public float maxAlpha = 72f;
    public int hideAlpha = (int) maxAlpha;
    public ColorMatrixColorFilter colorFilter;
    public Animation showAnimation; // 显示动画。
    public Animation hideAnimation; // 隐藏动画。
    /**
     * Duration given to both the show and hide Animation objects; setAnimationDuration also
     * patches animations already created.
     */
    public int animationDuration = 350;

    // 13 x 13 网格顶点的归一化坐标（x, y），初始化时按图片尺寸缩放。
    public float[] unitVectors = new float[]{
            0.0f, 0.0f, 0.083f, 0.0f, 0.167f, 0.0f, 0.25f, 0.0f, 0.333f, 0.0f, 0.417f, 0.0f, 0.5f, 0.0f,
            0.583f, 0.0f, 0.667f, 0.0f, 0.75f, 0.0f, 0.833f, 0.0f, 0.917f, 0.0f, 1.0f, 0.0f,

            0.0f, 0.083f, 0.127f, 0.083f, 0.238f, 0.091f, 0.336f, 0.105f, 0.423f, 0.122f, 0.5f, 0.139f,
            0.571f, 0.155f, 0.639f, 0.167f, 0.705f, 0.172f, 0.772f, 0.169f, 0.842f, 0.154f, 0.916f, 0.127f,
            1.0f, 0.083f,

            0.0f, 0.167f, 0.155f, 0.159f, 0.283f, 0.167f, 0.387f, 0.186f, 0.472f, 0.212f, 0.543f, 0.242f,
            0.604f, 0.27f, 0.659f, 0.293f, 0.713f, 0.305f, 0.769f, 0.304f, 0.833f, 0.282f, 0.908f, 0.238f,
            1.0f, 0.167f,

            0.0f, 0.25f, 0.169f, 0.229f, 0.303f, 0.23f, 0.408f, 0.25f, 0.489f, 0.281f, 0.553f, 0.318f,
            0.606f, 0.355f, 0.651f, 0.386f, 0.698f, 0.406f, 0.75f, 0.408f, 0.814f, 0.386f, 0.895f, 0.336f,
            1.0f, 0.25f,

            0.0f, 0.333f, 0.172f, 0.295f, 0.305f, 0.286f, 0.406f, 0.302f, 0.482f, 0.333f, 0.538f, 0.374f,
            0.583f, 0.417f, 0.624f, 0.454f, 0.666f, 0.481f, 0.719f, 0.489f, 0.787f, 0.471f, 0.878f, 0.423f,
            1.0f, 0.333f,

            0.0f, 0.417f, 0.167f, 0.361f, 0.293f, 0.34f, 0.385f, 0.349f, 0.454f, 0.376f, 0.504f, 0.416f,
            0.545f, 0.461f, 0.583f, 0.505f, 0.626f, 0.538f, 0.681f, 0.553f, 0.757f, 0.543f, 0.861f, 0.501f,
            1.0f, 0.417f,

            0.0f, 0.5f, 0.154f, 0.429f, 0.271f, 0.396f, 0.356f, 0.395f, 0.417f, 0.417f, 0.462f, 0.454f,
            0.501f, 0.5f, 0.538f, 0.546f, 0.584f, 0.583f, 0.644f, 0.605f, 0.729f, 0.604f, 0.846f, 0.572f,
            1.0f, 0.5f,

            0.0f, 0.583f, 0.139f, 0.499f, 0.242f, 0.457f, 0.318f, 0.447f, 0.374f, 0.462f, 0.417f, 0.495f,
            0.455f, 0.538f, 0.495f, 0.584f, 0.545f, 0.624f, 0.614f, 0.665f, 0.707f, 0.659f, 0.833f, 0.639f,
            1.0f, 0.583f,

            0.0f, 0.667f, 0.12f, 0.577f, 0.213f, 0.528f, 0.281f, 0.511f, 0.334f, 0.519f, 0.377f, 0.545f,
            0.417f, 0.584f, 0.462f, 0.626f, 0.519f, 0.667f, 0.594f, 0.698f, 0.695f, 0.713f, 0.828f, 0.705f,
            1.0f, 0.667f,

            0.0f, 0.75f, 0.105f, 0.665f, 0.1853f, 0.6137f, 0.25f, 0.592f, 0.3023f, 0.5933f, 0.348f, 0.6133f,
            0.3947f, 0.644f, 0.446f, 0.6813f, 0.5107f, 0.7187f, 0.5917f, 0.7503f, 0.6963f, 0.769f, 0.831f, 0.7717f,
            1.0f, 0.75f,

            0.0f, 0.833f, 0.091f, 0.762f, 0.167f, 0.717f, 0.231f, 0.697f, 0.287f, 0.694f, 0.341f, 0.706f,
            0.396f, 0.728f, 0.457f, 0.757f, 0.528f, 0.787f, 0.613f, 0.813f, 0.717f, 0.833f, 0.844f, 0.841f,
            1.0f, 0.833f,

            0.0f, 0.917f, 0.084f, 0.873f, 0.158f, 0.845f, 0.228f, 0.83f, 0.296f, 0.827f, 0.361f, 0.834f,
            0.429f, 0.845f, 0.5f, 0.861f, 0.578f, 0.879f, 0.664f, 0.895f, 0.761f, 0.909f, 0.873f, 0.917f,
            1.0f, 0.917f,

            0.0f, 1.0f, 0.083f, 1.0f, 0.167f, 1.0f, 0.25f, 1.0f, 0.333f, 1.0f, 0.417f, 1.0f,
            0.5f, 1.0f, 0.583f, 1.0f, 0.667f, 1.0f, 0.75f, 1.0f, 0.833f, 1.0f, 0.917f, 1.0f,
            1.0f, 1.0f
    };

    public ImageAmbientLightEffect(Context context) {
        super(context);
        this.context = context;
        colorMatrix = new ColorMatrix();
        // Default grade: saturation 0.4, then each RGB channel times 1.5, with alpha left alone.
        colorMatrix.setSaturation(0.4f);
        colorMatrix.postConcat(scaleMatrix(1.5f));
        colorFilter = new ColorMatrixColorFilter(colorMatrix);
        primaryPaint = new Paint();
        secondaryPaint = new Paint();
        primaryPaint.setColorFilter(colorFilter);
        secondaryPaint.setColorFilter(colorFilter);
        primaryMeshNode = new CanvasRender.BitmapMeshNode(primaryPaint);
        secondaryMeshNode = new CanvasRender.BitmapMeshNode(secondaryPaint);
        blurNode = new CanvasRender.BlurNode(blurScale, blurRadius);
        // Both layers are children of the same blur node, so old and new covers are blurred
        // together while they fade.
        blurNode.addChild(secondaryMeshNode);
        blurNode.addChild(primaryMeshNode);
        addNode(blurNode);
    }

    /**
     * Multiplies the normalized grid by the bitmap size in place, e.g. a 1200x800 bitmap turns
     * vertex (0.5, 0.139) into (600, 111.2). After this the array holds pixel coordinates, so a
     * second run would scale them again; bitmapApplied prevents that.
     */
    private void initMeshWithBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            LogUtils.d(TAG, "mBitmap  is null");
            return;
        } else {
            bitmapApplied = true;
        }

        LogUtils.d(TAG, "mBitmap -> " + bitmap.getWidth() + "x" + bitmap.getHeight());

        // 169 vertices, two floats each, matching the 12 by 12 cell mesh set below.
        for (int index = 0; index < (12 + 1) * (12 + 1); index++) {
            unitVectors[2 * index] = unitVectors[2 * index] * bitmap.getWidth();
            unitVectors[2 * index + 1] = unitVectors[2 * index + 1] * bitmap.getHeight();
        }
        primaryMeshNode.setMeshWidth(12);
        secondaryMeshNode.setMeshWidth(12);
        primaryMeshNode.setMeshHeight(12);
        secondaryMeshNode.setMeshHeight(12);
        primaryMeshNode.setVertices(unitVectors);
        secondaryMeshNode.setVertices(unitVectors);
        initBlur(blurRadius);
    }

    /**
     * Only logs the value; the blur radius is applied through blurNode elsewhere.
     */
    public final void initBlur(float ratio) {
        LogUtils.d(TAG, "initBlur ratio:" + ratio);
    }

    /**
     * Builds a matrix that multiplies R, G and B by the same factor and keeps alpha, used as the
     * exposure step of the color grade.
     */
    private static ColorMatrix scaleMatrix(float scale) {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setScale(scale, scale, scale, 1.0f);
        return matrix;
    }

    @Override
    public void handleOperation(int operation, Object... params) {
        super.handleOperation(operation, params);
        // IMAGE_AMBIENT_LIGHT
        if (operation == 11001) {
            // Params are read by position: radius, max alpha, saturation, exposure, blur scale.
            // The casts need an Integer and then Floats, and toString in the log loop needs every
            // param to be non-null.
            String paramStr = "";
            for (int i = 0; i < params.length; i++) {
                paramStr += " param " + i + " :" + params[i].toString() + "\n";
            }
            LogUtils.d(TAG, "IMAGE_AMBIENT_LIGHT:" + paramStr);
            blurRadius = (int) params[0];
            // Only the upper bound is enforced, so the radius is at most 99.
            if (blurRadius > 99) {
                blurRadius = 99;
            }
            blurNode.setBlurRadius(blurRadius);
            maxAlpha = (float) params[1];
            if (maxAlpha > 255) {
                maxAlpha = 255;
            }
            // setSaturation overwrites the whole matrix, so the exposure scale from an earlier
            // call does not build up; only the new one is concatenated.
            colorMatrix.setSaturation((float) params[2]);
            colorMatrix.postConcat(scaleMatrix((float) params[3]));
            // A new filter object is made because a ColorMatrixColorFilter keeps its own copy of
            // the matrix, so editing colorMatrix alone would not change the paints.
            colorFilter = new ColorMatrixColorFilter(colorMatrix);
            primaryPaint.setColorFilter(colorFilter);
            secondaryPaint.setColorFilter(colorFilter);
            if (blurScale != (float) params[4]) {
                blurScale = (float) params[4];
                // The old node is detached and both mesh layers are re-parented in the same order
                // so the rebuilt node draws the same content at the new scale.
                removeNode(blurNode);
                blurNode = new CanvasRender.BlurNode(blurScale, blurRadius);
                blurNode.addChild(secondaryMeshNode);
                blurNode.addChild(primaryMeshNode);
                addNode(blurNode);
                // The new node was never laid out, so it takes the size stored by the last
                // onLayout.
                blurNode.setSize(viewWidth, viewHeight);
            }
            requestRender(1);
        }
    }

    @Override
    public void onLayout(int viewWidth, int viewHeight, int left, int top) {
        super.onLayout(viewWidth, viewHeight, left, top);
        blurNode.setSize(viewWidth, viewHeight);
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
    }

    /**
     * 显示专辑封面屏幕背景
     *
     * @param key       专辑的唯一标识
     * @param bitmap    专辑图片
     * @param offsetX   图片在X轴的偏移量
     * @param offsetY   图片在Y轴的偏移量
     */
    public void showMusicImageBackground(Object key, Bitmap bitmap, float offsetX, float offsetY) {
        // Every return path below closes this trace section before leaving.
        Trace.beginSection("ImageAmbientLightEffect.showMusicImageBackground");
        if (key == null || bitmap == null) {
            LogUtils.i(TAG, "showMusicImageBackground key or bitmap is null");
            Trace.endSection();
            return;
        }
        // 不支持环境光，就不做任何动作
        if (!AmbientLightUtils.isSupportAmbientLight(context)) {
            LogUtils.d(TAG, "showMusicImageBackground not support ambient light");
            Trace.endSection();
            return;
        }
        // The bitmap is cached by key so hideMusicImageBackground can later find the image to fade
        // out.
        bitmapCache.put(key, bitmap);
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        if (!bitmapApplied) {
            initMeshWithBitmap(bitmap);
            // Ease curve for the fade in; at progress 0.5 with maxAlpha 72 the paint alpha is 36.
            PathInterpolator pathInterpolator = new PathInterpolator(0.33f, 0, 0.67f, 1.0f);
            showAnimation = new Animation(0, animationDuration, pathInterpolator, progress -> {
                int alpha = (int) (maxAlpha * progress);
                showAlpha = alpha;
                primaryPaint.setAlpha(alpha);
            });
            addAnimation(1, showAnimation);
        }
        // The primary paint starts fully transparent so the new image fades in rather than
        // appearing at full strength.
        primaryMeshNode.setBitmap(bitmap);
        primaryPaint.setAlpha(0);
        currentKey = key;
        LogUtils.d(TAG, "showMusicImageBackground currKey=" + currentKey + ", oldKey=" + previousKey);
        requestRender(1);
        Trace.endSection();
        // Only the mesh layers are shifted by the offsets; the blur node itself stays at the
        // origin.
        blurNode.setTranslate(0, 0);
        primaryMeshNode.setTranslate(this.offsetX, this.offsetY);
        secondaryMeshNode.setTranslate(this.offsetX, this.offsetY);
    }

    /**
     * 隐藏专辑封面屏幕背景
     *
     * @param key 要隐藏专辑封面的唯一标识（showMusicImageBackground()接口传的Key）
     */
    public void hideMusicImageBackground(Object key) {
        // Returns before the trace section opens, so no endSection is needed on this path.
        if (key == null) {
            LogUtils.i(TAG, "hideMusicImageBackground key is null");
            return;
        }
        LogUtils.d(TAG, "hideMusicImageBackground key=" + key);
        Trace.beginSection("ImageAmbientLightEffect.hideMusicImageBackground");
        PathInterpolator pathInterpolator = new PathInterpolator(0.33f, 0, 0.67f, 1.0f);
        previousKey = key;
        currentKey = null;
        // A key that was never shown gives null here, which leaves the secondary layer without a
        // bitmap.
        Bitmap bitmap = bitmapCache.get(key);
        secondaryMeshNode.setBitmap(bitmap);
        // The fade out starts from the last shown alpha; the first frame then moves to maxAlpha
        // times (1 - progress).
        secondaryPaint.setAlpha(showAlpha);
        hideAnimation = new Animation(0, animationDuration, pathInterpolator, progress -> {
            // With maxAlpha 72 and progress 0.25 this gives 54, reaching 0 at the end.
            int alpha = (int) (maxAlpha * (1.0f - progress));
            hideAlpha = alpha;
            secondaryPaint.setAlpha(alpha);
        }, () -> {
            LogUtils.d(TAG, "hideMusicImageBackground onAnimationEnd remove key=" + key);
            bitmapCache.remove(key);
            secondaryMeshNode.setBitmap(null);
            removeAnimation(2, hideAnimation);
        });
        addAnimation(2, hideAnimation);
        requestRender(2);
        // The primary layer is cleared at once, so only the fading secondary copy stays visible.
        primaryMeshNode.setBitmap(null);
        Trace.endSection();
    }

    /**
     * 设置专辑图片显示与隐藏动画时间
     *
     * @param duration 动画的时长
     */
    public void setAnimationDuration(int duration) {
        // Future animations read animationDuration; the ones already built are updated directly.
        animationDuration = duration;
        if (showAnimation != null) {
            showAnimation.duration = duration;
        }
        if (hideAnimation != null) {
            hideAnimation.duration = duration;
        }
    }

    /**
     * 设置专辑图片的高级参数
     *
     * @param saturation 饱和度
     * @param exposure   曝光度
     * @param alpha      透明度
     */
    public void setImageAmbientLightImageParam2(float saturation, float exposure, int alpha) {
        LogUtils.d(TAG, "setImageAmbientLightImageParam() called with: saturation = [" + saturation + "], exposure = [" + exposure + "], alpha = [" + alpha + "]");
        // Unlike handleOperation, the alpha is not capped at 255 here, and no render is requested
        // by this method.
        maxAlpha = alpha;
        // As in handleOperation, setSaturation replaces the matrix before the exposure scale is
        // applied, and a new filter is assigned to both paints.
        colorMatrix.setSaturation(saturation);
        colorMatrix.postConcat(scaleMatrix(exposure));
        colorFilter = new ColorMatrixColorFilter(colorMatrix);
        primaryPaint.setColorFilter(colorFilter);
        secondaryPaint.setColorFilter(colorFilter);
    }
}
