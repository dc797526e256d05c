package com.vivo.pay.mifare.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.vivo.health.widget.HealthButton;
import com.vivo.pay.base.common.util.Logger;
import com.vivo.pay.base.mifare.bean.MifareBean;
import com.vivo.pay.base.mifare.http.entities.RemoteCloudCard;
import com.vivo.pay.mifare.utils.Utils;
import com.vivo.pay.mifare.R;
import com.vivo.pay.mifare.activity.CreationInitializeActivity;
import com.vivo.pay.mifare.bean.CreationInitParams;

/**
 * A row of the cloud door-card list: the card picture and name and the recover button, which
 * carries its card as the tag R.id.button. The subclasses decide what a tap does.
 */
public class CloudCardViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private static final String TAG = "CloudCardViewHolder";

    public final ImageView cardImage;
    public final TextView cardName;
    public final HealthButton button;

    public CloudCardViewHolder(@NonNull View itemView) {
        super(itemView);
        cardImage = itemView.findViewById(R.id.iv_mifare_bg);
        cardName = itemView.findViewById(R.id.tv_card_name);
        button = itemView.findViewById(R.id.button);
        button.setOnClickListener(this);
    }

    /**
     * Shows the card; the button says whether its recovery starts or continues.
     */
    public void bind(RemoteCloudCard card) {
        cardName.setText(card.cardName);
        Glide.with(itemView.getContext()).load(card.cardPicUrl)
                .placeholder(R.drawable.ic_nfccard_bg).error(R.drawable.ic_nfccard_bg).into(cardImage);
        button.setText(card.cardStatus == RemoteCloudCard.STATUS_RECOVERING
                ? R.string.nfc_mifare_cloud_card_continue_recover : R.string.nfc_mifare_cloud_card_recover);
        button.setTag(R.id.button, card);
    }

    @Override
    public void onClick(View view) {
    }

    /**
     * Opens the creation of the card on the watch from its cloud data (its source and uid).
     */
    public static void startRecoverCard(View view, RemoteCloudCard card) {
        openCreation(view.getContext(), card);
    }

    /**
     * Opens the creation of a card whose recovery was started before; the creation picks up the
     * card the server already has for the uid.
     */
    public static void continueRecoverCard(View view, RemoteCloudCard card) {
        openCreation(view.getContext(), card);
    }

    private static void openCreation(Context context, RemoteCloudCard card) {
        if (context == null || card == null) {
            return;
        }
        Logger.d(TAG, "recover card " + card.aid + ", status " + card.cardStatus);
        CreationInitParams params = new CreationInitParams();
        params.cardSource = card.cardCode;
        MifareBean bean = new MifareBean();
        bean.mob_num = Utils.getPhoneNum(context);
        bean.uid = card.cardNo;
        params.bean = bean;
        Intent intent = new Intent(context, CreationInitializeActivity.class);
        intent.putExtra("extra.CreationInitParams", params);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
