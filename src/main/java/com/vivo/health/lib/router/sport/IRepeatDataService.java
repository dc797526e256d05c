package com.vivo.health.lib.router.sport;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

import java.util.List;

/**
 * Asks the user which of several overlapping sport records to keep ("/main/repeatData").
 */
public interface IRepeatDataService extends IProvider {

    void showRepeatDataDialog(Context context, List<RepeatDataInfo> list, int messageType,
                              IRepeatDialogClickListener listener);
}
