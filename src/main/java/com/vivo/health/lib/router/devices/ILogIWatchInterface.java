/*
 * Declares a callback contract with two required methods, one for transferred and total counts and
 * one for a success flag with a message, plus three optional callbacks.
 */
package com.vivo.health.lib.router.devices;

import com.vivo.health.devices.watch.file.FileParam;

public interface ILogIWatchInterface {
    void onPullProgress(int transferred, final int total);

    void onUploadResult(boolean success, String msg);

    /**
     * These default bodies are empty, so implementers override only the callbacks they need.
     */
    default void onPullSuccess(String path) {

    }

    default void onPullProgressWithFileParam(FileParam fileParam, int size, final int total) {

    }

    default void onPullFail(FileParam fileParam, int failCode) {

    }
}
