/*
 * Draws a light border highlight for a view using up to three canvas nodes. One node is a stroked
 * edge painted with a sweep gradient that can be rotated toward a light source, one is a blurred
 * inner stroke, and one is a fill painted with a two-stop linear gradient; each takes the shape of
 * a circle (type 1), a rounded rectangle (type 2) or a caller-supplied path. setShapeType builds
 * the paints and nodes, and the k override and the invalidate methods then run updateLayout, which
 * rebuilds the shared clip path, the sweep stops, the gradient centre and the shaders. Because of
 * this, the shape type (and, for paths, a path) must be set before layout.
 * drawEdgeGradientHighlight turns a light-source position into chained animators that fade the
 * edge out, swap its palette, rotate it and fade it back in, while two progress callbacks
 * registered in the constructor raise or lower edge and inner alpha through updateAlpha.
 */
package com.vivo.systemlighteffect.meshgradient;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.MaskFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.os.SystemProperties;
import android.os.Trace;
import android.view.View;
import android.view.animation.PathInterpolator;

import androidx.annotation.ColorInt;
import androidx.annotation.IntRange;
import androidx.annotation.Nullable;
import androidx.annotation.Size;

import com.vivo.fastrenderengine.animation.Animation;
import com.vivo.fastrenderengine.canvaseffect.BaseCanvasEffect;
import com.vivo.fastrenderengine.canvasrender.CanvasRender;
import com.vivo.fastrenderengine.utils.LogUtils;
import com.vivo.fastrenderengine.utils.ReflectUtils;
import com.vivo.fastrenderengine.utils.ScreenUtils;
import com.vivo.fastrenderengine.utils.ViewHdrUtils;
import com.vivo.systemlighteffect.base.node.BorderHLPathOrMeshNode;
import com.vivo.systemlighteffect.utils.MathUtils;
import com.vivo.systemlighteffect.utils.PathUtils;
import com.vivo.systemlighteffect.utils.VibrancyUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.Method;
import java.util.Arrays;

/**
 * Shape type 1 is a circle and 2 a rounded rectangle; updateLayout treats any other value as a
 * path, while the path setters accept only 3. The node casts in the listeners and in updateLayout
 * assume mShapeType matches the shape the nodes were built with, which setShapeType keeps in step
 * by passing the same value to every init method.
 */
public class BorderHighLightEffect extends BaseCanvasEffect {
    private static final String TAG = "EdgeHighLightEffect";
    /**
     * Cached result of the reflective clipG2Path lookup in clipCanvasPath; while it is null the
     * lookup is tried again on the next call.
     */
    public Method mClipG2PathMethod;
    public Path mPath;
    /**
     * Last non-zero size accepted by updateLayout; reused by k when mIsSystemSizeChange is false
     * and by startFadeIn for its relayout.
     */
    public int mWidth;
    /**
     * Bounds of mPath, recomputed by each path-shape layout; rotateEdgeShader stops early for path
     * shapes while this is null.
     */
    public RectF mPathRect;
    public int mHeight;
    public int mPaddingLeft;
    public int mPaddingRight;
    public int mPaddingTop;
    public int mPaddingBottom;
    public float mInnerScale;
    /**
     * Holds the pass for touch events 0 and 1 (and any value other than 2); its end listener can
     * chain a secondary pass.
     */
    public AnimatorSet mTouchAnimator;
    /**
     * Holds the pass for touch event 2 and the pass chained after a touch pass ends with
     * mIsEdgeRestart set.
     */
    public AnimatorSet mSecondaryAnimator;
    /**
     * Last linear gradient built for the fill; left unchanged when the computed endpoints are NaN.
     */
    public LinearGradient mGradient;
    /**
     * Mode from setVibrancyEffect: 0 applies vibrancy at once, 1 defers it to the end of each
     * fade-out in startAlphaAnimation.
     */
    public int displayMode;
    /**
     * atan(height / width) in degrees from the last computeAngleWeights; subtracted from every
     * requested rotation so the brightest stop, which the computed stops place at 180 degrees plus
     * this angle, lands at 180 degrees plus the requested angle.
     */
    public float mRotationAngle;
    /**
     * Offset worked out by updateLayout for rounded rectangles (non-zero only for inner type 3);
     * the inner listener translates the canvas by it before clipping.
     */
    public int mInnerOffset;
    /**
     * Asks the end listener on mTouchAnimator to start a secondary pass; that listener clears it
     * when it does.
     */
    public boolean mIsEdgeRestart;
    /**
     * Offsets last used by updateLayout, clamped to zero or below; updateEdgeSize passes them on
     * again.
     */
    public float mTranslationX;
    public float mTranslationY;
    public Paint mEdgePaint;
    public CanvasRender.CanvasNode mEdgeNode;
    /**
     * Current sweep gradient of the edge paint, rebuilt by updateLayout and at the end of each
     * fade-out; rotation goes through its local matrix.
     */
    public Shader mShader;
    /**
     * Sweep and rotation centre: 0,0 for circles, the content centre for rounded rectangles, the
     * centre of the path bounds for paths.
     */
    public float centerX;
    public float centerY;
    public Paint mInnerPaint;
    public CanvasRender.CanvasNode mInnerNode;
    public boolean mSmoothCorner;
    public Paint mGradientPaint;
    public CanvasRender.CanvasNode mGradientNode;
    /**
     * Inner config from setShapeType; value 3 gives the rounded-rectangle inner node its vertical
     * offset in updateLayout.
     */
    public int mInnerType = 0;
    /**
     * Shared by every rotation; rotateEdgeShader resets it before each use.
     */
    public final Matrix mRotateMatrix = new Matrix();
    /**
     * Rotation from setEdgeRotation; 0 means no rotation at layout and an unrotated shader for
     * touch event 2.
     */
    public float mRotation = 0.0f;
    public boolean mInteractive = false;
    public boolean mIsSystemSizeChange = true;
    /**
     * Edge paint alpha captured when each fade animator starts, used as the base of its
     * interpolation.
     */
    public int mEdgeAlpha = 255;
    public boolean mEnabled = true;
    public int mShapeType = 1;
    /**
     * Stroke width in pixels, twice the requested size; the constructor replaces this 12 with 2 ×
     * dp2px(1).
     */
    public float mEdgeWidth = 12;
    /**
     * Palette that setGradientColors spreads over mColors; each faded variant holds half the alpha
     * of its base colour.
     */
    @ColorInt public int mPrimaryColor = 0x55FFFFFF;
    @ColorInt public int mPrimaryFadedColor = 0x2AFFFFFF;
    @ColorInt public int mTertiaryColor = 0x0CFFFFFF;
    @ColorInt public int mSecondaryColor = 0x35FFFFFF;
    @ColorInt public int mSecondaryFadedColor = 0x1AFFFFFF;
    /**
     * Fade-in progress drives the edge paint alpha, and alpha progress drives the inner paint and
     * custom nodes; the callbacks keep both within 0..1.
     */
    public float mFadeInProgress = 0f;
    public float mAlphaProgress = 0f;
    /**
     * Peak edge alpha: 255 × 60 / 100 = 153.
     */
    public final float mBaseAlpha = 255 * 60 / 100f;
    /**
     * 255 × 150 / 255 = 150.
     */
    public int mDefaultInnerAlpha = 255 * 150 / 255;
    /**
     * Nine sweep colours, mirrored around the primary at index 5 with the secondary peak at index
     * 1; this is the same layout setGradientColors writes, here for the day palette. It must stay
     * the length of mPositions.
     */
    public int[] mColors = new int[]{0x1AFFFFFF, 0x35FFFFFF, 0x1AFFFFFF, 0x0CFFFFFF, 0x2AFFFFFF, 0x55FFFFFF,
            0x2AFFFFFF, 0x0CFFFFFF, 0x1AFFFFFF};
    /**
     * All zero until updateLayout computes stops or a caller supplies nine; getEdgeAngle reads
     * index 5.
     */
    public float[] mPositions = new float[9];
    /**
     * Light sources at this distance or farther produce no highlight.
     */
    public float mMaxDistance = 800f;
    public float mAngleOffset = 270f;
    /**
     * Radii for the rounded-rectangle clip and nodes, re-applied at each layout.
     */
    public float mCornerRadiusX = 50;
    public float mCornerRadiusY = 50;
    /**
     * Scales how far alpha progress rises per fade: each 350 ms of summed callback time adds this
     * much, so 1 reaches full alpha in one fade.
     */
    public float mAlphaStep = 1.0f;
    /**
     * Clip used by both post-draw listeners; rebuilt by updateLayout and by the path setters.
     */
    public final Path mClipPath = new Path();
    /**
     * Content rectangle at the origin, used for the rounded-rectangle clip.
     */
    public final RectF mInnerRect = new RectF();
    @ColorInt public final int mSweepStartColor = 0x13F7F7F7;
    @ColorInt public final int mSweepEndColor = 0x0CF7F7F7;
    /**
     * Colours and stops of the linear gradient fill built by updateCircleGradient and
     * updateRectGradient; the two arrays must match in length.
     */
    public int[] sweepColors = new int[]{mSweepStartColor, mSweepEndColor};
    public float[] sweepPositions = {0f, 1f};
    /**
     * Set by setHdrBrightness; updateLayout then reapplies hdrBrightness to both paints on each
     * relayout.
     */
    public boolean hdrEnabled = false;
    public float hdrBrightness = 0f;
    /**
     * Both post-draw listeners return without clipping while this is false.
     */
    public boolean mDrawEnabled = false;
    /**
     * Read when path nodes are built and by the alpha callbacks, so enableCustomNode has to come
     * before setShapeType or startFadeIn to affect the nodes.
     */
    public boolean useCustomNode = false;
    public int customNodeType = 0;
    /**
     * Set once a caller supplies stops; updateLayout then keeps them instead of recomputing, and
     * mRotationAngle keeps its last value.
     */
    public boolean mEdgePosUpdated = false;
    /**
     * Stroke widths and blur radii for blur types 1 to 4 in applyInnerBlur; stroke widths are
     * doubled like mEdgeWidth.
     */
    public final int mInnerStrokeWidth;
    public final int mMidStrokeWidth;
    public final int mOuterStrokeWidth;
    public final int mSwitchStrokeWidth;
    public final int mInnerBlurSize;
    public final int mMidBlurSize;
    public final int mOuterBlurSize;
    public final int mSwitchBlurSize;

