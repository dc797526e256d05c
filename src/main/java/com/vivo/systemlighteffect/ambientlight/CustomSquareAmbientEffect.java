/*
 * Draws a white rounded rectangle whose runtime-shader gradient runs from innerColor at 0.8 alpha
 * to outerColor at 0.1 alpha. The rectangle is the child of a blur node, which is the node added
 * to the effect. The rectangle keeps its 200 by 30 size and origin position. onSizeChanged sizes
 * the blur node to the effect, and onProgress rescales only the shader's size uniform.
 */
package com.vivo.systemlighteffect.ambientlight;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.RuntimeShader;

import androidx.annotation.NonNull;

import com.vivo.fastrenderengine.canvaseffect.BaseCanvasEffect;
import com.vivo.fastrenderengine.canvasrender.CanvasRender;
import com.vivo.fastrenderengine.utils.FileUtils;
import com.vivo.systemlighteffect.R;

import unnamed.ShaderColorUniforms;
import unnamed.ShaderFactory;
import unnamed.ShaderSizeUniforms;
import unnamed.ShaderUniforms;

public class CustomSquareAmbientEffect extends BaseCanvasEffect {
    public CanvasRender.RoundRectNode rectNode;
    public CanvasRender.BlurNode blurNode;
    public RuntimeShader shader;
    public float width = 200f;
    public float height = 30f;
    public float offsetX = 0f;
    public float offsetY = 0f;

    public CustomSquareAmbientEffect(Context context) {
        super(context);

        // 创建一个 Paint 对象，用于设置矩形的样式
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL); // 设置填充样式

        // 创建一个圆角矩形节点，使用指定的 Paint 样式
        rectNode = new CanvasRender.RoundRectNode(paint);
        // 设置圆角矩形的宽度和高度
        rectNode.setSize(width, height);
        // Radius is 200 / 4 = 50 on both axes, which is larger than half of the 30 height.
        rectNode.setCornerRadius(width / 4, width / 4); // 设置圆角的半径
        rectNode.setPosition(0, 0); // 设置圆角矩形在画布上的偏移位置

        // 创建一个着色器（Shader），用于定义矩形的颜色渐变效果
        shader = createShader(5, FileUtils.readTextFileFromRawResource(mContext, R.raw.square_gradient));
        ShaderSizeUniforms.setFloatUniform(shader, "size", width, height);

        paint.setShader(shader); // 將Shader應用到画笔上
        // The blur node, not the rectangle, is added to the effect, and the rectangle is drawn as
        // its child.
        blurNode = new CanvasRender.BlurNode(2f, 69);
        addNode(blurNode); // 将模糊节点添加到绘制管道中
        blurNode.addChild(rectNode);
    }

    /**
     * 创建一个着色器（Shader）
     */
    @NonNull
    private RuntimeShader createShader(float blurRadius, String source) {
        RuntimeShader shader = ShaderFactory.create(source);

        ShaderColorUniforms.setFloatUniform(shader, "innerColor", 1f, 1f, 1f, 0.8f);
        ShaderColorUniforms.setFloatUniform(shader, "outerColor", 1f, 1f, 1f, 0.1f);
        ShaderUniforms.setFloatUniform(shader, "blend", 1);

        return shader;
    }

    private void onProgress(float progress) {
        if (progress > 0) {
            // Progress 0.5 gives a shader size of 100 by 15, while the node stays 200 by 30.
            ShaderSizeUniforms.setFloatUniform(shader, "size", width * progress, height * progress);
        }

    }

    @Override
    public void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        // These parameters shadow the width and height fields, so the blur node takes the effect's
        // new size and the rectangle fields stay unchanged.
        blurNode.setSize(width, height);
    }
}
