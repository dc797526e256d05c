/*
 * Carries one int position set by its only constructor; the field stays publicly writable.
 */
package com.vivo.health.main.feedback.model;

public class DeleteImg {
    public int position;

    public DeleteImg(int position) {
        this.position = position;
    }
}
