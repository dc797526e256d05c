/*
 * Drives a pay-method chooser screen owned by a fragment and its activity. The caller calls
 * getExtra to read the fragment's arguments, then initData to split the supplied pay types into
 * usable and unusable lists, then initView to bind a ListView to PayWayAdapter over those lists.
 * Picking a usable row reports the PayType to the listener, and the row after the usable ones
 * opens the bind-card route. A successful bind-card event re-queries pay ways through mPresenter,
 * and getPayWaySuccess or getPayWayFailed refills the same lists or shows a toast.
 */
package com.vivo.wallet.common.utils;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.vivo.ic.VLog;
import com.vivo.wallet.common.R;
import com.vivo.wallet.common.SecurityDialogFragment;
import com.vivo.wallet.common.adapter.PayWayAdapter;
import com.vivo.wallet.common.cashier.presenter.PayWayPresenter;
import com.vivo.wallet.common.event.BindCardEvent;
import com.vivo.wallet.common.fragment.PayWayDialogFragment;
import com.vivo.wallet.common.model.BaseRequestParams;
import com.vivo.wallet.common.model.PayType;
import com.vivo.wallet.common.model.QueryPayTypeResponse;
import com.vivo.wallet.common.network.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

public class PayWayDealer{

    public static final String TAG = "PayWayDealer";

    private Fragment mFragment;
    private Activity mContext;
    public QueryPayTypeResponse mQueryPayTypeResponse;
    public PayType mSelectedPay;
    public String mSelectedPaymentWayCode;
    public String mTitle;
    /**
     * Stays 0 unless getExtra finds request params, and is passed both to the adapter and to the
     * bind-card route.
     */
    public int mBindCardSource = 0;
    public PayWayDialogFragment.OnSelectBankCardListener mSelectBankCardListener;
    /**
     * When true, picking a pay type does not close the chooser, and the close or back button
     * finishes the activity or reports null instead of going back.
     */
    public boolean mShouldFinishCurrentActivity = false;
    public BaseRequestParams mPayWayParams;
    /**
     * Never assigned here; callers must set it before a successful bind-card event or onDestroy,
     * since both dereference it.
     */
    public PayWayPresenter mPresenter;
    public PayWayAdapter mPayWayAdapter;

    public TextView mTitleTv;
    public List<PayType> mUsableList;
    public List<PayType> mUnUsableList;
    public ImageView mBackBtn;
    public ImageView mBtnClose;
    public ListView mPayWayLv;
    public ProgressBar mProgressBar;

    /**
     * The two lists are created once here and refilled afterwards, so every later step works on
     * these same objects.
     */
    public PayWayDealer(Activity context, Fragment fragment, PayWayDialogFragment.OnSelectBankCardListener listener){
        mContext = context;
        mFragment = fragment;
        mSelectBankCardListener = listener;
        
        mUsableList = new ArrayList<PayType>();
        mUnUsableList = new ArrayList<PayType>();
    }

    /**
     * Must run before initData and initView, which read the title, selected code, response and
     * bind-card source filled in here; with no fragment or no arguments they stay null or default.
     */
    public void getExtra(){
        
        if(mFragment == null){
            return;
        }

        Bundle args = mFragment.getArguments();
        if (args != null) {
            mQueryPayTypeResponse = (QueryPayTypeResponse)args.getSerializable("com.vivo.health.ikey.paytyperesopnse");
            mTitle = args.getString("com.vivo.health.ikey.paywaytitle");
            mSelectedPaymentWayCode = args.getString("com.vivo.health.ikey.paymentwaycode");
            mShouldFinishCurrentActivity = args.getBoolean("com.vivo.health.ikey.shouldfinsihcurrentactivity");
            mPayWayParams = args.getParcelable("com.vivo.health.ikey.PAYWAY_PARAMS_KEY"); 
        }
        //筛选绑卡来源
        if(mPayWayParams!=null){
            mBindCardSource = mPayWayParams.getBindCardSource();
        }

    }

    /**
     * With no response or no data the lists stay empty and the list view shows nothing.
     */
    public void initData(){
        if(mQueryPayTypeResponse == null || mQueryPayTypeResponse.getData() == null){
            VLog.d(TAG, "mQueryPayTypeResponse is null");
            return;
        }
        VLog.d(TAG, "queryPayType onResponse:" + mQueryPayTypeResponse.toString());
        dividPayWay(mQueryPayTypeResponse.getData().getPayTypes());
    }

