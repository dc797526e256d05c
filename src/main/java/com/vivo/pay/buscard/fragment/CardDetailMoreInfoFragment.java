/*
 * Shows a bus card's number and a list of actions: shift out, delete, help and feedback, invoice
 * records and a technology-provider line. Card data comes from the fragment arguments read in
 * onCreate. onCreateView then binds the views, sets their visibility and text from that data, and
 * routes every click to onClick, except the copy button, which has its own listener. The host
 * activity must implement CardDetailCallBack, because some delete requests are handed to it
 * instead of opening the delete screen.
 */
package com.vivo.pay.buscard.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.vivo.pay.base.http.util.CommonRequestUtil;
import com.vivo.pay.buscard.R;
import com.vivo.pay.buscard.activity.ShiftOutActivity;
import com.vivo.pay.buscard.utils.Utils;

import java.util.HashMap;
import java.util.Map;

public class CardDetailMoreInfoFragment extends BuscardBaseFragment implements View.OnClickListener {
    private TextView tvCardIdCopy;

    /**
     * Set in onAttach and not cleared afterwards; attaching to a host without the interface
     * throws, so this is set whenever the fragment is attached.
     */
    private CardDetailCallBack callBack;

    public interface CardDetailCallBack {
        void dismissDialogs();

        void onDeleteAidTypeB();

        void onKnowClicked();
    }


    private String busCardName;
    private String appCode;
    private String cardCode;
    private String cardNo;
    private String picUrl;
    private String aid;
    private String vivoOrderNo;
    private String tsmOrderNo;
    private String payType;
    private String cardValidity;
    private long balance;
    /**
     * The shift-out row is shown only when this is 1; a missing argument defaults to 0, which
     * hides the row.
     */
    private int allowedShiftOut;

    private TextView tvCardNo;
    private RelativeLayout layoutShiftOutCard;
    private RelativeLayout layoutDeleteApp;
    private TextView tvHelpAndFeedback;
    private TextView tvTechnologyProvider;

    private LinearLayout layoutShiftOutCardUnderline;
    private RelativeLayout layoutInvoice;
    private LinearLayout layoutInvoiceUnderline;

