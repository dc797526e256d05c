package com.torviria.widget.responsive.grid.controller;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.torviria.widget.responsive.GridLayout;
import com.torviria.widget.responsive.ResponsiveState;
import com.torviria.widget.responsive.grid.option.BreakPoint;
import com.torviria.widget.responsive.grid.option.GridOp;

/**
 * Applies a {@link GridRule} to a view: the operation whose breakpoint holds the window width
 * sizes the view to its column span, and its offset and the breakpoint insets become the view's
 * side margins.
 */
public class GridRuleController {
    private final View view;
    private GridRule gridRule;
    private GridOp current;

    public GridRuleController(View view, Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        this.view = view;
    }

    public void a(GridRule rule) {
        gridRule = rule;
        current = null;
    }

    public GridRule getGridRule() {
        return gridRule;
    }

    /**
     * Picks the operation for the state's window width; type -2 takes only "component"
     * operations, any other type every operation. False when the rule is off or nothing matches.
     */
    public boolean filterBreakPoint(int type, Configuration config, ResponsiveState state, Object extra) {
        current = null;
        if (gridRule == null || !gridRule.i() || state == null || state.d() == null) {
            return false;
        }
        int widthDp = config != null ? config.screenWidthDp
                : Math.round(state.d().k() / view.getResources().getDisplayMetrics().density);
        for (GridOp op : gridRule.g()) {
            if (op == null || op.a() == null || !op.a().matches(widthDp)) {
                continue;
            }
            if (type == -2 && !"component".equals(op.b())) {
                continue;
            }
            current = op;
            return true;
        }
        return false;
    }

    /** Filters, then (when a match exists and refresh is set) lays the view out by it. */
    public boolean b(int type, Configuration config, ResponsiveState state, Object extra, boolean refresh) {
        if (!filterBreakPoint(type, config, state, extra)) {
            return false;
        }
        if (refresh) {
            apply(state.d());
        }
        return true;
    }

    private void apply(GridLayout grid) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            return;
        }
        float density = view.getResources().getDisplayMetrics().density;
        int column = grid.c(grid.k());
        int gutter = Math.round(grid.h() * density);
        int span = Math.max(1, Math.min(current.c(), grid.j()));
        params.width = span * column + (span - 1) * gutter;
        if (params instanceof ViewGroup.MarginLayoutParams) {
            BreakPoint bp = current.a();
            ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) params;
            margins.leftMargin = Math.round((grid.g() + bp.getLeftInsetDp()) * density) + current.d() * (column + gutter);
            margins.rightMargin = Math.round(bp.getRightInsetDp() * density);
        }
        view.setLayoutParams(params);
    }
}
