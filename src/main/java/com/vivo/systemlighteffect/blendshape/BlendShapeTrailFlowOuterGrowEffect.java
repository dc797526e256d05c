package com.vivo.systemlighteffect.blendshape;

import android.content.Context;
import android.graphics.BlendMode;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.vivo.systemlighteffect.edgelight.outergrow.TrailFlowOuterGrowEffect;

/**
 * The trail-flow outer glow of a blend-shape group, drawn behind the view's content (DST_OVER
 * layer).
 */
public class BlendShapeTrailFlowOuterGrowEffect extends TrailFlowOuterGrowEffect {

    public final Paint blendPaint = new Paint();

    public BlendShapeTrailFlowOuterGrowEffect(Context context) {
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
