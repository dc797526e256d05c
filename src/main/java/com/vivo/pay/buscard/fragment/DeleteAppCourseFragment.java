/*
 * Shows the progress screen while an applet is being deleted, and starts that deletion as soon as
 * the fragment is created. onCreate reads the card details from the arguments and registers a
 * local broadcast receiver. It then starts the delete, either through EseCoreAction for the SHT
 * card code or through HandlerBusCardEventService for every other card. MyReceiver waits for the
 * result broadcast with business type "9" and records success or failure in two flags. It then
 * clears the local applet state and forwards the result to the host activity through
 * OnFragmentInteractionListener. onStop uses the flags to tell the user that a delete still in
 * progress keeps running in the background.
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
import com.vivo.pay.base.bean.Mobile;
import com.vivo.pay.base.ble.manager.CheckConfigInfoBle;
import com.vivo.pay.base.buscard.http.entities.EseCoreBean;
import com.vivo.pay.base.common.util.Logger;
import com.vivo.pay.base.common.util.VivoDataReportUtil;
import com.vivo.pay.base.service.ese.EseCoreAction;
import com.vivo.pay.buscard.R;
import com.vivo.pay.buscard.service.HandlerBusCardEventService;
import com.vivo.pay.buscard.utils.SyncBuscardInfoUtils;
import com.vivo.pay.buscard.utils.Utils;
import com.vivo.pay.buscard.utils.WalletErrorCodeHandlerUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * "删除Applet"过程中的进度界面
 */
public class DeleteAppCourseFragment extends BaseFragment {

    private static final String TAG = "DeleteAppCourseFragment";

    private OnFragmentInteractionListener mListener;
    private BroadcastReceiver mReceiver;
    private String aid;
    private String appCode;
    private String busCardName;
    private String tsmOrderNo;
    private String cardNo;
    private String vivoOrderNo;
    private String cardCode;
    /**
     * Only MyReceiver sets these flags, when a result broadcast arrives; while both are false the
     * delete counts as still running, and onStop uses that to decide whether to show the
     * background hint.
     */
    private boolean isDeleteSuccess;
    private boolean isDeleteFailed;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.d(TAG, "onCreate: ");
        // Keys are read only when arguments exist; a missing key leaves its field null, so without
        // a cardCode the non-SHT branch below is taken.
        if (getArguments() != null) {
            aid = getArguments().getString("aid");
            appCode = getArguments().getString("appCode");
            busCardName = getArguments().getString("busCardName");
            tsmOrderNo = getArguments().getString("tsmOrderNo");
            vivoOrderNo = getArguments().getString("vivoOrderNo");
            cardNo = getArguments().getString("cardNo");
            cardCode = getArguments().getString("cardCode");
        }

        // The receiver is registered before either delete request starts, so a result broadcast
        // sent soon after the start is not missed; it stays registered until onDestroy.
        mReceiver = new MyReceiver();
        registerEventReceiver();

        // For the SHT card code, MyReceiver expects the result on the shanghai actions, with the
        // business type and error under the key.* extras; every other card answers on the
        // buscard.event actions, using extra.mBizType and error.code / error.msg.
        if (!TextUtils.isEmpty(cardCode) && "SHT".equals(cardCode)) {
            Logger.d(TAG, "onCreate 进入上海删卡流程");
            EseCoreBean eseCoreBean = new EseCoreBean();
            eseCoreBean.serviceType = "5";
            eseCoreBean.issuerID = cardCode;
            eseCoreBean.cardNo = cardNo;
            eseCoreBean.orderNoShangHai = vivoOrderNo;
            eseCoreBean.spID = "";
            // bizType "9" is the same value MyReceiver requires in result broadcasts; the other
            // branch passes the same "9" as its first argument.
            eseCoreBean.bizType = "9";
            eseCoreBean.cardName = busCardName;
            eseCoreBean.aid = aid;
            eseCoreBean.cardCode = cardCode;
            Gson gson = new Gson();
            // The phone number is wrapped in a Mobile object and serialized to JSON with Gson,
            // then sent as the request's extra info.
            eseCoreBean.extraInfo = gson.toJson(new Mobile(Utils.getPhoneNum(getActivity())));
            EseCoreAction.startDeleteCard(getActivity(), eseCoreBean);
        } else {
            HandlerBusCardEventService.startActionTopUpOrDeleteAppRequestInit(getActivity(),
                    "9", tsmOrderNo, vivoOrderNo, appCode, "deleteapp",
                    cardNo, new Gson().toJson(new Mobile(Utils.getPhoneNum(getActivity()))),
                    aid, busCardName, "", 0, 0);
        }

