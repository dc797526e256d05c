/*
 * Accepts an upload request unless it is a file request whose path does not exist; in that case it
 * logs an error and rejects the request.
 */
package com.vivo.fileupload.upload;

import com.vivo.fileupload.util.FileUtil2;
import com.vivo.fileupload.util.LogUtil2;

final class MessageChecker {


    private final static String logTag = LogUtil2.buildTag("MessageChecker");

    public static boolean check(UploadRequest request) {
        boolean  flag = true;

        // Requests of any other type, such as byte uploads, pass with no checks.
        if (request.type == UploadRequest.UploadType.FILE) {
            if (FileUtil2.fileExists(request.filePath)) {
                return flag;
            }
            LogUtil2.error(logTag, "MessageChecker upload file not exist:" + request.filePath);
            return false;
        }

        return flag;
    }
}
