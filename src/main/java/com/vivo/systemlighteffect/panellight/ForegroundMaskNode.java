package com.vivo.systemlighteffect.panellight;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

import com.vivo.fastrenderengine.canvasrender.CanvasRender;

/**
 * Cuts the middle out of a surface light so that it glows at its edges: a blurred rounded
 * rectangle of the node's size is erased (DST_OUT) with the mask alpha. The spread radii round its
 * corners, the blur radius softens its edge.
 */
public class ForegroundMaskNode extends CanvasRender.CanvasNode {

    public final Context context;
    public float maskAlpha;
    public float blurRadius = 1f;
    public float spreadX;
    public float spreadY;

    public ForegroundMaskNode(Context context) {
        super(new Paint(Paint.ANTI_ALIAS_FLAG));
        this.context = context;
        paint.setColor(Color.BLACK);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
    }

    public void setMaskAlpha(float alpha) {
        this.maskAlpha = Math.max(0f, Math.min(1f, alpha));
    }

    public float getMaskAlpha() {
        return maskAlpha;
    }

    public void setBlurRadius(float radius) {
        this.blurRadius = Math.max(1f, radius);
        paint.setMaskFilter(new BlurMaskFilter(this.blurRadius, BlurMaskFilter.Blur.NORMAL));
    }

    public void setSpreadRadius(float x, float y) {
        this.spreadX = x;
        this.spreadY = y;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (maskAlpha <= 0f || width <= 0f || height <= 0f) {
            return;
        }
        paint.setAlpha(Math.round(maskAlpha * 255));
        canvas.drawRoundRect(new RectF(0, 0, width, height), spreadX, spreadY, paint);
    }
}
