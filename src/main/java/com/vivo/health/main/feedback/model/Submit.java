/*
 * Holds one public enable flag, false until set.
 */
package com.vivo.health.main.feedback.model;

public class Submit {
    public boolean enable;
}
