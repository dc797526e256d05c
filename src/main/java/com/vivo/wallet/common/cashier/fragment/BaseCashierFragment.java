/*
 * Base fragment for cashier pages that supplies shared back and close button listeners and drives
 * an optional circular loading indicator. The close listener asks the host, through
 * CommonListener, to show the give-up dialog, while the back listener forwards to the activity's
 * back handling. The loading view fields are never set here, so each loading method does nothing
 * until a subclass assigns all three.
 */
package com.vivo.wallet.common.cashier.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.wallet.common.BaseFragment;
import com.vivo.wallet.common.R;
import com.vivo.wallet.common.component.CircleLoadingView;

public class BaseCashierFragment extends BaseFragment {

    public static final String TAG = "BaseCashierFragment";
    /**
     * Set by the host through setCommonListener; while it is null the close button does nothing.
     */
    protected CommonListener mCommonListener;
    protected View.OnClickListener mBackBtnListener;
    protected View.OnClickListener mCloseBtnListener;
    protected CircleLoadingView mCircleLoadingView;
    protected LinearLayout mCircleLoadingLayout;
    protected TextView mCircleLoadingTip;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both listeners are created in onCreate, so a subclass that reads them earlier gets null.
        mCloseBtnListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCommonListener != null) {
                    mCommonListener.showGiveUpDialog();
                }
            }
        };
        mBackBtnListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        };
    }

    public void setCommonListener(CommonListener commonListener) {
        mCommonListener = commonListener;
    }

    public void showCircleLoading() {
        // All three views must be set; if one is missing, the whole update is skipped rather than
        // showing the indicator only in part.
        if (mCircleLoadingView == null || mCircleLoadingLayout == null || mCircleLoadingTip == null) {
            return;
        }
        mCircleLoadingView.loading();
        mCircleLoadingLayout.setVisibility(View.VISIBLE);
        mCircleLoadingTip.setText(R.string.common_cashier_paying);
    }

    public void showCircleLoadingComplete(CircleLoadingView.OnLoadingCompleteListener completeListener) {
        if (mCircleLoadingView == null || mCircleLoadingLayout == null || mCircleLoadingTip == null) {
            return;
        }
        mCircleLoadingView.completeSuccess(completeListener);
        mCircleLoadingLayout.setVisibility(View.VISIBLE);
        mCircleLoadingTip.setText(R.string.common_cashier_paysuccess);
    }

    public void cancelCircleLoading() {
        if (mCircleLoadingView == null || mCircleLoadingLayout == null || mCircleLoadingTip == null) {
            return;
        }
        mCircleLoadingView.stop();
        mCircleLoadingLayout.setVisibility(View.GONE);
        // Resets the tip to the paying text, undoing the success text that
        // showCircleLoadingComplete may have set.
        mCircleLoadingTip.setText(R.string.common_cashier_paying);
    }

    protected void back() {
        // getActivity() is null once the fragment is detached, so a late click does nothing.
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
        // Every subclass shares this tag unless it overrides the method.
        return TAG;
    }

    public interface CommonListener {
        void callTrans(String type);

        void toPayWayFragment(boolean needSetSelected);

        void toPassworFragment(boolean needSetSelected);

        void showGiveUpDialog();

        void resetPassWord();

        void registerFp(boolean needRefreshPayWay);

        void dataReport(String payWayType);

    }
}
