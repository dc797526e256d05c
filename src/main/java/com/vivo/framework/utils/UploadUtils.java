package com.vivo.framework.utils;

import com.vivo.framework.network.NetworkManager;
import com.vivo.framework.network.base.BaseResponseEntity;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public final class UploadUtils {

    public static Single<BaseResponseEntity<String>> uploadPicture(String filePath) {
        return uploadFile(filePath, MediaType.parse("image/*"));
    }

    public static Single<BaseResponseEntity<String>> uploadFile(String filePath, MediaType mediaType) {
        UploadFileApi api = NetworkManager.getApiService(UploadFileApi.class);
        // When the network layer yields no service, the failure is delivered through the Single
        // rather than thrown.
        if (api == null) {
            return Single.error(new Exception("api is null."));
        }
        File file = new File(filePath);
        RequestBody body = RequestBody.create(mediaType, file);
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), body);
        // singleOrError turns the one-response Observable into a Single and errors if it completes
        // with no item. The request runs on the io scheduler, and results arrive on the main
        // thread.
        return api.upload(part, "application/json")
                .singleOrError()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public interface UploadFileApi {
        @Multipart
        @POST("file/upload")
        Observable<BaseResponseEntity<String>> upload(@Part MultipartBody.Part part, @Header("accept") String type);
    }
}
