/*
 * Wraps a Retrofit interface obtained from NetworkManager in two one-shot RxJava calls: a
 * multipart upload of a local file tagged with a module name, and a lookup of download URLs for
 * attachments. Both methods fetch the service again on every call. If NetworkManager returns null,
 * they return a Single that fails at once. Otherwise the request runs on the IO scheduler and the
 * result is delivered on the Android main thread.
 */
package com.vivo.health.devices.watch.logwatch;

import android.support.annotation.NonNull;

import com.vivo.framework.network.NetworkManager;
import com.vivo.framework.network.VURL;
import com.vivo.framework.network.base.BaseResponseEntity;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public class AttachmentUploadUtil {

    @VURL("https://bugreport.example")
    public interface UploadFileApi {
        @Multipart
        @POST("api/pf/attachment/upload")
        Observable<BaseResponseEntity<List<AttachmentUploadEntity>>> uploadFile2(@NonNull @Part MultipartBody.Part multipartBody,
                                                                         @NonNull @Query("module") String module);

        @POST("api/pf/attachment/queryDownloadUrl")
        Observable<BaseResponseEntity<List<QueryDownloadUrlEntity>>> queryDownloadUrl2(@Body QueryDownloadPostBean bean);
    }

    /**
     * The file is not read here, because OkHttp's file RequestBody streams it only when the
     * request body is written. A bad path therefore shows up as an error of the returned Single,
     * not as an exception thrown from this method.
     */
    public static Single<BaseResponseEntity<List<AttachmentUploadEntity>>> uploadFile(String path, String projectName) {
        UploadFileApi api = NetworkManager.getApiService(UploadFileApi.class);
        if (api == null) return Single.error(new Exception("api is null."));
        File file = new File(path);
        RequestBody requestFile = RequestBody.create(MediaType.parse(""), file);
        // The part is sent under the form field "file", with the local file's own name as its
        // filename.
        MultipartBody.Part multipartBody
                = MultipartBody.Part.createFormData("file", file.getName(),
                requestFile);
        // singleOrError turns the Observable into a Single, which errors if the Observable
        // completes without an item or emits more than one.
        return api.uploadFile2(multipartBody, projectName).singleOrError()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Single<BaseResponseEntity<List<QueryDownloadUrlEntity>>> queryDownloadUrl(QueryDownloadPostBean bean) {

        UploadFileApi api = NetworkManager.getApiService(UploadFileApi.class);
        if (api == null) return Single.error(new Exception("api is null."));
        return api.queryDownloadUrl2(bean).singleOrError()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
