/*
 * Keeps the OnLivenessListener last passed to setLivenessListener; each call replaces the previous
 * one, including with null.
 */
package com.vivo.pay.base.eid.helper;

import com.sensetime.senseid.sdk.liveness.silent.OnLivenessListener;

/**
 * <pre>
 * Description :  活体检测
 * </pre>
 */
public class SilentLivenessDetect {
    private OnLivenessListener listener;

    public void setLivenessListener(OnLivenessListener listener) {
        this.listener = listener;
    }

}
