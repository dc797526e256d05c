/*
 * Drives a glow drawn by a rounded-rect canvas node whose paint carries an island runtime shader,
 * fading it with appear, hide and sos animations. The type given to the constructor picks the
 * default parameters, the raw shader source and the set of uniforms written. The animation
 * callbacks and setters write uniforms to shader, which stays null until initShader runs. Color
 * setters only store arrays, so they reach the shader at the next updateShaderParams, which
 * initShader also calls. lastAppearValue links the animations: hide fades from the last appear or
 * sos value, and getHideAnimation shortens the hide in proportion to it.
 */
package com.vivo.systemlighteffect.ambientlight;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.RuntimeShader;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.PathInterpolator;

import com.vivo.fastrenderengine.animation.Animation;
import com.vivo.fastrenderengine.canvasrender.CanvasRender;
import com.vivo.fastrenderengine.utils.FileUtils;
import com.vivo.fastrenderengine.utils.LogUtils;
import com.vivo.systemlighteffect.R;
import com.vivo.systemlighteffect.utils.ColorUtils;

import java.math.BigDecimal;

import unnamed.ShaderArrayUniforms;
import unnamed.ShaderFactory;
import unnamed.ShaderIntUniforms;
import unnamed.ShaderUniforms;

public class DiffuseEffectNode {
    private static final String TAG = "DiffuseEffectNode";

    /**
     * Interpolators are static and shared by every instance; configureAnimations assigns them to
     * the appear and hide animations.
     */
    public static final Interpolator linearInterpolator = new LinearInterpolator();
    public static final PathInterpolator easeInOutInterpolator = new PathInterpolator(0.33f, 0f, 0.67f, 1f);
    public static final PathInterpolator sosInterpolator = new PathInterpolator(0.4f, 0f, 0.6f, 1f);

    public int effectId; // 效果Id，用于区分不同的效果
    public int type; // 效果类型：1 或 2
    /**
     * Last nonzero alpha written by the appear or sos animation; the hide fade and its shortened
     * duration both start from it.
     */
    public float lastAppearValue;
    /**
     * -1 means nothing is saved; otherwise it holds the hide duration in force before
     * getHideAnimation shortened it.
     */
    private int fullHideDuration = -1;
    public CanvasRender.CanvasNode canvasNode; // 画布节点
    public RuntimeShader shader; // 着色器
    public Paint paint;
    /**
     * Base length for getHideAnimation's shortening. configureAnimations sets the animations' own
     * durations without touching this field, so after configureAnimations(1, true) the hide runs
     * 300 ms but a half appear still shortens it from 400 to 200.
     */
    public int duration = 400;
    public Context context;

    // 岛效公共属性
    public float cornerRadiusX; // 圆角X轴的半径
    public float cornerRadiusY; // 圆角Y轴的半径
    public float cornerRadius; // 圆角的统一半径
    public float[] linearColorLeft = new float[4]; // 线的左侧颜色
    public float[] linearColorMiddle = new float[4]; // 线的中间颜色
    public float[] linearColorRight = new float[4]; // 线的右侧颜色
    public float linearMidOffset; // 线中间的偏移位置
    public float[] center = new float[2]; // 峰值中心点坐标
    public float[] ovalGradientColor = new float[4]; // 椭圆的渐变颜色
    public float ovalMidOffset1; // 椭圆中间的偏移位置 1
    public float ovalMidOffset2; // 椭圆中间的偏移位置 2
    public float[] islandStrokeColor1 = new float[4]; // 描边颜色 1
    public float[] islandStrokeColor2 = new float[4]; // 描边颜色 2

    /**
     * Each size change stores a new array here, and the shader's size uniform is written from it.
     */
    public float[] size; // 节点尺寸，数组[0]：width, [1]: height
    public float offsetX;
    public float offsetY;

    // 椭圆
    public float[] ovalColor1 = new float[4]; // 椭圆颜色 1
    public float[] ovalColor2 = new float[4]; // 椭圆颜色 2
    public int enableOval; // 是否启用椭圆
    public int enableRect; // 是否启用矩形

