/*
 * A deprecated outer glow that draws a round-rect node shaded by BubbleAmbientLightShader on top
 * of the colour-plate glow from its base class. glowProgress is the shader alpha. Animation 1001
 * raises it to 1 and 1002 lowers it to 0, and both refresh each frame. Size, corner radius and
 * visibility are passed on to the node and shader after the base class handles them. Drawing is
 * wrapped in a layer grown by glowRadius.
 */
package com.vivo.systemlighteffect.edgelight.outergrow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.vivo.fastrenderengine.animation.Animation;
import com.vivo.fastrenderengine.canvasrender.CanvasRender;
import com.vivo.systemlighteffect.base.ColorPlateBasedOuterGrowLightEffect;
import com.vivo.systemlighteffect.shader.BubbleAmbientLightShader;

@Deprecated
public class BubbleAmbientLightEffect extends ColorPlateBasedOuterGrowLightEffect {

    /**
     * Margin added on every side of the drawing layer in drawContent.
     */
    public float glowRadius = 0f;

    public BubbleAmbientLightShader bubbleShader = null;
    public CanvasRender.RoundRectNode bubbleNode = null;
    public float glowProgress = 0f;


    public BubbleAmbientLightEffect(Context context) {
        super(context, 101, 1.0f, 100.0f);
        // The shader and node are created before the colour-plate node, so the bubble node is
        // added first.
        initShader();
        initColorPlateNode();

        setGlowAlpha(1.4f);
        setGlowRadius(40f);
        setOnShapeChangedListener(() -> {
            updateShape();
        });

        // The duration has no practical end, so after glowProgress reaches 1 (500 ms of frame time
        // from 0) the animation keeps refreshing each frame at full alpha.
        addAnimation(1001, new Animation(0, Integer.MAX_VALUE, (currentTime, deltaTime) -> {
            glowProgress = Math.min(1f, glowProgress + (deltaTime / 500f));
            bubbleShader.setAlpha(glowProgress);
            refresh();
        }));

        addAnimation(1002, new Animation(0, 500, (currentTime, deltaTime) -> {
            // Starting from 1, each 16 ms frame subtracts 0.032, so alpha reaches 0 after 500 ms
            // of frame time.
            glowProgress = Math.max(0f, glowProgress - (deltaTime / 500f));
            bubbleShader.setAlpha(glowProgress);
            refresh();
        }));
    }

    private void initShader() {
        bubbleShader = new BubbleAmbientLightShader(mContext);
        bubbleShader.setAlpha(glowProgress);
        bubbleShader.setGradient(1f, 0.84f, 0.53f, 0.9f, 0.3f, 0);
        Paint bubblePaint = new Paint();
        bubblePaint.setShader(bubbleShader);
        bubbleNode = new CanvasRender.RoundRectNode(bubblePaint);
        addNode(bubbleNode);
    }

    @Override
    public void onParamChanged(int paramKey, Object... args) {
        // Key 7007 reads four float args as red, green, blue and alpha. Every key, 7007 included,
        // is also passed to the base class.
        if (paramKey == 7007) {
            float r1 = (float) args[0];
            float g1 = (float) args[1];
            float b1 = (float) args[2];
            float a1 = (float) args[3];
            bubbleShader.setRgba(r1, g1, b1, a1);
        }
        super.onParamChanged(paramKey, args);
        invalidate();
    }

    @Override
    public void drawContent(Canvas canvas) {
        // The layer extends glowRadius beyond each edge so the glow outside the bounds is kept.
        // For example, with 10 and bounds 0..100, the layer spans -10..110.
        canvas.saveLayer(getLeft() - glowRadius, getTop() - glowRadius, getRight() + glowRadius, getBottom() + glowRadius, null, Canvas.ALL_SAVE_FLAG);
        super.drawContent(canvas);
        canvas.restore();
    }

    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);
        if (bubbleNode != null) {
            // The null check covers calls made before initShader has created the node.
            bubbleNode.setVisible(visible);
        }
    }

    @Override
    public void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);

        if (bubbleNode != null) {
            // The shader gets the same size as the node so its gradient matches the drawn
            // rectangle.
            bubbleNode.setSize(width, height);
        }

        if (bubbleShader != null) {
            bubbleShader.setSize(width, height);
        }
    }

    @Override
    public void setCornerRadius(float radius) {
        super.setCornerRadius(radius);
        if (bubbleNode != null) {
            // The same radius is used for both axes.
            bubbleNode.setCornerRadius(radius, radius);
        }
    }

    /**
     * Only 1001 and 1002 are handled. Starting 1002 halts the fade-in of 1001.
     */
    @Override
    public void startAnimation(int animationId) {
        switch (animationId) {
            case 1001:
                // Starting 1001 does not stop a running 1002.
                playAnimation(1001);
                break;
            case 1002:
                stopAnimation(1001);
                playAnimation(1002);
                break;
            default:
                break;
        }
    }
}
