/*
 * Progress page that starts the shift-out on the card and relays its outcome to the host activity.
 * onCreate reads the order and card arguments, puts a MyReceiver in place, and then starts the
 * operation. The SHT card code goes through an EseCoreBean passed to
 * EseCoreAction.startShiftOutCard; every other code goes through
 * StartBusCardEventServiceParamsHelper.startActionShiftOutInit, and both are tagged with biz type
 * "4". Outcomes come back as broadcasts that MyReceiver filters on that biz type, records in
 * isSuccess or isError, and forwards to the host as dismissDialogs or onError; the activity-wide
 * ShiftOutViewModel's done flag is routed to the same two callbacks.
 */
package com.vivo.pay.buscard.fragment;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.gson.Gson;
import com.vivo.pay.base.bean.Mobile;
import com.vivo.pay.base.buscard.http.entities.EseCoreBean;
import com.vivo.pay.base.buscard.viewmodel.ShiftOutViewModel;
import com.vivo.pay.base.common.util.Logger;
import com.vivo.pay.base.service.ese.EseCoreAction;
import com.vivo.pay.buscard.R;
import com.vivo.pay.buscard.listener.ShiftOutFragmentsCallbacks;
import com.vivo.pay.buscard.service.helper.StartBusCardEventServiceParamsHelper;
import com.vivo.pay.base.buscard.config.CardCode;
import com.vivo.pay.buscard.utils.Utils;
import com.vivo.pay.buscard.utils.WalletErrorCodeHandlerUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 公交卡迁卡进行中页面
 */
public class ShiftOutCourseFragment extends BuscardBaseFragment {
    private String vivoOrderNo; // 订单号
    private String tsmOrderNo; // 业务流水号
    private String appCode; // 应用标识
    private String cardNo; // 公交卡卡号
    private String aid;
    private String busCardName; // 公交卡名称
    private String payType; // 支付通道
    private String cardCode; // 公交卡标识
    private long balance; // 公交卡余额

    /**
     * Set by MyReceiver and never reset; onStop uses them to tell whether an outcome has arrived.
     */
    private boolean isSuccess;
    private boolean isError;

