/*
 * Sends an OTA package to the watch over Bluetooth through the file transfer module, one transfer
 * at a time. startSend passes two guards: a sending flag held while a request is in flight, and a
 * task id saved once the transfer module hands one back. It then checks the file's md5
 * asynchronously before starting the transfer. The inner listener clears state on transfer events
 * and forwards each one to the caller's listener. cancelSend and pauseSend act on the saved id and
 * then forget it. getFileSendProgress queries the device without touching either guard.
 */
package com.vivo.health.devices.watch.ota.service;

import android.text.TextUtils;

import com.vivo.framework.utils.LogUtils;
import com.vivo.health.devices.watch.file.FileChannelLocker;
import com.vivo.health.devices.watch.file.FileParam;
import com.vivo.health.devices.watch.file.FileTransferClientManager;
import com.vivo.health.devices.watch.file.IFileTransfer;
import com.vivo.health.devices.watch.file.param.ChannelType;
import com.vivo.health.devices.watch.file.task.FtLogic;
import com.vivo.health.devices.watch.ota.ble.OTABleHelper;

import io.reactivex.functions.Predicate;
import io.reactivex.observers.ResourceSingleObserver;

import java.io.File;

/**
 * OTA 文件发送请求，依赖于文件传输模块。
 */
public class OTAFileSendRequest {


    /**
     * Created eagerly; every caller shares the two fields below.
     */
    private static OTAFileSendRequest instance = new OTAFileSendRequest();
    /**
     * Id reported by the transfer module; while it is non-empty, startSend refuses new requests.
     */
    private String currentTaskId;
    /**
     * True from the moment a request passes the guards until the first id, transfer callback or
     * md5 error arrives.
     */
    private boolean sending;

    private OTAFileSendRequest() {
    }

    public static OTAFileSendRequest getInstance() {
        return instance;
    }

    /**
     * 开始传输
     *
     * @param listener       传输监听
     * @param taskId         文件id
     * @param filePath       文件路径
     * @param fileType       文件类型
     * @param isSilentInstall    是否静默安装
     * @param isFullUpdate   是否全量升级
     * @param version        版本号
     * @param expectMd5      期望的文件md5
     */
    public synchronized void startSend(final IFileTransfer.OnFileTransferListener listener,
                                       final String taskId,
                                       String filePath,
                                       int fileType,
                                       boolean isSilentInstall,
                                       boolean isFullUpdate,
                                       String version,
                                       String expectMd5) {
        if (sending) {
            LogUtils.d("OTAModule", "OTAFileSendRequest startSend 正在请求，不用重复请求");
            return;
        }
        if (!TextUtils.isEmpty(currentTaskId)) {
            LogUtils.d("OTAModule", "OTAFileSendRequest startSend 正在传输，不用重复请求");
            return;
        }
        // A missing file returns without calling the listener, so the caller gets no callback.
        File file = new File(filePath);
        if (!file.exists()) {
            LogUtils.d("OTAModule", "OTAFileSendRequest startSend file not exists:" + filePath);
            return;
        }
        final FileParam fileParam = new FileParam();
        fileParam.setName(taskId);
        fileParam.setPath(filePath);
        fileParam.setType(fileType);
        fileParam.setChannel(ChannelType.BT);
        // A silent install gets timeout 0; any other install gets 40.
        fileParam.setTimeout(isSilentInstall ? 0 : 40);
        // 附加数据：[安装方式(1静默/2常规), 升级方式(1全量/2增量), 版本号长度] + 版本号
        byte[] bytes = new byte[3];
        if (isSilentInstall) {
            bytes[0] = (byte)1;
        } else {
            bytes[0] = (byte)2;
        }
        if (isFullUpdate) {
            bytes[1] = (byte)1;
        } else {
            bytes[1] = (byte)2;
        }
        // For version "1.2.3", the data is three header bytes, the last one 5, followed by the
        // five version bytes: 8 bytes in all. The cast keeps only the low eight bits of the
        // length. getBytes uses the platform default charset.
        bytes[2] = (byte)version.getBytes().length;
        byte[] versionBytes = version.getBytes();
        byte[] allBytes = new byte[bytes.length + versionBytes.length];
        System.arraycopy(bytes, 0, allBytes, 0, bytes.length);
        System.arraycopy(versionBytes, 0, allBytes, bytes.length, versionBytes.length);

        fileParam.setData(
                allBytes
        );
        FileTransferClientManager.getInstance().addChannelLocker(FileChannelLocker.OTALocker);
        // This is set before the asynchronous md5 step, so a second call made while the file is
        // being hashed stops at the first guard.
        sending = true;
        LogUtils.d("OTAModule", "OTAFileSendRequest startSend 真正调传输接口, filename:" + taskId
                + ", filelocalpath:" + filePath + ", type:" + fileType + ", isSilent:" + isSilentInstall +
                ", isFull:" + isFullUpdate +
                ", versionName:" + version);
          // md5 不一致时不会发送，走 onError
          OTABleHelper.calculateFileMd5(filePath).filter((Predicate<String>) md5 -> isSameMd5(expectMd5, md5))
                  .toSingle().subscribeWith(new ResourceSingleObserver() {
              // Runs only when the computed md5 equals expectMd5. filter drops a mismatch, and
              // toSingle turns the empty result into an error that goes to onError.
              @Override
              public void onSuccess(Object o) {
                  startTransfer((String) o);
              }
              public void startTransfer(String md5) {
                  // The third argument receives the transfer id. saveTaskId records it and
                  // releases the sending flag, so from then on the second guard blocks new
                  // requests.
                  FileTransferClientManager.getInstance().startTransfer(fileParam, new IFileTransfer.OnFileTransferListener() {
                      @Override
                      public void onProgressDetail(FileParam fileParam, int progress, int max) {
                          // A progress report clears only the sending flag and keeps the task id,
                          // so the transfer still counts as current.
                          sending = false;
                          if (null != listener) {
                              listener.onProgressDetail(fileParam, progress, max);
                          }
                      }

                      @Override
                      public void onComplete(FileParam fileParam) {
                          // Completion clears both guards before the caller is told, so the
                          // caller's handler may start a new send.
                          sending = false;
                          clearTaskId();
                          if (null != listener) {
                              listener.onComplete(fileParam);
                          }
                      }

                      @Override
                      public void onProgress(FileParam fileParam, int status) {
                          // Any status report also ends the transfer: the id is dropped whatever
                          // the status value is.
                          sending = false;
                          clearTaskId();
                          if (null != listener) {
                              listener.onProgress(fileParam, status);
                          }
                      }
                  }, id -> saveTaskId(id));
              }

              private void saveTaskId(String taskId) {
                  sending = false;
                  currentTaskId = taskId;
              }
              @Override
              public void onError(Throwable e) {
                  // An md5 mismatch or hashing failure reaches the listener as onProgress with
                  // status -1, carrying the unsent FileParam.
                  sending = false;
                  clearTaskId();
                  if (null != listener) {
                      listener.onProgress(fileParam, -1);
                  }
              }
          });
    }

