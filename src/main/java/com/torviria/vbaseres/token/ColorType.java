package com.torviria.vbaseres.token;

/** Colour tokens by use; each names the colour resource it resolves to. */
public enum ColorType {
    /** Icons drawn with G2 corners, such as toolbar symbols. */
    ICON_G2(com.torviria.widget.toolbar.R.color.torviria_token_icon_g2);

    private final int colorRes;

    ColorType(int colorRes) {
        this.colorRes = colorRes;
    }

    public int getColorRes() {
        return colorRes;
    }
}
