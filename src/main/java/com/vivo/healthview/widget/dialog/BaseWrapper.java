package com.vivo.healthview.widget.dialog;

/**
 * The choice a list dialog reports: the chosen item's value and text, and the text that was
 * selected when the dialog opened. The screens read the chosen text as text, title or label.
 */
public class BaseWrapper {

    public int value;

    public String text;

    public String title;

    public String label;

    public String lastSelected;

    public BaseWrapper(int value, String text, String lastSelected) {
        this.value = value;
        this.text = text;
        this.title = text;
        this.label = text;
        this.lastSelected = lastSelected;
    }

    @Override
    public String toString() {
        return "BaseWrapper{value=" + value + ", text='" + text + "', lastSelected='" + lastSelected + "'}";
    }
}
