package com.torviria.widget.responsive;

/** Asked before the grid indent is applied; false keeps the view as it is. */
public interface IGridChangeListener {
    boolean a(int gridIndent, boolean gridIndentEnabled);
}
