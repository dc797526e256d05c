/*
 * Draws three blurred oval rings stroked with semi-transparent sweep gradients. Two rings start at
 * -30 and 30 and rotate back to 0 in the animations with first argument 0. The animations with
 * first argument 2000 collapse each ring: the corner radius shrinks to 0, the blur tightens and
 * the stroke halves. Each ring's size listener sets its geometry and the shared offsetX and
 * offsetY the collapse reads.
 */
package com.vivo.systemlighteffect.image;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.SweepGradient;

import com.vivo.fastrenderengine.animation.Animation;
import com.vivo.fastrenderengine.canvaseffect.BaseCanvasEffect;
import com.vivo.fastrenderengine.canvasrender.CanvasRender;

/*
 * 图片加载中：彩环动效
 */
public class ImageLoadingEffect2 extends BaseCanvasEffect {
    /**
     * Half of the ring's size, written by each size listener; the collapse animations shrink the
     * corner radius from these to 0.
     */
    public float offsetX = 0;
    public float offsetY = 0;

    public ImageLoadingEffect2(Context ctx) {
        super(ctx);
        CanvasRender.RoundRectNode node0 = addRingNode(
                new int[]{
                        Color.parseColor("#40ff0000"),
                        Color.parseColor("#4000ff00"),
                        Color.parseColor("#400000ff"),
                        Color.parseColor("#40ff0000"),
                },
                50, 30);
        addAnimation(new Animation(2000, 2000, p -> {
            node0.setCornerRadius(offsetX * (1f - p), offsetY * (1f - p));
            // At p = 1 the blur radius is 30 * 0.1 = 3, still positive as BlurMaskFilter requires;
            // the stroke narrows from 50 to 25.
            BlurMaskFilter filter = new BlurMaskFilter(30f * (1.1f - p), BlurMaskFilter.Blur.NORMAL);
            node0.getPaint().setMaskFilter(filter);
            node0.getPaint().setStrokeWidth(50f * (1f - 0.5f * p));
        }));

        CanvasRender.RoundRectNode node1 = addRingNode(
                new int[]{
                        Color.parseColor("#804B0082"),
                        Color.parseColor("#80ff0000"),
                        Color.parseColor("#80ffa500"),
                        Color.parseColor("#804B0082"),
                },
                50, 30);
        node1.setRotation(-30);
        addAnimation(new Animation(0, 2000, p -> {
            node1.setRotation(-30 + 30 * p);
        }));
        addAnimation(new Animation(2000, 2000, p -> {
            node1.setCornerRadius(offsetX * (1f - p), offsetY * (1f - p));
            BlurMaskFilter filter = new BlurMaskFilter(30f * (1.1f - p), BlurMaskFilter.Blur.NORMAL);
            node1.getPaint().setMaskFilter(filter);
            node1.getPaint().setStrokeWidth(50f * (1f - 0.5f * p));
        }));

        CanvasRender.RoundRectNode node2 = addRingNode(
                new int[]{
                        Color.parseColor("#804Bff82"),
                        Color.parseColor("#80ff0012"),
                        Color.parseColor("#80ffa8a1"),
                        Color.parseColor("#804Bff82"),
                },
                50, 30);
        node2.setRotation(30);
        addAnimation(new Animation(0, 2000, p -> {
            node2.setRotation(30 - 30 * p);
        }));
        addAnimation(new Animation(2000, 2000, p -> {
            node2.setCornerRadius(offsetX * (1f - p), offsetY * (1f - p));
            BlurMaskFilter filter = new BlurMaskFilter(30f * (1.1f - p), BlurMaskFilter.Blur.NORMAL);
            node2.getPaint().setMaskFilter(filter);
            node2.getPaint().setStrokeWidth(50f * (1f - 0.5f * p));
        }));
    }

    /**
     * Builds a stroked, blurred ring node and adds it; it gets its shape only once a size change
     * arrives.
     */
    public final CanvasRender.RoundRectNode addRingNode(int[] colors, float width, float radius) {
        Paint paint = new Paint();
        BlurMaskFilter filter = new BlurMaskFilter(radius, BlurMaskFilter.Blur.NORMAL);
        paint.setMaskFilter(filter);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(width);

        CanvasRender.RoundRectNode node = new CanvasRender.RoundRectNode(paint);
        node.setOnSizeChangedListener((nw, nh, ow, oh) -> {
            // The ring sits 200 pixels in from the sides and 140 from top and bottom; for a 1080 x
            // 2400 node the offsets are 340 and 1060, giving a 680 x 2120 oval at (200, 140).
            offsetX = nw / 2f - 200;
            offsetY = nh / 2f - 140;
            // The gradient centre is the ring's midpoint, and repeating the first colour at stop 1
            // hides the seam.
            SweepGradient gradient = new SweepGradient(
                    offsetX, offsetY,
                    colors,
                    new float[]{0f, 0.33f, 0.66f, 1f}
            );
            paint.setShader(gradient);
            node.setPosition(nw / 2f - offsetX, nh / 2f - offsetY);
            node.setSize(2 * offsetX, 2 * offsetY);
            node.setCornerRadius(offsetX, offsetY);
        });
        addNode(node);
        return node;
    }
}