    public BorderHighLightEffect(Context context) {
        super(context);
        // Stroke widths are set to twice their dp size, the same doubling that setEdgeWidth and
        // setInnerStrokeWidth apply.
        mEdgeWidth = ScreenUtils.dp2px(context, 1.0f) * 2;
        mInnerStrokeWidth = ScreenUtils.dp2px(context, 1.5f) * 2;
        mMidStrokeWidth = ScreenUtils.dp2px(context, 4.0f) * 2;
        mOuterStrokeWidth = ScreenUtils.dp2px(context, 1.0f) * 2;
        mSwitchStrokeWidth = ScreenUtils.dp2px(context, 2.52f) * 2;
        mInnerBlurSize = ScreenUtils.dp2px(context, 8.0f);
        mMidBlurSize = ScreenUtils.dp2px(context, 35.0f);
        mOuterBlurSize = ScreenUtils.dp2px(context, 3.0f);
        mSwitchBlurSize = ScreenUtils.dp2px(context, 6.5f);
        // Under id 1001, registers a callback that raises both progresses by duration1 / 350 per
        // call (the alpha one scaled by mAlphaStep), each capped at 1. For example, with
        // mAlphaStep 150 / 255 ≈ 0.588, a summed duration1 of 350 ms gives alpha progress ≈ 0.588
        // and fade-in 1.
        t(1001, new Animation(0, 350, new PathInterpolator(0.33f, 0f, 0.67f, 1f),
                (originDuration, duration1) -> {
            mAlphaProgress = Math.min(1.0f, mAlphaProgress + (duration1 / 350f) * mAlphaStep);
            mFadeInProgress = Math.min(1f, mFadeInProgress + duration1 / 350f);
            updateAlpha(mAlphaProgress, mFadeInProgress);
            if (useCustomNode) {
                setInnerAlpha((int) (0xFF * mAlphaProgress));
            }
        }));

        // Under id 1002, lowers both progresses by duration1 / 1000 per call, floored at 0; with
        // custom nodes the inner alpha follows as 255 × progress.
        t(1002, new Animation(0, 1000, (originDuration, duration1) -> {
            mAlphaProgress = Math.max(0.0f, mAlphaProgress - (duration1 / 1000f) * mAlphaStep);
            mFadeInProgress = Math.max(0.0f, mFadeInProgress - duration1 / 1000f);
            updateAlpha(mAlphaProgress, mFadeInProgress);
            if (useCustomNode) {
                setInnerAlpha((int) (0xFF * mAlphaProgress));
            }
        }));
    }

    /**
     * Builds the stroke paint and edge node: a circle node for 1, a rounded-rectangle node for 2,
     * a path node otherwise. The node's post-draw listener clips to mClipPath once drawing is
     * enabled, going through clipCanvasPath for rounded rectangles with isG2Corner set.
     */
    public final void initEdgeLight(int shapeType) {
        LogUtils.e(TAG, "[initEdgeLight]: " + shapeType + mEdgeWidth);
        mEdgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mEdgePaint.setStyle(Paint.Style.STROKE);
        mEdgePaint.setStrokeWidth(mEdgeWidth);
        switch (shapeType) {
            case 1:
                mEdgeNode = new CanvasRender.CircleNode(mEdgePaint);
                break;
            case 2:
                mEdgeNode = new CanvasRender.RoundRectNode(mEdgePaint);
                break;
            default:
                mEdgeNode = new BorderHLPathOrMeshNode(mEdgePaint, useCustomNode, customNodeType);
                // A custom path node starts from the current alpha progress.
                if (useCustomNode) {
                    ((BorderHLPathOrMeshNode) mEdgeNode).setAlphaProgress(mAlphaProgress);
                }
                break;
        }
        mEdgeNode.setOnPostDrawListener(new CanvasRender.OnPostDrawListener() {
            @Override
            public void a(Canvas canvas) {
                if (!mDrawEnabled) {
                    return;
                }
                // The cast holds because shape 2 builds a RoundRectNode for the edge.
                if (mShapeType == 2) {
                    if (((CanvasRender.RoundRectNode) mEdgeNode).isG2Corner()) {
                        clipCanvasPath(canvas, mClipPath);
                    } else {
                        canvas.clipPath(mClipPath);
                    }
                } else {
                    canvas.clipPath(mClipPath);
                }
            }
        });
        f(mEdgeNode);
    }

    /**
     * Builds the fill paint and node; its shader comes later from updateCircleGradient or
     * updateRectGradient during layout and rotation.
     */
    public final void initGradientLight(int gradientstyle) {
        LogUtils.d(TAG, "[initGradientLight]");
        mGradientPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mGradientPaint.setStyle(Paint.Style.FILL);
        switch (gradientstyle) {
            case 1:
                mGradientNode = new CanvasRender.CircleNode(mGradientPaint);
                break;
            case 2:
                // The rounded-rectangle fill always has isG2Corner off; setSmoothCorner does not
                // reach this node.
                mGradientNode = new CanvasRender.RoundRectNode(mGradientPaint);
                ((CanvasRender.RoundRectNode) mGradientNode).setG2Corner(false);
                break;
            default:
                mGradientNode = new BorderHLPathOrMeshNode(mGradientPaint, useCustomNode, customNodeType);
                break;
        }
        f(mGradientNode);
    }

    /**
     * Builds the inner stroke node. innerStyle picks the node type (only 2 gives a rounded
     * rectangle), and gradientStyle is the blur type for applyInnerBlur, which setShapeType takes
     * from innerConfig and startFadeIn sets to 4.
     */
    public final void initInnerLight(int innerStyle, int gradientStyle) {
        LogUtils.d(TAG, "[initInnerLight]");
        mInnerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mInnerPaint.setStyle(Paint.Style.STROKE);
        // The paint must exist before this call, since applyInnerBlur does nothing on a null
        // paint.
        applyInnerBlur(gradientStyle);
        switch (innerStyle) {
            case 1:
                mInnerNode = new BorderHLPathOrMeshNode(mInnerPaint, useCustomNode, customNodeType);
                if (useCustomNode) {
                    ((BorderHLPathOrMeshNode) mInnerNode).setAlphaProgress(mAlphaProgress);
                }
                break;
            case 2:
                mInnerNode = new CanvasRender.RoundRectNode(mInnerPaint);
                break;
            default:
                mInnerNode = new BorderHLPathOrMeshNode(mInnerPaint, useCustomNode, customNodeType);
                if (useCustomNode) {
                    ((BorderHLPathOrMeshNode) mInnerNode).setAlphaProgress(mAlphaProgress);
                }
                break;
        }

        mInnerNode.setOnPostDrawListener(new CanvasRender.OnPostDrawListener() {
            @Override
            public void a(Canvas canvas) {
                if (!mDrawEnabled) {
                    return;
                }
                // For rounded rectangles, the canvas is moved by mInnerOffset first, matching the
                // offset that updateLayout subtracts from this node's top, so the clip lines up
                // with the content.
                if (mShapeType == 2) {
                    canvas.translate(0, mInnerOffset);
                    if (((CanvasRender.RoundRectNode) mInnerNode).isG2Corner()) {
                        clipCanvasPath(canvas, mClipPath);
                    } else {
                        canvas.clipPath(mClipPath);
                    }
                } else {
                    canvas.clipPath(mClipPath);
                }
            }
        });
        // Inserted through addNode at index 0, unlike the edge and fill nodes, which are passed to
        // f.
        addNode(0, mInnerNode);

    }

