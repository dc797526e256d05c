package com.vivo.systemlighteffect.blendshape;

import android.content.Context;
import android.graphics.BlendMode;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.vivo.systemlighteffect.edgelight.outergrow.FullFlowOuterGrowEffect;

/**
 * The full-flow outer glow of a blend-shape group without vibrancy: the plain full-flow glow,
 * drawn behind the view's content (DST_OVER layer).
 */
public class BlendShapeFullFlowOuterGrowNoVibrancyEffect extends FullFlowOuterGrowEffect {

    public final Paint blendPaint = new Paint();

    public BlendShapeFullFlowOuterGrowNoVibrancyEffect(Context context) {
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
