/*
 * Base screen that builds each activity's layout and wires up a Handler, a loading-dialog helper
 * and EventBus registration. onCreate calls initWindowFeature before super.onCreate, then builds
 * the views, then runs the prepareLogic and init hooks. onDestroy undoes this: it clears handler
 * messages, unregisters from EventBus, runs the destroy listeners, dismisses tracked dialogs and
 * then calls releaseLogic. Messages MESSAGE_SHOW_LOADING and MESSAGE_HIDE_LOADING let other
 * threads change the loading dialog on the main thread. Toast throttling uses static state that
 * all instances share.
 */
package com.vivo.framework.base.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.ColorRes;
import android.support.annotation.MainThread;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.gyf.immersionbar.ImmersionBar;
import com.vivo.framework.CenterManager.OnlineDeviceManager;
import com.vivo.framework.base.common.IOnDestroyListener;
import com.vivo.framework.base.fragment.BackHandlerHelper;
import com.vivo.framework.eventbus.CommonEvent;
import com.vivo.framework.utils.ResourcesUtils;
import com.vivo.framework.widgets.TitleBar;
import com.vivo.health.framework.R;

import java.util.LinkedList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseActivity extends AppCompatActivity
        implements Handler.Callback, IActivity, ILoadingDialog, OnDialogCancelListener {
    protected TitleBar mTitleBar;
    /**
     * Set to true in onResume before super runs and to false in onPause; isActivityResumed reports
     * it.
     */
    private boolean isResumed = false;

    public static final int MESSAGE_SHOW_LOADING = -1;
    public static final int MESSAGE_HIDE_LOADING = -2;
    /**
     * setLayout inserts the content at this index of mLayout, after its first child, so the
     * container must already hold at least one child.
     */
    private static final int VIEW_INDEX_CONTENT = 1;

    /**
     * Set only when the default title bar is used; otherwise it stays null and setLayout(View)
     * does nothing.
     */
    private LinearLayout mLayout;

    protected Handler mHandler;
    /**
     * Uses the runtime class, so log lines carry the subclass name.
     */
    public final String TAG = getClass().getSimpleName();

    /**
     * Drained by onDestroy, which removes each listener as it calls it, so each one runs once.
     */
    private final LinkedList<IOnDestroyListener> onDestroyListenerList = new LinkedList<>();
    /**
     * Every dialog still listed here is dismissed in onDestroy.
     */
    private final LinkedList<DialogInterface> showingDialogs = new LinkedList<>();

    @MainThread
    public void addOnDestroyListener(IOnDestroyListener listener) {
        onDestroyListenerList.add(listener);
    }

    @MainThread
    public void removeOnDestroyListener(IOnDestroyListener listener) {
        onDestroyListenerList.remove(listener);
    }

    public void addShowingDialog(DialogInterface dialog) {
        showingDialogs.add(dialog);
    }

    public void removeShowingDialog(DialogInterface dialog) {
        showingDialogs.remove(dialog);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // A shielded screen keeps the stable density, so the user's display size setting does not
        // scale its layout.
        if (newBase != null && shieldDisplaySize()) {
            // Works on a copy, so the base context's own configuration is left unchanged.
            Configuration configuration = new Configuration(newBase.getResources().getConfiguration());
            configuration.densityDpi = DisplayMetrics.DENSITY_DEVICE_STABLE;
            newBase = newBase.createConfigurationContext(configuration);
        }
        super.attachBaseContext(newBase);
    }

    /** True keeps the layout at the stable density whatever display size the user chose. */
    public boolean shieldDisplaySize() {
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Window features have to be requested before any content is set, and initview sets
        // content, so this hook runs first.
        initWindowFeature();
        super.onCreate(savedInstanceState);
        // Views are built and bound before prepareLogic and init, so both hooks can use them.
        initview();
        prepareLogic();
        init();
        // onDestroy checks the same flag before it unregisters.
        if (isEnableEventBus())
            EventBus.getDefault().register(this);

        // Build info is logged only when something has assigned a non-empty COMMIT_ID.
        if (!TextUtils.isEmpty(COMMIT_ID)) {
            Log.d(TAG, "BUILD_FINGER_PRINT:" + BUILD_FINGER_PRINT);
            Log.d(TAG, "COMMIT_ID:" + COMMIT_ID);
        }
    }

    /**
     * 在super.onCreate之前调用，用于设置window特性
     */
    protected void initWindowFeature() {
    }


    private void initview() {
        // Created in onCreate on the main thread, so handleMessage runs on the main looper even
        // when a message is sent from another thread.
        mHandler = new Handler(this);
        // A helper that is already assigned, for example in initWindowFeature, is kept.
        if (mDialogHelper == null)
            mDialogHelper = new DialogHelper(this, this);
        if (isDefaultTitleBarEnable()) {
            // The base layout provides the title bar and a content container; the subclass layout
            // is inflated into that container through setLayout.
            setContentView(R.layout.framentwork_activity_base);
            mLayout = findViewById(R.id.v_content_container);
            mTitleBar = findViewById(R.id.titlebar);
            mTitleBar.setVisibility(View.VISIBLE);
            setLayout(getLayoutId());
        } else {
            // Without the default title bar, the subclass layout becomes the whole content and
            // mTitleBar and mLayout stay null.
            setContentView(getLayoutId());
        }

        // Binding must follow setContentView so that the annotated views exist.
        ButterKnife.bind(this);

        initImmersionbar(R.color.white);
    }

    protected void initImmersionbar(final @ColorRes int res) {
        // If called on the main thread, runOnUiThread runs the setup at once; from other threads
        // it is posted.
        runOnUiThread(() -> ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .fitsSystemWindows(true)
                .statusBarColor(res)
                .init());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(CommonEvent event) {
        onReceiveCommonEvent(event);
    }

    protected void onReceiveCommonEvent(CommonEvent event) {

    }

    public TitleBar getTitleBar() {
        return mTitleBar;
    }

    public TitleBar.Builder newTitleBarBuilder() {
        // Requires the default title bar; when it is disabled, mTitleBar is null and this throws
        // NullPointerException.
        return mTitleBar.new Builder();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        if (isDefaultTitleBarEnable() && mTitleBar != null)
            mTitleBar.setVisibility(View.VISIBLE);
    }

    /**
     * 是否使用默认的标题栏
     */
    public boolean isDefaultTitleBarEnable() {
        return true;
    }

    /**
     * 设置展示内容
     *
     * @param viewId 布局id
     */
    protected void setLayout(int viewId) {
        try {
            // Inflating with a null parent drops the root's XML layout params, so setLayout(View)
            // falls back to MATCH_PARENT in both directions.
            setLayout(LayoutInflater.from(this).inflate(viewId, null));
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示Toast，相同内容3秒内不重复显示
     *
     * @param text 显示内容
     */
    public void showToast(final String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // Nothing is shown once the activity is finishing or destroyed.
        if (isFinishing() || isDestroyed()) return;
        if (isFastShowToast(text)) return;
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }


    private static volatile long lastClickTime = 0; // 上次显示的时间
    private static volatile String lastcontent = ""; // 上次显示的内容

    /**
     * Returns true to suppress the toast. Example: "A" at 0 ms is recorded and shown; "A" again at
     * 1000 ms is suppressed and the time is not updated; "A" at 3500 ms is 3500 past the recorded
     * time, so it is recorded again and shown. Any different text is always recorded and shown.
     */
    public static boolean isFastShowToast(String content) {
        boolean isShowToast = false;
        long currentTime = System.currentTimeMillis();
        if (content.equals(lastcontent)) {
            if (currentTime - lastClickTime < 3000) {
                isShowToast = true;
            } else {
                lastClickTime = currentTime;
                lastcontent = content;
            }
        } else {
            lastClickTime = currentTime;
            lastcontent = content;
        }
        return isShowToast;
    }

    /**
     * 判断设备是非连接,如果未连接弹Toast
     *
     * @return 未连接时返回true
     */
    protected boolean checkClickConnection() {
        // The result is inverted: true means not connected, and the user has already been told by
        // a toast.
        if (!OnlineDeviceManager.isConnected()) {
            showToast(getString(R.string.connected_error));
            return true;
        }
        return false;
    }

    /**
     * 设置展示内容
     *
     * @param view 内容视图
     */
    protected void setLayout(View view) {
        try {
            if (mLayout != null) {
                ViewGroup.LayoutParams lp = view.getLayoutParams();
                if (lp == null) {
                    lp = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                }
                mLayout.addView(view, VIEW_INDEX_CONTENT, lp);
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returning false lets the Handler's own handleMessage run as well, which does nothing by
        // default.
        switch (msg.what) {
            case MESSAGE_HIDE_LOADING:
                dismissDialog();
                break;
            case MESSAGE_SHOW_LOADING:
                // msg.obj must be a String or null, or the cast throws; a null or empty message
                // keeps the layout's default text.
                showLoadingDialog((String) msg.obj);
                break;
            default:
                break;
        }
        return false;
    }

    protected DialogHelper mDialogHelper;

    public void showLoadingDialog() {
        if (mDialogHelper != null)
            mDialogHelper.showLoading(ResourcesUtils.getString(R.string.on_loading), false);
    }

    public void showLoadingDialog(String message) {
        if (mDialogHelper != null)
            mDialogHelper.showLoading(message, false);
    }

    public void showLoadingDialog(String message, boolean cancelable) {
        if (mDialogHelper != null)
            mDialogHelper.showLoading(message, cancelable);
    }

    public void dismissDialog() {
        if (mDialogHelper != null)
            mDialogHelper.dismiss();
    }

    protected boolean isActivityResumed() {
        return this.isResumed;
    }

    @Override
    public void onResume() {
        isResumed = true;
        super.onResume();
    }

    @Override
    public void onPause() {
        isResumed = false;
        super.onPause();
        // When the screen is finishing, queued messages and event delivery are cut off already at
        // pause, before onDestroy runs.
        if (isFinishing()) {
            mHandler.removeCallbacksAndMessages(null);
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
        if (isEnableEventBus())
            EventBus.getDefault().unregister(this);

        IOnDestroyListener listener;
        // poll removes each listener before calling it, so the list ends empty; a listener added
        // during the loop also runs.
        while ((listener = onDestroyListenerList.poll()) != null)
            listener.onDestroy();

        DialogInterface dialog;
        while ((dialog = showingDialogs.poll()) != null)
            dialog.dismiss();

        // Subclass cleanup runs first, then any loading dialog is closed.
        releaseLogic();
        dismissDialog();
    }

    @Override
    public void onDialogCancelListener(AlertDialog dialog) {

    }

    /** The title's left (back) button: handled as a back press. */
    public void onLeftClick() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // BackHandlerHelper gets the press first; the default back action happens only when it
        // returns false.
        if (!BackHandlerHelper.handleBackPress(this)) {
            super.onBackPressed();
        }
    }

    protected boolean isEnableEventBus() {
        return true;
    }

    /**
     * Public static values that are empty until assigned; onCreate logs them only when COMMIT_ID
     * is non-empty.
     */
    public static String COMMIT_ID = "";
    public static String BUILD_FINGER_PRINT = "";


    /**
     * 返回布局内容id
     */
    protected abstract int getLayoutId();

    /**
     * 初始化
     */
    public void init() {
    }

    /**
     * 准备activity逻辑（例如数据结构初始化等）---在onCreate中执行
     */
    public void prepareLogic() {
    }

    /**
     * 释放activity逻辑（例如资源释放等操作）---在onDestroy中执行
     */
    public void releaseLogic() {
    }

    /** Whether the activity is still usable: neither finishing nor destroyed. */
    public boolean isActivityEnable() {
        return !isFinishing() && !isDestroyed();
    }

    /**
     * Shows or hides the line under the title once the content has scrolled. The default title bar
     * has no such line; screens whose title has one (BaseBlurActivity) override this.
     */
    public void setTitleDividerVisibility(boolean visible) {
    }
}