    // 描边
    public float strokeWidth; // 描边宽度
    public float[] strokeColor1 = new float[4]; // 描边颜色 1
    public float[] strokeColor2 = new float[4]; // 描边颜色 2
    public float[] shadowColor = new float[4]; // 阴影颜色
    public float glowIntensity; // 发光强度
    public float glowRadius; // 光晕半径

    /**
     * Gates only the node's size-change listener; setSize called directly always applies.
     */
    public boolean updatesEnabled = true;

    public final Animation appearAnimation;
    public final Animation hideAnimation;
    public final Animation sosAnimation;
    public AnimationListener hideListener;
    public AnimationListener appearListener;
    public AnimationListener sosListener;

    public interface AnimationListener {
        void onAnimationEnd();
    }

    public DiffuseEffectNode(int type, Context context) {
        paint = new Paint();
        // The appear animation starts with the current duration of 400; a t of 0 is skipped, so
        // lastAppearValue keeps its old value at the first frame.
        appearAnimation = new Animation(0, duration, (t) -> {
            if (t > 0) {
                doAppearAnimation(t);
            }
        }, () -> {
            if (appearListener != null) {
                appearListener.onAnimationEnd();
            }
        });
        hideAnimation = new Animation(0, duration, (t) -> doHideAnimation(t), () -> {
            if (hideListener != null) {
                hideListener.onAnimationEnd();
            }
        });
        // Within each run the alpha dips and recovers: t 0.2 gives 0.8, t 0.5 gives 0.5, and t 0.7
        // gives 0.7 again.
        sosAnimation = new Animation(0, 800, sosInterpolator, (t) -> {
            if (t > 0) {
                if (t <= 0.5f) {
                    doSosAnimation( 1f - t);
                } else {
                    doSosAnimation( t - 0.5f + 0.5f);
                }
            }
        }, () -> {
            if (sosListener != null) {
                sosListener.onAnimationEnd();
            }
        });
        this.type = type;
        this.context = context;

        // The paint is shared with the node, so the shader and alpha set on the paint later change
        // what this node draws.
        canvasNode = new CanvasRender.RoundRectNode(paint);
        // A type other than 1 or 2 keeps all parameters at their defaults, and initShader then
        // leaves shader null.
        if (type == 1) {
            initBigIslandParams();
        } else if (type == 2) {
            initSmallIslandParams();
        }

        // The first size is taken from the node's own size at this point.
        size = new float[]{canvasNode.getWidth(), canvasNode.getHeight()};
        canvasNode.setOnSizeChangedListener((w, h, oldw, oldh) -> {
            LogUtils.d(TAG, "onSizeChanged, width: " + w + ", height: " + h);
            if (updatesEnabled) {
                if (shader != null) {
                    setSize(size = new float[]{w, h});
                }
            }
        });
        // The type is passed as the ripple position with enable false, so both types start with
        // 400 ms appear and hide; type 1 runs them linear and type 2 ease-in-out.
        configureAnimations(type, false);
    }

    public final void doAppearAnimation(float t) {
        LogUtils.d(TAG, "doAppearAnimation effectId: " + effectId + "; t = " + t +
                ", size, width: " + size[0] + ", height: " + size[1] + "; appearAnimation:" + appearAnimation.hashCode());

        if (t == 0) {
            return;
        }

        lastAppearValue = t;
        // Paint alpha and shader uAlpha move together; t 0.5 gives paint alpha 127 after
        // truncation.
        paint.setAlpha((int) (255 * t));
        ShaderUniforms.setFloatUniform(shader, "uAlpha", t);
    }

    public Animation getAppearAnimation() {
        return appearAnimation;
    }


    public final void doSosAnimation( float t) {
        LogUtils.d(TAG, "doSosAnimation effectId: " + effectId + "; t = " + t +  "; appearAnimation:" + sosAnimation.hashCode());

        if (t == 0) {
            return;
        }

        // A hide started after sos fades from this value, not from the last appear value.
        lastAppearValue = t;
        paint.setAlpha((int) (255 * t));
        ShaderUniforms.setFloatUniform(shader, "uAlpha", t);
    }

