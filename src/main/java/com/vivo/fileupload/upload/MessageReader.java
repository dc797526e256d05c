/*
 * Groups what a reader task shares: the queue of upload requests, the request checker, the upload
 * manager and the Android handler the task reposts itself on.
 */
package com.vivo.fileupload.upload;

import android.os.Handler;

import com.vivo.fileupload.util.LogUtil2;

import java.util.concurrent.LinkedBlockingQueue;

public final class MessageReader {
    private final static String logTag = LogUtil2.buildTag("MessageReader");
    LinkedBlockingQueue<UploadRequest> queue;
    ReaderHandler handler;
    MessageChecker checker;
    UploadManager uploadManager;

    final class ReaderHandler extends Handler {
        ReaderHandler(){

        }
    }
}
