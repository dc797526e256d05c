/*
 * Holds a height and a colour as ints; the one-argument constructor leaves bgColor at the int
 * default of zero.
 */
package com.vivo.health.main.feedback.model;

public class FeedBackBlankSpace {
    public int height;
    public int bgColor;

    public FeedBackBlankSpace(int height) {
        this.height = height;
    }
    public FeedBackBlankSpace(int height,int bgColor) {
        this.height = height;
        this.bgColor = bgColor;
    }
}
