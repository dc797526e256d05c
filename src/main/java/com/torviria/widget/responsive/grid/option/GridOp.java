package com.torviria.widget.responsive.grid.option;

/**
 * What a view does at a breakpoint: span c() columns, starting d() columns in; b() is the
 * type of rule it belongs to ("component" or a page rule).
 */
public class GridOp {
    private BreakPoint breakPoint;
    private final int span;
    private final int offset;
    private final String type;

    public GridOp(BreakPoint breakPoint, int span, int offset, String type) {
        this.breakPoint = breakPoint;
        this.span = span;
        this.offset = offset;
        this.type = type;
    }

    public BreakPoint a() {
        return breakPoint;
    }

    public void f(BreakPoint breakPoint) {
        this.breakPoint = breakPoint;
    }

    public int c() {
        return span;
    }

    public int d() {
        return offset;
    }

    public String b() {
        return type;
    }
}
