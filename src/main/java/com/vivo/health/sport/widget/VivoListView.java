/*
 * A ListView that, when built with XML attributes, tries to switch four optional scrolling
 * features on or off through reflection, skipping any this ListView lacks, and logs instead of
 * crashing if drawing its children throws IndexOutOfBoundsException.
 */
package com.vivo.health.sport.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ListView;

import com.vivo.framework.utils.LogUtils;

import java.lang.reflect.Method;

public class VivoListView extends ListView {


    public VivoListView(Context context) {

        // Delegating here means the one-argument constructor also gets the reflective setup; the
        // three-argument one does not.
        this(context, null);
    }

    public VivoListView(Context context, AttributeSet attrs) {

        super(context, attrs);

        try {
            // getMethod throws when the method is absent, and the empty catch then moves on to the
            // next feature, so each of the four calls succeeds or fails on its own.
            Method m = this.getClass().getMethod("setSpringEffect",
                    new Class[] {
                            boolean.class
                    });

            if (m != null) {
                m.invoke(this, true);
            }
        } catch (Exception e) {
        }

        try {
            Method m = this.getClass().getMethod("setHoldingModeEnabled",
                    new Class[] {
                            boolean.class
                    });

            if (m != null) {
                m.invoke(this, false);
            }
        } catch (Exception e) {
        }

        try {
            Method m = this.getClass().getMethod("setDragScrollbarEnable",
                    new Class[] {
                            boolean.class
                    });

            if (m != null) {
                m.invoke(this, true);
            }
        } catch (Exception e) {
        }

        try {
            Method m = this.getClass().getMethod("setEdgeEffect",
                    new Class[] {
                            boolean.class
                    });

            if (m != null) {
                m.invoke(this, false);
            }

        } catch (Exception e) {
        }
    }

    public VivoListView(Context context, AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {

        try {
            // An IndexOutOfBoundsException here is logged and the rest of this frame's child
            // drawing is skipped.
            super.dispatchDraw(canvas);
        } catch (IndexOutOfBoundsException ie) {
            LogUtils.e("BBKMusic",
                    "VivoListView#dispatchDraw() : ",
                    ie);
        }
    }
}
