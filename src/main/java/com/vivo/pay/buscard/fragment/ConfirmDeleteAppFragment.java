/*
 * Confirms the deletion of a bus card, runs the server calls behind it through
 * BuscardEventHandlerViewModel, and reports outcomes to the host through
 * OnFragmentInteractionListener. The confirm button sends a delete-init request. The first
 * observer handles its result: on success it tells the host either that the password is verified
 * or that the dialogs can close, depending on passwordMode, and it turns error codes into dialogs
 * or toasts. The public deleteCard sends the delete request itself, and the second observer turns
 * that result into an order number for the host or into a password-error dialog.
 */
package com.vivo.pay.buscard.fragment;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.vivo.pay.base.buscard.http.entities.DeleteBusCardInfo;
import com.vivo.pay.base.buscard.http.entities.DeleteBusCardInitInfo;
import com.vivo.pay.base.buscard.viewmodel.BuscardEventHandlerViewModel;
import com.vivo.pay.base.common.dialog.SetCommonSingleOptionsDialogFragment;
import com.vivo.pay.base.common.dialog.SetCommonTwoOptionsDialogFragment;
import com.vivo.pay.base.common.util.Logger;
import com.vivo.pay.base.common.util.ToastUtils;
import com.vivo.pay.base.common.util.VivoDataReportUtil;
import com.vivo.pay.base.http.entities.ReturnMsg;
import com.vivo.pay.buscard.R;
import com.vivo.pay.buscard.utils.Utils;
import com.vivo.pay.buscard.utils.WalletErrorCodeHandlerUtils;
import com.vivo.wallet.common.utils.PasswordWrongDealer;

import java.util.HashMap;
import java.util.Map;

public class ConfirmDeleteAppFragment extends BuscardBaseFragment {

    private String busCardName;
    private String cardCode;
    private String cardNo;
    private String picUrl;

    private ImageView cardBgView;
    private Button confirmButton;

    private BuscardEventHandlerViewModel viewModel;
    private PasswordWrongDealer passwordWrongDealer;

    /**
     * Set to true by handler message 2 and to false by messages 1 and 3; it decides which host
     * callback a code 0 delete-init result triggers.
     */
    private boolean passwordMode;

    private OnFragmentInteractionListener listener;

    /**
     * Handler() binds to the looper of the thread that constructs the fragment. Every case first
     * dismisses the common waiting dialog; message 3 also shows a toast and reports a password
     * error to the host.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    dismissCommonWaitingDialog();
                    passwordMode = false;
                    break;
                case 2:
                    dismissCommonWaitingDialog();
                    passwordMode = true;
                    break;
                case 3:
                    dismissCommonWaitingDialog();
                    passwordMode = false;
                    ToastUtils.showShortToastSafe(Utils.getString(getActivity(), R.string.hint_delete_app_get_pay_password_error));
                    notifyPasswordError();
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, the card fields stay null and no trace event is reported.
        if (getArguments() != null) {
            busCardName = getArguments().getString("busCardName");
            cardCode = getArguments().getString("cardCode");
            cardNo = getArguments().getString("cardNo");
            picUrl = getArguments().getString("picUrl");
            //卡id 卡名上报
            Map<String, String> map = new HashMap<>();
            map.put("card_id", cardNo);
            map.put("card_name", busCardName);
            VivoDataReportUtil.traceReport("A89|18|1|7", map, 1);
        }

        // ViewModelProviders.of(this) scopes the ViewModel to this fragment, so the same instance
        // is returned as long as the fragment lives.
        viewModel = ViewModelProviders.of(this).get(BuscardEventHandlerViewModel.class);
        // Observers are registered once per fragment instance, with the fragment as lifecycle
        // owner, so results are delivered only while it is at least started.
        observeViewModel(viewModel);

        // The dialog is shown and then message 2 is posted; when the looper handles that message,
        // it dismisses the dialog and sets passwordMode to true. The dialog therefore appears only
        // briefly.
        showCommonWaitingDialog();
        enablePasswordMode();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_confirm_delete_app, container, false);
        bindViews(v);
        loadCardBackground();
        setConfirmClickListener();
        return v;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            listener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        releaseHandler();
    }

    private void bindViews(View v) {
        cardBgView = v.findViewById(R.id.iv_buscard_bg);
        confirmButton = v.findViewById(R.id.btn_confirm_delete_card);
    }

    private void loadCardBackground() {
        // Glide.with(getActivity()) ties the image load to the activity's lifecycle; the
        // placeholder and the error image are the same drawable.
        Glide.with(getActivity())
                .load(picUrl)
                .placeholder(R.drawable.ic_nfccard_bg)
                .error(R.drawable.ic_nfccard_bg)
                .into(cardBgView);
    }

    private void setConfirmClickListener() {
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isFastClick()) return;
                // Stops here when the watch is disconnected; that check also shows the disconnect
                // dialog itself.
                if (Utils.checkAndShowWatchDisconnectDialog()) return;

                Logger.d("ConfirmDeleteAppFragment", "onClick: 点击确认删卡,开始删卡");
                showCommonWaitingDialog();
                // The outcome arrives later through the getDeleteInitResult observer, which
                // dismisses the dialog shown here.
                viewModel.requestDeleteBusCardInit(cardCode, cardNo);
            }
        });
    }

    /**
     * Like the other notify methods, this forwards to the host only while the fragment is
     * attached, because onDetach nulls the listener.
     */
    public void notifyDeleteSuccess() {
        if (listener != null) {
            listener.dismissDialogs();
        }
    }

