/*
 * Base for fragments. It registers with the default EventBus in onCreate and unregisters in
 * onDestroy. On destroy it also cancels OkHttp requests filed under the subclass's request tag and
 * closes the fragment's dialogs. It owns one message dialog and one loading dialog. The message
 * dialog is rebuilt after every hide. The loading dialog is created once and reused for the
 * fragment's lifetime.
 */
package com.vivo.wallet.common;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.vivo.wallet.common.component.BottomDialog;
import com.vivo.wallet.common.component.CommonWaitingDialog;
import com.vivo.wallet.common.network.OkHttpUtils;
import com.vivo.wallet.common.utils.AppUtils;
import com.vivo.wallet.common.utils.WLog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 所有的Fragment继承该类,统一进行事务的处理
 */
public abstract class BaseFragment extends Fragment {
    private static final String TAG = "BaseFragment";

    /**
     * Created lazily and set back to null by hideMessageDialog, so the next show after a hide
     * builds a fresh BottomDialog.
     */
    private BottomDialog mMessageDialog;

    /**
     * Created on first use and never cleared; hideLoadingDialog only dismisses it.
     */
    private CommonWaitingDialog mLoadingDialog;


    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //注册监听
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        //取消监听
        EventBus.getDefault().unregister(this);
        //网络请求的取消
        if (!TextUtils.isEmpty(getRequestTag())) {
            // Requests filed under this fragment's tag are cancelled; a null or empty tag skips
            // cancellation entirely.
            OkHttpUtils.getInstance().cancelTag(getRequestTag());
        }
        // Both dialogs are dismissed before the fragment is destroyed, so neither outlives it.
        hideLoadingDialog();
        hideMessageDialog();
        super.onDestroy();
    }

    @Subscribe
    public void emptyEvent(Context event) {

    }

    /**
     * Tag under which this fragment's network requests are cancelled in onDestroy.
     */
    protected abstract String getRequestTag();

    /**
     * 展示信息提示的弹出框,单按钮
     *
     * @param msg
     */
    public void showMessageDialog(String msg, String btnLabel) {
        showMessageDialog(null, msg, btnLabel);
    }

    public void showMessageDialog(String title, String msg, String btnLabel) {
        // A null or empty message shows nothing and only logs.
        if (TextUtils.isEmpty(msg)) {
            WLog.i(TAG,"showMessageDialog() message is empty!");
            return;
        }
        if (mMessageDialog == null) {
            mMessageDialog = new BottomDialog(getActivity());
        }

        // With no title given, a dialog reused without a hide in between keeps the title from the
        // previous call.
        if (!TextUtils.isEmpty(title)) mMessageDialog.setTitleLabel(title);
        mMessageDialog.setMessageLabel(msg)
                .setLeadState(2)
                .setSingleButton(btnLabel).buildDialog();
        // If the dialog is already visible, its content is updated in place rather than shown
        // again.
        if (!mMessageDialog.isShowing()) {
            mMessageDialog.show();
        }
    }
    
    public void hideMessageDialog() {
        if (mMessageDialog != null) {
            mMessageDialog.dismiss();
            mMessageDialog = null;
        }
    }

    public CommonWaitingDialog showLoadingDialog() {
        return showLoadingDialog(null);
    }

    public CommonWaitingDialog showLoadingDialog(boolean cancelable) {
        return showLoadingDialog(null, cancelable);
    }

    public CommonWaitingDialog showLoadingDialog(String hintMsg) {
        if (mLoadingDialog == null) {
            // The dialog is bound to the activity the fragment is attached to on this first call.
            mLoadingDialog = CommonWaitingDialog.create(getActivity());
        }
        // A null or empty hint leaves the previous title text on the reused dialog.
        if (!TextUtils.isEmpty(hintMsg)) {
            mLoadingDialog.getTitle().setText(hintMsg);
        }
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
        return mLoadingDialog;
    }

    public CommonWaitingDialog showLoadingDialog(String hintMsg, boolean cancelable) {
        if (mLoadingDialog == null) {
            mLoadingDialog = CommonWaitingDialog.create(getActivity());
        }
        if (!TextUtils.isEmpty(hintMsg)) {
            mLoadingDialog.getTitle().setText(hintMsg);
        }
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
        // Cancelable means the back key hides the dialog. Otherwise the listener is cleared, so a
        // handler set by an earlier cancelable call does not linger.
        if (cancelable){
            mLoadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if(keyCode == KeyEvent.KEYCODE_BACK){
                        hideLoadingDialog();
                        return true;
                    }
                    // Keys other than back are not consumed and fall through to default dialog
                    // handling.
                    return false;
                }
            });
        }else {
            mLoadingDialog.setOnKeyListener(null);
        }

        return mLoadingDialog;
    }

    public void hideLoadingDialog() {
        // Safe to call when the dialog was never created or is already hidden.
        if (null != mLoadingDialog && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    protected boolean isWalletLogon() {
        boolean isLogon = false;
        String memberNo = AppUtils.getInstance().getMemberNo();
        // A non-empty member number from AppUtils is what counts as being logged on to the wallet.
        if (!TextUtils.isEmpty(memberNo)) {
            isLogon = true;
        }
        return isLogon;
    }

}
