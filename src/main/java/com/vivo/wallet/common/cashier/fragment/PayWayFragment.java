/*
 * Hosts the pay-way selection screen by handing nearly all behaviour to a PayWayDealer. onCreate
 * builds the dealer from the activity, this fragment and the current bank-card listener, attaches
 * a PayWayPresenter, then calls getExtra and initData. onCreateView lets the dealer bind the
 * inflated layout. Presenter results, bind-card events, clicks and onDestroy are forwarded to the
 * dealer unchanged.
 */
package com.vivo.wallet.common.cashier.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.wallet.common.R;
import com.vivo.wallet.common.cashier.contract.PayWayContract;
import com.vivo.wallet.common.cashier.presenter.PayWayPresenter;
import com.vivo.wallet.common.event.BindCardEvent;
import com.vivo.wallet.common.fragment.PayWayDialogFragment;
import com.vivo.wallet.common.model.QueryPayTypeResponse;
import com.vivo.wallet.common.utils.PayWayDealer;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PayWayFragment extends BaseCashierFragment implements View.OnClickListener, PayWayContract.View {
    public static final String TAG = "PayWayFragment";
    private PayWayDealer mPayWayDealer;
    /**
     * Read only once, in onCreate; setting it after that does not reach the dealer.
     */
    public PayWayDialogFragment.OnSelectBankCardListener mSelectBankCardListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The listener is passed by value here, so setSelectBankCardListener must be called before
        // onCreate to take effect.
        mPayWayDealer = new PayWayDealer(getActivity(), this, mSelectBankCardListener);
        // The presenter is set before getExtra and initData are called.
        mPayWayDealer.mPresenter = new PayWayPresenter(this);
        mPayWayDealer.getExtra();
        mPayWayDealer.initData();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.common_payway, container, false);
        mPayWayDealer.initView(root);
        // The close button is hidden but still gets this fragment as its click listener below.
        mPayWayDealer.mBtnClose.setVisibility(View.GONE); //不显示关闭按钮


        mPayWayDealer.mBtnClose.setOnClickListener(this);
        mPayWayDealer.mBackBtn.setOnClickListener(this);
        return root;
    }

    public void setSelectBankCardListener(PayWayDialogFragment.OnSelectBankCardListener listener)
    {
        mSelectBankCardListener = listener;
    }

    /**
     * EventBus delivers this on the main thread, so the dealer can update views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBindCardEvent(BindCardEvent event) {
        mPayWayDealer.onBindCardEvent(event);
    }

    @Override
    public void getPayWaySuccess(QueryPayTypeResponse response) {
        mPayWayDealer.getPayWaySuccess(response);
    }

    @Override
    public void getPayWayFailed() {
        mPayWayDealer.getPayWayFailed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPayWayDealer.onDestroy();
    }

    @Override
    public void onClick(View view) {
        mPayWayDealer.onClick(view);
    }

    @Override
    public String getRequestTag() {
        return TAG;
    }
}
