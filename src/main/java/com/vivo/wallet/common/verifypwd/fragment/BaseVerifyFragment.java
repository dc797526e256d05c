/*
 * Holds what the fingerprint and numeric password steps share: the delivery listener that receives
 * navigation and close requests, the view that receives verification results, and the close and
 * back click handlers. The handlers are built in onCreate, so they stay null until super.onCreate
 * has run, and subclasses must call it before wiring buttons. Close goes to the delivery
 * listener's userClose. Back calls the overridable back(), which by default forwards to the
 * activity's back press.
 */
package com.vivo.wallet.common.verifypwd.fragment;

import android.os.Bundle;
import android.view.View;

import com.vivo.wallet.common.BaseFragment;
import com.vivo.wallet.common.verifypwd.VerifyDelivery;
import com.vivo.wallet.common.verifypwd.contract.VerifyContract;

public class BaseVerifyFragment extends BaseFragment {
    /**
     * -1 means no verification mode has been recorded yet; FingerprintPwdFragment sets it on its
     * first switch of mode.
     */
    public int mVerifyKind = -1;
    protected VerifyDelivery mDeliveryListener;
    protected View.OnClickListener mCloseBtnListener;
    protected View.OnClickListener mBackBtnListener;
    protected VerifyContract.VerifyView mVerifyView;

    private static final String TAG = "BaseVerifyFragment";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCloseBtnListener = new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Without a delivery listener the close click does nothing.
                if (mDeliveryListener != null) {
                    mDeliveryListener.userClose();
                }
            }
        };

        mBackBtnListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dispatches to back(), so a subclass override such as NumericPwdFragment's
                // replaces the activity back press.
                back();
            }
        };
    }




    public void setDeliveryListener(VerifyDelivery listener) {
        this.mDeliveryListener = listener;
    }

    public void initView(View viewRoot) {
    }

    public void setVerifyView(VerifyContract.VerifyView verifyView){
        this.mVerifyView=verifyView;
    }

    public void back() {
        // Both back and finish do nothing when the fragment is not attached to an activity.
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    protected void finish() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public String getRequestTag() {
        return TAG;
    }
}
