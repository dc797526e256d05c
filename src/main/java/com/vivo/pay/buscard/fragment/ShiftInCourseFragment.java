/*
 * Shows a progress page while a bus card is shifted in, and hands the outcome to the host
 * activity. On creation it registers a local broadcast receiver and, unless the page is being
 * recreated, starts the shift-in once. The SHT card code goes through EseCoreAction with a
 * hand-filled EseCoreBean; any other card goes through StartBusCardEventServiceParamsHelper, which
 * is asked to create the amsd first when the stored already_create_amsd flag is false. The
 * receiver accepts only broadcasts whose business type is "5", records success or failure in two
 * flags and forwards the card number or error to the host's ShiftInFragmentsCallbacks. Those flags
 * decide whether leaving the page shows a still-running hint, and the receiver stays registered
 * from onCreate until onDestroy.
 */
package com.vivo.pay.buscard.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.gson.Gson;
import com.vivo.pay.base.BaseFragment;
import com.vivo.pay.base.VivoNfcPayApplication;
import com.vivo.pay.base.bean.Mobile;
import com.vivo.pay.base.buscard.http.entities.EseCoreBean;
import com.vivo.pay.base.common.util.Logger;
import com.vivo.pay.base.common.view.BannerView;
import com.vivo.pay.base.db.NfcEseDBHelper;
import com.vivo.pay.base.db.VivoSharedPreferencesHelper;
import com.vivo.pay.base.http.entities.BaseConfigFile;
import com.vivo.pay.base.service.ese.EseCoreAction;
import com.vivo.pay.buscard.R;
import com.vivo.pay.buscard.listener.ShiftInFragmentsCallbacks;
import com.vivo.pay.buscard.service.helper.StartBusCardEventServiceParamsHelper;
import com.vivo.pay.base.buscard.config.CardCode;
import com.vivo.pay.buscard.utils.Utils;
import com.vivo.pay.buscard.utils.WalletErrorCodeHandlerUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The host activity must implement ShiftInFragmentsCallbacks, which onAttach checks; the card and
 * order fields read in onCreate come from the fragment arguments.
 */
public class ShiftInCourseFragment extends BaseFragment {

    private static final String TAG = "ShiftInCourseFragment";

