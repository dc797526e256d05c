/*
 * Uploads, as one batch, the WeChat sport records still flagged not uploaded. Once the server
 * accepts them, it flags those same records uploaded in the local database. The upload helper
 * calls upload and is told the run ended through state.finish(). That happens when there is
 * nothing to send, after any answer, or after an error.
 */
package com.vivo.health.devices.watch.accesswechat;

import com.vivo.framework.bean.sport.WeChatDataBean;
import com.vivo.framework.network.NetworkManager;
import com.vivo.framework.network.base.BaseResponseEntity;
import com.vivo.framework.upload.IUploadTask;
import com.vivo.framework.upload.UploadDataHelper;
import com.vivo.framework.utils.LogUtils;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Uploads the WeChat sport records of the watch that are not on the server yet and marks them
 * uploaded once the server took them.
 */
public class UploadWeChatDataTask implements IUploadTask {

    private static final String TAG = "UploadWeChatDataTask";

    public interface WeChatDataApi {
        @POST("/terminal/api/v1/watch/wechat/sport/upload")
        Observable<BaseResponseEntity> upload(@Body List<WeChatDataBean> records);
    }

    @Override
    public void upload(UploadDataHelper.UploadTaskState state) {
        // The full backlog is read oldest first. After a failure the records keep their
        // not-uploaded flag, so a later query returns them again.
        List<WeChatDataBean> records = WeChatDBHelper.getNotUploaded();
        if (records.isEmpty()) {
            state.finish();
            return;
        }
        NetworkManager.getApiService(WeChatDataApi.class).upload(records)
                .subscribeOn(Schedulers.io())
                .subscribe(response -> {
                    // A null or unsuccessful answer leaves the flags untouched, and the task still
                    // finishes below.
                    if (response != null && response.isSuccess()) {
                        for (WeChatDataBean record : records) {
                            record.setIsUpload(Boolean.TRUE);
                        }
                        // Writes back the very bean objects that were sent, so only this batch is
                        // flagged, even if newer records were stored meanwhile.
                        WeChatDBHelper.update(records);
                    }
                    LogUtils.d(TAG, "uploaded:" + records.size() + " response:" + response);
                    state.finish();
                }, throwable -> {
                    LogUtils.e(TAG, "upload failed", throwable);
                    state.finish();
                });
    }
}
