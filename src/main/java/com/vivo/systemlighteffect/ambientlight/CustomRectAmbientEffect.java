/*
 * Builds a blurred, red, semi-transparent rounded rectangle and adds it as this effect's drawing
 * node. The fill comes from a runtime-shader gradient read from a raw resource. The constructor
 * sets up the paint, the node and the first uniforms once. onProgress then scales the shader's
 * alpha and size and grows the node along one edge chosen by mode, from the public width, height
 * and offset fields. draw wraps the base class drawing in a trace section.
 */
package com.vivo.systemlighteffect.ambientlight;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RuntimeShader;
import android.os.Trace;

import androidx.annotation.NonNull;

import com.vivo.fastrenderengine.canvaseffect.BaseCanvasEffect;
import com.vivo.fastrenderengine.canvasrender.CanvasRender;
import com.vivo.fastrenderengine.utils.FileUtils;
import com.vivo.fastrenderengine.utils.ViewHdrUtils;
import com.vivo.systemlighteffect.R;
import com.vivo.systemlighteffect.utils.MathUtils;

import unnamed.ShaderArrayUniforms;
import unnamed.ShaderFactory;
import unnamed.ShaderIntUniforms;
import unnamed.ShaderSizeUniforms;
import unnamed.ShaderUniforms;

public class CustomRectAmbientEffect extends BaseCanvasEffect {
    public CanvasRender.RoundRectNode rectNode;
    public RuntimeShader shader;
    /**
     * Base size at full progress; onProgress scales the node along one axis and the shader size
     * along both axes from these values.
     */
    public float width = 400f;
    public float height = 200f;
    public float offsetX = 0f;
    public float offsetY = 0f;
    /**
     * Picks the growth direction in onProgress: 0 and 1 grow width or height away from the
     * top-left corner, 2 and 3 keep the right or bottom edge fixed; any other value updates only
     * the shader.
     */
    public int mode;
    public float[] stops = new float[]{0f, 1f};

    public CustomRectAmbientEffect(Context context) {
        super(context);

        // 创建一个 Paint 对象，用于设置矩形的样式
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL); // 设置填充样式

        // 创建一个圆角矩形节点，使用指定的 Paint 样式
        rectNode = new CanvasRender.RoundRectNode(paint);
        // 设置圆角矩形的宽度和高度
        rectNode.setSize(width, height);
        // Radius is a third of the width on both axes, about 133.3 for 400, and onProgress never
        // changes it when it resizes the node.
        rectNode.setCornerRadius(width / 3, width / 3); // 设置圆角的半径
        rectNode.setPosition(0, 0); // 设置圆角矩形在画布上的偏移位置

        // 创建一个着色器（Shader），用于定义矩形的颜色渐变效果
        shader = createShader(5, FileUtils.readTextFileFromRawResource(mContext, R.raw.color_gradient_alpha));

        ShaderIntUniforms.setIntUniform(shader, "direction", 0);
        ShaderSizeUniforms.setFloatUniform(shader, "size", width, height);
        // uAlpha starts at 0, and only onProgress raises it.
        ShaderUniforms.setFloatUniform(shader, "uAlpha", 0f);

        paint.setMaskFilter(new BlurMaskFilter(50, BlurMaskFilter.Blur.NORMAL)); // 设置模糊效果
        ViewHdrUtils.setHdrInfo(paint, true, 1.2f);
        paint.setShader(shader); // 將Shader應用到画笔上
        addNode(rectNode); // 将圆角矩形节点添加到绘制管道中
    }

    /**
     * 创建一个着色器（Shader）
     */
    @NonNull
    private RuntimeShader createShader(float blurRadius, String source) {
        // Builds a two-stop gradient: colorCount is 2, colors2 gets the 8 flattened floats, red
        // going from 0.8 to 0.2 alpha, and steps2 places the stops at 0 and 1.
        RuntimeShader shader = ShaderFactory.create(source);

        // 定义渐变的两个颜色（RGBA）
        float[][] colorArray = new float[][]{
                {1f, 0f, 0f, 0.8f},
                {1f, 0f, 0f, 0.2f}
        };

        // 设置颜色数量
        ShaderIntUniforms.setIntUniform(shader, "colorCount", colorArray.length);
        // 将颜色数组扁平化，并设置到着色器的 uniform 数组中
        ShaderArrayUniforms.setFloatUniform(shader, "colors2", MathUtils.flattenArray(colorArray));
        ShaderArrayUniforms.setFloatUniform(shader, "steps2", new float[]{0, 1});
        ShaderUniforms.setFloatUniform(shader, "blurRadius", 100);

        return shader;
    }

    private void onProgress(float progress) {
        // A progress of 0 or below changes nothing, so the last drawn state stays.
        if (progress > 0) {
            ShaderUniforms.setFloatUniform(shader, "uAlpha", progress);
            ShaderSizeUniforms.setFloatUniform(shader, "size", width * progress, height * progress);
            if (mode == 0) {
                rectNode.setSize(width * progress, height);
                rectNode.setPosition(offsetX, offsetY);
            } else if (mode == 1) {
                rectNode.setSize(width, height * progress);
                rectNode.setPosition(offsetX, offsetY);
            } else if (mode == 2) {
                rectNode.setSize(width * progress, height);
                // With width 400 and progress 0.25 the node is 100 wide at offsetX + 300, so its
                // right edge stays at offsetX + 400.
                rectNode.setPosition(offsetX + width * (1 - progress), offsetY);
            } else if (mode == 3) {
                rectNode.setSize(width, height * progress);
                rectNode.setPosition(offsetX, offsetY + height * (1 - progress));
            }
        }

    }

    /**
     * 绘制方法，将图层绘制到指定的画布上
     *
     * @param canvas 画布对象，用于绘制
     */
    @Override
    public void draw(Canvas canvas) {
        // The section is closed after super.draw so the trace spans the base class drawing.
        Trace.beginSection("CustomRectAmbientEffect.draw");
        super.draw(canvas); // 调用父类的绘制方法
        Trace.endSection();
    }
}
