package com.torviria.widget.components.indexbar;

/** One entry of the index bar's alphabet, such as "A". */
public class VIndexBarContent {
    private final String content;

    public VIndexBarContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
