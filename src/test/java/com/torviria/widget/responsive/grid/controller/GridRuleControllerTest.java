/*
 * Checks how a GridRuleController applies a GridRule to a view. The rule holds GridOps keyed by
 * BreakPoint ranges of width in dp. When a configuration's screenWidthDp falls in a range, the
 * matching op sets the view's width and left margin in grid columns and gutters. A second test
 * checks which callers the filter accepts, and that the same rule later matches nothing.
 */
package com.torviria.widget.responsive.grid.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;

import com.torviria.widget.responsive.GridLayout;
import com.torviria.widget.responsive.ResponsiveState;
import com.torviria.widget.responsive.grid.option.BreakPoint;
import com.torviria.widget.responsive.grid.option.GridOp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GridRuleControllerTest {
    /**
     * A configuration with only screenWidthDp set, the width the breakpoints are matched against.
     */
    private static Configuration width(int dp) {
        Configuration config = new Configuration();
        config.screenWidthDp = dp;
        return config;
    }

    @Test
    public void theMatchingBreakpointSizesTheViewToItsColumns() {
        Context context = RuntimeEnvironment.getApplication();
        View view = new View(context);
        // MarginLayoutParams let the test read back the width and left margin the controller
        // writes.
        view.setLayoutParams(new ViewGroup.MarginLayoutParams(0, 0));
        float density = context.getResources().getDisplayMetrics().density;
        GridRule rule = new GridRule();
        // 700 dp falls in the second range, 600 to 2000. Its 2 and 1 give a width of two columns
        // plus one gutter and a left margin of one column and gutter past the 32 dp edge.
        rule.g().add(new GridOp(new BreakPoint(0, 599), 4, 0, "page"));
        rule.g().add(new GridOp(new BreakPoint(600, 2000), 2, 1, "page"));
        GridRuleController controller = new GridRuleController(view, context, null, 0, 0);
        controller.a(rule);
        // 8 columns of a 700 dp window with 32 dp margins and 16 dp gutters: (700 - 64 - 112) / 8 = 65.5 dp.
        GridLayout grid = new GridLayout(density, Math.round(700 * density), 8, 32, 16);
        assertTrue(controller.b(-1, width(700), new ResponsiveState(ResponsiveState.STATE_PORTRAIT, 1, grid), null, true));

        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        int column = grid.c(grid.k());
        int gutter = Math.round(16 * density);
        // Two columns plus the single gutter between them.
        assertEquals(2 * column + gutter, params.width);
        // The 32 dp page margin, then one skipped column and its gutter.
        assertEquals(Math.round(32 * density) + column + gutter, params.leftMargin);
    }

    @Test
    public void componentRulesSkipPageOperationsAndAnOffRuleMatchesNothing() {
        Context context = RuntimeEnvironment.getApplication();
        GridRule rule = new GridRule();
        rule.g().add(new GridOp(new BreakPoint(0, 2000), 4, 0, "page"));
        GridRuleController controller = new GridRuleController(new View(context), context, null, 0, 0);
        controller.a(rule);
        // A 4-column grid at density 1 over 400 px, with 24 dp margins and 12 dp gutters. A 400 dp
        // width lies inside the rule's 0 to 2000 range.
        ResponsiveState state = new ResponsiveState(1, 1, new GridLayout(1f, 400, 4, 24, 12));
        // With the same width and state, -2 is rejected and -1 accepted, so acceptance depends on
        // the first argument as well as the width.
        assertFalse(controller.filterBreakPoint(-2, width(400), state, null));
        assertTrue(controller.filterBreakPoint(-1, width(400), state, null));
        rule.m(false);
        // The call that matched just before now returns false.
        assertFalse(controller.filterBreakPoint(-1, width(400), state, null));
    }
}
