/*
 * Settings screen holding one master notification switch and a list of apps, with the switch value
 * persisted through SPUtil under "message_notify". At startup the app list is loaded on the
 * computation scheduler and shown once ready, and the saved switch value is restored. When system
 * notification access is off, NotifyUtils shows a guide and guideShown is set, so onStart re-reads
 * the real permission state after the user returns. Turning the switch off needs confirmation in a
 * dialog. Declining, cancelling, pressing back or stopping the activity while that dialog is open
 * all put the switch back on.
 */
package com.vivo.health.devices.watch.notify;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.vivo.framework.base.activity.BaseActivity;
import com.vivo.framework.utils.LogUtils;
import com.vivo.framework.utils.SPUtil;
import com.vivo.health.devices.R;
import com.vivo.healthview.util.ReflectionUtils;
import com.vivo.healthview.widget.BbkMoveBoolButton;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

@Route(path = "/notify/setting")
public class NotifyManagerActivity extends BaseActivity {
    private final String tag = "NotifyManagerActivity";

    @BindView(com.vivo.health.R.layout.activity_discounts_content)
    RecyclerView mAppRecyclerView;
    @BindView(com.vivo.health.R.layout.pager_navigator_layout_no_scroll)
    BbkMoveBoolButton mNotifySwitch;

    private AppListAdapter adapter;
    private AlertDialog dialog;
    private boolean guideShown;
    private Disposable loadDisposable;

    @Override
    public int getLayoutId() {
        return R.layout.activity_notify_setting;
    }

    @Override
    public void init() {
        super.init();

        initImmersionbar(R.color.white);

        newTitleBarBuilder()
                .setLeftIcon(R.drawable.lib_back)
                .setTitle(R.string.watch_notify_setting_title)
                .setBackgroundColor(R.color.white)
                .setLeftClickListener(v->onBackClick(v))
                .build(true);

        // The list uses a vertical LinearLayoutManager. No adapter is attached until loadAppList
        // delivers its result.
        mAppRecyclerView = findViewById(R.id.application_scrollview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        mAppRecyclerView.setLayoutManager(layoutManager);

        loadAppList();
        restoreSwitchState();

        // The change listener is attached after restoreSwitchState, so the setChecked calls made
        // there run before any listener exists and cannot open the close dialog.
        mNotifySwitch.setOnBBKCheckedChangeListener((bbkMoveBoolButton, checked) -> onSwitchChanged(bbkMoveBoolButton, checked));
        mNotifySwitch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // When the switch is already on, the touch passes through, so turning it off goes
                // through onSwitchChanged and the confirmation dialog.
                if (mNotifySwitch.isChecked()) {
                    return false;
                }

                // When the guide is shown, the touch is consumed so the switch stays off.
                // guideShown makes onStart sync the switch with the real permission state
                // afterwards.
                if (NotifyUtils.showGuideIfDisable(NotifyManagerActivity.this)) {
                    guideShown = true;
                    return true;//返回true,消费事件,不再继续处理
                }

                return false;
            }
        });
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onSwitchChanged(BbkMoveBoolButton bbkMoveBoolButton, boolean checked) {
        // Turning off writes nothing yet. The saved value changes to false only when the user
        // confirms in the dialog.
        if (!checked) {//close
            showCloseConfirmDialog();
        } else {
            SPUtil.put("message_notify", checked);
            // Rebinds every row after the saved value changes.
            adapter.notifyDataSetChanged();
        }
    }

    private void loadAppList() {
        showLoadingDialog();
        // The subscription is kept in loadDisposable so onDestroy can cancel it.
        loadDisposable = Observable.create(new ObservableOnSubscribe<List<String>>() {
            @Override
            public void subscribe(ObservableEmitter<List<String>> emitter) throws Exception {
                // The installed-app cache is filled first, then the saved list is read, both on
                // the computation thread and off the main thread.
                NotifyUtils.getInstance(getApplicationContext()).cacheInstalledApps();

                List<String> list = NotifyUtils.getInstance(getApplicationContext()).getSavedAppList();
                emitter.onNext(list);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<String>>() {
                    @Override
                    public void accept(List<String> list) throws Exception {
                        // Closes the loading dialog opened at the start of loadAppList. The
                        // adapter exists only from this point, which is why onStart checks it for
                        // null.
                        dismissDialog();
                        adapter = new AppListAdapter(getApplicationContext(), list);
                        mAppRecyclerView.setAdapter(adapter);
                    }
                });
    }

    /**
     * Example: saved true but notification access disabled leads to the guide, saved false, switch
     * off and guideShown true. Saved true with access enabled gives switch on. Saved false gives
     * switch off and no guide.
     */
    private void restoreSwitchState() {
        boolean toggleNotify = SPUtil.get("message_notify", false);

        if (toggleNotify) {
            if (NotifyUtils.showGuideIfDisable(this)) {//show guide to set health notify enable
                SPUtil.put("message_notify", false);
                mNotifySwitch.setChecked(false);
                guideShown = true;
            } else {
                mNotifySwitch.setChecked(true);
            }
        } else {
            mNotifySwitch.setChecked(false);
        }
    }

    private void showCloseConfirmDialog() {
        // The dialog style is looked up by name through ReflectionUtils.
        AlertDialog.Builder builder = new AlertDialog.Builder(this,
                ReflectionUtils.getVivoInternalStyleResId("Theme_Vigour_Light_Dialog_Alert_Slide"));
        builder.setTitle(getApplicationContext().getString(R.string.watch_notify_switchclose_title));
        builder.setMessage(getApplicationContext().getString(R.string.watch_notify_switchclose_tips));
        builder.setPositiveButton(getApplicationContext().getString(R.string.watch_notify_switchclose_yes),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        LogUtils.i(tag, "click yes");
                        // This is the only place where switching off is persisted.
                        SPUtil.put("message_notify", false);
                        adapter.notifyDataSetChanged();
                    }
                });
        builder.setNegativeButton(getApplicationContext().getString(R.string.watch_notify_switchclose_no),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        LogUtils.i(tag, "click no");
                        // Declining leaves the saved value at true, because nothing was written
                        // when the switch went off.
                        mNotifySwitch.setChecked(true);
                    }
                });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                // Cancelling with back or a tap outside counts as declining.
                mNotifySwitch.setChecked(true);
            }
        });
        // Kept in a field so onKeyDown and onStop can tell whether the confirmation is still open.
        dialog = builder.create();
        dialog.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        LogUtils.i(tag, "onKeyDown");
        // Back while the confirmation is open counts as declining: the switch goes back on.
        if (keyCode == KeyEvent.KEYCODE_BACK && dialog != null && dialog.isShowing()) {
            mNotifySwitch.setChecked(true);
            return false;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onStop() {
        super.onStop();

        // Leaving the screen with the confirmation open dismisses it and keeps the switch on, the
        // same as declining.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            mNotifySwitch.setChecked(true);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        if (guideShown) {
            // Cleared first so the re-sync runs once per guide visit. Example: the user granted
            // access in system settings, so true is saved and the switch turns on.
            guideShown = false;

            boolean toggleNotify = NotifyUtils.isHealthNotifyUserEnable(this);
            SPUtil.put("message_notify", toggleNotify);
            mNotifySwitch.setChecked(toggleNotify);

            if (adapter != null) {//用户授权后还原app列表每一项状态
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reports status on every resume, including the return from the guide.
        NotifyUtils.getInstance(getApplicationContext()).reportNotifyStatus();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cancels the app-list load so its consumer cannot touch the views or the adapter after
        // the activity is gone.
        if (loadDisposable != null) {
            loadDisposable.dispose();
        }
    }
}
