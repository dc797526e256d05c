package com.vivo.systemlighteffect.blendshape;

import android.content.Context;
import android.graphics.BlendMode;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.vivo.systemlighteffect.edgelight.outergrow.FullFlowOuterGrowVibrancyEffect;

/**
 * The full-flow outer glow of a blend-shape group, with vibrancy: drawn into a layer composed
 * with DST_OVER, so it shows only behind what the view has already drawn.
 */
public class BlendShapeFullFlowOuterGrowEffect extends FullFlowOuterGrowVibrancyEffect {

    public final Paint blendPaint = new Paint();

    public BlendShapeFullFlowOuterGrowEffect(Context context) {
        super(context);
        blendPaint.setBlendMode(BlendMode.DST_OVER);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.saveLayer(null, blendPaint);
        super.draw(canvas);
        canvas.restore();
    }
}