    /**
     * Sets the inner paint's blur radius, colour and stroke width for types 1 to 4; any other
     * type, or a null paint, leaves the paint as it is.
     */
    public final void applyInnerBlur(int innerBlurType) {
        if (mInnerPaint != null) {
            if (innerBlurType == 1) {

                BlurMaskFilter mask = new BlurMaskFilter(mInnerBlurSize, BlurMaskFilter.Blur.NORMAL);
                mInnerPaint.setColor(0x33FFFFFF);
                mInnerPaint.setStrokeWidth(mInnerStrokeWidth);
                mInnerPaint.setMaskFilter(mask);
            } else if (innerBlurType == 2) {
                BlurMaskFilter mask = new BlurMaskFilter(mMidBlurSize, BlurMaskFilter.Blur.NORMAL);
                mInnerPaint.setMaskFilter(mask);
                mInnerPaint.setColor(0x66FFFFFF);
                mInnerPaint.setStrokeWidth(mMidStrokeWidth);
            } else if (innerBlurType == 3) {
                BlurMaskFilter mask = new BlurMaskFilter(mOuterBlurSize, BlurMaskFilter.Blur.NORMAL);
                mInnerPaint.setMaskFilter(mask);
                mInnerPaint.setColor(0xA3FFFFFF);
                mInnerPaint.setStrokeWidth(mOuterStrokeWidth);
            } else if (innerBlurType == 4) {
                BlurMaskFilter mask = new BlurMaskFilter(mSwitchBlurSize, BlurMaskFilter.Blur.NORMAL);
                mInnerPaint.setMaskFilter(mask);
                mInnerPaint.setColor(0x33FFFFFF);
                mInnerPaint.setStrokeWidth(mSwitchStrokeWidth);
            }
        }
    }

    /**
     * Runs two animators in sequence on touchAnimator. The first fades the edge to alpha 0 and, at
     * its end, rebuilds and rotates the sweep shader; the second fades it back to 255. durArray
     * needs four durations: indices 0 and 1 serve touch events 0 and 1, and indices 2 and 3 serve
     * other events.
     */
    public final void startAlphaAnimation(View view, int touchEvent, float angle, AnimatorSet touchAnimator, int[] durArray) {

        LogUtils.d(TAG, " startAlphaAnim:" + view.getClass().getSimpleName()
                + " angle: durArray:" + Arrays.toString(durArray));
        boolean isCenter = touchEvent == 1
                || touchEvent == 0;

        ValueAnimator mAlphaAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        mAlphaAnimator.setDuration(isCenter ? durArray[0] : durArray[2]);
        mAlphaAnimator.addUpdateListener(animation -> {
            if (mEdgePaint == null) {
                return;
            }
            float value = (float) animation.getAnimatedValue();
            // Counts down from the alpha captured at start: a start of 200 at value 0.5 gives 200
            // − 100 = 100, and value 1 gives 0.
            int alpha = mEdgeAlpha - Math.round(mEdgeAlpha * value);
            mEdgePaint.setAlpha(alpha);
            l();
        });
        mAlphaAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if (mEdgePaint != null) {
                    // The alpha is captured at start rather than when the animator is built, so a
                    // pass that begins after another left the paint part-faded starts from that
                    // alpha.
                    mEdgeAlpha = mEdgePaint.getAlpha();
                }
            }
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                // Display mode 1 applies the vibrancy change here, while the edge is invisible;
                // mode 0 already applied it in setVibrancyEffect.
                if (isVibrancyOpen() && displayMode == 1) {
                    applyVibrancyEffect(view, isCenter);
                }
                if (touchEvent == 0
                        || touchEvent == 1) {
                    // Touch events keep only the primary tone: 0x75 alpha at index 5, half of that
                    // (0x3A) at indices 4 and 6, and every other stop fully transparent.
                    setGradientColors(0x75FFFFFF,
                            0x00FFFFFF, 0x00FFFFFF);
                    mShader = createSweepGradient(centerX, centerY, mColors, mPositions);
                    rotateEdgeShader(angle - mRotationAngle, mShader, false);
                } else if (touchEvent == 2) {
                    // Event 2 returns to the three-tone day palette; a zero mRotation leaves the
                    // shader unrotated.
                    setGradientColors(0x55FFFFFF, 0x35FFFFFF, 0x0CFFFFFF);
                    mShader = createSweepGradient(centerX, centerY, mColors, mPositions);
                    if (mRotation == 0) {
                        rotateEdgeShader(0, mShader, false);
                    } else {
                        rotateEdgeShader(mRotation - mRotationAngle, mShader, false);
                    }
                }

