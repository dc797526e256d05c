/*
 * Drives the issuing of a transit card onto a connected device and reports the outcome to the host
 * activity. onCreate reads the order and card parameters from the arguments, registers a local
 * broadcast receiver and a BLE status listener, and calls syncBuscardInfo unless a card is already
 * marked as opening. syncBuscardInfo either calls startIssue at once or first runs
 * SyncBuscardInfoUtils, whose callback flags the aid in shared preferences and then calls
 * startIssue. startIssue sends the request through HandlerBusCardEventService or, for the SHT card
 * code, through EseCoreAction. Results come back as local broadcasts that MyReceiver routes to
 * onIssueSuccess or onIssueError and on to the OnFragmentInteractionListener, while openingCard is
 * kept across recreation so a restored fragment does not sync again.
 */
package com.vivo.pay.buscard.fragment;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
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
import com.vivo.pay.base.ble.bean.BleCardInfo;
import com.vivo.pay.base.ble.bean.BleParseDetail;
import com.vivo.pay.base.ble.bean.BleParserHciEvent;
import com.vivo.pay.base.ble.manager.CheckConfigInfoBle;
import com.vivo.pay.base.blebiz.NfcDeviceModule;
import com.vivo.pay.base.buscard.http.entities.EseCoreBean;
import com.vivo.pay.base.buscard.http.entities.InstallCardInfo;
import com.vivo.pay.base.common.util.Logger;
import com.vivo.pay.base.common.util.VivoDataReportUtil;
import com.vivo.pay.base.common.view.BannerView;
import com.vivo.pay.base.db.NfcBusCardDbHelper;
import com.vivo.pay.base.db.NfcEseDBHelper;
import com.vivo.pay.base.db.VivoSharedPreferencesHelper;
import com.vivo.pay.base.http.entities.BaseConfigFile;
import com.vivo.pay.base.secard.SeCardSdk;
import com.vivo.pay.base.service.ese.EseCoreAction;
import com.vivo.pay.buscard.R;
import com.vivo.pay.buscard.service.HandlerBusCardEventService;
import com.vivo.pay.buscard.service.helper.HandlerBusCardEventForegroundNotificationHelper;
import com.vivo.pay.buscard.service.helper.HandlerBusCardNotificationHelper;
import com.vivo.pay.base.buscard.config.CardCode;
import com.vivo.pay.buscard.utils.SyncBuscardInfoUtils;
import com.vivo.pay.buscard.utils.Utils;
import com.vivo.pay.buscard.utils.WalletErrorCodeHandlerUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Hosts the issue-progress screen; the host context must implement OnFragmentInteractionListener
 * or onAttach throws.
 */
public class IssueCardCourseFragment extends BaseFragment {
    private static final String TAG = "IssueCardCourseFragment";
    private String aid;
    private String appCode;
    private String tsmOrderNo;
    private String cardCode;
    /**
     * When true, startIssue also adds the card code to the trace report as card_id.
     */
    private boolean skipTransportationCard = false;
    private String busCardName;
    private long rechargeFee;
    private String picUrl;
    private String deviceCardPicUrl;
    private String vivoOrderNo;
    private String payType;
    private long balanceLimit;
    private long balanceMin;
    private OnFragmentInteractionListener listener;
    private BroadcastReceiver receiver;
    /**
     * issueSucceeded is set only by MyReceiver on a success broadcast, issueFailed by
     * onIssueError; onStop shows its background toast only while both are still false.
     */
    private boolean issueSucceeded, issueFailed;
    /**
     * Read from shared preferences in startIssue; false makes the request carry the extra
     * "createAmsd" step.
     */
    private boolean amsdCreated;
    private BannerView bannerView;
    /**
     * Fetched lazily in onStop or onIssueError; startIssue cancels its notification and resets it
     * to null, so the next use fetches it again.
     */
    private NotificationManager notificationManager;
    private NfcDeviceModule.BleStatusListener bleStatusListener;
    /**
     * True from startIssue until onIssueSuccess or onIssueError; it is saved in
     * onSaveInstanceState, and while true onStop posts no progress notification and onCreate skips
     * the sync.
     */
    private Boolean openingCard = false;
    /**
     * The same key is read from both the arguments and the saved state, so a caller can also
     * pre-mark a card as opening.
     */
    private String openingCardKey = "is_opening_card";