    private ShiftOutFragmentsCallbacks callbacks;
    private ShiftOutViewModel viewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            vivoOrderNo = getArguments().getString("vivoOrderNo");
            tsmOrderNo = getArguments().getString("tsmOrderNo");
            appCode = getArguments().getString("appCode");
            cardNo = getArguments().getString("cardNo");
            aid = getArguments().getString("aid");
            busCardName = getArguments().getString("busCardName");
            payType = getArguments().getString("payType");
            cardCode = getArguments().getString("cardCode");
            balance = getArguments().getLong("balance");
        }
        // 接收器保存在基类中，由基类负责注册与注销
        broadcastReceiver = new MyReceiver();
        // The receiver is set and registered before either start call below, so a result broadcast
        // sent right after the start has a receiver to reach.
        registerBuscardReceiver();
        // Only the SHT card code takes the EseCoreBean path; a null, empty or any other code uses
        // the event-service helper, and MyReceiver reads the biz type under a matching key for
        // each path.
        if (!TextUtils.isEmpty(cardCode) && CardCode.SHT.toString().equals(cardCode)) {
            Logger.d("ShiftOutCourseFragment", "进入上海迁卡流程");
            EseCoreBean mEseCoreBean = new EseCoreBean();
            mEseCoreBean.serviceType = "5";
            mEseCoreBean.issuerID = "";
            mEseCoreBean.orderNoShangHai = vivoOrderNo;
            mEseCoreBean.ordeTsmNo = tsmOrderNo;
            mEseCoreBean.spID = "";
            mEseCoreBean.operation = "1";
            mEseCoreBean.appCode = appCode;
            mEseCoreBean.bizType = "4";
            mEseCoreBean.cardName = busCardName;
            mEseCoreBean.aid = aid;
            mEseCoreBean.cardCode = cardCode;
            mEseCoreBean.payChannel = payType;
            mEseCoreBean.balance = balance;
            mEseCoreBean.actionType = "shiftout";
            // The phone number is wrapped in a Mobile object and serialized to JSON with Gson; the
            // other path sends the same string.
            mEseCoreBean.extraInfo = new Gson().toJson(new Mobile(Utils.getPhoneNum(getActivity())));
            EseCoreAction.startShiftOutCard(getActivity(), mEseCoreBean);
        } else {
            StartBusCardEventServiceParamsHelper.startActionShiftOutInit(getActivity(), "4", tsmOrderNo, vivoOrderNo, appCode, "shiftout"
                    , cardNo, new Gson().toJson(new Mobile(Utils.getPhoneNum(getActivity()))), aid, busCardName, payType, balance);
        }

        viewModel = ViewModelProviders.of(getActivity()).get(ShiftOutViewModel.class);
        // Registered in onCreate, before the fragment is started, so values reach this observer
        // only once the fragment reaches the started state.
        viewModel.getShiftOutDone().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean shiftOutDone) {
                onShiftOutDone(shiftOutDone);
            }

            private void onShiftOutDone(@Nullable Boolean shiftOutDone) {
                // callbacks is cleared in onDetach, so a value arriving after detach is dropped.
                if (shiftOutDone == null || callbacks == null) {
                    return;
                }
                if (shiftOutDone) {
                    callbacks.dismissDialogs();
                } else {
                    // A false flag reports an error with an empty code and message, unlike
                    // broadcast errors, which carry their extras.
                    callbacks.onError("", "");
                }
            }
        });
        viewModel.notifyShiftOutDone();

        Map<String, String> contentParams = new HashMap<String, String>();
        contentParams.put("card_id", cardNo);
        contentParams.put("card_name", busCardName);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_shift_out_course, container, false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ShiftOutFragmentsCallbacks) {
            callbacks = (ShiftOutFragmentsCallbacks) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement ShiftOutFragmentsCallbacks");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing this makes the observer, notifySuccess and notifyError drop results that arrive
        // after the host is gone, while the receiver itself stays registered until onDestroy.
        callbacks = null;
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.d("ShiftOutCourseFragment", "onStop: ");
        // The toast shows only while no success or error broadcast has been received; once either
        // has arrived, leaving the page is silent.
        if (!isSuccess && !isError) {
            Toast.makeText(getActivity(), R.string.hint_shift_out_run_backgroud, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.d("ShiftOutCourseFragment", "onResume: ");
        // The screen is kept on only between onResume and onPause, so it can turn off once the
        // page is left.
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
        Logger.d("ShiftOutCourseFragment", "onDestroy");
        // Unregistering here rather than in onStop keeps outcomes flowing into isSuccess, isError
        // and the host while the page is in the background.
        unregisterBuscardReceiver();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.d("ShiftOutCourseFragment", "onDestroyView: ");
    }

    private void notifySuccess() {
        if (callbacks != null) {
            callbacks.dismissDialogs();
        }
    }

    private void notifyError(String errCode, String errMsg) {
        if (callbacks != null) {
            callbacks.onError(errCode, errMsg);
        }
    }

    class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (null == intent) {
                Logger.d("ShiftOutCourseFragment", "onReceive: 广播为空");
                return;
            }
            String action = intent.getAction();
            String bizType = "";
            // The biz type key depends on which start path onCreate took: "key.biztype" for SHT
            // and "extra.mBizType" otherwise.
            if (!TextUtils.isEmpty(cardCode) && cardCode.equals(CardCode.SHT.toString())) {
                bizType = intent.getStringExtra("key.biztype");
            } else {
                bizType = intent.getStringExtra("extra.mBizType");
            }
            // An empty action, a missing biz type or any biz type other than "4" is only logged.
            if (!TextUtils.isEmpty(action) && !TextUtils.isEmpty(bizType) && bizType.equals("4")) {
                // Either success action is accepted whatever the card code, while each error
                // action reads its code and message under its own extra keys.
                if (action.equals("buscard.event.success.action") || action.equals("action.shanghai.buscard.event.success")) {
                    Logger.d("ShiftOutCourseFragment", "onReceive: 迁出成功");
                    isSuccess = true;
                    notifySuccess();
                } else if (action.equals("buscard.event.error.action")) {
                    Logger.d("ShiftOutCourseFragment", "onReceive: 迁出失败");
                    isError = true;
                    String errCode = intent.getStringExtra("error.code");
                    String errMsg = intent.getStringExtra("error.msg");
                    notifyError(errCode,errMsg);
                    WalletErrorCodeHandlerUtils.handlerUnLogin(errCode,errMsg);
                } else if (action.equals("action.shanghai.buscard.event.error")) {
                    Logger.d("ShiftOutCourseFragment", "onReceive: 上海迁出失败");
                    isError = true;
                    String errCode = intent.getStringExtra("key.error.code");
                    String errMsg = intent.getStringExtra("key.error.msg");
                    notifyError(errCode,errMsg);
                    WalletErrorCodeHandlerUtils.handlerUnLogin(errCode,errMsg);
                }
            } else {
                Logger.d("ShiftOutCourseFragment", "onReceive: 参数为空");
            }
        }
    }
}
