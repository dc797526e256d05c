/*
 * Handles the recover button of a cloud card row outside batch mode. onClick drops fast double
 * clicks and reads the RemoteCloudCard stored as the view's tag under R.id.button, then reports
 * the click. Status 1 either shows the maximum open card dialog or starts recovery, status 3
 * continues recovery, and any other status stops after the report.
 */
package com.vivo.pay.mifare.adapter;

import android.view.View;

import androidx.annotation.NonNull;

import com.vivo.pay.base.common.dialog.CommonOS2Dialog;
import com.vivo.pay.base.common.util.Logger;
import com.vivo.pay.base.mifare.http.entities.RemoteCloudCard;
import com.vivo.pay.base.mifare.utils.MifareCardInfoUtils;
import com.vivo.pay.base.mifare.utils.MifareStReportUtils;
import com.vivo.pay.mifare.R;
import com.vivo.wallet.common.utils.ClickUtils;

public class CloudMifareCardViewHolder extends CloudCardViewHolder {

    /**
     * Fixed at construction by the adapter; when true, status 1 cards get the limit dialog instead
     * of starting recovery.
     */
    public boolean showMaxOpenDialog;

    public CloudMifareCardViewHolder(@NonNull View itemView, boolean showMaxOpenDialog) {
        super(itemView);
        this.showMaxOpenDialog = showMaxOpenDialog;
    }

    public final void showMaxOpenCardDialog(View view) {
        String format = view.getContext().getString(R.string.max_open_mifare_card_plan_b);
        int maxOpenCardCount = MifareCardInfoUtils.getMaxOpenCardCount();
        // The format string receives the count from MifareCardInfoUtils.getMaxOpenCardCount().
        String message = String.format(format, Integer.valueOf(maxOpenCardCount));
        String buttonText = view.getContext().getString(R.string.i_know);
        CommonOS2Dialog commonOS2Dialog = new CommonOS2Dialog(view.getContext());
        commonOS2Dialog.setTitle(R.string.common_prompt).setMessage(message).setPositiveButton(buttonText).setCancelable(true).build();
        // An exception while showing the dialog is logged and not rethrown, so the click handler
        // returns normally.
        try {
            commonOS2Dialog.showDialog();
        } catch (Exception e) {
            Logger.e("CloudMifareCardViewHolder", "Exception: " + e.getMessage());
        }
    }

    @Override
    public void onClick(View view) {
        if (!ClickUtils.isFastDoubleClick(view.getId())) {
            Object tag = view.getTag(R.id.button);
            // A missing tag, or a tag of another type, ends the click with no report.
            if (tag instanceof RemoteCloudCard) {
                RemoteCloudCard remoteCloudCard = (RemoteCloudCard) tag;
                MifareStReportUtils.reportCloudMifareCardRecoverBtClick(remoteCloudCard.aid, remoteCloudCard.cardName);
                int cardStatus = remoteCloudCard.cardStatus;
                if (1 == cardStatus) {
                    if (this.showMaxOpenDialog) {
                        showMaxOpenCardDialog(view);
                        return;
                    } else {
                        CloudCardViewHolder.startRecoverCard(view, remoteCloudCard);
                        return;
                    }
                }
                if (3 == cardStatus) {
                    CloudCardViewHolder.continueRecoverCard(view, remoteCloudCard);
                }
            }
        }
    }
}
