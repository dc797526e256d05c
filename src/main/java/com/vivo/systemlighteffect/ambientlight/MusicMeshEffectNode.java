package com.vivo.systemlighteffect.ambientlight;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RuntimeShader;

import com.vivo.fastrenderengine.canvasrender.CanvasRender;
import com.vivo.fastrenderengine.utils.FileUtils;
import com.vivo.systemlighteffect.R;

import unnamed.ShaderFactory;
import unnamed.ShaderUniforms;

/**
 * <p>
 * 音乐光效控制对象
 * </p>
 */
public class MusicMeshEffectNode {
    /**
     * Each node owns one MeshNode whose Paint draws through a runtime shader loaded from the
     * oval_gradient raw resource.
     */
    public float x;
    public float y;
    public float width;
    public float height;
    public CanvasRender.MeshNode meshNode;
    public Context context;
    public RuntimeShader shader;
    /**
     * These defaults give opaque red as the start color and fully transparent green as the end
     * color (alpha 0).
     */
    public int startRgb = Color.parseColor("#FF0000");
    public int endRgb = Color.parseColor("#00FF00");
    public int startAlpha = 255;
    public int endAlpha = 0;
    public int[] colors;
    public Paint paint = new Paint();
    public int rotation = -21;
    public int blurRadius = 30;
    public int startColor;
    public int endColor;
    public int index;
    public int layer;

    /**
     * 根据参数初始化音乐光效。
     *
     * @param context 应用上下文。
     * @param layer   当前光效的层级。
     * @param index   当前光效的索引。
     */
    public MusicMeshEffectNode(Context context, int layer, int index) {
        this.startColor = Color.argb(startAlpha, Color.red(startRgb),
                Color.green(startRgb), Color.blue(startRgb));
        this.endColor = Color.argb(endAlpha, Color.red(endRgb),
                Color.green(endRgb), Color.blue(endRgb));
        this.colors = new int[]{startColor, endColor};
        this.context = context;
        this.index = index;
        this.layer = layer;
        // The shader source is read and compiled again for every node created.
        String source = FileUtils.readTextFileFromRawResource(context, R.raw.oval_gradient);
        shader = ShaderFactory.createRuntimeShader(source);
        paint.setStyle(Paint.Style.FILL);
        // The default blur radius is 30. It is replaced through setBlurRadius.
        paint.setMaskFilter(new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL));
        paint.setShader(shader);
        meshNode = new CanvasRender.MeshNode(paint);
    }

    /**
     * 获取 X 坐标。
     *
     * @return X 坐标。
     */
    public float getX() {
        return x;
    }

    /**
     * 获取 Y 坐标。
     *
     * @return Y 坐标。
     */
    public float getY() {
        return y;
    }

    /**
     * 获取起始颜色。
     *
     * @return 起始颜色。
     */
    public int getStartColor() {
        return startColor;
    }

    /**
     * 获取结束颜色。
     *
     * @return 结束颜色。
     */
    public int getEndColor() {
        return endColor;
    }

    /**
     * 获取网格边界高度。
     *
     * @return 网格边界高度。
     */
    public float getHeight() {
        return height;
    }

    /**
     * 获取网格边界宽度。
     *
     * @return 网格边界宽度。
     */
    public float getWidth() {
        return width;
    }

    /**
     * 获取颜色列表。
     *
     * @return 颜色列表。
     */
    public int[] getColors() {
        return colors;
    }

    /**
     * 获取当前的网格基础对象。
     *
     * @return 网格对象。
     */
    public CanvasRender.MeshNode getMeshNode() {
        return meshNode;
    }

    /**
     * 获取旋转角度。
     *
     * @return 旋转角度。
     */
    public int getRotation() {
        return rotation;
    }

    /**
     * 获取AGSL渲染器。
     *
     * @return AGSL渲染器。
     */
    public RuntimeShader getShader() {
        return shader;
    }

    /**
     * 设置模糊半径。
     *
     * @param radius 模糊半径。
     */
    public void setBlurRadius(int radius) {
        this.blurRadius = radius;
        // BlurMaskFilter accepts only a positive radius, so 0 removes the mask filter instead of
        // creating one.
        if (blurRadius == 0) {
            paint.setMaskFilter(null);
        } else {
            paint.setMaskFilter(new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL));
        }
    }

    /**
     * 设置 X 坐标。
     *
     * @param x X 坐标。
     */
    public void setX(float x) {
        this.x = x;
    }

    /**
     * 设置 Y 坐标。
     *
     * @param y Y 坐标。
     */
    public void setY(float y) {
        this.y = y;
    }

    /**
     * 设置起始颜色。
     *
     * @param startColor 起始颜色。
     */
    public void setStartColor(int startColor) {
        // Only the field changes; the colors array and the shader keep their values.
        this.startColor = startColor;
    }

    /**
     * 设置结束颜色。
     *
     * @param endColor 结束颜色。
     */
    public void setEndColor(int endColor) {
        this.endColor = endColor;
    }

    /**
     * 设置网格边界高度。
     *
     * @param height 网格边界高度。
     */
    public void setHeight(float height) {
        this.height = height;
    }

    /**
     * 设置网格边界宽度。
     *
     * @param width 网格边界宽度。
     */
    public void setWidth(float width) {
        this.width = width;
    }

    /**
     * 设置颜色列表。
     *
     * @param colors 颜色列表。
     */
    public void setColors(int[] colors) {
        // Values are copied into a new array with the same length as the input.
        // A null input is ignored. startColor and endColor are not updated.
        if (colors != null) {
            this.colors = new int[colors.length];
            for (int i = 0; i < colors.length; i++) {
                this.colors[i] = colors[i];
            }
        }
    }

    /**
     * 设置旋转角度。
     *
     * @param rotation 旋转角度。
     */
    public void setRotation(int rotation) {
        this.rotation = rotation;
        // Only this setter pushes the angle to the shader, converted from degrees to radians. For
        // example, -21 degrees becomes about -0.367.
        ShaderUniforms.setFloatUniform(getShader(), "rotation", (float) Math.toRadians(getRotation()));
    }
}
