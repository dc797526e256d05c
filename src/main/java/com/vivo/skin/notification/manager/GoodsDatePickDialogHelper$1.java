package com.vivo.skin.notification.manager;

import android.content.DialogInterface;

import java.util.ArrayList;

class GoodsDatePickDialogHelper$1 implements DialogInterface.OnClickListener {
    public ArrayList items;
    public GoodsDatePickDialogHelper.IGoodsDayPickListener listener;

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialogInterface, int i) {
        // The clicked row position indexes items directly, so items must keep the rows in the
        // order the dialog shows them.
        GoodsDatePickDialogHelper.ClickItem clickItem = (GoodsDatePickDialogHelper.ClickItem) this.items.get(i);
        //拿到GoodsDayPickListener，有选择的情况下给出选择的回调
        if (this.listener != null) {
            this.listener.onDaySelected(i, clickItem.str, clickItem.day);
        }
    }
}