    public final void doHideAnimation(float t) {
        LogUtils.d(TAG, effectId + "doHideAnimation value = " + t + " mLastAppearAnimationValue= " + lastAppearValue + " animation:" + hideAnimation.hashCode());
        if (t == Float.NaN) {
            LogUtils.e(TAG, effectId + "doHideAnimation end");
            if (hideListener != null) {
                hideListener.onAnimationEnd();
            }
            return;
        }
        // With lastAppearValue 0.8 and t 0.25 the fade level is 0.6, so paint alpha is 153.
        paint.setAlpha((int) (lastAppearValue * (1 - t) * 255));
        ShaderUniforms.setFloatUniform(shader, "uAlpha", lastAppearValue * (1 - t));
    }

    public Animation getHideAnimation() {
        // Only a partial appear shortens the hide: 400 ms at 0.333 gives 133 ms, because intValue
        // truncates. A full appear restores the unshortened hide duration; otherwise it is kept.
        if (lastAppearValue < 1 && lastAppearValue > 0) {
            // The unshortened value is saved only once, so repeated partial hides do not overwrite
            // it with an already shortened duration.
            if (fullHideDuration < 0) {
                fullHideDuration = hideAnimation.duration;
            }
            hideAnimation.duration =
                    BigDecimal.valueOf(duration).multiply(BigDecimal.valueOf(lastAppearValue)).intValue();
        } else if (lastAppearValue >= 1 && fullHideDuration >= 0) {
            hideAnimation.duration = fullHideDuration;
            fullHideDuration = -1;
        }
        return hideAnimation;
    }

    public Animation getSosAnimation() {
        return sosAnimation;
    }

    public CanvasRender.CanvasNode getCanvasNode() {
        return canvasNode;
    }

    public void setUpdatesEnabled(boolean updatesEnabled) {
        this.updatesEnabled = updatesEnabled;
    }

    public void setEffectId(int effectId) {
        this.effectId = effectId;
    }

    public int getDuration() {
        return this.duration;
    }

    public int getAlpha() {
        return paint.getAlpha();
    }

    /**
     * Setting a duration applies to appear and hide alike and drops any saved hide duration; a
     * duration of 0 makes the paint fully opaque at once, without changing uAlpha.
     */
    public void setDuration(int duration) {
        this.duration = duration;
        this.hideAnimation.duration = duration;
        fullHideDuration = -1;
        this.appearAnimation.duration = duration;
        if (this.duration == 0) {
            paint.setAlpha(255);
        }
    }

    public int getEffectId() {
        return this.effectId;
    }

    public int getType() {
        return type;
    }

    /**
     * Only positions 1 and 2 change interpolators and durations; other values just clear
     * startDelay. For example, (2, true) gives a linear appear of 400 ms after a 50 ms delay and a
     * linear 150 ms hide.
     */
    public void configureAnimations(int ripplePosition, boolean enable) {
        appearAnimation.startDelay = 0;
        if (ripplePosition == 1) {
            fullHideDuration = -1;
            appearAnimation.interpolator = hideAnimation.interpolator = linearInterpolator;
            if (!enable) {
                appearAnimation.duration = 400;
                hideAnimation.duration = 400;
            } else {
                appearAnimation.duration = 400;
                hideAnimation.duration = 300;
            }
        } else if (ripplePosition == 2) {
            fullHideDuration = -1;
            if (!enable) {
                appearAnimation.interpolator = easeInOutInterpolator;
                hideAnimation.interpolator = easeInOutInterpolator;
            } else {
                appearAnimation.interpolator = linearInterpolator;
                hideAnimation.interpolator = linearInterpolator;
            }

            if (!enable) {
                appearAnimation.duration = 400;
                hideAnimation.duration = 400;
            } else {
                appearAnimation.duration = 400;
                // Only this branch sets startDelay. It is cleared at the start of every call.
                appearAnimation.startDelay = 50;
                hideAnimation.duration = 150;
            }
        }
    }