    private BannerView                bannerView;
    private BroadcastReceiver         eventReceiver;
    private ShiftInFragmentsCallbacks callbacks;
    /**
     * Set by the receiver once a success or error broadcast arrives; while both flags stay false,
     * onStop treats the shift-in as still running.
     */
    private boolean                   shiftInSucceeded;
    private boolean                   shiftInFailed;
    /**
     * Copied from the already_create_amsd preference on the non-SHT path; it decides whether the
     * start request carries "createAmsd".
     */
    private boolean                   amsdCreated;
    /**
     * Read before the recreation check so that the receiver can still choose the right extra key
     * on a recreated page.
     */
    private String                    cardCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments nothing is registered or started, so eventReceiver stays null and both
        // register and unregister return early.
        if (getArguments() != null) {
            eventReceiver = new MyReceiver();
            registerEventReceiver();

            cardCode = getArguments().getString("cardCode");
            // A recreated page keeps listening for the result but does not start the shift-in again.
            if (savedInstanceState != null) {
                return;
            }
            String busCardName = getArguments().getString("busCardName");
            String aid = getArguments().getString("aid");
            String appCode = getArguments().getString("appCode");
            String tsmOrderNo = getArguments().getString("tsmOrderNo");
            String vivoOrderNo = getArguments().getString("vivoOrderNo");
            String picUrl = getArguments().getString("picUrl");
            String deviceCardPicUrl = getArguments().getString("deviceCardPicUrl");
            // Missing limits default to 0.
            long balanceLimit = getArguments().getLong("balanceLimit", 0);
            long balanceMin = getArguments().getLong("balanceMin", 0);

            // The SHT path fills the request bean by hand; its bizType "5" is the value the
            // receiver later requires.
            if (!TextUtils.isEmpty(cardCode) && CardCode.SHT.toString().equals(cardCode)) {
                Logger.d(TAG, "进入上海迁入卡流程");
                EseCoreBean eseCoreBean = new EseCoreBean();
                eseCoreBean.serviceType = "5";
                eseCoreBean.issuerID = "";
                eseCoreBean.orderNoShangHai = vivoOrderNo;
                eseCoreBean.ordeTsmNo = tsmOrderNo;
                eseCoreBean.spID = "";
                eseCoreBean.operation = "1";
                eseCoreBean.appCode = appCode;
                eseCoreBean.bizType = "5";
                eseCoreBean.cardName = busCardName;
                eseCoreBean.aid = aid;
                eseCoreBean.cardCode = cardCode;
                eseCoreBean.cardPicUrl = picUrl;
                eseCoreBean.deviceCardPicUrl = deviceCardPicUrl;
                eseCoreBean.balanceLimit = balanceLimit;
                eseCoreBean.balanceMin = balanceMin;
                eseCoreBean.actionType = "shiftin";
                // The extra info is the JSON form of a Mobile wrapping the device phone number,
                // the same payload the other path sends.
                eseCoreBean.extraInfo = new Gson().toJson(new Mobile(Utils.getPhoneNum(getActivity())));

                EseCoreAction.startShiftInCard(getActivity(), eseCoreBean);
            } else {
                // The preference comes back as an Object and is cast; false is used when it was
                // never written.
                amsdCreated = (boolean) VivoSharedPreferencesHelper
                        .getInstance(VivoNfcPayApplication.getInstance().getVivoPayApplication())
                        .get("already_create_amsd", false);
                if (amsdCreated) {
                    Logger.d(TAG, "正常迁入流程");
                    // Both start calls pass the same arguments except the seventh, which is empty
                    // here and "createAmsd" in the branch below.
                    StartBusCardEventServiceParamsHelper.startActionShiftInInit(getActivity(), "5", tsmOrderNo, vivoOrderNo, appCode,
                            "shiftin", "",
                            new Gson().toJson(new Mobile(Utils.getPhoneNum(getActivity()))), aid, busCardName, cardCode, picUrl, balanceLimit, balanceMin);
                } else {
                    Logger.d(TAG, "开始迁入时，创建安全域");
                    StartBusCardEventServiceParamsHelper.startActionShiftInInit(getActivity(), "5", tsmOrderNo, vivoOrderNo, appCode,
                            "shiftin", "createAmsd",
                            new Gson().toJson(new Mobile(Utils.getPhoneNum(getActivity()))), aid, busCardName, cardCode, picUrl, balanceLimit, balanceMin);
                }
            }

            Map<String, String> eventPm = new HashMap<>();

            eventPm.put("card_name", busCardName);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.d(TAG, "onCreateView: ");
        View mRootView = inflater.inflate(R.layout.fragment_shift_in_course, container, false);
        bindViews(mRootView);
        initBanner();
        return mRootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Runs before onCreate, so the host is checked before any shift-in starts; a host without
        // the interface fails with a RuntimeException.
        if (context instanceof ShiftInFragmentsCallbacks) {
            callbacks = (ShiftInFragmentsCallbacks) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement ShiftInFragmentsCallbacks");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Once this is cleared, notifySuccess and notifyError drop any later result instead of
        // calling a detached host.
        callbacks = null;

        Logger.d(TAG, "onDetach: ");
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.d(TAG, "onStop: ");
        // Leaving the page before any result broadcast shows a toast saying the work continues in
        // the background; after success or failure nothing is shown.
        if (!(shiftInSucceeded || shiftInFailed)) {
            Toast.makeText(getActivity(), R.string.hint_shift_in_run_backgroud, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.d(TAG, "onResume: ");
        // Paired with onPause, so the keep-screen switch is on only while this page is in the
        // foreground.
        Utils.keepScreenSwitch(getActivity(), true);
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.d(TAG, "onPause: ");
        Utils.keepScreenSwitch(getActivity(), false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.d(TAG, "onDestroy: ");
        // The flags are reset and the receiver is removed here, so no result broadcast is handled
        // after this point.
        shiftInSucceeded = false;
        shiftInFailed = false;
        amsdCreated = false;
        unregisterEventReceiver();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.d(TAG, "onDestroyView: ");
    }

    private void bindViews(View root) {
        bannerView = (BannerView) root.findViewById(R.id.my_slide_view);
    }

    private void initBanner() {
        loadBannerImages();
    }

    /**
     * Only the first row stored under the bus_card_issue_course key is used; for example, with two
     * rows only the first row's file path goes into a one-item list. With no row, or a row whose
     * file is null, banners stays null and only the two bundled drawables are passed along.
     */
    private void loadBannerImages() {
        if (bannerView != null) {
            int[] defaultRes = new int[]{R.drawable.ic_guide_2, R.drawable.ic_guide_3};
            BaseConfigFile baseConfigFile = null;
            List<BaseConfigFile> indroFiles = NfcEseDBHelper.getInstance().queryNfcConfigByFileKey("bus_card_issue_course");
            if (indroFiles != null && indroFiles.size() > 0) {
                baseConfigFile = indroFiles.get(0);
            }
            List<String> banners = null;
            if (baseConfigFile != null) {
                String path = baseConfigFile.file;
                if (baseConfigFile.file != null) {
                    banners = new ArrayList<>();
                    banners.add(path);
                }
            }
            bannerView.addBanners(banners, defaultRes);
        }
    }

    /**
     * Listens on the local broadcast manager for both the general and the Shanghai success and
     * error actions, whichever path was started.
     */
    public void registerEventReceiver() {
        if (this.eventReceiver == null) {
            return;
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("buscard.event.success.action");
        intentFilter.addAction("buscard.event.error.action");
        intentFilter.addAction("action.shanghai.buscard.event.success");
        intentFilter.addAction("action.shanghai.buscard.event.error");

        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(this.eventReceiver, intentFilter);
    }

    public void unregisterEventReceiver() {
        if (this.eventReceiver == null) {
            return;
        }

        // Failures while unregistering are logged and swallowed so that they do not escape
        // onDestroy.
        try {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(this.eventReceiver);
        } catch (Exception e) {
            Logger.e(TAG, "Exception:" + e.getMessage());
        }
    }

    /**
     * Forwards the result only while a host is attached.
     */
    private void notifySuccess(String cardNo) {
        if (callbacks != null) {
            callbacks.onSuccess(cardNo);
        }
    }

    private void notifyError(String errorCode, String errorMsg) {
        if (callbacks != null) {
            callbacks.onError(errorCode, errorMsg);
        }
    }

    /**
     * Turns result broadcasts into flag changes and host callbacks; it runs on the fragment's own
     * fields, so it needs this fragment instance.
     */
    class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action;
            String rightBizType;

            if (intent == null) {
                Logger.e(TAG, "onReceive: 广播为空");
                return;
            }

            action = intent.getAction();
            // 上海卡与普通卡的业务类型放在不同的 extra 中
            if (!TextUtils.isEmpty(cardCode) && cardCode.equals(CardCode.SHT.toString())) {
                rightBizType = intent.getStringExtra("key.biztype");
            } else {
                rightBizType = intent.getStringExtra("extra.mBizType");
            }

            // Broadcasts with no action, no business type, or a type other than "5" are ignored;
            // for example, a success broadcast carrying type "3" changes no flag.
            if (TextUtils.isEmpty(action) || TextUtils.isEmpty(rightBizType) || !rightBizType.equals("5")) {
                Logger.d(TAG, "onReceive: 参数为空" );
                return;
            }

            // The action decides which extras hold the result: the general actions use
            // extra.mCardNo or error.code and error.msg, while the Shanghai actions use key.cardno
            // or key.error.code and key.error.msg.
            if (action.equals("buscard.event.success.action")) {
                Logger.i(TAG, "onReceive: 迁入成功");
                // The flag is set before the host is told, so a later onStop shows no background
                // hint.
                shiftInSucceeded = true;
                String cardNo = intent.getStringExtra("extra.mCardNo");
                notifySuccess(cardNo);
            } else if (action.equals("buscard.event.error.action")) {
                Logger.i(TAG, "onReceive: 迁入失败");
                shiftInFailed = true;
                String errorCode = intent.getStringExtra("error.code");
                String errorMsg = intent.getStringExtra("error.msg");
                notifyError(errorCode, errorMsg);
                // After the host is told, the same code and message are also passed to
                // WalletErrorCodeHandlerUtils.handlerUnLogin.
                WalletErrorCodeHandlerUtils.handlerUnLogin(errorCode, errorMsg);
            }  else if (action.equals("action.shanghai.buscard.event.success")) {
                Logger.i(TAG, "onReceive: 上海迁入成功");
                shiftInSucceeded = true;
                String cardNo = intent.getStringExtra("key.cardno");
                notifySuccess(cardNo);
            } else if (action.equals("action.shanghai.buscard.event.error")) {
                Logger.i(TAG, "onReceive: 上海迁入失败");
                shiftInFailed = true;
                String errorCode = intent.getStringExtra("key.error.code");
                String errorMsg = intent.getStringExtra("key.error.msg");
                notifyError(errorCode, errorMsg);
                // The Shanghai error path does the same two steps as the general error path.
                WalletErrorCodeHandlerUtils.handlerUnLogin(errorCode, errorMsg);
            }
        }
    }
}
