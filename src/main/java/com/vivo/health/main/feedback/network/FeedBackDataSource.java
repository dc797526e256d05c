/*
 * Sends user feedback as a form POST through a FeedBackService proxy. Each request adds the device
 * model, app version code, a device id, the OS version and a Wi-Fi flag (1 or 0) to the caller's
 * text. Both methods apply the same contact rule from isPhoneNumber and the same RxJava path: the
 * request runs on the io scheduler, and the observer is called on the Android main thread.
 */
package com.vivo.health.main.feedback.network;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.framework.network.NetworkManager;
import com.vivo.framework.utils.DeviceIdUtils;
import com.vivo.framework.utils.NetUtils;
import com.vivo.framework.utils.Utils;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class FeedBackDataSource {

    public static void submit(Context context, String desc, String model, String phone, String email,
                              SingleObserver<FeedBackResponse> callback){
        // Phone and email are sent one at a time. With phone "13812345678", telNum carries it and
        // email goes blank. A non-empty phone that fails the pattern blanks telNum and forwards
        // email instead. An empty phone blanks both.
        boolean telNum = isPhoneNumber(phone);
        // The feedback.submitUrl system property can override the endpoint; otherwise the built-in
        // address is used. If the Observable completes empty or emits more than once,
        // singleOrError sends callback an error instead of onSuccess.
        NetworkManager.getApiService(FeedBackService.class)
                .submitFeedBack(System.getProperty("feedback.submitUrl", "https://feedback-service.example/feedback/app/v2/submitFeedBack"),
                        Utils.getModel(),
                        Utils.getVersionCode(context,context.getPackageName()),
                        DeviceIdUtils.getIMEIOrOtherId(context),
                        Utils.getSystemVersion(),
                        NetUtils.isWifiConnected()?1:0,
                        desc,
                        model,
                        TextUtils.isEmpty(phone)||!telNum?"":phone,
                        TextUtils.isEmpty(phone)||telNum?"":email
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .singleOrError()
                .subscribe(callback);
    }


    public static void submit_2(Context context, String desc, String model, String phone, String email,String logId,
                              String watchId,String watchModel,String questionType,
                              SingleObserver<FeedBackResponse> callback){
        boolean telNum = isPhoneNumber(phone);
        // Unlike submit, the URL here is fixed, and the device id comes from Utils.getIMEI rather
        // than getIMEIOrOtherId.
        NetworkManager.getApiService(FeedBackService.class)
                .submitFeedBack_2("https://feedback-service.example/feedback/app/v2/submitFeedBack",
                        Utils.getModel(),
                        Utils.getVersionCode(context,context.getPackageName()),
                        Utils.getIMEI(context),
                        Utils.getSystemVersion(),
                        NetUtils.isWifiConnected()?1:0,
                        desc,
                        model,
                        TextUtils.isEmpty(phone)||!telNum?"":phone,
                        TextUtils.isEmpty(phone)||telNum?"":email,
                        logId,
                        watchId,
                        watchModel,
                        questionType
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .singleOrError()
                .subscribe(callback);
    }

    private static boolean isPhoneNumber(String phone){
        if(TextUtils.isEmpty(phone)){
            return false;
        }
        // Matches exactly 11 digits beginning with 1, such as "13812345678". "+8613812345678" or a
        // 10-digit string fails.
        String regex = "^((1[0-9][0-9]))\\d{8}$";
        return phone.matches(regex);
    }
}
