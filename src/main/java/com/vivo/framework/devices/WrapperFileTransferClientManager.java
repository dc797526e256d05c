package com.vivo.framework.devices;

import com.vivo.framework.utils.LogUtils;
import com.vivo.health.devices.watch.file.FileParam;
import com.vivo.health.devices.watch.file.FileTransferClientManager;
import com.vivo.health.devices.watch.file.FtErrorCode;
import com.vivo.health.devices.watch.file.IFileTransfer;
import com.vivo.health.devices.watch.file.ITransferCallback;

/**
 * Front of the watch file transfer for the businesses: each transfer is tagged with the business
 * that asked for it, and the transfer callbacks are offered in the shape of
 * {@link ITransferCallback}.
 */
public class WrapperFileTransferClientManager {
    private static final String TAG = "WrapperFileTransferClientManager";
    private static final WrapperFileTransferClientManager INSTANCE = new WrapperFileTransferClientManager();

    private WrapperFileTransferClientManager() {
    }

    public static WrapperFileTransferClientManager getInstance() {
        return INSTANCE;
    }

    /** Receives a file the watch offers. */
    public void sendRecvFile(FileParam fileParam, String businessName, IFileTransfer.OnFileTransferListener listener) {
        LogUtils.i(TAG, "sendRecvFile business:" + businessName + " " + fileParam);
        FileTransferClientManager.getInstance().sendRecvFile(fileParam, listener);
    }

    /**
     * Sends a file to the watch. The callback gets the progress in bytes, the file id (a number
     * when the id is numeric) on success, or the transfer error.
     */
    public int startTransfer(FileParam fileParam, String businessName, final ITransferCallback callback) {
        LogUtils.i(TAG, "startTransfer business:" + businessName + " " + fileParam);
        if (callback != null) {
            callback.onStart();
        }
        return FileTransferClientManager.getInstance().startTransfer(fileParam, new IFileTransfer.OnFileTransferListener() {
            @Override
            public void onProgressDetail(FileParam param, int currentSize, int totalSize) {
                if (callback != null) {
                    callback.updateProgress(currentSize, totalSize);
                }
            }

            @Override
            public void onComplete(FileParam param) {
                if (callback != null) {
                    callback.onSuccess(toResult(param.getFileId()));
                }
            }

            @Override
            public void onProgress(FileParam param, int errorCode) {
                LogUtils.e(TAG, "startTransfer error:" + errorCode + " business:" + businessName);
                if (callback != null) {
                    callback.onError(errorCode, errorName(errorCode));
                }
            }
        });
    }

    private static Object toResult(String fileId) {
        if (fileId == null) {
            return null;
        }
        try {
            return Integer.parseInt(fileId);
        } catch (NumberFormatException e) {
            return fileId;
        }
    }

    private static String errorName(int errorCode) {
        for (FtErrorCode code : FtErrorCode.values()) {
            if (code.getErrorCode() == errorCode) {
                return code.getName();
            }
        }
        return FtErrorCode.UNKOWN.getName();
    }
}
