/*
 * Abstract fragment base that inflates getLayoutId() and creates a loading dialog. Once the
 * activity exists, it builds a Handler that dispatches into handleMessage, registers on the
 * default EventBus, and runs prepareLogic then initData. onDestroyView drops pending Handler work
 * and unregisters from EventBus. Resume, hidden state and the user-visible hint are merged into
 * one "shown to user" state, and the show hooks fire only when that state changes. Toasts go
 * through the holding BaseActivity, and back presses go through BackHandlerHelper.
 */
package com.vivo.framework.base.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.vivo.framework.CenterManager.OnlineDeviceManager;
import com.vivo.framework.base.activity.BaseActivity;
import com.vivo.framework.eventbus.CommonEvent;
import com.vivo.framework.widgets.dialog.LoadingDialog;
import com.vivo.health.framework.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Keep
public abstract class BaseFragment extends Fragment implements Handler.Callback, FragmentBackHandler,
        IFragment {
    /**
     * Each subclass gets its own simple class name as its tag.
     */
    public final String TAG = this.getClass().getSimpleName();

    /**
     * Stays null when the host is not a BaseActivity; showToast then does nothing.
     */
    protected BaseActivity mBaseActivity;

    protected View mRootView;


    protected Handler mHandler;
    private LoadingDialog mLoadingDialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Pages of the physical-data screens live in plain AppCompatActivity hosts: they get no
        // holding activity.
        if (context instanceof BaseActivity) {
            this.mBaseActivity = ((BaseActivity)context);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view itself.
        this.mRootView = inflater.inflate(getLayoutId(), container, false);
        // A new dialog is made each time the view is created.
        mLoadingDialog = new LoadingDialog(getContext());
        return mRootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Bound to the calling thread's looper, so posted messages arrive in handleMessage on that
        // thread.
        this.mHandler = new Handler(this);
        EventBus.getDefault().register(this);
        // prepareLogic always runs before initData, after EventBus registration.
        prepareLogic();
        initData();

    }

    public void prepareLogic() {

    }

    @Override
    public boolean handleMessage(Message msg) {
        // Reports the message as not handled.
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (this.mHandler != null) {
            // A null token removes every pending callback and message, so none runs after the view
            // is gone.
            this.mHandler.removeCallbacksAndMessages(null);
        }
        EventBus.getDefault().unregister(this);

    }

    /**
     * Returns true when no device is connected, after showing the error toast, so callers abort
     * the click on true.
     */
    protected boolean checkClickConnection() {
        boolean status = OnlineDeviceManager.isConnected();
        if (!status) {
            String msgMessage = this.getString(R.string.connected_error);
            this.showToast(msgMessage);
        }
        return !status;
    }

    /**
     * 获取依赖的 Activity
     */
    protected BaseActivity getHoldingActivity() {
        return mBaseActivity;
    }
    public void showLoadingDialog(){
        if(mLoadingDialog!=null){
            mLoadingDialog.show();
        }
    }
    public void hideLoadingDialog(){
        if(mLoadingDialog!=null){
            mLoadingDialog.dismiss();
        }
    }
    public void showToast(String msg) {
        // Drops empty text, and drops the toast when there is no holding BaseActivity, the host is
        // destroyed or finishing, or the fragment is detached.
        if (TextUtils.isEmpty(msg) || mBaseActivity == null || mBaseActivity.isDestroyed() || mBaseActivity.isFinishing() || !isAdded()) {
            return;
        }
        Toast.makeText(mBaseActivity, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean onBackPressed() {
        // Returning true consumes the back press.
        return BackHandlerHelper.handleBackPress(this);
    }

    protected abstract void initData();

    public abstract int getLayoutId();

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CommonEvent commonEvent) {
    }


    /**
     * Last state reported to the hooks; starts false, meaning not shown.
     */
    private boolean mShowedToUser;
    /**
     * Ensures onFirstShowToUser runs once per fragment instance.
     */
    private boolean mFirstShowDone;

    @Override
    public void onResume() {
        super.onResume();
        updateShowToUser(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        updateShowToUser(false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding alone says nothing about resume, so the current resumed state is passed.
        updateShowToUser(isResumed());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before the fragment is added, show is false and stays equal to the initial state, so no
        // hook fires.
        updateShowToUser(isResumed());
    }

    /** Calls the show hooks when the fragment starts or stops being seen by the user. */
    private void updateShowToUser(boolean resumed) {
        // Example: a page that is resumed but has its hint false is not shown. When its hint turns
        // true, show becomes true, onFirstShowToUser runs once and then onChangeShowToUser runs.
        boolean show = resumed && isAdded() && !isHidden() && getUserVisibleHint();
        // Only transitions reach the hooks; a repeated onResume with the same state is a no-op.
        if (show == mShowedToUser) {
            return;
        }
        mShowedToUser = show;
        if (show) {
            if (!mFirstShowDone) {
                mFirstShowDone = true;
                onFirstShowToUser();
            }
            onChangeShowToUser();
        } else {
            onChangeNotShowToUser();
        }
    }

    /** The first time the fragment is seen by the user. */
    protected void onFirstShowToUser() {
    }

    /** Each time the fragment becomes seen by the user (after onFirstShowToUser the first time). */
    protected void onChangeShowToUser() {
    }

    /** Each time the fragment stops being seen by the user. */
    protected void onChangeNotShowToUser() {
    }

    /** Whether the fragment is resumed, added, not hidden and visible to the user. */
    public static boolean isFragmentShowedToUser(Fragment fragment) {
        // Same conditions as updateShowToUser; a null fragment gives false.
        return fragment != null && fragment.isAdded() && fragment.isResumed() && !fragment.isHidden()
                && fragment.getUserVisibleHint();
    }

}
