package com.torviria.widget.popup;

/** One row of a {@link VListPopupWindow}. */
public class VDropDownListItem {
    private final CharSequence text;

    public VDropDownListItem(CharSequence text) {
        this.text = text;
    }

    public CharSequence getText() {
        return text;
    }
}