    /**
     * These arrays feed only the type 1 uniforms, and they are stored, not pushed, so a call after
     * initShader needs updateShaderParams to take effect.
     */
    public void setIslandColors(int leftColor, int middleColor, int rightColor, int topLightColor, int bottomShadowColor) {
        this.linearColorLeft = ColorUtils.intColorToFloatArray(leftColor);
        this.linearColorMiddle = ColorUtils.intColorToFloatArray(middleColor);
        this.linearColorRight = ColorUtils.intColorToFloatArray(rightColor);
        this.islandStrokeColor1 = ColorUtils.intColorToFloatArray(topLightColor);
        this.islandStrokeColor2 = ColorUtils.intColorToFloatArray(bottomShadowColor);
    }

    /**
     * These arrays feed only the type 2 uniforms and, like the island colors, reach the shader
     * only through updateShaderParams.
     */
    public void setOvalColors(int color1, int color2, int strokeColor1, int strokeColor2, int shadowColor) {
        this.ovalColor1 = ColorUtils.intColorToFloatArray(color1);
        this.ovalColor2 = ColorUtils.intColorToFloatArray(color2);
        this.strokeColor1 = ColorUtils.intColorToFloatArray(strokeColor1);
        this.strokeColor2 = ColorUtils.intColorToFloatArray(strokeColor2);
        this.shadowColor = ColorUtils.intColorToFloatArray(shadowColor);
    }

    public void setSize(float[] size) {
        LogUtils.d(TAG, "setSize: width: " + size[0] + ", height: " + size[1]);
        // The array is stored by reference, and setPosition later reads its width and height.
        this.size = size;
        canvasNode.setSize(size[0], size[1]);

        if (shader != null) {
            ShaderArrayUniforms.setFloatUniform(shader, "size", size);
        }
    }
    public void setPosition(float x, float y) {
        // Centers the node on (x, y) using the current size: a 200 by 100 node at (300, 150) is
        // placed at (200, 100). A later size change does not re-center it.
        float width = size[0];
        float height = size[1];
        offsetX = x - width / 2;
        offsetY = y - height / 2;
        canvasNode.setPosition(offsetX, offsetY);
    }

    public void setCornerRadius(float radiusX, float radiusY) {
        cornerRadiusX = radiusX;
        cornerRadiusY = radiusY;

        // The shader gets only the X radius; the Y radius reaches only the node.
        cornerRadius = cornerRadiusX;
        if (canvasNode instanceof CanvasRender.RoundRectNode) {
            ((CanvasRender.RoundRectNode) canvasNode).setCornerRadius(radiusX, radiusY);
        }
        if (shader != null) {
            ShaderUniforms.setFloatUniform(shader, "cornerRadius", cornerRadius);
        }
    }

    public void setHideListener(AnimationListener l) {
        this.hideListener = l;
    }

    public void setAppearListener(AnimationListener l) {
        this.appearListener = l;
    }

    public void setSosListener(AnimationListener l) {
        this.sosListener = l;
    }

    public void resetAppearValue() {
        this.lastAppearValue = 0;
    }

    public void startSosAnimation( int count) {
        sosAnimation.repeat(2, count);
    }

    /**
     * Each call reads the shader source again and builds a new shader for the type. It pushes all
     * stored parameters and sets paint alpha to 0, so the glow stays hidden until an appear or sos
     * frame raises it.
     */
    public void initShader() {
        if (type == 1) {
            shader = createBigIslandShader();
        } else if (type == 2) {
            shader = createSmallIslandShader();
        }
        updateShaderParams(type);
        paint.setShader(shader);
        paint.setAlpha(0);
    }

