/*
 * Contract for the consumer-side view component. It starts and stops its lifecycle, builds
 * data-bound views from a register and notification entity pair or from LiveData, and handles,
 * removes or dismisses notifications by entity or id. NuwaApiManager hands out one implementation
 * of it.
 */
package com.vivo.vipc.internal.consumer;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.vipc.common.database.entity.NotificationTableEntity;
import com.vivo.vipc.common.database.entity.RegisterTableEntity;
import com.vivo.vipc.consumer.api.NuwaView;
import com.vivo.vipc.livedata.LiveData;

public interface NuwaApi {

    void start();

    void stop();

    /**
     * 生成一个数据绑定了的视图
     */
    View createView(@NonNull Context context, @Nullable ViewGroup parent, @NonNull RegisterTableEntity registerEntity, @NonNull NotificationTableEntity notificationEntity);

    /**
     * 创建 LiveData 对应的 NuwaView
     */
    NuwaView createLiveDataView(@NonNull Context context, @Nullable ViewGroup parent, LiveData liveData);

    /**
     * 处理通知
     */
    void handleNotification(@NonNull NotificationTableEntity notificationEntity);

    /**
     * 删除通知数据
     */
    void removeNotification(long id);

    /**
     * Takes the same kind of numeric notification id as removeNotification.
     */
    void dismissNotification(long id);
}
