package com.torviria.widget.responsive;

import android.content.res.Configuration;

import com.torviria.widget.responsive.grid.controller.GridRule;

/** A view that indents its content to the column grid. */
public interface IGridContainer {
    boolean filterBreakPoint(int type, Configuration config, ResponsiveState state, Object extra);

    int getCalculateBarHeight();

    int getCustomDefaultIndent();

    int getFoldPageMargin();

    int getGridIndent();

    GridRule getGridRule();

    int getIndentType();

    boolean getIsDisplayCutout();

    int getOffset();

    /** Saves the default padding and margins again. */
    void h();

    /** Restores the default padding and margins. */
    void i();

    /** The system supports grid indents. */
    boolean k();

    void setCardStyle(boolean isCardStyle);

    void setCustomDefaultIndent(int indent);

    void setCustomResponsiveState(ResponsiveState state);

    void setFoldPageMargin(int margin);

    void setFullColumn(boolean useFullColumn);

    void setGridIndent(boolean gridIndent);

    void setGridIndentListener(IGridChangeListener listener);

    void setIndentStyle(int style);

    void setIndentType(int type);

    void setLeftSplitScreen(boolean isLeftSplitScreen);

    void setOffset(int offset);

    void setSplitScreen(boolean isSplitScreen);

    void setUseDisplayCutout(boolean use);
}