    /**
     * The type argument picks the uniform set separately from the type field. Each branch resets
     * uAlpha to 0 but leaves the paint alpha as it is.
     */
    public void updateShaderParams(int type) {
        if (shader == null) {
            LogUtils.d(TAG, "shader is null");
            return;
        }
        LogUtils.d(TAG, "updateIslandShaderParams:" + type);
        if (type == 1) {
            // 设置shader参数
            ShaderArrayUniforms.setFloatUniform(shader, "size", size); // 节点尺寸
            ShaderArrayUniforms.setFloatUniform(shader, "LinearColorLeft", linearColorLeft); // 线的左侧颜色
            ShaderArrayUniforms.setFloatUniform(shader, "LinearColorMiddle", linearColorMiddle); // 线的中间颜色
            ShaderArrayUniforms.setFloatUniform(shader, "LinearColorRight", linearColorRight); // 线的右侧颜色
            ShaderUniforms.setFloatUniform(shader, "LinearMidOffset", linearMidOffset); // 线中间的偏移位置
            ShaderArrayUniforms.setFloatUniform(shader, "center", center); // 峰值中心点坐标
            ShaderArrayUniforms.setFloatUniform(shader, "ovalGradientColor", ovalGradientColor); // 椭圆的渐变颜色
            ShaderUniforms.setFloatUniform(shader, "ovalMidOffset1", ovalMidOffset1); // 椭圆中间的偏移位置 1
            ShaderUniforms.setFloatUniform(shader, "ovalMidOffset2", ovalMidOffset2); // 椭圆中间的偏移位置 2
            ShaderUniforms.setFloatUniform(shader, "cornerRadius", cornerRadius); // 圆角半径
            ShaderArrayUniforms.setFloatUniform(shader, "strokeColor1", islandStrokeColor1); // 描边颜色 1
            ShaderArrayUniforms.setFloatUniform(shader, "strokeColor2", islandStrokeColor2); // 描边颜色 2
            ShaderUniforms.setFloatUniform(shader, "uAlpha", 0);

        } else if (type == 2) {
            ShaderArrayUniforms.setFloatUniform(shader, "size", size); // 节点尺寸
            ShaderArrayUniforms.setFloatUniform(shader, "ovalColor1", ovalColor1); // 椭圆颜色 1
            ShaderArrayUniforms.setFloatUniform(shader, "ovalColor2",  ovalColor2); // 椭圆颜色 2
            ShaderIntUniforms.setIntUniform(shader, "enableOval", enableOval); // 是否启用椭圆
            ShaderUniforms.setFloatUniform(shader, "cornerRadius", cornerRadius); // 圆角半径
            ShaderUniforms.setFloatUniform(shader, "strokeWidth", strokeWidth); // 描边宽度

            ShaderArrayUniforms.setFloatUniform(shader, "strokeColor1", strokeColor1); // 描边颜色 1
            ShaderArrayUniforms.setFloatUniform(shader, "strokeColor2", strokeColor2); // 描边颜色 2
            ShaderArrayUniforms.setFloatUniform(shader, "shadowColor", shadowColor); // 阴影颜色

            ShaderUniforms.setFloatUniform(shader, "glowIntensity", glowIntensity); // 发光强度
            ShaderUniforms.setFloatUniform(shader, "glowRadius", glowRadius); // 光晕半径
            ShaderIntUniforms.setIntUniform(shader, "enableRect", enableRect); // 是否启用矩形

            ShaderUniforms.setFloatUniform(shader, "uAlpha", 0);
        }
    }

    public final RuntimeShader createBigIslandShader() {
        String vsCode = FileUtils.readTextFileFromRawResource(this.context, R.raw.big_island_diffuse_light);
        return ShaderFactory.create(vsCode);
    }

    public final RuntimeShader createSmallIslandShader() {
        String vsCode = FileUtils.readTextFileFromRawResource(this.context, R.raw.small_island_diffuse_light);
        return ShaderFactory.create(vsCode);
    }

    /**
     * Defaults for type 1 only; they reach the shader through updateShaderParams.
     */
    public final void initBigIslandParams() {
        linearMidOffset = 0.36f;
        center = new float[]{0.5f, 0.23f};
        ovalGradientColor = new float[]{0.0f, 0.0f, 0.0f, 1.0f};
        ovalMidOffset1 = 0.28f;
        ovalMidOffset2 = 0.34f;
    }

    /**
     * Defaults for type 2 only; enableOval and enableRect are ints because the shader takes them
     * as int uniforms.
     */
    public final void initSmallIslandParams() {
        strokeWidth = 2.f;
        glowIntensity = 0.8f;
        glowRadius = 14.0f;
        enableOval = 1;
        enableRect = 1;
    }
}
