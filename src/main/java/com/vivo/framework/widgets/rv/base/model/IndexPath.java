package com.vivo.framework.widgets.rv.base.model;

/**
 * Place of a row: the section (the provider) and the row inside it.
 */
public class IndexPath {
    private final int section;
    private final int row;

    public IndexPath(int section, int row) {
        this.section = section;
        this.row = row;
    }

    public int getSection() {
        return section;
    }

    public int getRow() {
        return row;
    }

    @Override
    public String toString() {
        return "IndexPath{section=" + section + ", row=" + row + '}';
    }
}
