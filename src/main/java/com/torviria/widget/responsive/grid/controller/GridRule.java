package com.torviria.widget.responsive.grid.controller;

import com.torviria.widget.responsive.grid.option.GridOp;

import java.util.ArrayList;
import java.util.List;

/**
 * A named set of grid operations, one per breakpoint. h() is the rule type ("component" rules
 * lay out a single component; others lay out a page); e() orders rules, i() turns one off.
 */
public class GridRule {
    private final List<GridOp> ops = new ArrayList<>();
    private String name = "";
    private int priority;
    private String type = "page";
    private boolean enabled = true;

    public List<GridOp> g() {
        return ops;
    }

    public String f() {
        return name;
    }

    public void c(String name) {
        this.name = name;
    }

    public int e() {
        return priority;
    }

    public void k(int priority) {
        this.priority = priority;
    }

    public String h() {
        return type;
    }

    public void l(String type) {
        this.type = type;
    }

    public boolean i() {
        return enabled;
    }

    public void m(boolean enabled) {
        this.enabled = enabled;
    }
}
