package com.torviria.vbaseres.token;

/** Symbol (icon font) styles: the font weight and the size in dp. */
public enum SymbolType {
    VTOOLBAR_ICON(500, 24),
    /** The slimmer toolbar icons that slide in the edit bar. */
    VTOOLBAR_ICON_SLIDE(400, 24);

    private final int wght;
    private final int size;

    SymbolType(int wght, int size) {
        this.wght = wght;
        this.size = size;
    }

    public int getWght() {
        return wght;
    }

    public int getSize() {
        return size;
    }
}