    /**
     * Needs getExtra and initData to have run first, because the adapter is built from
     * mSelectedPaymentWayCode, mBindCardSource and the already filled lists.
     */
    public void initView(View v){
        
        if(mContext == null || v==null)return;

        mTitleTv = v.findViewById(R.id.pay_title);
        if (!TextUtils.isEmpty(mTitle)) {
            mTitleTv.setText(mTitle);
        } else {
            mTitleTv.setText(mContext.getString(R.string.common_pay_select_pay_way));
        }
        mPayWayLv = v.findViewById(R.id.pay_way_use_list);
        mProgressBar = v.findViewById(R.id.progressbar);
        mBackBtn = v.findViewById(R.id.pay_btn_back);
        mBtnClose = v.findViewById(R.id.pay_btn_close);
        // A dialog host has only the close button, so the back arrow is hidden.
        if (mFragment instanceof DialogFragment) {
            mBackBtn.setVisibility(View.GONE);
        }

        mPayWayAdapter = new PayWayAdapter(mContext, mUsableList, mUnUsableList, mSelectedPaymentWayCode);
        mPayWayAdapter.setBindCardSource(mBindCardSource);
        mPayWayLv.setAdapter(mPayWayAdapter);
        mPayWayLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows are ordered usable first and then one bind-card row; with 3 usable types,
                // positions 0 to 2 select a type, position 3 opens binding, and higher positions
                // do nothing.
                if (position < mUsableList.size()) {
                    mSelectedPay = mUsableList.get(position);
                    if (mSelectBankCardListener != null) {
                        mSelectBankCardListener.onSelectBankCard(mSelectedPay);
                    }
                    if (!mShouldFinishCurrentActivity) {
                        back();
                    }
                } else if (position == mUsableList.size()) {
                    //跳转到绑卡界面
                    ARouter.getInstance()
                            .build("/nfcbankcard/bindcard_activity")
                            .withInt("BindCardSourceKey", mBindCardSource)
                            .navigation(mContext);
                }
            }
        });
    }


    /**
     * 刷新paywaydialogfragment list
     */
    public void refreshList(List<PayType> list) {
        // Requires initView to have created mPayWayAdapter first.
        VLog.i(TAG, "refresh com.vivo.pay way dialog fragment list");
        dividPayWay(list);
        mPayWayAdapter.notifyDataSetChanged();
    }



    /**
     * The lists are cleared and refilled rather than replaced, so the objects passed to
     * PayWayAdapter in initView are the ones that change; a null or empty input leaves both empty.
     */
    public void dividPayWay(List<PayType> list) {

        mUsableList.clear();
        mUnUsableList.clear();
        if (list != null && list.size() > 0) {
            for (PayType pt : list) {
                // A missing status counts as usable; with statuses "1", "" and "2" the first two
                // are usable and the third is not.
                if (TextUtils.isEmpty(pt.getStatus()) || "1".equals(pt.getStatus())) {
                    mUsableList.add(pt);
                } else {
                    mUnUsableList.add(pt);
                }
            }
        }
    }


    /**
     * A null or failed event is ignored; on success the spinner shows and back is hidden while the
     * pay ways are fetched again.
     */
    public void onBindCardEvent(BindCardEvent event) {
        if (event == null) {
            return;
        }
        if (event.isSuccess()) {
            if (mProgressBar != null) {
                mProgressBar.setVisibility(View.VISIBLE);
            }
            if (mBackBtn != null) {
                mBackBtn.setVisibility(View.GONE);
            }
            //重新请求支付方式
            mPresenter.getPayWay(TAG, mPayWayParams);
        }
        
    }

    /**
     * The back button is restored before any checks, so the screen leaves its loading state even
     * when the response is rejected.
     */
    public void getPayWaySuccess(QueryPayTypeResponse response) {
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.GONE);
        }

        if (mBackBtn != null) {
            if (mFragment instanceof DialogFragment) {
                mBackBtn.setVisibility(View.GONE);
            } else {
                mBackBtn.setVisibility(View.VISIBLE);
            }
        }

        if (response == null) {
            VLog.e(TAG, "query paytype response is empty");
            return;
        }

        // Any code other than "0" leaves the current lists unchanged, without logging.
        if (!"0".equals(response.getCode())) {
            return;
        }

        if (response == null || response.getData() == null || response.getData().getPayTypes() == null) {
            VLog.e(TAG, "query paytype data is empty after bind card!");
            return;
        }

        VLog.i(TAG, "bind card success");
        //刷新使用列表和不可用列表
        refreshList(response.getData().getPayTypes());

    }

    /**
     * Restores the same back-button state as the success path before showing the network error
     * toast.
     */
    public void getPayWayFailed() {
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.GONE);
        }
        if (mBackBtn != null) {
            if (mFragment instanceof DialogFragment) {
                mBackBtn.setVisibility(View.GONE);
            } else {
                mBackBtn.setVisibility(View.VISIBLE);
            }
        }
        ToastUtils.showShortToast(R.string.common_network_exception);
    }

    public void onDestroy(){
        // Cancels requests tagged with TAG, the tag onBindCardEvent passes to getPayWay, so a late
        // reply cannot reach a torn-down view.
        OkHttpUtils.getInstance().cancelTag(TAG);
        mPresenter.destroy();
    }

    public void onClick(View v){
        if(v == null) return;

        int id = v.getId();
        // Closing passes null to the listener, meaning nothing was chosen.
        if (id == R.id.pay_btn_close || id == R.id.pay_btn_back) {
            if (mShouldFinishCurrentActivity && mContext != null) {
                // With mShouldFinishCurrentActivity set, a dialog host finishes the whole
                // activity, while a plain fragment only reports null and leaves navigation to the
                // listener.
                if (mFragment instanceof DialogFragment) {
                    mContext.finish();
                } else if (mSelectBankCardListener != null) {
                    mSelectBankCardListener.onSelectBankCard(null);
                }
            } else {
                if (mSelectBankCardListener != null) {
                    mSelectBankCardListener.onSelectBankCard(null);
                }
                back();
            }

        }

    }


    /**
     * A SecurityDialogFragment is dismissed; any other host goes back through the activity's back
     * handling.
     */
    private void back() {
        if(mFragment instanceof SecurityDialogFragment){
            if (mFragment != null) {
                ((SecurityDialogFragment)mFragment).dismiss();
            }
        }else{
            if(mContext != null){
                mContext.onBackPressed();
            }
        }
    }


}
