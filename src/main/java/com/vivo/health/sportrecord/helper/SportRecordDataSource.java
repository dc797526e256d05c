package com.vivo.health.sportrecord.helper;

import com.vivo.framework.network.NetworkManager;
import com.vivo.framework.network.base.BaseResponseEntity;
import com.vivo.health.lib.router.sport.SelectRepeatDataInfo;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Server requests of the sport record list.
 */
public final class SportRecordDataSource {
    private SportRecordDataSource() {
    }

    /**
     * Sends the choice between duplicated records. The request runs on an I/O thread and the
     * answer arrives on the main thread; nothing is sent until the Single is subscribed.
     */
    public static Single<BaseResponseEntity<String>> choiceRepeatData(SelectRepeatDataInfo info) {
        return NetworkManager.getApiService(SportRecordApiService.class)
                .choiceRepeatData(info)
                .singleOrError()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