                if (mEdgePaint != null) {
                    // The shader is swapped at the end of the fade-out, just as the edge alpha
                    // reaches 0, so the palette change is not seen.
                    mEdgePaint.setShader(mShader);
                }
                l();

            }
        });
        ValueAnimator updateAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        updateAnimator.setDuration(isCenter ? durArray[1] : durArray[3]);
        updateAnimator.addUpdateListener(animation -> {
            if (mEdgePaint == null) {
                return;
            }
            float value = (float) animation.getAnimatedValue();
            // Counts up from the captured alpha to 255: a start of 0 at value 0.5 gives
            // round(127.5) = 128.
            int alpha = mEdgeAlpha + Math.round((255 - mEdgeAlpha) * value);
            mEdgePaint.setAlpha(alpha);
            l();
        });
        updateAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if (mEdgePaint != null) {
                    mEdgeAlpha = mEdgePaint.getAlpha();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Re-applies the same rotation and pins alpha at 255, so the pass ends fully
                // opaque whatever the last frame's rounding.
                if (touchEvent == 0 || touchEvent == 1) {
                    rotateEdgeShader(angle - mRotationAngle, mShader, false);
                } else if (touchEvent == 2) {
                    if (mRotation == 0) {
                        rotateEdgeShader(0, mShader, false);
                    } else {
                        rotateEdgeShader(mRotation - mRotationAngle, mShader, false);
                    }
                }

                if (mEdgePaint != null) {
                    mEdgePaint.setAlpha(255);
                }
                l();
            }
        });

        // before() chains the rise after the fade-out within one set, so cancelling the set stops
        // both.
        touchAnimator.play(mAlphaAnimator).before(updateAnimator);
        touchAnimator.start();
    }

    /**
     * Colours and positions must have the same length, with positions ascending from 0 to 1.
     */
    public final Shader createSweepGradient(float innerCenterX, float innerCenterY, int[] innerColor, float[] innerPos) {
        return new SweepGradient(innerCenterX, innerCenterY, innerColor,
                innerPos);
    }

    /**
     * Places the fill gradient's start on the circle of radius r around (cx, cy) at ratio × 360
     * degrees, and its end at the opposite point. For example, ratio 0.25, r 100 and centre 0,0
     * give a start of about (0, 100) and an end of about (0, −100).
     */
    public final void updateCircleGradient(float ratio, float r, float cx, float cy, Matrix matrix) {
        float angle = 360f * ratio;
        float angleRadian = (float) Math
                .toRadians(angle);

        float x = cx + (float) Math.cos(angleRadian) * r;
        float y = cy + (float) Math.sin(angleRadian) * r;
        PointF np = new PointF(x, y);

        angle = angle + 180f;
        if (angle > 360f) {
            angle = angle - 360f;
        }
        float angleRadian1 = (float) Math
                .toRadians(angle);

        float x1 = cx + (float) Math.cos(angleRadian1) * r;
        float y1 = cy + (float) Math.sin(angleRadian1) * r;

        PointF np1 = new PointF(x1, y1);
        LogUtils.d(TAG, "[createCircleLinearGradientShader]" + " x:" + x + " y:" + y + ", "
                + "x1:" + x1 + ", y1:" + y1 + " percentage: " + ratio + " centerX:"
                + cx + " centerY:" + cy);
        // NaN endpoints leave mGradient and the paint's shader as they were.
        if (Float.isNaN(np.x) || Float.isNaN(np.y) || Float.isNaN(np1.x) || Float.isNaN(np1.y)) {
            return;
        }
        mGradient = new LinearGradient(np.x, np.y, np1.x,
                np1.y, sweepColors, sweepPositions, Shader.TileMode.CLAMP);
        // Layout passes null here; rotateEdgeShader passes its rotation matrix so the fill turns
        // with the edge.
        if (matrix != null) {
            mGradient.setLocalMatrix(matrix);
        }
        if (mGradientPaint != null) {
            mGradientPaint.setShader(mGradient);
        }
    }

    /**
     * Finds where a ray from the centre at percentage × 360 degrees leaves a contentWidth ×
     * contentHeight box, plus the point on the opposite ray, and uses them as the fill gradient's
     * ends. For example, a 200 × 100 box about (100, 50) with percentage 0.5738 (about 206.6°) has
     * cos ≈ −0.894 and sin ≈ −0.447; both limits give k ≈ 111.8, so the start is (0, 0) and the
     * end is (200, 100), the two corners.
     */
    public final void updateRectGradient(float percentage, float centerX, float centerY, float contentWidth,
                                    float contentHeight, Matrix rotateMatrix) {

        float angle = 360 * percentage;
        float angleRadian = (float) Math
                .toRadians(angle);

        float cos = (float) Math
                .cos(angleRadian);

        float sin = (float) Math
                .sin(angleRadian);

        // Distances to the vertical and horizontal sides; a zero cosine or sine gets
        // Float.MAX_VALUE, so the other side wins.
        float k1 = cos == 0f ? Float.MAX_VALUE : contentWidth / 2f / Math.abs(cos);
        float k2 = sin == 0f ? Float.MAX_VALUE : contentHeight / 2 / Math.abs(sin);
        float k = Math.min(k1, k2);
        float startX = centerX + k * cos;
        float startY = centerY + k * sin;
        // Only negative coordinates are clamped, to 0.
        if (startX < 0) {
            startX = 0;
        }
        if (startY < 0) {
            startY = 0;
        }
        PointF np = new PointF(startX, startY);

        // The end point uses the direction half a turn away.
        float angle1 = angle + 180f;
        if (angle1 > 360f) {
            angle1 = angle1 - 360f;
        }
        float angleRadian1 = (float) Math
                .toRadians(angle1);

        float cos1 = (float) Math
                .cos(angleRadian1);
        float sin1 = (float) Math
                .sin(angleRadian1);

        float k3 = sin1 == 0f ? Float.MAX_VALUE : contentWidth / 2f / Math.abs(cos1);
        float k4 = sin1 == 0f ? Float.MAX_VALUE : contentHeight / 2 / Math.abs(sin1);
        float k5 = Math.min(k3, k4);

        float x1 = centerX + k5 * cos1;
        float y1 = centerY + k5 * sin1;

        if (x1 < 0) {
            x1 = 0;
        }
        if (y1 < 0) {
            y1 = 0;
        }

        PointF endPoint = new PointF(x1, y1);

        LogUtils.d(TAG, "[createRectLinearGradientShader]" + " x:" + startX + " y:" + startY + ", "
                + "x1:" + x1 + ", y1:" + y1 + " percentage: " + percentage + " centerX:"
                + centerX + " centerY:" + centerY);

        if (Float.isNaN(np.x) || Float.isNaN(np.y) || Float.isNaN(endPoint.x) || Float.isNaN(endPoint.y)) {
            return;
        }

        mGradient = new LinearGradient(np.x, np.y, endPoint.x,
                endPoint.y, sweepColors, sweepPositions, Shader.TileMode.CLAMP);
        if (rotateMatrix != null) {
            mGradient.setLocalMatrix(rotateMatrix);
        }
        if (mGradientPaint != null) {
            mGradientPaint.setShader(mGradient);
        }
    }

    /**
     * Works for shape 3 only, replacing the contents of mPath and mClipPath with the given path.
     * The first call creates mPath and hands it to the path nodes. No layout runs here, so the
     * centre, bounds and shaders wait for the next updateLayout.
     */
    public void updateAnyShapePath(Path path, boolean invalidate) {
        if (mShapeType != 3) {
            LogUtils.e(TAG, "[updateAnyShapePath] It is not of the path type at present");
            return;
        }
        if (mPath == null) {
            mPath = new Path();
            if (mInnerNode instanceof BorderHLPathOrMeshNode) {
                ((BorderHLPathOrMeshNode) mInnerNode).setPath(mPath);
            }
            if (mEdgeNode instanceof BorderHLPathOrMeshNode) {
                ((BorderHLPathOrMeshNode) mEdgeNode).setPath(mPath);
            }
        } else {
            // The path is copied before the reset, so passing mPath itself still adds its old
            // contents.
            path = new Path(path);
            mPath.reset();
        }
        mPath.addPath(path);
        mClipPath.reset();
        mClipPath.addPath(path);
        if (invalidate) {
            l();
        }
    }

    /**
     * Shape 3 only: rebuilds mPath as a rounded rectangle, using the smooth-corner builder when
     * isSmoothCorner is set, then copies it into mClipPath.
     */
    public void setAnyShapeRoundRect(RectF rect, float radius, boolean invalidate) {
        if (mShapeType != 3) {
            LogUtils.e(TAG, "[setAnyShapeRoundRect] It is not of the path type at present");
            return;
        }
        if (mPath == null) {
            mPath = new Path();
            if (mInnerNode instanceof BorderHLPathOrMeshNode) {
                ((BorderHLPathOrMeshNode) mInnerNode).setPath(mPath);
            }
            if (mEdgeNode instanceof BorderHLPathOrMeshNode) {
                ((BorderHLPathOrMeshNode) mEdgeNode).setPath(mPath);
            }
        } else {
            mPath.reset();
        }
        if (isSmoothCorner()) {
            PathUtils.getG2RoundConerPath(mPath, rect.left, rect.top, rect.right, rect.bottom, radius,
                    true, true, true, true);
        } else {
            mPath.addRoundRect(rect, radius, radius, Path.Direction.CW);
        }
        mClipPath.reset();
        mClipPath.addPath(mPath);
        if (invalidate) {
            l();
        }
    }

    /**
     * Rotates the edge so the brightest stop points toward deg plus 180 degrees; the fill gradient
     * is not updated.
     */
    public void rotateEdgeTo(float deg) {
        rotateEdgeShader(deg - mRotationAngle, mShader, false);
        l();
    }

    /**
     * Sets the shader's local matrix to an absolute rotation of deg about centerX, centerY. When
     * updateGradient is set, it also rebuilds the fill gradient for the current shape with the
     * same matrix. Nothing happens without a shader or an edge node.
     */
    public final void rotateEdgeShader(float deg, Shader shader, boolean updateGradient) {
        if (shader == null) {
            return;
        }
        if (mEdgeNode == null) {
            return;
        }
        Trace.beginSection("BorderHighLightEffect.rotateEdge");
        // setRotate with 0 resets the matrix, so each call replaces the previous rotation instead
        // of adding to it.
        mRotateMatrix.setRotate(0, centerX, centerY);
        float nodeW = mEdgeNode.getWidth();
        float nodeH = mEdgeNode.getHeight();
        mRotateMatrix.postRotate(deg, centerX, centerY);
        shader.setLocalMatrix(mRotateMatrix);
        if (mShapeType == 1) {
            // The circle radius comes from the edge node's smaller side.
            float r = Math.min(mEdgeNode.getWidth(), mEdgeNode.getHeight()) / 2f;
            if (mGradientNode != null && updateGradient) {
                updateCircleGradient(getEdgeAngle(), r, centerX, centerY, mRotateMatrix);
            }
        } else if (mShapeType == 2) {
            if (mGradientNode != null && updateGradient) {
                updateRectGradient(getEdgeAngle(), centerX,
                        centerY, nodeW, nodeH, mRotateMatrix);
            }
        } else {
            // Path shapes need the bounds from a path layout; the trace section is closed before
            // this early return to keep begin and end paired.
            if (mPathRect == null) {
                LogUtils.e(TAG, "[rotateEdgeGradient] mPathRectF is null");
                Trace.endSection();
                return;
            }
            float width = mPathRect.width();
            float height = mPathRect.height();

            float x = mPathRect.centerX();
            float y = mPathRect.centerY();
            if (mGradientNode != null && updateGradient) {
                updateRectGradient(getEdgeAngle(), x,
                        y, width, height, mRotateMatrix);
            }
        }
        Trace.endSection();
    }

    /**
     * Returns stop 5, where the primary colour sits, which the fill updaters read as a fraction of
     * a full turn; it is 0 with fewer than six stops. With computed stops for a 2:1 box, this is
     * about 0.5738, or 206.6 degrees.
     */
    public final float getEdgeAngle() {
        return mPositions == null ? 0 : mPositions.length > 5 ? mPositions[5] : 0;
    }


    @Deprecated
    public void setDeprecatedColors(@ColorInt int firstColor, @ColorInt int secondColor) {
    }

    /**
     * Halves only the alpha byte, and the mask after the shift drops sign extension. For example,
     * 0x55FFFFFF has alpha 0x55 = 85; 85 / 2 = 42 = 0x2A, giving 0x2AFFFFFF.
     */
    @ColorInt
    public final int halveAlpha(@ColorInt int original) {
        int alpha = (original >> 24 & 0xff) / 2;
        return alpha << 24 | original & 0xffffff;
    }

    /**
     * Stores the palette and lays it into mColors: the secondary at index 1 with faded copies at 0
     * and 2, the tertiary at 3 and 7, and the primary at 5 with faded copies at 4 and 6. The
     * secondary faded colour appears again at 8, so the sweep joins at positions 0 and 1. Only the
     * array changes; a new shader must be built from it.
     */
    public void setGradientColors(@ColorInt int firstColor, @ColorInt int secondColor, @ColorInt int thirdColor) {
        mPrimaryColor = firstColor;
        mPrimaryFadedColor = halveAlpha(mPrimaryColor);
        mSecondaryColor = secondColor;
        mSecondaryFadedColor = halveAlpha(mSecondaryColor);
        mTertiaryColor = thirdColor;
        mColors[0] = mSecondaryFadedColor;
        mColors[1] = mSecondaryColor;
        mColors[2] = mSecondaryFadedColor;
        mColors[3] = mTertiaryColor;
        mColors[4] = mPrimaryFadedColor;
        mColors[5] = mPrimaryColor;
        mColors[6] = mPrimaryFadedColor;
        mColors[7] = mTertiaryColor;
        mColors[8] = mSecondaryFadedColor;
    }

    /** With gradient, the three-tone day palette; without, the primary tone all round. */
    public void applyThemeColors(boolean gradient) {
        // Without the gradient, the faded stops still carry half the alpha, so the array
        // alternates between 0x55 and 0x2A.
        if (gradient) {
            setGradientColors(0x55FFFFFF, 0x35FFFFFF, 0x0CFFFFFF);
        } else {
            setGradientColors(0x55FFFFFF, 0x55FFFFFF, 0x55FFFFFF);
        }
    }

    /**
     * The day branch matches applyThemeColors(true), and night lowers all three alphas; a path
     * edge node is also told the mode.
     */
    public void setNightMode(boolean nightMode) {
        if (nightMode) {
            setGradientColors(0x38FFFFFF, 0x2DFFFFFF, 0x1AFFFFFF);
        } else {
            setGradientColors(0x55FFFFFF, 0x35FFFFFF, 0x0CFFFFFF);
        }
        if (mEdgeNode instanceof BorderHLPathOrMeshNode) {
            ((BorderHLPathOrMeshNode) mEdgeNode).setNightMode(nightMode);
        }
    }

    /**
     * Centre touches set vibrancy on the view and other touches clear it; each existing paint also
     * gets setVibrancyEffect(isCenter) through reflection.
     */
    public final void applyVibrancyEffect(View targetView, boolean isCenter) {
        if (isCenter) {
            VibrancyUtils.setVibrancyEffect(targetView, x(),
                    1, 2);
        } else {
            VibrancyUtils.clearVibrancyEffect(targetView, 1,
                    2);
        }
        if (mEdgePaint != null) {
            ReflectUtils.invokeMethod(mEdgePaint, "setVibrancyEffect", new Class[]{boolean.class},
                    new Object[]{isCenter});
        }
        if (mInnerPaint != null) {
            ReflectUtils.invokeMethod(mInnerPaint, "setVibrancyEffect", new Class[]{boolean.class},
                    new Object[]{isCenter});
        }
    }

    /**
     * Counts the light source as out of range once MathUtils.calculateDistance reaches
     * mMaxDistance; an equal distance also counts as out.
     */
    private boolean isOutOfRange(PointF lightSourcePosition, PointF currentPoint) {
        float distance = MathUtils.calculateDistance(currentPoint.x, currentPoint.y,
                lightSourcePosition.x, lightSourcePosition.y);
        if (distance >= mMaxDistance) {
            LogUtils.d(TAG, "lightSourcePosition:" + lightSourcePosition.toString()
                    + " currentViewPosition:" + currentPoint
                    + " distance:" + distance
                    + " mMaxDistance:" + mMaxDistance);
            return true;
        }
        return false;
    }

    /**
     * Op 5004 sets the HDR brightness from obj[0], which must be a Float. setHdrBrightness turns
     * hdrEnabled on, so a positive value then applies HDR to the inner paint and zero or less
     * switches it off. Every op ends with a call to l().
     */
    @Override
    public void B(int what, Object... obj) {
        super.B(what, obj);
        LogUtils.d(TAG, "[onDebug] op=" + what + ", params=" + Arrays.toString(obj));
        if (what == 5004) {
            float brightness = (Float) obj[0];
            setHdrBrightness(brightness);
            if (hdrEnabled) {
                if (brightness > 0f) {
                    if (mInnerPaint != null) {
                        ViewHdrUtils.setHdrInfo(mInnerPaint, true, hdrBrightness);
                    }
                } else {
                    if (mInnerPaint != null) {
                        ViewHdrUtils.setHdrInfo(mInnerPaint, false, 0f);
                    }
                }
            }
        }
        l();
    }

    @Override
    public boolean A() {
        return mEnabled;
    }

    /**
     * Scene 2000 only retunes the alpha step, and scenes 1000 and 3000 set the inner alpha and
     * width; any other scene changes nothing.
     */
    @Override
    public void J(boolean isNightMode, boolean enableHdr, int requestScene) {
        LogUtils.i(TAG, "[setEffectEnv] isNightMode:" + isNightMode + ", enableHdr:" + enableHdr
                + ", requestScene:" + requestScene);
        if (requestScene != 1000 && requestScene != 3000) {
            if (requestScene == 2000) {
                // A non-negative persist.debug.border.InnerTargetAlpha overrides the default of 90
                // at night and 150 by day.
                int targetAlpha = SystemProperties.getInt("persist.debug.border.InnerTargetAlpha", -1);
                if (targetAlpha < 0) {
                    targetAlpha = isNightMode ? 90 : 150;
                }
                setAlphaStep(targetAlpha);
                // When the edge is already lit and the nodes are built-in, progress jumps straight
                // to the new ceiling instead of waiting for the next fade.
                if (mAlphaProgress > 0f && !useCustomNode) {
                    mAlphaProgress = mAlphaStep;
                    updateAlpha(mAlphaProgress, mFadeInProgress);
                }
            }
            return;
        }
        // Night gives alpha 80 and width 3, and day gives 163 and 7.5; setInnerStrokeWidth doubles
        // these widths to 6 or 15.
        int innerAlpha;
        float strokeWidth;
        if (isNightMode) {
            innerAlpha = 80;
            strokeWidth = 3.0f;
        } else {
            innerAlpha = 163;
            strokeWidth = 7.5f;
        }
        setInnerAlpha(innerAlpha);
        setInnerStrokeWidth(strokeWidth);
    }

    /**
     * Reuses the last offsets stored by updateLayout.
     */
    public void updateEdgeSize(int width, int height) {
        updateLayout(width, height, mTranslationX, mTranslationY);
    }

    public void invalidateBorderSize(int width, int height) {

        // A zero side is ignored, leaving the last layout in place.
        if (width == 0 || height == 0) {
            LogUtils.w(TAG, "invalidateBorderHL2 width: == 0");
            return;
        }
        updateEdgeSize(width, height);
        l();
    }

    public void invalidateBorderSizeAndOffset(int width, int height, float offsetX, float offsetY) {
        if (width == 0 || height == 0) {
            LogUtils.w(TAG, "invalidateBorderHL3 width: == 0");
            return;
        }
        updateLayout(width, height, offsetX, offsetY);
        l();
    }



    public void setDrawEnabled(boolean enable) {
        mDrawEnabled = enable;
    }

    /**
     * Only stores the reference; the nodes and the clip path pick it up at the next updateLayout,
     * whereas updateAnyShapePath updates the clip at once.
     */
    public void setPath(Path path) {
        if (mShapeType == 3) {
            this.mPath = path;
        } else {
            LogUtils.e(TAG, "[setPath] It is not of the path type at present");
        }
    }


    @Deprecated
    public void setInnerScale(float innerScale) {
        mInnerScale = innerScale;
    }

    /**
     * Values outside 0..255 are ignored. Custom path nodes are given mAlphaProgress rather than
     * this alpha.
     */
    public void setInnerAlpha(@IntRange(from = 0, to = 255) int alpha) {
        if (alpha > 255 || alpha < 0) {
            return;
        }
        if (mInnerPaint != null) {
            mInnerPaint.setAlpha(alpha);
            if (useCustomNode && mInnerNode instanceof BorderHLPathOrMeshNode) {
                ((BorderHLPathOrMeshNode) mInnerNode).setAlphaProgress(mAlphaProgress);
            }
            if (useCustomNode && mEdgeNode instanceof BorderHLPathOrMeshNode) {
                ((BorderHLPathOrMeshNode) mEdgeNode).setAlphaProgress(mAlphaProgress);
            }
        }
    }

    public void setInnerMaskFilter(MaskFilter maskFilter) {
        if (mInnerPaint != null) {
            this.mInnerPaint.setMaskFilter(maskFilter);
        }
    }

    public void setInnerBlurRadius(float blurRadius) {
        if (mInnerPaint != null) {
            BlurMaskFilter blurMaskFilter = new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL);
            mInnerPaint.setMaskFilter(blurMaskFilter);
        }
    }

    public void setInnerColor(int mInnerColor) {
        if (mInnerPaint != null) {
            this.mInnerPaint.setColor(mInnerColor);
        }
    }

    /**
     * The stored width is doubled, so 7.5 becomes 15.
     */
    public void setInnerStrokeWidth(float strokeWidth) {
        if (mInnerPaint != null) {
            this.mInnerPaint.setStrokeWidth(strokeWidth * 2);
        }
    }


    public boolean isSmoothCorner() {
        return this.mSmoothCorner;
    }

    /**
     * Applies now to rounded-rectangle edge and inner nodes, and to path shapes the next time
     * setAnyShapeRoundRect builds a path; the fill node is left as it is.
     */
    public void setSmoothCorner(boolean smoothCorner) {
        this.mSmoothCorner = smoothCorner;
        if (mEdgeNode instanceof CanvasRender.RoundRectNode) {
            ((CanvasRender.RoundRectNode) mEdgeNode).setG2Corner(this.mSmoothCorner);
        }
        if (mInnerNode instanceof CanvasRender.RoundRectNode) {
            ((CanvasRender.RoundRectNode) this.mInnerNode).setG2Corner(smoothCorner);
        }
    }


    /**
     * Accepts only nine colours with nine positions, keeping the array references. Marks the stops
     * as caller-owned, so updateLayout stops recomputing them and mRotationAngle keeps its last
     * value.
     */
    public void setGradientConfig(int[] colors, float[] positions) {
        if (colors == null || positions == null || colors.length != positions.length || colors.length != 9) {
            return;
        }
        mEdgePosUpdated = true;
        this.mColors = colors;
        this.mPositions = positions;
    }

    /**
     * Sets the fill gradient's colours and stops, used from the next updateCircleGradient or
     * updateRectGradient call; both arrays must be non-null and equal in length.
     */
    public void setSweepConfig(@Size(2) int[] colors, @Nullable float[] positions) {
        if (colors == null || positions == null || colors.length != positions.length) {
            return;
        }
        this.sweepColors = colors;
        this.sweepPositions = positions;
    }

    @Deprecated
    public void setGradientPositions(float[] mPositions) {
        if (mPositions == null || mPositions.length != 9) {
            return;
        }
        mEdgePosUpdated = true;
        this.mPositions = mPositions;
    }

    public void setEffectEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public void setInteractive(boolean interactive) {
        this.mInteractive = interactive;
    }

    /**
     * When mIsSystemSizeChange is false, the size passed in is replaced by the last one
     * updateLayout stored, and that size goes both to super.k and to the relayout.
     */
    @Override
    public void k(int w, int h, int oldw, int oldh) {
        int width = mIsSystemSizeChange ? w : mWidth;
        int height = mIsSystemSizeChange ? h : mHeight;
        super.k(width, height, oldw, oldh);
        LogUtils.d(TAG, "[onSizeChanged] w:" + w + ", h:" + h + ", oldw:" + oldw + ", "
                + "oldh:" + oldh + ", mShapeType:" + mShapeType
                + " mIsSystemSizeChange: " + mIsSystemSizeChange);
        updateEdgeSize(width, height);
    }

    /**
     * Read by the next updateLayout, which subtracts the padding from the size for rounded
     * rectangles and paths, and adds the left and top padding to the circle values.
     */
    public void setPadding(int left, int top, int right, int bottom) {
        this.mPaddingLeft = left;
        this.mPaddingTop = top;
        this.mPaddingRight = right;
        this.mPaddingBottom = bottom;
    }

    public void setCornerRadius(float radius) {
        setCornerRadii(radius, radius);
    }

    /**
     * The clip path keeps the old radii until the next updateLayout, which also calls this method
     * to re-apply them.
     */
    public void setCornerRadii(float radiusX, float radiusY) {
        this.mCornerRadiusX = radiusX;
        this.mCornerRadiusY = radiusY;
        if (mEdgeNode instanceof CanvasRender.RoundRectNode) {
            ((CanvasRender.RoundRectNode) mEdgeNode).setCornerRadius(radiusX, radiusY);
        }
        if (mInnerNode instanceof CanvasRender.RoundRectNode) {
            ((CanvasRender.RoundRectNode) mInnerNode).setCornerRadius(radiusX, radiusY);
        }
        if (mGradientNode instanceof CanvasRender.RoundRectNode) {
            ((CanvasRender.RoundRectNode) mGradientNode).setCornerRadius(radiusX, radiusY);
        }
    }

    @Deprecated
    public void setLegacyScale(float scale) {
    }

    /**
     * Read by updateLayout and by touch event 2; 0 means no rotation.
     */
    public void setEdgeRotation(float rotation) {
        mRotation = rotation;
    }

    /**
     * Builds nodes for the shape type. Each non-zero config creates its node, in the order fill,
     * inner, edge, and innerConfig also serves as the inner blur type. With all three configs
     * zero, nothing changes.
     */
    public void setShapeType(int shapeType, int edgeConfig, int innerConfig, int gradientConfig) {
        if (edgeConfig == 0 && innerConfig == 0 && gradientConfig == 0) {
            LogUtils.e(TAG, "setShapeType error: No configuration parameters are set !");
            return;
        }
        g();
        mShapeType = shapeType;
        if (gradientConfig != 0) {
            initGradientLight(shapeType);
        }
        if (innerConfig != 0) {
            initInnerLight(shapeType, innerConfig);
        }
        mInnerType = innerConfig;
        if (edgeConfig != 0) {
            initEdgeLight(shapeType);
        }
    }

    /**
     * Stores twice the width (1.5 becomes 3 pixels) and applies it at once when the paint exists.
     */
    public void setEdgeWidth(float width) {
        mEdgeWidth = width * 2;
        if (mEdgePaint != null) {
            mEdgePaint.setStrokeWidth(mEdgeWidth);
        }
    }

    public void setSystemSizeChange(boolean systemSizeChange) {
        mIsSystemSizeChange = systemSizeChange;
    }

    /**
     * Mode 0 applies the effect to the view and paints now; mode 1 waits for the end of the next
     * fade-out in startAlphaAnimation, and only when isVibrancyOpen holds there.
     */
    public void setVibrancyEffect(View view, boolean enable, int type, int mode) {
        super.L(enable, type);
        displayMode = mode;
        if (mode == 0) {
            applyVibrancyEffect(view, enable);
        }
    }

    // Prefers the platform's smooth-corner clip when the Canvas provides it.
    public final void clipCanvasPath(Canvas canvas, Path path) {
        // A null canvas or path is ignored.
        if (canvas == null || path == null) {
            return;
        }
        // The lookup is kept in the field after the first non-null result.
        if (mClipG2PathMethod == null) {
            mClipG2PathMethod = ReflectUtils.getDeclaredMethod(canvas, "clipG2Path", new Class[]{Path.class});
        }
        try {
            Method method = mClipG2PathMethod;
            if (method != null) {
                method.invoke(canvas, path);
                return;
            }
            // Without the method, a plain clipPath is used.
            canvas.clipPath(path);
        } catch (Exception e) {
            LogUtils.e(TAG, "error: " + e);
        }
    }

    /**
     * Lays out every existing node for the shape type, rebuilds mClipPath from scratch, sets the
     * sweep centre and builds a fresh edge shader from mColors and mPositions. Zero sizes are
     * ignored. Offsets are clamped to zero or below: an ldx of −8 passes mPaddingLeft + 8 to k of
     * the rounded-rectangle nodes, and an ldx of 5 passes mPaddingLeft.
     */
    public void updateLayout(int width, int height,
                             float ldx, float tdy) {

        if (width == 0 || height == 0) {
            LogUtils.w(TAG, "[sizeChange] return");
            return;
        }
        Trace.beginSection("BorderHighLightEffect.onSizeChanged");
        ldx = ldx > 0 ? 0 : ldx;
        tdy = tdy > 0 ? 0 : tdy;
        mTranslationX = ldx;
        mTranslationY = tdy;
        mWidth = width;
        mHeight = height;

        int contentWidth = width - mPaddingLeft - mPaddingRight;
        int contentHeight = height - mPaddingTop - mPaddingBottom;
        // The circle radius uses the full size, not the padded content, so 300 × 200 gives r =
        // 100.
        float r = Math.min(width, height) / 2f;

        LogUtils.d(TAG, "[sizeChange] "
                + " w:" + width
                + " h:" + height
                +"mPaddingLeft:" +mPaddingLeft + ", mPaddingRight:" +mPaddingRight
                +", mPaddingTop:" +mPaddingTop + ", mPaddingBottom:" +mPaddingBottom
                +", radius:" + r
                + " translationX:" + ldx
                + " translationY:" + tdy
                +" isUpdateEdgePos" + mEdgePosUpdated);

        if (!mEdgePosUpdated) {
            // Half sizes give the same corner angles as full ones, since only their ratio matters.
            mPositions = computeStopPositions(contentWidth / 2f, contentHeight / 2f);
        }

        mInnerRect.set(0, 0, contentWidth, contentHeight);
        mClipPath.reset();
        // The circle sits about the origin, so the clip circle and the sweep centre are at 0,0.
        // The casts assume type 1 built a circle edge and fill with a path inner node.
        if (mShapeType == 1) {
            mClipPath.addCircle(0, 0, r, Path.Direction.CW);
            if (mEdgeNode != null) {
                ((CanvasRender.CircleNode) mEdgeNode).setRadius(r);
                mEdgeNode.k(r + mPaddingLeft, r + mPaddingTop);
            }
            if (mInnerNode != null) {
                ((BorderHLPathOrMeshNode) mInnerNode).setPath(mClipPath);
                mInnerNode.k(r + mPaddingLeft, r + mPaddingTop);
            }
            if (mGradientNode != null) {
                ((CanvasRender.CircleNode) mGradientNode).setRadius(r);
                mGradientNode.k(r + mPaddingLeft, r + mPaddingTop);
                updateCircleGradient( getEdgeAngle(), r,
                        0f, 0f, null);
            }
            centerX = 0f;
            centerY = 0f;
        } else if (mShapeType == 2) {
            mClipPath.addRoundRect(mInnerRect, mCornerRadiusX,
                    mCornerRadiusY, Path.Direction.CW);
            if (mEdgeNode != null) {
                mEdgeNode.m(contentWidth, contentHeight);
                mEdgeNode.k(mPaddingLeft - ldx, mPaddingTop - tdy);
            }
            if (mInnerNode != null) {
                // Inner type 3 gets an offset of three quarters of the outer stroke, so a 6 px
                // stroke gives round(4.5) = 5. The inner node gets that much extra height in m and
                // that much less top in k, and its listener translates the canvas by the same
                // amount.
                int innerEdgeOffset = mInnerType == 3 ? Math.round(mOuterStrokeWidth * 0.75f) : 0;
                mInnerOffset = innerEdgeOffset;
                mInnerNode.m(contentWidth, contentHeight + innerEdgeOffset);
                mInnerNode.k(mPaddingLeft - ldx, mPaddingTop - mInnerOffset - tdy);
            }

            if (mGradientNode != null) {
                mGradientNode.m(contentWidth, contentHeight);
                mGradientNode.k(mPaddingLeft - ldx, mPaddingTop - tdy);
                updateRectGradient( getEdgeAngle(), contentWidth / 2f, contentHeight / 2f,
                        contentWidth, contentHeight, null);
            }
            // Re-applies the radii to the rounded-rectangle nodes after they are resized.
            setCornerRadii(mCornerRadiusX,  mCornerRadiusY);
            centerX = contentWidth / 2f;
            centerY = contentHeight / 2f;
        } else {
            // Path shapes need mPath from setPath or a path setter; without it, only an error is
            // logged and the clip stays empty.
            if (mPath != null) {
                mClipPath.addPath(mPath);
                if (mEdgeNode != null) {
                    ((BorderHLPathOrMeshNode) mEdgeNode).setPath(mPath);
                }

                if (mInnerNode != null) {
                    ((BorderHLPathOrMeshNode) mInnerNode).setPath(mPath);
                }

                // Bounds are recomputed here because rotateEdgeShader uses them for the fill
                // gradient of path shapes.
                mPathRect = new RectF();
                mPath.computeBounds(mPathRect);
                centerX = mPathRect.centerX();
                centerY = mPathRect.centerY();

                if (mGradientNode != null) {
                    ((BorderHLPathOrMeshNode) mGradientNode).setPath(mPath);
                    updateRectGradient( getEdgeAngle(),
                            centerX, centerY, mPathRect.width(), mPathRect.height(), null);
                }
            } else {
                LogUtils.e(TAG, "mPath is null");
            }
        }

        // Built once the centre is known; a non-zero mRotation rotates it and the fill together,
        // otherwise it stays unrotated.
        mShader = createSweepGradient(centerX, centerY, mColors, mPositions);
        if (mRotation != 0) {
            rotateEdgeShader(mRotation - mRotationAngle, mShader, true);
        }
        if (mEdgePaint != null) {
            mEdgePaint.setShader(mShader);
        }
        if (hdrEnabled) {
            applyHdrInfo(true, hdrBrightness);
        }
        Trace.endSection();
    }

    public final void applyHdrInfo(boolean enableHdr, float brightness) {
        if (mEdgePaint != null) {
            ViewHdrUtils.setHdrInfo(mEdgePaint, enableHdr, brightness);
        }
        if (mInnerPaint != null) {
            ViewHdrUtils.setHdrInfo(mInnerPaint, enableHdr, brightness);
        }
    }

    /**
     * Turns the eight weights into nine ascending stops from 0 to 1. Half sizes of 100 × 50 give
     * 0, 0.0738, 0.25, 0.4262, 0.5, 0.5738, 0.75, 0.9262 and 1, which fall, clockwise on screen
     * from the middle of the right side, on each corner and side middle in turn.
     */
    public final float[] computeStopPositions(float contentWidth, float contentHeight) {
        float[] angleTable = computeAngleWeights(contentWidth, contentHeight);
        float[] stopTable = new float[9];
        stopTable[0] = 0f;
        float totalAngle = 0f;
        for (int i = 0; i < angleTable.length; i++) {
            totalAngle += angleTable[i];
            stopTable[i + 1] = totalAngle;
        }
        // The last stop is forced to exactly 1, so float rounding in the running sum cannot leave
        // it short.
        stopTable[8] = 1f;
        return stopTable;
    }

    /**
     * Splits the full turn into the angles seen from the centre between side middles and corners:
     * atan(h/w) between the middle of a left or right side and a corner, and atan(w/h) between a
     * corner and the middle of a top or bottom side. For positive sizes the two add up to 90
     * degrees, so the eight sum to 360 and each weight is its angle over 360; a square gives eight
     * weights of 0.125. If both sizes are 0, the divisions give NaN.
     */
    public final float[] computeAngleWeights(float contentWidth, float contentHeight) {
        float currentAngle = (float) Math.toDegrees(Math.atan(contentHeight / contentWidth));
        float opposeAngle = (float) Math.toDegrees(Math.atan(contentWidth / contentHeight));
        // Also stores atan(h/w), the angle of stop 1 and half a turn less than stop 5, as the
        // rotation offset.
        mRotationAngle = currentAngle;
        float[] angleTable = new float[8];
        angleTable[0] = currentAngle;
        angleTable[1] = opposeAngle;
        angleTable[2] = opposeAngle;
        angleTable[3] = currentAngle;
        angleTable[4] = currentAngle;
        angleTable[5] = opposeAngle;
        angleTable[6] = opposeAngle;
        angleTable[7] = currentAngle;

        float totalAngle = 0;
        for (float v : angleTable) {
            totalAngle += v;
        }
        float[] weightTable = new float[8];
        for (int i = 0; i < angleTable.length; i++) {
            weightTable[i] = angleTable[i] / totalAngle;
        }
        return weightTable;
    }

    /**
     * Runs touch event 0 with 110 ms for each of the four stages.
     */
    public void drawEdgeHighlight(View targetView, PointF lightSourcePosition, PointF currentViewPosition) {
        drawEdgeGradientHighlight(targetView, lightSourcePosition, currentViewPosition,
                0,
                new int[]{110,110,110,110}
        );
    }

    public void enableCustomNode() {
        enableCustomNode(0);
    }

    /**
     * Existing nodes keep the flags they were built with.
     */
    public void enableCustomNode(int nodeType) {
        useCustomNode = true;
        customNodeType = nodeType;
    }

    /**
     * Checks all inputs, ignores light sources at or beyond mMaxDistance, then starts an animator
     * pass for the touch event using the angle from MathUtils.calculateAngle. Event 1 replaces a
     * running touch pass. Event 2 replaces a running secondary pass, or is deferred while a touch
     * pass runs. Event 0 (and any other value) cancels both, starts a touch pass and asks for a
     * secondary pass after it.
     */
    public void drawEdgeGradientHighlight(View targetView, PointF lightSourcePosition,
                                          PointF viewPosition, int touchEvent, int[] distribution) {
        if (targetView == null) {
            LogUtils.e(TAG, "[drawEdgeGradientHighlight] view is null");
            return;
        }

        if (lightSourcePosition == null) {
            LogUtils.e(TAG, "[drawEdgeGradientHighlight] lightSourcePosition is null");
            return;
        }

        if (viewPosition == null) {
            LogUtils.e(TAG, "[drawEdgeGradientHighlight] currentViewPosition is null");
            return;
        }

        if (mEdgeNode == null || mEdgePaint == null) {
            LogUtils.e(TAG, "[drawEdgeGradientHighlight] mEdgeNode or mEdgePaint is null");
            return;
        }

        // distribution must hold exactly four stage durations.
        if (distribution == null || distribution.length != 4) {
            LogUtils.e(TAG, "[drawEdgeGradientHighlight] durArray is null");
            return;
        }

        LogUtils.d(TAG, "[drawEdgeGradientHighlight] 光源坐标 X:" + lightSourcePosition.x + ",Y:" + lightSourcePosition.y
                + ", 当前View的坐标 X:" + viewPosition.x + ", Y:" + viewPosition.y
                +" touchState:"+touchEvent);

        float currentViewX = viewPosition.x;
        float currentViewY = viewPosition.y;

        Trace.beginSection("BorderHighLightEffect.calculateEdge");
        boolean isOutOfRange = isOutOfRange(lightSourcePosition, viewPosition);
        Trace.endSection();
        if (isOutOfRange) {
            return;
        }
        float path3Angle = MathUtils.calculateAngle(lightSourcePosition.x, lightSourcePosition.y,
                currentViewX, currentViewY);

        // While a touch pass runs, event 2 is recorded rather than started, and the touch pass's
        // end listener runs it.
        if (touchEvent == 2) {
            if (mTouchAnimator != null && mTouchAnimator.isRunning()) {
                mIsEdgeRestart = true;
                return;
            }
        }

        if (touchEvent == 1) {
            if (mTouchAnimator != null && mTouchAnimator.isRunning()) {
                mTouchAnimator.cancel();
            }
        }

        if (touchEvent == 2) {
            if (mSecondaryAnimator != null && mSecondaryAnimator.isRunning()) {
                mSecondaryAnimator.cancel();
            }
        }

        if (touchEvent == 0) {

            // The flag is set after the cancels, so an end callback caused by cancelling cannot
            // consume it, and the new touch run ends by starting a secondary pass.
            if (mTouchAnimator != null && mTouchAnimator.isRunning()) {
                mTouchAnimator.cancel();
            }

            if (mSecondaryAnimator != null && mSecondaryAnimator.isRunning()) {
                mSecondaryAnimator.cancel();
            }
            mIsEdgeRestart = true;
        }

        if (touchEvent == 1) {
            mTouchAnimator = new AnimatorSet();
            startAlphaAnimation(targetView, touchEvent, path3Angle, mTouchAnimator, distribution);
        }
        else if (touchEvent == 2) {
            mSecondaryAnimator = new AnimatorSet();
            startAlphaAnimation(targetView, touchEvent, path3Angle, mSecondaryAnimator, distribution);
        } else {
            mTouchAnimator = new AnimatorSet();
            startAlphaAnimation(targetView, touchEvent, path3Angle, mTouchAnimator, distribution);
        }

        // Added on every call, including to a touch set started earlier when this call was event
        // 2. On that set's end, a raised restart flag becomes a secondary event-2 pass with a 20
        // ms start delay, using this call's view, angle and durations.
        if (mTouchAnimator != null) {
            mTouchAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (mIsEdgeRestart ) {
                        mIsEdgeRestart = false;
                        mSecondaryAnimator = new AnimatorSet();
                        mSecondaryAnimator.setStartDelay(20);
                        startAlphaAnimation(targetView, 2, path3Angle, mSecondaryAnimator , distribution);
                    }
                }
            });
        }

    }

    /**
     * A brightness of 0 or less still turns hdrEnabled on; only the 5004 branch of B decides per
     * value whether the inner paint gets HDR.
     */
    public void setHdrBrightness(float brightness) {
        if (!hdrEnabled) {
            hdrEnabled = true;
        }
        hdrBrightness = brightness;
    }

    /**
     * Edge paint alpha follows fade-in, so 0.5 gives round(76.5) = 77. Custom edge nodes and the
     * inner paint follow alpha progress × 255, with the inner paint held at 0 while mCloseShadow
     * is set. The listener receives the alpha progress.
     */
    public final void updateAlpha(float alphaProgress, float fadeInProgress) {
        if (mEdgePaint != null) {
            mEdgePaint.setAlpha(Math.round(mBaseAlpha * fadeInProgress));
            if (mEdgeNode instanceof BorderHLPathOrMeshNode) {
                ((BorderHLPathOrMeshNode) mEdgeNode).setPaintAlpha(Math.round(alphaProgress * 255));
            }
        }
        if (mInnerPaint != null) {
            mInnerPaint.setAlpha(mCloseShadow ? 0 : Math.round(alphaProgress * 255));
        }
        if (mUpdateListener != null) {
            mUpdateListener.onUpdate(alphaProgress);
        }
    }

    /**
     * Creates the edge node if it is missing, and when needInner is set, replaces the inner node
     * with a fresh blur-type-4 node starting from zero progress. After either change, a relayout
     * at the stored size and zeroed paint alphas make the fade start from transparent;
     * updateLayout returns early while the stored size is still zero.
     */
    public void startFadeIn( boolean needInner) {
        boolean edgeCreated = false;
        if (mEdgeNode == null) {
            initEdgeLight(mShapeType);
            edgeCreated = true;
        }
        if (needInner) {
            if (mInnerNode != null) {
                m(mInnerNode);
            }
            mAlphaProgress = 0f;
            initInnerLight(mShapeType, 4);
        }

        if (edgeCreated || needInner) {
            updateEdgeSize(mWidth, mHeight);
            if (mEdgePaint != null) {
                mEdgePaint.setAlpha(0);
            }
            if (mInnerPaint != null) {
                mInnerPaint.setAlpha(0);
            }
        }

        // Passes 1001, the id the constructor registered with the rising progress callback.
        D(1001);
    }


    /**
     * Converts a 0..255 value into a factor, so 150 gives about 0.588.
     */
    public void setAlphaStep(int alphaStep) {
        mAlphaStep = alphaStep / 255f;
    }


    @Deprecated
    public void setAngleOffset(float offset) {
        this.mAngleOffset = offset;
    }

    /** Told the inner alpha progress on every alpha update. */
    public interface OnUpdateListener {
        void onUpdate(float alpha);
    }

    public OnUpdateListener mUpdateListener;
    /**
     * Read by updateAlpha on every update.
     */
    public boolean mCloseShadow;

    public void setOnUpdateListener(OnUpdateListener listener) {
        mUpdateListener = listener;
    }

    /** Hides the inner glow (its paint stays transparent) while true. */
    public void setCloseShadow(boolean closeShadow) {
        mCloseShadow = closeShadow;
        if (closeShadow && mInnerPaint != null) {
            mInnerPaint.setAlpha(0);
        }
    }

    /** The light reaches as far as the larger of the two distances. */
    public void setDistance(float minDistance, float lowDistance) {
        setMaxDistance(Math.max(minDistance, lowDistance));
    }

    public void setMaxDistance(float mMaxDistance) {
        this.mMaxDistance = mMaxDistance;
    }

    /**
     * Always asks for an edge; the two booleans become inner config 1 and fill config 1.
     */
    @Deprecated
    public void setShapeTypeLegacy(int shapeType, boolean needInnerEdge, boolean needGradient) {
        setShapeType(
                shapeType,
                1,
                needInnerEdge ? 1 : 0,
                needGradient ? 1 : 0
        );
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface ShapeType {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface HLInnerConfig {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface HLEdgeConfig {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface HLGradientConfig {
    }
}