        // Card id and name are reported once for each creation of the fragment, whichever branch
        // started the delete.
        Map<String, String> params = new HashMap<>();
        params.put("card_id", cardNo);
        params.put("card_name", busCardName);
        VivoDataReportUtil.traceReport("A89|19|1|7", params,1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Logger.d(TAG, "onCreateView: ");
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_delete_app_course, container, false);
        setupViews();
        setupListeners();
        return view;
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.d(TAG, "onStop: ");
        // Leaving the screen while neither flag is set means the delete is still in progress, so
        // the toast says it continues in the background; once a result has arrived, no toast
        // appears.
        if (!isDeleteSuccess && !isDeleteFailed) {
            Toast.makeText(getActivity(), R.string.hint_delete_app_run_backgroud, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.d(TAG, "onResume: ");
        // The screen is kept on only while this progress screen is in the foreground; onPause
        // switches that off again.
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
        // This pairs with the registration in onCreate, so result broadcasts that arrive after the
        // fragment is destroyed are no longer delivered to it.
        unregisterEventReceiver();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.d(TAG, "onDestroyView: ");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement the listener; any other host fails at once with a
        // RuntimeException.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    private void setupViews() {
    }

    private void setupListeners() {
    }

    /**
     * 删除applet成功
     */
    public void onDeleteSucceeded() {
        // Clears the locally stored applet state for aid before telling the host; onDeleteFailed
        // does the same clearing.
        removeCardBusInfo();

        // 打开配置查询
        CheckConfigInfoBle.openCheckConfig();

        // mListener is null after onDetach, so a result that arrives then is handled locally but
        // not forwarded.
        if (mListener != null) {
            mListener.onDeleteSucceeded();
        }
    }

    /**
     * 删除applet失败
     */
    public void onDeleteFailed(String tsmErrCode, String tsmErrMsg) {
        removeCardBusInfo();

        if (mListener != null) {
            mListener.onDeleteFailed(tsmErrCode, tsmErrMsg);
        }
    }

    public interface OnFragmentInteractionListener {
        void onDeleteSucceeded();

        void onDeleteFailed(String tsmErrCode, String tsmErrMsg);
    }

    public void registerEventReceiver() {
        if (mReceiver == null) {
            return;
        }

        IntentFilter intentFilter = new IntentFilter();
        // buscard广播信息
        intentFilter.addAction("buscard.event.success.action");
        intentFilter.addAction("buscard.event.error.action");
        intentFilter.addAction("action.shanghai.buscard.event.success");
        intentFilter.addAction("action.shanghai.buscard.event.error");
        // Registered through LocalBroadcastManager, so only broadcasts sent inside this app's
        // process reach the receiver.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mReceiver, intentFilter);
    }

    public void unregisterEventReceiver() {
        if (mReceiver == null) {
            return;
        }

        // Any exception from the manager while unregistering is logged rather than thrown out of
        // onDestroy.
        try {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mReceiver);
        } catch (Exception e) {
            Logger.e(TAG, "Exception:" + e.getMessage());
        }
    }

    // 广播接受器
    class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                Logger.d(TAG, "onReceive: 广播为空");
                return;
            }

            String action = intent.getAction();
            String bizType;
            // Which extra holds the business type depends on the path onCreate started:
            // key.biztype for SHT cards, extra.mBizType for the rest.
            if (!"SHT".equals(cardCode)) {
                bizType = intent.getStringExtra("extra.mBizType");
            } else {
                bizType = intent.getStringExtra("key.biztype");
            }
            // A broadcast with no action, or with a business type other than "9", comes from
            // another operation and is ignored.
            if (TextUtils.isEmpty(action) || TextUtils.isEmpty(bizType) || !bizType.equals("9")) {
                Logger.d(TAG, "onReceive: 参数为空");
                return;
            }

            // Either success action is accepted for both paths; the two error actions are handled
            // apart because each carries its code and message under different extra keys.
            if (action.equals("buscard.event.success.action")
                    || action.equals("action.shanghai.buscard.event.success")) {
                Logger.i(TAG, "onReceive: 删卡成功");
                isDeleteSuccess = true;
                onDeleteSucceeded();
            } else if (action.equals("buscard.event.error.action")) {
                Logger.i(TAG, "onReceive: 删卡失败");
                isDeleteFailed = true;
                String tsmErrCode = intent.getStringExtra("error.code");
                String tsmErrMsg = intent.getStringExtra("error.msg");
                // The host is told of the failure first; then the same code and message go to
                // WalletErrorCodeHandlerUtils.handlerUnLogin.
                onDeleteFailed(tsmErrCode, tsmErrMsg);
                // 处理登陆问题
                WalletErrorCodeHandlerUtils.handlerUnLogin(tsmErrCode, tsmErrMsg);
            } else if (action.equals("action.shanghai.buscard.event.error")) {
                Logger.i(TAG, "onReceive: SHT 删卡失败");
                isDeleteFailed = true;
                String tsmErrCode = intent.getStringExtra("key.error.code");
                String tsmErrMsg = intent.getStringExtra("key.error.msg");
                onDeleteFailed(tsmErrCode, tsmErrMsg);
                // 处理登陆问题
                WalletErrorCodeHandlerUtils.handlerUnLogin(tsmErrCode, tsmErrMsg);
            }

        }
    }

    /**
     * 删除本地的applet状态
     */
    private void removeCardBusInfo() {
        // Both callbacks only log, so the result of the removal does not change what the fragment
        // reports to the host.
        SyncBuscardInfoUtils.removeCardBusInfo(aid, new SyncBuscardInfoUtils.RequestCallback() {
            @Override
            public void onSuccess() {
                Logger.d(TAG, "requestSucceed: BuscardEventConstant.BIZTYPE_DELETE_APP ");
            }

            @Override
            public void onError(int errorCode) {
                Logger.d(TAG, "requestFail: BuscardEventConstant.BIZTYPE_DELETE_APP ");
            }
        });
    }


}