    public IssueCardCourseFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param appCode the app code put into the arguments.
     * @param tsmOrderNo not used.
     * @return A new instance of fragment IssueCardCourseFragment.
     */
    public static IssueCardCourseFragment newInstance(String appCode, String tsmOrderNo) {
        // Only appCode goes into the bundle, so the other keys read in onCreate come back as null
        // strings and zero longs unless the caller adds them to the arguments afterwards.
        IssueCardCourseFragment fragment = new IssueCardCourseFragment();
        Bundle args = new Bundle();
        args.putString("appCode", appCode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logger.d(TAG, "onCreate: --------------------");
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            aid = getArguments().getString("aid");
            appCode = getArguments().getString("appCode");
            tsmOrderNo = getArguments().getString("tsmOrderNo");
            cardCode = getArguments().getString("cardCode");
            busCardName = getArguments().getString("busCardName");
            rechargeFee = getArguments().getLong("rechargeFee");
            picUrl = getArguments().getString("picUrl");
            deviceCardPicUrl = getArguments().getString("deviceCardPicUrl");
            vivoOrderNo = getArguments().getString("vivoOrderNo");
            payType = getArguments().getString("payType");
            balanceLimit = getArguments().getLong("balanceLimit");
            balanceMin = getArguments().getLong("balanceMin");
            skipTransportationCard = getArguments().getBoolean("key_transportation_card_skip");
            openingCard = getArguments().getBoolean(openingCardKey, false);
        }
        // The saved value wins and falls back to the argument value; for example, argument false
        // and saved true gives true, so no new sync starts after recreation.
        if (savedInstanceState != null) {
            openingCard = savedInstanceState.getBoolean(openingCardKey, openingCard);
        }
        // The receiver must exist before registerEventReceiver runs, because that method returns
        // without registering when receiver is null.
        receiver = new MyReceiver();
        registerEventReceiver();
        // The sync, and through it the issue request, only starts when neither the arguments nor
        // the saved state already mark a card as being opened.
        if (!openingCard) {
            syncBuscardInfo();
        }
        // A BLE disconnect is reported as an issue error; the call is posted to the UI thread
        // because the listener's thread is not guaranteed.
        bleStatusListener = new NfcDeviceModule.BleStatusListener() {
            @Override
            public void onDisconnected() {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onIssueError("sync_error", "蓝牙连接断开");
                    }
                });
            }

            @Override
            public void onConnected() {
            }
        };
        // Registered under the class's simple name, the same key onDestroy passes to
        // removeListener.
        NfcDeviceModule.getInstance().addListener(bleStatusListener, getClass().getSimpleName());
    }

    //开始开卡
    public void startIssue(){
        // Set before the request goes out, so an onStop that follows does not post the progress
        // notification.
        openingCard = true;
        // Clears the notification with this tag and id 1, which onStop may have posted, before a
        // new request starts.
        if (notificationManager != null) {
            notificationManager.cancel("buscard.notify.channel.id", 1);
            notificationManager = null;
        }
        if (!cardCode.equals("SHT")) {
            // Defaults to false when the preference is missing, which selects the branch that adds
            // the "createAmsd" step.
            amsdCreated = (boolean) VivoSharedPreferencesHelper.getInstance(VivoNfcPayApplication.getInstance().getVivoPayApplication()).
                    get("already_create_amsd", false);
            if (amsdCreated) {
                Logger.i(TAG, "正常开卡流程");
                // The biz type "3" passed here is the only value MyReceiver accepts in its result
                // broadcasts.
                HandlerBusCardEventService.startActionIssueCardRequestInit(getActivity(), "3", tsmOrderNo,
                        appCode, "issueTopup", "", new Gson().toJson(new Mobile(Utils.getPhoneNum(getActivity()))), aid,
                        busCardName, cardCode, picUrl, vivoOrderNo, payType, balanceLimit, rechargeFee, balanceMin);
            } else {
                Logger.i(TAG, "开始创建安全域");
                HandlerBusCardEventService.startActionIssueCardRequestInit(getActivity(), "3", tsmOrderNo,
                        appCode, "issueTopup", "createAmsd",
                        new Gson().toJson(new Mobile(Utils.getPhoneNum(getActivity()))), aid, busCardName, cardCode, picUrl, vivoOrderNo, payType,
                        balanceLimit, rechargeFee, balanceMin);
            }
        } else {
            Logger.d(TAG,"onCreate 进入上海开卡流程");
            // The SHT card code goes through EseCoreAction with a filled EseCoreBean instead of
            // the service; its bizType is also "3" so the receiver picks up the result.
            EseCoreBean eseCoreBean = new EseCoreBean();
            eseCoreBean.serviceType = "5";
            eseCoreBean.issuerID = "";
            eseCoreBean.orderNoShangHai = vivoOrderNo;
            eseCoreBean.spID = "";
            eseCoreBean.operation = "1";
            eseCoreBean.bizType = "3";
            eseCoreBean.cardName = busCardName;
            eseCoreBean.aid = aid;
            eseCoreBean.cardCode = cardCode;
            eseCoreBean.cardPicUrl = picUrl;
            eseCoreBean.deviceCardPicUrl = deviceCardPicUrl;
            eseCoreBean.payChannel = payType;
            eseCoreBean.balanceLimit = balanceLimit;
            eseCoreBean.rechargeFee = rechargeFee;
            eseCoreBean.balanceMin = balanceMin;
            eseCoreBean.extraInfo = new Gson().toJson(new Mobile(Utils.getPhoneNum(getActivity())));
            EseCoreAction.startIssueCard(getActivity(), eseCoreBean);
        }
        // The trace event always carries the card name and order id; card_id is added only for the
        // skip case.
        Map<String, String> eventParams = new HashMap<>();
        eventParams.put("card_name", busCardName);
        eventParams.put("order_id", vivoOrderNo);
        if (skipTransportationCard) {
            eventParams.put("card_id", cardCode);
        }
        VivoDataReportUtil.traceReport("A89|5|1|7", eventParams, 1);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // bindViews must run before initBanner, because loadGuideBanner does nothing while
        // bannerView is null.
        View view = inflater.inflate(R.layout.fragment_issue_card_course, container, false);
        bindViews(view);
        initBanner();
        initViews();

        Logger.d(TAG, "onCreateView: ");
        return view;
    }

    private void initViews() {
    }

    private void initBanner() {
        loadGuideBanner();
    }

    /**
     * Shows the first stored config file for the key as a single remote image, with the two local
     * drawables always passed as well; with no row or no file name, a null URL list is passed.
     */
    private void loadGuideBanner() {
        if (bannerView != null) {
            int imageRes[] = {R.drawable.ic_guide_2, R.drawable.ic_guide_3};
            List<BaseConfigFile> fileInfoList = NfcEseDBHelper.getInstance().queryNfcConfigByFileKey("bus_card_issue_course");
            // A null or empty query result yields null, which leaves imageUrl null.
            BaseConfigFile fileInfo = fileInfoList != null && fileInfoList.size() > 0 ? fileInfoList.get(0) : null;
            List<String> imageUrl = null;
            if (fileInfo != null && fileInfo.file != null) {
                String imageName = fileInfo.file;

                imageUrl = new ArrayList<>();
                imageUrl.add(imageName);
            }
            bannerView.setImages(imageUrl, imageRes);

        }
    }

    private void bindViews(View view) {
        bannerView = (BannerView) view.findViewById(R.id.my_slide_view);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            listener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
        Logger.d(TAG, "onAttach: ");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // With listener null, onIssueSuccess and onIssueError still update state but notify no
        // host after detach.
        listener = null;
        Logger.d(TAG, "onDetach: ");
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.d(TAG, "onStop: ");
        // Clearing the hint lets onIssueError treat the fragment as hidden and post its failure
        // notification while the screen is stopped.
        setUserVisibleHint(false);
        if (!issueSucceeded && !issueFailed) {
            Toast.makeText(getActivity(), R.string.hint_issue_card_app_run_backgroud, Toast.LENGTH_SHORT).show();
        }
        // The progress notification is posted only while attached and while no card is marked as
        // opening.
        if (getActivity() != null && !openingCard && isAdded()) {
            Notification notification = HandlerBusCardEventForegroundNotificationHelper.getNotification(getContext(),
                    "3", busCardName, 1, "buscard.notify.channel.id");
            if (notificationManager == null) {
                notificationManager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
            }
            // Cancelling first replaces any earlier notification with the same tag and id rather
            // than adding a second one.
            notificationManager.cancel("buscard.notify.channel.id", 1);
            notificationManager.notify("buscard.notify.channel.id", 1, notification);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Returning to the screen clears the background notification; onResume repeats this for
        // the resume path.
        if (notificationManager != null) {
            notificationManager.cancel("buscard.notify.channel.id", 1);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (notificationManager != null) {
            notificationManager.cancel("buscard.notify.channel.id", 1);
        }
        // Marks the fragment visible again, so later errors are reported only through the listener
        // and not as notifications.
        setUserVisibleHint(true);
        Logger.d(TAG, "onResume: ");
        // The screen is kept on only between onResume and onPause.
        Utils.keepScreenSwitch(getActivity(), true);
    }

    @Override
    public void onPause() {
        super.onPause();
        Utils.keepScreenSwitch(getActivity(), false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.d(TAG, "onDestroy");
        // Unregisters the receiver and BLE listener registered in onCreate, so no result or
        // disconnect reaches a destroyed fragment.
        unregisterEventReceiver();
        NfcDeviceModule.getInstance().removeListener(getClass().getSimpleName());
        bleStatusListener = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.d(TAG, "onDestroyView: ");
    }


    /**
     * Accepts only broadcasts whose biz type is "3"; the SHT card code reads the biz type from
     * "key.biztype", every other card code from "extra.mBizType".
     */
    class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                Logger.d(TAG, "onReceive: 广播为空");
                return;
            }
            String action = intent.getAction();
            String bizType;
            // An empty cardCode falls through to the "extra.mBizType" key.
            if (!TextUtils.isEmpty(cardCode) && cardCode.equals(CardCode.SHT.toString())) {
                bizType = intent.getStringExtra("key.biztype");
            } else {
                bizType = intent.getStringExtra("extra.mBizType");
            }
            if (TextUtils.isEmpty(action) || TextUtils.isEmpty(bizType) || !bizType.equals("3")) {
                Logger.d(TAG, "onReceive: 参数为空");
                return;
            }

            // Both success actions carry the card number under "extra.mCardNo".
            if (action.equals("buscard.event.success.action") || action.equals("action.shanghai.buscard.event.success")) {
                Logger.i(TAG, "onReceive: 开卡成功");
                issueSucceeded = true;
                String cardNo = intent.getStringExtra("extra.mCardNo");
                onIssueSuccess(cardNo);
            } else if (action.equals("buscard.event.error.action")) {
                Logger.i(TAG, "onReceive: 开卡失败");
                String errorCode = intent.getStringExtra("error.code");
                String errorMsg = intent.getStringExtra("error.msg");
                onIssueError(errorCode, errorMsg);
                WalletErrorCodeHandlerUtils.handlerUnLogin(errorCode, errorMsg);
            } else if (action.equals("action.shanghai.buscard.event.error")) {
                Logger.i(TAG, "onReceive: 上海开卡失败");
                String errorCode = intent.getStringExtra("key.error.code");
                String errorMsg = intent.getStringExtra("key.error.msg");
                onIssueError(errorCode, errorMsg);
                WalletErrorCodeHandlerUtils.handlerUnLogin(errorCode, errorMsg);
            }
        }
    }

    /**
     * Listens for four actions through LocalBroadcastManager, so only broadcasts sent in this
     * process reach the receiver.
     */
    public void registerEventReceiver() {
        if (receiver == null) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("buscard.event.success.action");
        filter.addAction("buscard.event.error.action");
        filter.addAction("action.shanghai.buscard.event.success");
        filter.addAction("action.shanghai.buscard.event.error");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, filter);
    }

    public void unregisterEventReceiver() {
        if (receiver == null) {
            return;
        }
        // Any exception from unregistering is logged and swallowed, so onDestroy always goes on to
        // remove the BLE listener.
        try {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
        }catch (Exception e) {
            Logger.e(TAG,"Exception:" + e.getMessage());
        }
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnFragmentInteractionListener {
        void onCardIssued(String cardNo);
        void onIssueError(String errorCode, String errorMessage);
    }

    /**
     * Clears openingCard and sets issueFailed before anything else, so onStop no longer shows its
     * toast.
     */
    public void onIssueError(String errorCode, String errorMessage) {
        openingCard = false;
        issueFailed = true;
        // The failure notification is posted only while the fragment is hidden.
        if (!getUserVisibleHint() && getActivity() != null && !openingCard && isAdded()) {
            if (notificationManager == null) {
                notificationManager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
            }
            notificationManager.cancel("buscard.notify.channel.id", 1);
            HandlerBusCardNotificationHelper.getInstance().hintIssueCardNotification(getContext(), "3", false, 1, "buscard.notify.channel.id",busCardName);
        }
        if (listener != null) {
            listener.onIssueError(errorCode, errorMessage);
        }
    }

    /**
     * Removing the TAG+aid preference means the next issue for this aid goes through the sync
     * again instead of starting at once.
     */
    public void onIssueSuccess(String cardNo) {
        openingCard = false;
        VivoSharedPreferencesHelper.getInstance(getContext()).remove(TAG + aid);
        CheckConfigInfoBle.openCheckConfig();
        if (listener != null) {
            listener.onCardIssued(cardNo);
        }
    }

    /**
     * Checks run in order: watch disconnected, then no parser bean for the aid; either check ends
     * with onIssueError and no request is sent.
     */
    public void syncBuscardInfo() {
        if (Utils.checkAndShowWatchDisconnectDialog()) {
            onIssueError("sync error", getString(R.string.bluetooth_unbind));
            return;
        }
        Logger.d(TAG, "tryUpdateBuscardInfo: ----------------------------");
        if (SeCardSdk.getIotDetailParserBean(aid) == null) {
            onIssueError("sync error", getString(R.string.hint_skip_params_error));
            return;
        }
        InstallCardInfo installCardInfo = NfcBusCardDbHelper.getInstance().queryInstallBusCard(aid);
        Logger.d(TAG, "tryUpdateBuscardInfo: installCardInfo" + installCardInfo);
        // Skips the sync when an earlier sync for this aid succeeded or the installed card status
        // is "0" or "1"; for example, preference false with status "1" gives update true and goes
        // straight to startIssue.
        boolean update = (boolean) VivoSharedPreferencesHelper.getInstance(getContext()).get(TAG + aid, false)
                || "0".equals(installCardInfo.cardStatus) || "1".equals(installCardInfo.cardStatus);
        if (update) {
            startIssue();
            return;
        }
        Logger.d(TAG, "tryUpdateBuscardInfo: AID = " + aid + " mDeviceCardPicUrl = " + deviceCardPicUrl);
        // Otherwise the card, detail and HCI event data for the aid are synced first, and the
        // callback decides whether issuing proceeds.
        SyncBuscardInfoUtils.updateBuscardInfo(new BleCardInfo(aid, cardCode, busCardName, deviceCardPicUrl), new BleParseDetail(aid),
                new BleParserHciEvent(aid), new RequestCallback(new WeakReference<>(this)));
    }

    /**
     * Static and holding only a weak reference, so a pending sync request does not keep the
     * fragment alive; both callbacks return early when the fragment or its activity is gone.
     */
    static class RequestCallback implements SyncBuscardInfoUtils.RequestCallback {
        private final WeakReference<IssueCardCourseFragment> fragmentRef;

        public RequestCallback(WeakReference<IssueCardCourseFragment> weakReference) {
            fragmentRef = weakReference;
        }

        @Override
        public void onSuccess() {
            final IssueCardCourseFragment fragment = fragmentRef.get();
            if (fragment == null || fragment.getActivity() == null) {
                return;
            }
            Logger.d(TAG, "BusCard tryUpdateBuscardInfo requestSucceed, let's start writing card ");
            // Flags this aid as synced, so a later syncBuscardInfo call skips the sync until
            // onIssueSuccess removes the flag.
            VivoSharedPreferencesHelper.getInstance(fragment.getContext()).put(TAG + fragment.aid, true);
            fragment.startIssue();
        }

        @Override
        public void onError(final int errorCode) {
            final IssueCardCourseFragment fragment = fragmentRef.get();
            if (fragment == null || fragment.getActivity() == null) {
                return;
            }
            if (fragment.getActivity() != null) {
                // The error is posted to the UI thread because onIssueError may touch
                // notifications and call the host activity.
                fragment.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        fragment.onIssueError("sync error", "卡片信息同步错误 code = " + errorCode);
                    }
                });
            }
            Logger.d(TAG, "BusCard tryUpdateBuscardInfo requestFail");
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Stores the flag before calling super, so a recreated fragment restores it in onCreate
        // and skips the sync.
        outState.putBoolean(openingCardKey, openingCard);
        super.onSaveInstanceState(outState);
    }
}