    private Handler handler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            busCardName = getArguments().getString("busCardName");
            appCode = getArguments().getString("appCode");
            cardCode = getArguments().getString("cardCode");
            cardNo = getArguments().getString("cardNo");
            picUrl = getArguments().getString("picUrl");
            cardValidity = getArguments().getString("cardValidity");
            aid = getArguments().getString("aid");
            payType = getArguments().getString("payType");
            vivoOrderNo = getArguments().getString("vivoOrderNo");
            tsmOrderNo = getArguments().getString("tsmOrderNo");
            balance = getArguments().getLong("balance");
            allowedShiftOut = getArguments().getInt("key_allowed_shift_out_card", 0);
        }
        // Bound to the looper of the thread running onCreate; onDestroy clears its queue and nulls
        // the field.
        handler = new Handler();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // bindViews must run first, because initViews and setClickListeners dereference the fields
        // it fills.
        View view = inflater.inflate(R.layout.fragment_card_detail_more_info, container, false);
        bindViews(view);
        initViews();
        setClickListeners();
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof CardDetailCallBack) {
            callBack = (CardDetailCallBack) context;
        } else {
            // Fails at attach time, so later uses of callBack need no check of the host's type.
            throw new RuntimeException(context.toString() + " must implement CardDetailCallBack");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseHandler();
    }

    @Override
    public void onClick(View view) {
        if (view == null) return;
        // Taps that Utils.isFastClick flags as too quick are dropped before any navigation
        // happens.
        if (Utils.isFastClick()) return;

        int id = view.getId();
        if (id == R.id.layout_shift_out_card) {
            openShiftOutCard();
        } else if (id == R.id.layout_delete_app) {
            Map<String, String> map = new HashMap<>();
            map.put("card_id", cardNo);
            map.put("card_name", busCardName);

            // Delete is routed by AID: one fixed AID goes to the host's dismissDialogs, another
            // goes to onDeleteAidTypeB, and any other AID, including null, opens the delete
            // screen.
            if (callBack != null && aid != null && aid.equals("A000005348414E47484149544F4E4701")) {
                callBack.dismissDialogs();
            } else if (callBack != null && aid != null && aid.equals("4351515041592E5359533331")) {
                callBack.onDeleteAidTypeB();
            } else {
                openDeleteApp();
            }
        } else if (id == R.id.tv_help_and_feedback) {
            Utils.helpAndFeedback(getActivity());
            Map<String, String> map = new HashMap<>();
            map.put("card_id", cardNo);
            map.put("card_name", busCardName);
        } else if (id == R.id.rl_get_invoice) {
            // Invoice records open as a web page with an empty title, built from the card number
            // and card code.
            Utils.openWebActivity(getActivity(), "", buildRecordUrl(cardNo, cardCode));
        } else if (id == R.id.tv_technology_provider) {
            // The provider line reacts only for appCode 9005; taps with any other code are
            // ignored.
            if (!TextUtils.isEmpty(appCode) && appCode.equals("9005")) {
                Utils.jumpBjtToAppStoreDetail(baseActivity, "");
            }
        }
    }


    private void bindViews(View view) {
        tvCardNo = view.findViewById(R.id.tv_card_no);
        layoutShiftOutCard = view.findViewById(R.id.layout_shift_out_card);
        layoutDeleteApp = view.findViewById(R.id.layout_delete_app);
        tvHelpAndFeedback = view.findViewById(R.id.tv_help_and_feedback);
        tvTechnologyProvider = view.findViewById(R.id.tv_technology_provider);
        layoutShiftOutCardUnderline = view.findViewById(R.id.layout_shift_out_card_underline);
        layoutInvoice = view.findViewById(R.id.rl_get_invoice);
        layoutInvoiceUnderline = view.findViewById(R.id.layout_invoice_underline);
        tvCardIdCopy = view.findViewById(R.id.card_id_copy);
    }

    private void initViews() {
        // An empty card number leaves the layout's own text in place.
        if (!TextUtils.isEmpty(cardNo)) {
            tvCardNo.setText(cardNo);
        }

        // The invoice row and its underline become visible only for cardCode LCT; otherwise they
        // keep the visibility set in the layout.
        if (!TextUtils.isEmpty(cardCode) && cardCode.equals("LCT")) {
            layoutInvoice.setVisibility(View.VISIBLE);
            layoutInvoiceUnderline.setVisibility(View.VISIBLE);
        }

        // busCardName fills the placeholder in the provider string; a null name is formatted as
        // the text null.
        tvTechnologyProvider.setText(String.format(Utils.getString(getActivity(), R.string.more_info_technology_provider), busCardName));

        if (allowedShiftOut != 1) {
            hideShiftOutCard();
        }
    }

    private void setClickListeners() {
        layoutShiftOutCard.setOnClickListener(this);
        layoutDeleteApp.setOnClickListener(this);
        tvHelpAndFeedback.setOnClickListener(this);
        tvTechnologyProvider.setOnClickListener(this);
        layoutInvoice.setOnClickListener(this);
        // Copies the text the card-number view shows, not the cardNo field. Any failure, including
        // a null context, ends in the failure toast instead of a crash.
        tvCardIdCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (tvCardNo != null) {
                    try {
                        ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData mClipData = ClipData.newPlainText("", tvCardNo.getText());
                        cm.setPrimaryClip(mClipData);
                        Toast.makeText(getActivity(), "复制成功", Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        Toast.makeText(getActivity(), "复制失败", Toast.LENGTH_SHORT).show();
                    }

                }
            }
        });
    }

    private void openShiftOutCard() {
        ShiftOutActivity.openActivityShiftOutCardByAroute(getActivity(), aid, appCode, busCardName, cardNo,
                cardCode, balance, payType, "", cardValidity, vivoOrderNo, tsmOrderNo);
    }

    private void openDeleteApp() {
        // Does nothing when the fragment is detached, because navigation needs the activity.
        if (getActivity() == null) return;
        ARouter.getInstance()
                .build("/nfcbus/deleteactivity")
                .withString("aid", aid)
                .withString("appCode", appCode)
                .withString("busCardName", busCardName)
                .withString("tsmOrderNo", tsmOrderNo)
                .withString("vivoOrderNo", vivoOrderNo)
                .withString("cardNo", cardNo)
                .withString("picUrl", picUrl)
                .withString("cardCode", cardCode)
                .navigation(getActivity());
    }

    private void hideShiftOutCard() {
        if (layoutShiftOutCard != null) {
            layoutShiftOutCard.setVisibility(View.GONE);
        }
        if (layoutShiftOutCardUnderline != null) {
            layoutShiftOutCardUnderline.setVisibility(View.GONE);
        }
    }

    private void releaseHandler() {
        // The null token matches everything, so all pending callbacks and messages are removed.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    private String buildRecordUrl(String cardNo, String cardCode) {
        // Values are appended as given, so a null cardNo or cardCode appears as the text null;
        // osVersion fills both the romVersion and the osVersion parameters.
        return "https://wallet.example/cdn/nfc/index.html#/recordlist" +
                "?cardNo=" + cardNo +
                "&cardCode=" + cardCode +
                "&cplc=" + CommonRequestUtil.cplc() +
                "&romVersion=" + CommonRequestUtil.osVersion() +
                "&osVersion=" + CommonRequestUtil.osVersion();
    }
}
