package com.vivo.systemlighteffect.panellight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.vivo.fastrenderengine.canvasrender.CanvasRender;
import com.vivo.systemlighteffect.shader.LoadingDiffusionShader;

/**
 * The loading light's diffusion: a soft circle of colour that grows from an initial radius and
 * feather to a target radius and feather as the diffusion progresses, drawn with
 * {@link LoadingDiffusionShader} over the node's area.
 */
public class LoadingDiffusionNode extends CanvasRender.CanvasNode {

    /** What the diffusion looks like; centre and radii are in pixels of the node. */
    public static class LoadingDiffusionConfig {
        public float centerX;
        public float centerY;
        public float initialRadius = 0f;
        public float initialFeather = 40f;
        public float targetRadius = 600f;
        public float targetFeather = 200f;
        public int color = 0x66FFFFFF;
        public int duration = 800;

        public LoadingDiffusionConfig() {
        }

        public LoadingDiffusionConfig(float centerX, float centerY, float targetRadius, int color, int duration) {
            this.centerX = centerX;
            this.centerY = centerY;
            this.targetRadius = targetRadius;
            this.color = color;
            this.duration = duration;
        }
    }

    public final LoadingDiffusionShader shader;
    public LoadingDiffusionConfig config = new LoadingDiffusionConfig();
    public float progress;
    public float alpha = 1f;

    public LoadingDiffusionNode(Context context) {
        super(new Paint(Paint.ANTI_ALIAS_FLAG));
        shader = new LoadingDiffusionShader(context);
        paint.setShader(shader);
        applyConfig(config);
    }

    public void applyConfig(LoadingDiffusionConfig config) {
        this.config = config;
        shader.setCircleCenter(config.centerX, config.centerY);
        shader.setInitialRadius(config.initialRadius);
        shader.setInitialFeather(config.initialFeather);
        shader.setTargetRadius(config.targetRadius);
        shader.setTargetFeather(config.targetFeather);
        shader.setColor(config.color);
        setDiffusionProgress(progress);
        setDiffusionAlpha(alpha);
    }

    public void setDiffusionProgress(float progress) {
        this.progress = Math.max(0f, Math.min(1f, progress));
        shader.setDiffusionProgress(this.progress);
    }

    public void setDiffusionAlpha(float alpha) {
        this.alpha = alpha;
        shader.setAlpha(alpha);
    }

    /** Current radius between the initial and target radius. */
    public float getCurrentRadius() {
        return config.initialRadius + (config.targetRadius - config.initialRadius) * progress;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (alpha > 0f && width > 0f && height > 0f) {
            canvas.drawRect(0, 0, width, height, paint);
        }
    }
}
