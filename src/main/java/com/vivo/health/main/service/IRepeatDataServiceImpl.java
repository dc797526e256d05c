/*
 * Router-registered service that shows a dialog for choosing between duplicated sport records.
 * Each RepeatDataInfo is copied into a SportRecordInfo for the dialog. When the user picks a
 * record, the choice is sent through SportRecordDataSource and the caller's listener is told.
 * Cancelling only forwards the cancel.
 */
package com.vivo.health.main.service;

import android.content.Context;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.vivo.framework.network.base.BaseResponseEntity;
import com.vivo.health.lib.router.sport.IRepeatDataService;
import com.vivo.health.lib.router.sport.IRepeatDialogClickListener;
import com.vivo.health.lib.router.sport.RepeatDataInfo;
import com.vivo.health.lib.router.sport.SelectRepeatDataInfo;
import com.vivo.health.sportrecord.helper.SportRecordDataSource;
import com.vivo.health.sportrecord.model.SportRecordInfo;
import com.vivo.health.sportrecord.widget.RepeatDataDialogEx;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/main/repeatData")
public class IRepeatDataServiceImpl implements IRepeatDataService {
    @Override
    public void showRepeatDataDialog(Context context, List<RepeatDataInfo> list, int messageType, IRepeatDialogClickListener listener) {
        // The records keep the input order. The list must be non-null because the loop iterates it
        // directly, and an empty list gives a dialog with no records.
        List<SportRecordInfo> sportRecordList = new ArrayList<>();
        for (RepeatDataInfo repeatDataInfo : list) {
            SportRecordInfo sportRecordInfo = new SportRecordInfo();
            sportRecordInfo.copyFrom(repeatDataInfo);
            sportRecordList.add(sportRecordInfo);
        }
        // A wrapping listener sits between the dialog and the caller, so the selection request is
        // started before the caller hears of the choice.
        RepeatDataDialogEx dialog = new RepeatDataDialogEx(context, sportRecordList, new IRepeatDialogClickListener() {
            @Override
            public void onRepeatDataSelected(String showEid, String hideEid) {
                SelectRepeatDataInfo selectRepeatDataInfo = new SelectRepeatDataInfo();
                selectRepeatDataInfo.setShowEid(showEid);
                selectRepeatDataInfo.setHideEid(hideEid);
                // The observer's callbacks are empty, so neither the server's response nor an
                // error affects anything in this class.
                SportRecordDataSource.choiceRepeatData(selectRepeatDataInfo).subscribe(new SingleObserver<BaseResponseEntity<String>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onSuccess(@NonNull BaseResponseEntity<String> stringBaseResponseEntity) {

                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                    }
                });
                // The caller is notified right after subscribing, without waiting for the request
                // to finish; a null listener is skipped.
                if (listener != null) {
                    listener.onRepeatDataSelected(showEid, hideEid);
                }
            }

            @Override
            public void onRepeatDataCancelled() {
                if (listener != null) {
                    listener.onRepeatDataCancelled();
                }
            }
        });
        dialog.showDialog();
    }

    /**
     * Nothing is set up here; all work happens per call in showRepeatDataDialog.
     */
    @Override
    public void init(Context context) {

    }
}
