/*
 * Shows a deletion notice built from the intent extras: a title, a text, a card picture, and
 * either a maintenance text or a button that opens the partner's deep link. onCreate reads every
 * extra once, then picks one of three layouts. Under maintenance the text shows and the button is
 * hidden; with no deep link both are hidden; otherwise the button shows the partner app name or a
 * default label. A tap hands the deep link to openPartnerApp, which starts it as a view intent and
 * shows a toast when no app can take it.
 */
package com.vivo.pay.buscard.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.vivo.pay.base.BaseActivity;
import com.vivo.pay.base.common.util.Logger;
import com.vivo.pay.base.common.util.ToastUtils;
import com.vivo.pay.buscard.R;

/**
 * The notice for a card that only its partner app can delete: the notice title and text, and a
 * button that opens the partner app (by its deep link) where the card is deleted. While the
 * partner is under maintenance the maintenance text shows instead of the button.
 */
public class OtherAppDeleteAppActivity extends BaseActivity {

    private static final String TAG = "OtherAppDeleteAppActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_app_delete_app);

        Intent intent = getIntent();
        String title = intent.getStringExtra("delete_card_information_title");
        String content = intent.getStringExtra("delete_card_information_content");
        String appName = intent.getStringExtra("delete_card_information_app_deeplink_name");
        final String deeplink = intent.getStringExtra("delete_card_information_app_deeplink");
        // The flag is read as a raw object because the sender may put it as a string, a number or
        // a boolean; a missing bundle counts as no maintenance.
        boolean maintenance = isMaintenance(intent.getExtras() == null ? null
                : intent.getExtras().get("delete_card_maintenance"));
        String maintenanceText = intent.getStringExtra("delete_card_maintenance_text");
        String picUrl = intent.getStringExtra("delete_card_pic_url");
        String cardNo = intent.getStringExtra("card_no");
        // Only the length of the card number goes into the log, never the number itself.
        Logger.d(TAG, "onCreate maintenance=" + maintenance + ", has deeplink=" + !TextUtils.isEmpty(deeplink)
                + ", card=" + (cardNo == null ? "" : cardNo.length()));

        TextView titleView = findViewById(R.id.tv_delete_info_title);
        TextView contentView = findViewById(R.id.tv_delete_info_content);
        TextView maintenanceView = findViewById(R.id.tv_delete_maintenance);
        Button openAppButton = findViewById(R.id.btn_open_partner_app);
        ImageView cardImage = findViewById(R.id.iv_delete_card_pic);

        titleView.setText(title);
        contentView.setText(content);
        // The same background drawable shows while the picture loads and when loading fails.
        Glide.with(this).load(picUrl).placeholder(R.drawable.ic_nfccard_bg).error(R.drawable.ic_nfccard_bg)
                .into(cardImage);

        // Maintenance wins over a deep link: with the flag set, the button stays hidden even when
        // a link was sent.
        if (maintenance) {
            maintenanceView.setVisibility(View.VISIBLE);
            maintenanceView.setText(maintenanceText);
            openAppButton.setVisibility(View.GONE);
        } else if (TextUtils.isEmpty(deeplink)) {
            maintenanceView.setVisibility(View.GONE);
            openAppButton.setVisibility(View.GONE);
        } else {
            maintenanceView.setVisibility(View.GONE);
            openAppButton.setVisibility(View.VISIBLE);
            openAppButton.setText(TextUtils.isEmpty(appName)
                    ? getString(R.string.buscard_open_partner_app) : appName);
            openAppButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openPartnerApp(deeplink);
                }
            });
        }
    }

    /**
     * The flag may come as "1", 1 or true.
     */
    private static boolean isMaintenance(Object flag) {
        if (flag instanceof Boolean) {
            return (Boolean) flag;
        }
        if (flag instanceof Number) {
            // A number counts only when its integer part is 1, so 1.5 means maintenance and 2 does
            // not.
            return ((Number) flag).intValue() == 1;
        }
        // Any other type compares its text with "1", so the string "true" gives false.
        return flag != null && "1".equals(flag.toString());
    }

    private void openPartnerApp(String deeplink) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(deeplink));
            // NEW_TASK lets the partner app open in its own task, apart from the wallet's.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger.e(TAG, "no app for the deeplink: " + e.getMessage());
            ToastUtils.showShortToast(getString(R.string.buscard_partner_app_not_installed));
        }
    }
}
