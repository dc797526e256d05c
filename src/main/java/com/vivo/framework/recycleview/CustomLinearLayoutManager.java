/*
 * A LinearLayoutManager that logs and swallows two kinds of runtime exception, during layout and
 * during child insertion, instead of letting them propagate, and gives vertical lists full-width
 * rows by default.
 */
package com.vivo.framework.recycleview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class CustomLinearLayoutManager extends LinearLayoutManager {

    /**
     * Only the four-argument constructor exists, which is the signature RecyclerView uses when it
     * builds a layout manager named in XML.
     */
    public CustomLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * The tag is 25 characters, over lint's 23-character limit, hence the suppression.
     */
    @SuppressLint("LongLogTag")
    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // An IndexOutOfBoundsException from the parent's layout pass is logged and swallowed, so
        // the rest of that pass is skipped instead of crashing the app.
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Log.e("CustomLinearLayoutManager", e.getMessage());
        }
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        //垂直方向时宽为 MATCH_PARENT，这样的话，无论item多宽，都是满屏。
        if (getOrientation() == LinearLayoutManager.VERTICAL) {
            return new RecyclerView.LayoutParams(RecyclerView.LayoutParams
                    .MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        } else {
            // Horizontal orientation keeps LinearLayoutManager's own default parameters.
            return super.generateDefaultLayoutParams();
        }

    }

    @SuppressLint("LongLogTag")
    @Override
    public void addView(View child) {
        // If insertion throws IllegalStateException, the child is not added and the exception is
        // only logged.
        try {
            super.addView(child);
        } catch (IllegalStateException e) {
            Log.e("CustomLinearLayoutManager", e.getMessage());
        }
    }
}
