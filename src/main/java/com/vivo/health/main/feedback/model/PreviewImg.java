/*
 * Holds one int position, set by the sole constructor and publicly mutable.
 */
package com.vivo.health.main.feedback.model;

public class PreviewImg {
    public int position;

    public PreviewImg(int position) {
        this.position = position;
    }
}
