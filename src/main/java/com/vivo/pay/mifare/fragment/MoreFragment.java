/*
 * Shows the extra-options page for one installed access card, named by the aid passed in the
 * fragment arguments. onCreateView loads that card from the local database and closes the host
 * activity if it is not found. The delete row opens DeleteMifareActivity with the card's
 * identifiers, and the help text opens help and feedback. Every click and every resume sends a
 * trace report keyed by the same aid.
 */
package com.vivo.pay.mifare.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.pay.base.common.util.Logger;
import com.vivo.pay.base.common.util.VivoDataReportUtil;
import com.vivo.pay.base.db.NfcMifareDbHelper;
import com.vivo.pay.base.mifare.http.entities.MifareCardInfo;
import com.vivo.pay.mifare.R;
import com.vivo.pay.mifare.activity.DeleteMifareActivity;
import com.vivo.pay.mifare.bean.DeletionInitParams;
import com.vivo.pay.mifare.utils.ArouteUtils;
import com.vivo.pay.mifare.utils.Utils;

import java.util.HashMap;
import java.util.Map;

public class MoreFragment extends BaseFragment {
    /**
     * Set once in onCreate. It is reused as the report parameter and as the aid passed to the
     * deletion screen.
     */
    private String aid;
    /**
     * openDeleteCardActivity reads its uid, cardSource and openid, so deletion relies on this
     * lookup having found a card.
     */
    private MifareCardInfo cardInfo;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        aid = getArguments().getString("extra.aid");
        Logger.d("MoreFragment", "onCreate:["+aid+"]");
    }

    private RelativeLayout deleteLayout;
    private TextView helpText;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_mifare_more, null, false);
        bindViews(rootView);
        cardInfo = NfcMifareDbHelper.getInstance().queryInstallMifareCard(aid);
        // With no stored card for this aid the page has nothing to act on, so the host activity is
        // closed. The view is still returned.
        if(cardInfo == null){
            Logger.d("MoreFragment", "onCreate, AID is invalid, ["+aid+"]");
            getActivity().finish();
        }

        return rootView;
    }

    private void bindViews(View rootView){
        deleteLayout = rootView.findViewById(R.id.layout_delete);
        helpText = rootView.findViewById(R.id.tv_help);

        deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The report is sent before the connection check, so a click is counted even when
                // the deletion screen does not open.
                reportDeleteClick();
                // A true result ends the click here without opening the deletion screen.
                if (Utils.checkAndShowWatchDisconnectDialog()) {
                    return;
                }
                openDeleteCardActivity();
            }
        });

        helpText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportHelpClick();
                ArouteUtils.helpAndFeedback(getContext());
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from the deletion or help screens reports another
        // page show.
        reportPageShow();
    }

    private void openDeleteCardActivity() {
        Logger.d("MoreFragment", "toDeleteCardActivity");
        Intent intent = new Intent(getContext(), DeleteMifareActivity.class);
        DeletionInitParams params = new DeletionInitParams();
        params.uid = cardInfo.uid;
        params.aid = aid;
        params.cardSource = cardInfo.cardSource;
        params.openId = cardInfo.openid;

        intent.putExtra("extra.DeletionInitParams", params);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        // The screen is started from the activity, so request code 1 comes back to the host
        // activity's onActivityResult, not to this fragment.
        getActivity().startActivityForResult(intent, 1);
    }


    /**
     * 界面展示上报
     */
    private void reportPageShow() {
        Map<String, String> params = new HashMap<>();
        params.put("access_card_id", aid);
        VivoDataReportUtil.traceReport("A89|36|1|7", params, 1);
    }

    /**
     * 删除移除卡上报
     */
    private void reportDeleteClick() {
        Map<String, String> params = new HashMap<>();
        params.put("access_card_id", aid);
        VivoDataReportUtil.traceReport("A89|36|2|10", params, 2);
    }

    /**
     * 帮助与意见点击上报
     */
    private void reportHelpClick() {
        Map<String, String> params = new HashMap<>();
        params.put("access_card_id", aid);
        VivoDataReportUtil.traceReport("A89|36|3|10", params, 2);
    }


}
