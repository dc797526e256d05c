/*
 * An uploadable subtype of UploadBase that keeps an unbounded queue of pending upload requests.
 */
package com.vivo.fileupload.upload;

import java.util.concurrent.LinkedBlockingQueue;

import com.vivo.fileupload.util.LogUtil2;

public class UploadComponent extends UploadBase implements Uploadable {
    private final static String logTag = LogUtil2.buildTag("UploadComponent");
    private LinkedBlockingQueue<UploadRequest> pending = new LinkedBlockingQueue<>();

}
