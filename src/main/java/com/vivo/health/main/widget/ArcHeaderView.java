package com.vivo.health.main.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.vivo.health.main.R;

/**
 * The coloured header behind the home page's top, whose lower edge bulges down in an arc. The page
 * flattens the arc as the header shrinks.
 */
public class ArcHeaderView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private float arcHeight;

    public ArcHeaderView(Context context) {
        this(context, null);
    }

    public ArcHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(context.getColor(R.color.base_theme_color));
        arcHeight = getResources().getDimension(R.dimen.arc_height);
    }

    /** Depth of the arc in pixels; 0 gives a straight edge. */
    public void setArcHeight(float arcHeight) {
        this.arcHeight = Math.max(0f, arcHeight);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth();
        float h = getHeight();
        float straight = Math.max(0f, h - arcHeight);
        path.reset();
        path.moveTo(0, 0);
        path.lineTo(w, 0);
        path.lineTo(w, straight);
        path.quadTo(w / 2f, straight + 2 * (h - straight), 0, straight);
        path.close();
        canvas.drawPath(path, paint);
    }
}