    public void notifyPasswordVerified() {
        if (listener != null) {
            listener.onPasswordVerified();
        }
    }

    public void notifyOrderCreated(String orderNo) {
        if (listener != null) {
            listener.onOrderCreated(orderNo);
        }
    }

    public void notifySessionExpired() {
        if (listener != null) {
            listener.onSessionExpired();
        }
    }

    public void notifyPasswordError() {
        if (listener != null) {
            listener.onPasswordError();
        }
    }

    /**
     * viewModel is assigned in onCreate, so the toast branch covers only calls made before then;
     * the result comes back through the getDeleteCardResult observer.
     */
    public void deleteCard(String aid, String appCode, String busCardName, String cardNo) {
        if (viewModel != null) {
            showCommonWaitingDialog();
            viewModel.requestDeleteBusCard(aid, appCode, busCardName, cardNo);
        } else {
            ToastUtils.showShortToastSafe(Utils.getString(getActivity(), R.string.error_access_server));
        }
    }

    private void observeViewModel(BuscardEventHandlerViewModel viewModel) {
        viewModel.getDeleteInitResult().observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                handleDeleteInitResult((ReturnMsg<DeleteBusCardInitInfo>) o);
            }

            // Example: code 0 with passwordMode true calls onPasswordVerified, and with
            // passwordMode false it calls dismissDialogs. Codes 550, 551 and 552 show dialogs, 435
            // reports an expired session, and other codes show the server message.
            public void handleDeleteInitResult(@Nullable ReturnMsg<DeleteBusCardInitInfo> deleteBusCardInitInfo) {
                dismissCommonWaitingDialog();
                if (deleteBusCardInitInfo == null) {
                    ToastUtils.showShortToastSafe(Utils.getString(getActivity(), R.string.error_access_server));
                } else {
                    String code = deleteBusCardInitInfo.code;
                    String msg = deleteBusCardInitInfo.msg;
                    if (!TextUtils.isEmpty(code)) {
                        if (code.equals("0")) {
                            if (passwordMode) {
                                notifyPasswordVerified();
                            } else {
                                notifyDeleteSuccess();
                            }
                        } else if (code.equals("550")) {
                            // The account in the response is formatted into the hint that says the
                            // card belongs to another user.
                            String hint = String.format(Utils.getString(getActivity(), R.string.hint_not_belong_user), deleteBusCardInitInfo.data.account);
                            new SetCommonSingleOptionsDialogFragment()
                                    .setActivity(getActivity())
                                    .setTitleText(hint)
                                    .setConfirmButtonText(Utils.getString(getActivity(), R.string.i_know))
                                    .build().show();

                            Map<String, String> map = new HashMap<>();
                            map.put("card_id", cardNo);
                            map.put("card_name", busCardName);
                            map.put("error_msg", "2");
                            // Reported with error_msg 2 alongside the card id and card name.
                            VivoDataReportUtil.traceReport("A89|18|2|7", map, 1);

                        } else if (code.equals("551")) {
                            String hint = Utils.getString(getActivity(), R.string.hint_delete_buscard_over_the_limit);
                            new SetCommonSingleOptionsDialogFragment()
                                    .setActivity(getActivity())
                                    .setTitleText(hint)
                                    .setConfirmButtonText(Utils.getString(getActivity(), R.string.ok))
                                    .build().show();
                        } else if (code.equals("552")) {
                            String hint = Utils.getString(getActivity(), R.string.hint_not_bind_bank_card);
                            // The listener is attached after show(); both of its callbacks are
                            // empty, so neither button triggers any further step here.
                            new SetCommonTwoOptionsDialogFragment()
                                    .setActivity(getActivity())
                                    .setTitleText(hint)
                                    .setNegativeButtonText(Utils.getString(getActivity(), R.string.cancel))
                                    .setPositiveButtonText(Utils.getString(getActivity(), R.string.immediately_bind_bank_card))
                                    .build().show()
                                    .setListener(new SetCommonTwoOptionsDialogFragment.OnFragmentInteractionListener() {
                                        @Override
                                        public void onNegative() {

                                        }

                                        @Override
                                        public void onPositive() {

                                        }
                                    });
                        } else if (code.equals("435")) {
                            notifySessionExpired();
                        } else {
                            if (TextUtils.isEmpty(msg)) {
                                ToastUtils.showShortToastSafe(Utils.getString(getActivity(), R.string.error_access_server));
                            } else {
                                // handlerUnLogin returns true when it has handled the code itself;
                                // the message is toasted only when it has not.
                                if (!WalletErrorCodeHandlerUtils.handlerUnLogin(code, msg)) {
                                    ToastUtils.showShortToastSafe(msg);
                                }
                            }
                        }
                    } else {
                        // A null or empty code is treated as a server access error.
                        ToastUtils.showShortToastSafe(Utils.getString(getActivity(), R.string.error_access_server));
                    }
                }
            }
        });

        viewModel.getDeleteCardResult().observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                handleDeleteCardResult((ReturnMsg<DeleteBusCardInfo>) o);
            }

            // Example: code 0 with data passes data.orderNo to onOrderCreated, while code 0
            // without data shows a server error. Codes 20006 and 20008 go to the password dialog,
            // and other codes show the server message.
            public void handleDeleteCardResult(@Nullable ReturnMsg<DeleteBusCardInfo> busCardInfo) {
                dismissCommonWaitingDialog();
                if (busCardInfo == null) {
                    ToastUtils.showShortToastSafe(Utils.getString(getActivity(), R.string.error_access_server));
                } else {
                    String code = busCardInfo.code;
                    if (code != null && code.equals("0")) {
                        if (busCardInfo.data != null) {
                            notifyOrderCreated(busCardInfo.data.orderNo);
                        } else {
                            ToastUtils.showShortToastSafe(Utils.getString(getActivity(), R.string.error_access_server));
                        }
                    } else if (code != null && code.equals("20006")) {
                        //显示密码错误框
                        if (passwordWrongDealer != null) {
                            // The remaining attempt count comes from the response data, so this
                            // branch reads data for code 20006.
                            passwordWrongDealer.showDialog(code, busCardInfo.data.surplusTimes);
                        } else {
                            ToastUtils.showShortToastSafe(Utils.getString(getActivity(), R.string.error_access_server));
                        }
                    } else if (code != null && code.equals("20008")) {
                        if (passwordWrongDealer != null) {
                            // Code 20008 passes 0 remaining attempts to the dialog.
                            passwordWrongDealer.showDialog(code, 0);
                        } else {
                            ToastUtils.showShortToastSafe(Utils.getString(getActivity(), R.string.error_access_server));
                        }
                    } else {
                        if (TextUtils.isEmpty(busCardInfo.msg)) {
                            ToastUtils.showShortToastSafe(Utils.getString(getActivity(), R.string.error_access_server));
                        } else {
                            if (!WalletErrorCodeHandlerUtils.handlerUnLogin(busCardInfo.code, busCardInfo.msg)) {
                                ToastUtils.showShortToastSafe(busCardInfo.msg);
                            }
                        }
                    }
                }
            }
        });
    }

    public interface OnFragmentInteractionListener {
        void dismissDialogs();

        void onOrderCreated(String tsmOrderNo);

        void onPasswordVerified();

        void onSessionExpired();

        void onPasswordError();
    }

    private void sendMessageSafely(Handler handler, int messageWhat) {
        // A released handler is null, so after onDestroyView this becomes a no-op instead of
        // throwing.
        if (handler != null) {
            handler.sendEmptyMessage(messageWhat);
        }
    }

    private void releaseHandler() {
        // Runs from onDestroyView: pending messages are dropped, so none can touch the dialog or
        // passwordMode after the view is gone.
        if (messageHandler != null) {
            messageHandler.removeCallbacksAndMessages(null);
            messageHandler = null;
        }
    }

    private void enablePasswordMode() {
        // Sends message 2, which the handler turns into passwordMode true plus a dismissal of the
        // waiting dialog.
        sendMessageSafely(messageHandler, 2);
    }
}
