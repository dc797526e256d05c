/*
 * Confirms opening a transit card picked from an incoming data string. When arguments exist,
 * onCreate shows a waiting dialog and reads a CPLC. Without a CPLC it toasts and asks the host to
 * dismiss its dialogs; with one it loads the card-type list. The card-type observer picks the card
 * that matches the data string and then loads that card's doubt orders; the doubt-order observer
 * records whether the chosen card has one and closes the dialog. The confirm button uses that
 * shared state to either toast a reason or route to the issue-card screen. A local broadcast
 * receiver, registered in onCreate and unregistered in onDestroy, turns issue results into host
 * callbacks.
 */
package com.vivo.pay.buscard.fragment;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.vivo.pay.base.buscard.http.entities.CardTypeList;
import com.vivo.pay.base.buscard.http.entities.DoubtOrderInfo;
import com.vivo.pay.base.buscard.viewmodel.GetBuscardViewModel;
import com.vivo.pay.base.common.util.Logger;
import com.vivo.pay.base.common.util.ToastUtils;
import com.vivo.pay.base.common.view.BannerView;
import com.vivo.pay.base.db.NfcEseDBHelper;
import com.vivo.pay.base.http.entities.BaseConfigFile;
import com.vivo.pay.base.util.SeUtil;
import com.vivo.pay.buscard.R;
import com.vivo.pay.buscard.listener.TransportationCardSkipConfirmFragmentCallbacks;
import com.vivo.pay.buscard.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TransportationCardSkipConfirmFragment extends BuscardBaseFragment {
    private static final String TAG = "TransportationCardSkipConfirmFragment";
    /**
     * Set in onAttach, which runs before onCreate, and cleared in onDetach; every use checks for
     * null so calls after detach are skipped.
     */
    private TransportationCardSkipConfirmFragmentCallbacks callbacks;
    private GetBuscardViewModel viewModel;

    private ViewPager viewPager;
    private Button confirmButton;
    /**
     * cardName, cardCode and selectedCard stay at their defaults until the card-type observer
     * finds a match.
     */
    private String cardName = "";
    private String cardCode = "";
    private String sourceData;
    /**
     * Reset to false before each doubt-order load and set to true only when a doubt order carries
     * the chosen card code.
     */
    private boolean hasDoubtOrder;
    private BannerView bannerView;
    private CardTypeList selectedCard = null;
    private BroadcastReceiver receiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, no dialog, load or receiver is set up, so the screen stays idle.
        if (getArguments() != null) {
            showCommonWaitingDialog();
            sourceData = getArguments().getString("dataString");
            String cplc = SeUtil.getCplcWithoutSe();
            if (TextUtils.isEmpty(cplc)) {
                ToastUtils.showShortToastSafe(Utils.getString(getActivity(), R.string.hint_no_get_cplc));
                if (callbacks != null) {
                    callbacks.dismissDialogs();
                }
            } else {
                viewModel = ViewModelProviders.of(this).get(GetBuscardViewModel.class);
                observeViewModel(viewModel);
                viewModel.loadCardTypeList("", "", Utils.getPhoneNum(getActivity()), "", "");
            }
            // The receiver is registered even when the CPLC check fails and no load starts.
            initReceiver();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_transportation_card_skip_confirm, container, false);
        initViews(view);
        setClickListener();
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails at attach time so that a host which cannot receive the callbacks is caught at once
        // rather than on the first result.
        if (!(context instanceof TransportationCardSkipConfirmFragmentCallbacks)) {
            throw new RuntimeException(context.toString()
                    + " must implement TransportationCardSkipConfirmFragmentCallbacks");
        }
        callbacks = (TransportationCardSkipConfirmFragmentCallbacks) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        callbacks = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterBroadcastReceiver();
    }

    private void initViews(View view) {
        if (view == null) {
            return;
        }
        confirmButton = (Button) view.findViewById(R.id.btn_immediately_opened);
        bannerView = (BannerView) view.findViewById(R.id.my_slide_view);
        initBanner();
        viewPager = (ViewPager) view.findViewById(R.id.views_container);
        if (getActivity() != null && getActivity().getResources() != null)
            bannerView.setBackgroundColor(getActivity().getResources().getColor(R.color.normal_blue_F4F8FA));
        // Assumes the pager sits in a FrameLayout; the cast would fail with any other parent.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) viewPager.getLayoutParams();
        layoutParams.setMargins(0, 0, 0, 0);
        viewPager.setLayoutParams(layoutParams);
    }

    private void initBanner() {
        if (bannerView == null) {
            return;
        }
        // The local drawables are always passed to the banner; the URL list is null unless a
        // config row exists.
        int[] imageRes = {R.drawable.ic_guide_2, R.drawable.ic_guide_3};
        BaseConfigFile fileObj = null;
        String fileKey = "bus_card_issue_course";
        List<BaseConfigFile> fileList = NfcEseDBHelper.getInstance().queryNfcConfigByFileKey(fileKey);
        // Only the first row for the key is used, so the remote list holds at most one URL.
        if (fileList != null && fileList.size() > 0) {
            fileObj = fileList.get(0);
        }
        List<String> imageUrlList = null;
        if (fileObj != null && fileObj.file != null) {
            String fileUrl = fileObj.file;
            imageUrlList = new ArrayList<>();
            imageUrlList.add(fileUrl);
        }
        bannerView.setImages(imageUrlList, imageRes);
    }

    private void setClickListener() {
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checks run in a fixed order. A doubt order blocks everything. With no
                // selected card, nothing is shown. An empty status leads to either the shift-in
                // toast (when isRecommend is "2") or the issue screen. Status "1" or "2"/"4" only
                // shows a toast, and any other status does nothing.
                if (hasDoubtOrder) {
                    ToastUtils.showShortToastSafe(String.format(Utils.getString(getActivity(),
                            R.string.hint_card_has_doubt_order), cardName));
                } else if (selectedCard != null){
                    String cardStatus = selectedCard.cardStatus;
                    if (TextUtils.isEmpty(cardStatus)) {
                        String isRecommend = selectedCard.isRecommend;
                        if (!TextUtils.isEmpty(isRecommend) && isRecommend.equals("2")) {
                            ToastUtils.showShortToastSafe(String.format(
                                    Utils.getString(getActivity(),
                                            R.string.hint_card_can_shift_in), cardName));
                        } else {
                            openIssueCardActivity(selectedCard);
                        }
                    } else if (cardStatus.equals("1")) {
                        ToastUtils.showShortToastSafe(String.format(Utils.getString(getActivity(), R.string.hint_card_has_issue), cardName));
                    } else if (cardStatus.equals("2") || cardStatus.equals("4")) {
                        ToastUtils.showShortToastSafe(String.format(
                                Utils.getString(getActivity(),
                                        R.string.hint_card_issued), cardName));
                    }
                }
                Map<String, String> params = new HashMap<>();
                params.put("card_id", cardCode);
            }
        });
    }

    /**
     * Uses LocalBroadcastManager, so only broadcasts sent inside this process reach the receiver.
     * It returns early unless initReceiver has created the receiver.
     */
    public void registerBroadcastReceiver() {
        if (receiver == null) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("buscard.event.success.action");
        filter.addAction("buscard.event.error.action");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver,filter);
    }

    public void unregisterBroadcastReceiver() {
        if (receiver == null) {
            return;
        }
        // Unregistering is wrapped because the receiver may never have been registered; any
        // failure is logged and ignored.
        try {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
        } catch (Exception e) {
            Logger.e(TAG, "Exception:" + e.getMessage());
        }
    }

    class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                Logger.d(TAG, "onReceive: 广播为空");
                return;
            }
            String action = intent.getAction();
            String bizType = intent.getStringExtra("extra.mBizType");
            // Only intents that have an action and a biz type of exactly "3" are handled; all
            // others are logged and dropped.
            if (TextUtils.isEmpty(action) || TextUtils.isEmpty(bizType) || !bizType.equals("3")) {
                Logger.d(TAG, "onReceive: 参数为空");
                return;
            }
            // The success action asks the host to finish, and the error action asks it to show
            // again; other actions are ignored.
            if (action.equals("buscard.event.success.action")) {
                Logger.i(TAG, "onReceive: 开卡成功");
                if (callbacks != null) {
                    callbacks.onFinish();
                }
            } else if (action.equals("buscard.event.error.action")) {
                Logger.i(TAG, "onReceive: 开卡失败");
                if (callbacks != null) {
                    callbacks.onShow();
                }
            }
        }
    }

    private void initReceiver() {
        receiver = new MyReceiver();
        registerBroadcastReceiver();
    }

    private void observeViewModel(GetBuscardViewModel viewModel) {
        // A null view model leaves no observer to close the dialog, so the dialog is closed here.
        if (viewModel == null) {
            dismissCommonWaitingDialog();
            return;
        }

        viewModel.getCardTypeList().observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object result) {
                // An unchecked cast; the view model is expected to post a list of card types or
                // null.
                handleCardTypes((List<CardTypeList>) result);
            }

            private void handleCardTypes(@Nullable List<CardTypeList> cardTypes) {
                // A null list is treated as a server error: the host's onCancel runs and no
                // doubt-order load starts.
                if (cardTypes != null) {
                    int size = cardTypes.size();
                    for (int i = 0; i < size; i++) {
                        CardTypeList cardTypeItem = cardTypes.get(i);
                        if (cardTypeItem != null) {
                            String cardCode = cardTypeItem.cardCode;
                            if (!TextUtils.isEmpty(cardCode) && !TextUtils.isEmpty(sourceData)) {
                                // The first match wins. For example, with data containing
                                // "QINGDAO" and the list [JJJ, QDT], JJJ is skipped because the
                                // data has no "BMAC", QDT matches, and the loop breaks.
                                if ((cardCode.equals("JJJ") && sourceData.contains("BMAC")) || (cardCode.equals("QDT") && sourceData.contains("QINGDAO"))) {
                                    cardName = cardTypeItem.cardName;
                                    // The qualifier is needed because the loop's local cardCode
                                    // hides the field.
                                    TransportationCardSkipConfirmFragment.this.cardCode = cardTypeItem.cardCode;
                                    selectedCard = cardTypeItem;
                                    break;
                                }
                            }
                        }
                    }
                    // setTitle ignores an empty name, so the title is left unchanged when no card
                    // matched.
                    setTitle(cardName);
                } else {
                    dismissCommonWaitingDialog();
                    ToastUtils.showShortToastSafe(Utils.getString(getActivity(), R.string.error_access_server));
                    if (callbacks != null) {
                        callbacks.onCancel();
                    }
                    return;
                }

                // The loop variable is out of scope here, so cardCode means the field; it is empty
                // only if no card matched.
                if (!TextUtils.isEmpty(cardCode)) {
                    hasDoubtOrder = false;
                    // The result arrives at the doubt-order observer, which is the one that
                    // finally closes the waiting dialog.
                    viewModel.loadDoubtOrders(cardCode);
                    Map<String, String> param = new HashMap<>();
                    param.put("card_id", cardCode);
                    String value = Integer.toString(1);
                    param.put("nfc_busapp_result", value);
                } else {
                    dismissCommonWaitingDialog();
                    ToastUtils.showShortToastSafe(Utils.getString(getActivity(), R.string.error_access_server));
                    if (callbacks != null) {
                        callbacks.onCancel();
                    }
                    Map<String, String> param = new HashMap<>();
                    param.put("card_id", cardCode);
                    String value = Integer.toString(0);
                    param.put("nfc_busapp_result", value);
                }
            }
        });

        viewModel.getDoubtOrderList().observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object result) {
                handleDoubtOrders((List<DoubtOrderInfo>) result);
            }

            private void handleDoubtOrders(@Nullable List<DoubtOrderInfo> doubtOrderList) {
                // A null list is treated as a server error: the host's onSkip runs and
                // hasDoubtOrder stays false.
                if (doubtOrderList == null) {
                    dismissCommonWaitingDialog();
                    ToastUtils.showShortToastSafe(Utils.getString(getActivity(), R.string.error_access_server));
                    if (callbacks != null) {
                        callbacks.onSkip();
                    }
                } else {
                    int size = doubtOrderList.size();
                    if (!TextUtils.isEmpty(cardCode)) {
                        for (int i = 0; i < size; i++) {
                            DoubtOrderInfo doubtOrderItem = doubtOrderList.get(i);
                            if (doubtOrderItem != null) {
                                String doubt = doubtOrderItem.cardCode;
                                // The search stops at the first doubt order whose card code equals
                                // the chosen one; orders for other cards are ignored.
                                if (!TextUtils.isEmpty(doubt) && doubt.equals(cardCode)) {
                                    Logger.d(TAG, "onChanged: 当前通卡存在存疑订单 ");
                                    hasDoubtOrder = true;
                                    break;
                                }
                            }
                        }
                        // The dialog is closed whether or not a doubt order was found, and the
                        // confirm button then reads hasDoubtOrder.
                        dismissCommonWaitingDialog();
                    } else {
                        dismissCommonWaitingDialog();
                        ToastUtils.showShortToastSafe(Utils.getString(getActivity(), R.string.error_access_server));
                        if (callbacks != null) {
                            callbacks.onSkip();
                        }
                    }
                }
            }
        });
    }

    private void setTitle(String title) {
        if (getActivity() != null) {
            // Assumes the host is an AppCompatActivity holding a view with id tv_title.
            AppCompatActivity appCompatActivity = (AppCompatActivity) getActivity();
            if (appCompatActivity != null) {
                TextView titleView = (TextView) appCompatActivity.findViewById(R.id.tv_title);
                // An empty title leaves the existing text in place.
                if (!TextUtils.isEmpty(title)) {
                    titleView.setText(title);
                }
            }
        }

    }

    private void openIssueCardActivity(CardTypeList cardItem) {
        if (getActivity() != null && cardItem != null) {
            // Sends the chosen card's fields to the issue-card route, with flags marking
            // issue-only mode and that the flow came from this skip screen; nothing happens
            // without an activity or a card.
            ARouter.getInstance().build("/nfcbus/opencardactivity")
                    .withBoolean("key_only_issue_card", true)
                    .withBoolean("key_transportation_card_skip", true)
                    .withString("cardCode", cardItem.cardCode)
                    .withString("busCardName", cardItem.cardName)
                    .withString("aid", cardItem.aid)
                    .withString("picUrl", cardItem.cardPicUrl)
                    .withString("issue_tip_url", cardItem.cardServiceUrl)
                    .withLong("balanceLimit", cardItem.balanceLimit)
                    .withInt("isNeedPhone", cardItem.isNeedPhone)
                    .withLong("balanceMin", cardItem.balanceMin)
                    .navigation(getActivity());
        }
    }
}
