package com.vivo.health.v2.result;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * The area of the dynamic trajectory page where the speed curve of the replayed sport is drawn.
 * The page gives it no data of its own; it takes the space its layout gives it.
 */
public class SportBezierCurveView extends View {
    public SportBezierCurveView(Context context) {
        super(context);
    }

    public SportBezierCurveView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SportBezierCurveView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
