/*
 * Pairs a View with the NuwaTag describing its content, and reports the view's on-screen
 * visibility to the producer as a command through LiveDataMananger.
 */
package com.vivo.vipc.consumer.api;

import android.content.ContentValues;
import android.view.View;

import com.vivo.vipc.internal.consumer.nuwa.NuwaTag;
import com.vivo.vipc.internal.livedata.LiveDataMananger;

/**
 * 封装提供给应用挂载数据的布局View和Nuwa数据描述类
 */
public class NuwaView {
    private final View view;
    private final NuwaTag nuwaTag;

    public NuwaView(View view,NuwaTag nuwaTag) {
        this.view = view;
        this.nuwaTag = nuwaTag;
    }

    public View getView() {
        return view;
    }

    /*
    * 发送当前View的曝光状态
    * 这个曝光指的view在屏幕可见范围时为true，不可见时为false
     */
    public void sendExposureStatus(boolean isExposure) {
        // Command payload: the exposure flag, sent together with the tag's JSON content.
        ContentValues values = new ContentValues();
        values.put("exposure",isExposure);
        values.put("nuwaJsonContent",nuwaTag.getNuwaJsonContent());
        // Addressed by the tag's producer package, module path and notification id; the view
        // supplies the Context, so it must be non-null here.
        LiveDataMananger.getInstance().sendCommand(view.getContext(),nuwaTag.getProducerPkgName(),
            nuwaTag.getModulePath(),nuwaTag.getNotificationId(),
            "___NUWA_VIEW_ON_EXPOSURE",values);
    }
}
