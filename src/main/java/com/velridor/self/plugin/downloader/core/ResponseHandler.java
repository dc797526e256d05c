/*
 * Contract for writing a download's body. Implementations report progress by emitting
 * DownloadStatus on statusSubject, and completing that subject completes the task's event stream.
 */
package com.velridor.self.plugin.downloader.core;

import com.velridor.self.plugin.downloader.entity.DownloadInfo;
import com.velridor.self.plugin.downloader.entity.DownloadStatus;

import io.reactivex.subjects.Subject;

import okhttp3.ResponseBody;

import retrofit2.Response;

public interface ResponseHandler {

    void handle(Response<ResponseBody> response, DownloadInfo downloadInfo, Subject<DownloadStatus> statusSubject);
}