    /**
     * TextUtils.equals treats two nulls as equal, so a null expected value matches only a null
     * hash. The throws clause matches the signature of Predicate.test.
     */
    private static boolean isSameMd5(String expectMd5, String md5) throws Exception {
        return TextUtils.equals(md5, expectMd5);
    }

    /**
     *  获取文件传输进度
     */
    public void getFileSendProgress(String taskId,
                                       String filePath,
                                       int fileType, FtLogic.FtQueryCallback callback) {
        // Builds the same name, path, type and channel as startSend, with empty data and no
        // timeout.
        final FileParam fileParam = new FileParam();
        fileParam.setName(taskId);
        fileParam.setPath(filePath);
        fileParam.setType(fileType);
        fileParam.setChannel(ChannelType.BT);
        fileParam.setData(
                new byte[0]
        );
        LogUtils.i("OTAModule", "OTAFileSendRequest getFileSendProgress fileParam:" + fileParam.toString());
        FileTransferClientManager.getInstance().queryDeviceFileStatus(fileParam, callback);
    }


    /**
     * Only forgets the id; it neither stops a transfer nor resets the sending flag.
     */
    public void clearTaskId() {
        currentTaskId = null;
    }

    /** Whether a transfer has been started and has not ended yet. */
    public boolean hasCurrentTask() {
        return !TextUtils.isEmpty(currentTaskId);
    }


    /**
     * 取消传输
     */
    public void cancelSend() {
        // Does nothing while no id is recorded, including while the md5 is still being computed.
        if (TextUtils.isEmpty(currentTaskId)) {
            return;
        }
        FileTransferClientManager.getInstance().cancelTransfer(currentTaskId);
        clearTaskId();
    }

    /**
     * 暂停传输
     */
    public void pauseSend() {
        if (TextUtils.isEmpty(currentTaskId)) {
            return;
        }
        FileTransferClientManager.getInstance().pauseTransfer(currentTaskId);
        // Pausing also forgets the id, so a later startSend is no longer blocked by the second
        // guard.
        clearTaskId();
    }

    /**
     * Unlike hasCurrentTask, this counts an empty-string id as a task.
     */
    public boolean hasTransferTask() {
        return currentTaskId != null;
    }

    public boolean isSending() {
        return sending;
    }

}
