/*
 * ResponseHandler that Dispatcher picks when HttpUtils.supportRange reports true for the response.
 * It is given the response, the task's info and the status subject to report through.
 */
package com.velridor.self.plugin.downloader.core;

import com.velridor.self.plugin.downloader.entity.DownloadInfo;
import com.velridor.self.plugin.downloader.entity.DownloadStatus;

import io.reactivex.subjects.Subject;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class RangeHandler implements ResponseHandler {

    @Override
    public void handle(Response<ResponseBody> response, DownloadInfo downloadInfo, Subject<DownloadStatus> statusSubject) {

    }
}
