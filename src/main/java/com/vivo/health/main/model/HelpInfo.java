package com.vivo.health.main.model;

import androidx.annotation.StringRes;

/**
 * One question of the help page: the string resources of its title and its answer.
 */
public class HelpInfo {
    @StringRes
    private final int title;
    @StringRes
    private final int content;

    public HelpInfo(@StringRes int title, @StringRes int content) {
        this.title = title;
        this.content = content;
    }

    @StringRes
    public int getTitle() {
        return title;
    }

    @StringRes
    public int getContent() {
        return content;
    }
}
