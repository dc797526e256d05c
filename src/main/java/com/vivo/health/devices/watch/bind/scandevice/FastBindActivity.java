/*
 * Shows a bottom-anchored quick-pairing popup for a Bluetooth device passed in the launching
 * intent, and can show it over the lock screen. The popup displays the device name, a looping
 * frame animation and one action button whose text depends on whether the phone is unlocked.
 * handleIntent validates the intent and starts a one-second ticker. The lifecycle callbacks keep
 * the static isShowing/hasShown flags and elapsedSeconds current, and the ticker uses them to
 * close the popup after about ten seconds on screen. Tapping the button, after a keyguard
 * dismissal if needed, routes to the home or guide page with the device MAC; back, home, recents
 * or a tap on the blank area closes it instead.
 */
package com.vivo.health.devices.watch.bind.scandevice;

import android.app.KeyguardManager;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.vivo.framework.base.activity.BaseActivity;
import com.vivo.framework.track.TrackerUtil;
import com.vivo.framework.utils.LogUtils;
import com.vivo.framework.utils.ToastUtil;
import com.vivo.health.devices.R;
import com.vivo.health.devices.R2;
import com.vivo.health.devices.watch.DevicesApplicationLifecycleImpl;
import com.vivo.health.lib.router.account.IAccountService;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

/**
 * 快速配对界面
 *
 */
@Route(path = "/devices/fastbind")
public class FastBindActivity extends BaseActivity {

    public final String logTag = "fastbinddialog";
    @BindView(R2.id.fastbind_title)
    TextView fastbindTitle;
    @BindView(R2.id.fastbind_subtitle)
    TextView fastbindSubtitle;
    private BluetoothDevice bluetoothDevice;
    private int productId;

    @BindView(R2.id.fastbind_watch)
    ImageView fastbindWatch;

    private AnimationDrawable frameAnimation = new AnimationDrawable();
    @BindView(R2.id.fastbind_ok)
    TextView fastbindOk;
    /**
     * Set true in onStart and on window focus; nothing in this class resets it to false.
     */
    public static volatile boolean hasShown;
    /**
     * True between onStart (or regaining focus) and onStop/onDestroy; onTick only closes the popup
     * and closeDialog only toasts while it is true.
     */
    public static volatile boolean isShowing;
    @BindView(R2.id.blank_view)
    View blankView;

    // 弹窗计时（秒），显示中超过10秒则关闭弹窗
    public static volatile int elapsedSeconds = -1;
    /**
     * Handle to the running ticker, kept so that a new intent or onDestroy can cancel it and no
     * second ticker is left running.
     */
    private Disposable intervalDisposable;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        IntentFilter closeFilter = new IntentFilter();
        closeFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        // Paired with the unregisterReceiver call in onDestroy, so the home and recents keys can
        // close the popup for the whole life of the activity.
        registerReceiver(closeDialogReceiver, closeFilter);

        // Runs after ButterKnife.bind because handleIntent writes to the bound title and button
        // views.
        handleIntent();
    }

    @Override
    public void initWindowFeature() {
        super.initWindowFeature();

        // 在锁屏上显示、点亮屏幕、解除锁屏并保持屏幕常亮
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS, WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // NOT_TOUCH_MODAL lets touches outside this window reach the windows behind it, and
        // WATCH_OUTSIDE_TOUCH still reports such touches to this window as ACTION_OUTSIDE events.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setShowWhenLocked(true);
            setTurnScreenOn(true);
        }
        showSystemUi();

        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.dimAmount = 0.3f;
        layoutParams.gravity = Gravity.BOTTOM;

        getWindow().getDecorView().setPadding(0, 0, 0, 0);

        // Multiplying by 1 keeps the full display width, so together with the BOTTOM gravity the
        // popup spans the bottom edge of the screen behind a 30% dim.
        layoutParams.width = getWindowManager().getDefaultDisplay().getWidth() * 1;
        getWindow().setAttributes(layoutParams);
    }

    private void hideSystemUi() {
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    private void showSystemUi() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_fastbind;
    }

    private void handleIntent() {
        hideSystemUi();

        bluetoothDevice = getIntent().getParcelableExtra("device");
        // A missing extra yields -1, which showFrameAnimation treats like any id of 1 or less and
        // shows the large frames for.
        productId = getIntent().getIntExtra("productId", -1);

        LogUtils.d(logTag, "isUnlocked=" + DevicesApplicationLifecycleImpl.isUnlocked + "; isScreenOn="
                     + DevicesApplicationLifecycleImpl.isScreenOn + "; productId=" + productId);

        // The popup closes at once when the screen is off or there is no usable device address,
        // because startBind needs that address to pass on.
        if (!DevicesApplicationLifecycleImpl.isScreenOn || bluetoothDevice == null || TextUtils
                .isEmpty(bluetoothDevice.getAddress())) {
            LogUtils.d(logTag, "fast bind dialog is finishing2");
            finish();
        } else {
            LogUtils.d(logTag, "fast bind mac: " + bluetoothDevice.getAddress());
            if (!TextUtils.isEmpty(bluetoothDevice.getName())) {
                fastbindTitle.setText(bluetoothDevice.getName() + "");
            }

            // The button text is chosen again in onWindowFocusChanged because the lock state can
            // change while the popup is visible.
            if (DevicesApplicationLifecycleImpl.isUnlocked) {
                fastbindOk.setText(getString(R.string.bind_rightnow));
            } else {
                fastbindOk.setText(getString(R.string.unlock_to_bind));
            }

            // 启动弹窗，开始秒表计时
            elapsedSeconds = 0;
            if (intervalDisposable != null && !intervalDisposable.isDisposed()) {
                intervalDisposable.dispose();
            }
            // With no initial delay the first tick arrives immediately. Ticks are delivered on the
            // main thread, so onTick can call finish directly.
            Observable.interval(0, 1000, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Long>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            intervalDisposable = d;
                        }

                        @Override
                        public void onNext(Long value) {
                            onTick(value);
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    /**
     * The tick value is ignored and the count is kept in elapsedSeconds instead, so that onStart
     * and handleIntent can reset it. Example: after a reset the ticks raise it to 1, 2, … 11, and
     * the popup closes at 11 (about ten seconds) if it is still showing. While stopped it keeps
     * counting but never closes, and the next onStart resets it to 0.
     */
    private void onTick(Long tick) {
        elapsedSeconds++;
        if (isShowing && elapsedSeconds > 10) {
            LogUtils.d(logTag, "onNext:  fast bind dialog is finishing1");
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the animation restarts each time the popup comes back to the
        // foreground.
        showFrameAnimation(productId);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Zeroing the counter here gives the popup a full ten seconds each time it becomes visible
        // again.
        elapsedSeconds = 0;
        hideSystemUi();
        hasShown = true;
        isShowing = true;

        LogUtils.i(logTag, "onStart:  isShowing = hasShown =" + hasShown);
        blankView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPause() {
        super.onPause();
        // 离开界面时停止帧动画
        if (frameAnimation.isRunning() && frameAnimation.isVisible()) {
            frameAnimation.setOneShot(true);
            fastbindWatch.setImageDrawable(frameAnimation);
            frameAnimation.stop();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            LogUtils.i(logTag, "onWindowFocusChanged: 已获取焦点，isUnlocked=" + DevicesApplicationLifecycleImpl.isUnlocked);

            // Re-asserted on focus because onStop can clear isShowing while the window is still
            // reachable, for example behind the keyguard.
            hasShown = true;
            isShowing = true;
            LogUtils.i(logTag, "onStart:  isShowing = hasShown =" + hasShown);

            if (DevicesApplicationLifecycleImpl.isUnlocked) {
                fastbindOk.setText(getString(R.string.bind_rightnow));
            } else {
                fastbindOk.setText(getString(R.string.unlock_to_bind));
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        blankView.setVisibility(View.INVISIBLE);

        isShowing = false;

        LogUtils.i(logTag, "onStart:  isShowing=" + isShowing);

        // 锁屏状态下关闭弹窗
        if (!DevicesApplicationLifecycleImpl.isUnlocked) {
            LogUtils.i(logTag, "锁屏，关闭对话框 isUnlocked=" + DevicesApplicationLifecycleImpl.isUnlocked);
            finish();
        }
    }

    /**
     * Product ids above 1 use the 120 "png_small" drawables, and any other id uses the 120
     * "png_big" ones. At 33 ms per frame one loop lasts about 3.96 seconds. The tracking event is
     * sent on each call with status "2" when unlocked and "1" when locked.
     */
    private void showFrameAnimation(int pid) {

        HashMap<String, String> hashMap = new HashMap<>();
        // 出现
        hashMap.put("status", DevicesApplicationLifecycleImpl.isUnlocked ? "2" :"1");
        TrackerUtil.onSingleEvent("A89|10086", hashMap);
        LogUtils.d(logTag, "showFrameAnimation: fastbind animation is showing");
        if (pid>1) {
            for (int i = 1; i <=120; i++) {
                int id = getResources().getIdentifier("png_small"+ i, "drawable", getPackageName());
                Drawable drawable = getResources().getDrawable(id);
                frameAnimation.addFrame(drawable, 33);
            }
        } else {
            for (int i = 1; i <=120; i++) {
                int id = getResources().getIdentifier("png_big" + i, "drawable", getPackageName());
                Drawable drawable = getResources().getDrawable(id);
                frameAnimation.addFrame(drawable, 33);
            }
        }
        frameAnimation.setOneShot(false);
        fastbindWatch.setImageDrawable(frameAnimation);

        // stop() before start() makes the animation begin again from its first frame instead of
        // continuing from where it was.
        frameAnimation.stop();
        frameAnimation.start();

    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            // setIntent must come first: handleIntent reads getIntent(), so without it the old
            // device and productId would be reused.
            setIntent(intent);
            handleIntent();
        }
    }

    @OnClick({R2.id.fastbind_ok, R2.id.blank_view})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.fastbind_ok) {
            // Binding starts only when the screen is on and the phone is unlocked; otherwise the
            // keyguard has to be cleared first.
            if (DevicesApplicationLifecycleImpl.isScreenOn && DevicesApplicationLifecycleImpl.isUnlocked) {
                Log.i(logTag, "onViewClicked: 已解锁状态，直接开始绑定，isScreenOn=" + DevicesApplicationLifecycleImpl.isScreenOn+";isUnlocked=" + DevicesApplicationLifecycleImpl.isUnlocked);
                startBind();
            } else {
                // requestDismissKeyguard exists only from API 26 (O), so older systems skip the
                // unlock step and bind directly.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    LogUtils.d(logTag, "onViewClicked: 版本过低，直接开始绑定");
                    startBind();
                } else {
                    LogUtils.d(logTag, "onViewClicked: 启动解锁密码页面检测");
                    KeyguardManager keyguardManager = getSystemService(KeyguardManager.class);
                    // Binding starts only on onDismissSucceeded. If the unlock errors or is
                    // cancelled, the popup stays open and the user can tap again.
                    keyguardManager.requestDismissKeyguard(this, new KeyguardManager.KeyguardDismissCallback() {
                        @Override
                        public void onDismissSucceeded() {
                            LogUtils.d(logTag, "onDismissSucceeded: 解锁成功");
                            startBind();
                        }

                        @Override
                        public void onDismissError() {
                            LogUtils.d(logTag, "onDismissError: 重复请求解锁");
                        }

                        @Override
                        public void onDismissCancelled() {
                            LogUtils.d(logTag, "onDismissCancelled: 取消解锁");
                        }
                    });
                }
            }
        } else if (id == R.id.blank_view) {
            closeDialog();
        }
    }

    private void startBind() {

        LogUtils.i(logTag, "startBind: mac=" + (bluetoothDevice != null ?bluetoothDevice.getAddress() : ""));

        // A logged-in user goes to /main/home and anyone else to /main/guide. Both routes receive
        // the MAC under "fast_bind_dialog_mac", the key that ScanDeviceActivity reads, with an
        // empty string when there is no device.
        IAccountService service = (IAccountService) ARouter.getInstance().build("/moduleAccount/provider").navigation();
        if(service != null && service.isLogin()) {
            LogUtils.d(logTag, "FastBindActivty jump to : /main/home");
            ARouter.getInstance().build("/main/home")
                    .withString("fast_bind_dialog_mac", bluetoothDevice != null ? bluetoothDevice.getAddress() : "")
                    .navigation();
        } else {
            LogUtils.d(logTag, "FastBindActivty jump to : /main/guide");
            ARouter.getInstance().build("/main/guide")
                    .withString("fast_bind_dialog_mac", bluetoothDevice != null ? bluetoothDevice.getAddress() : "")
                    .navigation();
        }

        HashMap<String, String> map = new HashMap<>();
        // 解锁点击
        map.put("status", DevicesApplicationLifecycleImpl.isUnlocked ? "2" :"1");
        TrackerUtil.onSingleEvent("A89|10087", map);

        blankView.setVisibility(View.INVISIBLE);
        // The popup closes after routing, so it does not stay behind the destination page.
        FastBindActivity.this.finish();
    }

    BroadcastReceiver closeDialogReceiver = new BroadcastReceiver() {
        final String reasonKey = "reason";
        final String recentAppsValue = "recentapps";
        final String homeKeyValue = "homekey";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
                String reason = intent.getStringExtra(reasonKey);
                // Only the "homekey" and "recentapps" reasons close the popup; other close-dialog
                // broadcasts and a missing reason are ignored.
                if (reason != null) {
                    if (reason.equals(homeKeyValue)) {
                        // home_key
                        closeDialog();
                    } else if (reason.equals(recentAppsValue)) {
                        closeDialog();
                    }
                }
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 处理返回键逻辑
            closeDialog();
            // Returning true consumes the key, so the default back handling never runs;
            // closeDialog finishes the activity instead.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The "go bind" toast appears only while the popup is visible; finish runs in every case.
     */
    private void closeDialog() {
        if (isShowing) {
            blankView.setVisibility(View.INVISIBLE);
            ToastUtil.showToast(getResources().getString(R.string.gotobind));
        }
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (intervalDisposable != null && !intervalDisposable.isDisposed()) {
            intervalDisposable.dispose();
        }

        // Cleared here as well as in onStop, so the flag is false after destruction even if onStop
        // was skipped.
        isShowing = false;

        LogUtils.i(logTag, "onStart:  isShowing ="+ isShowing);
        unregisterReceiver(closeDialogReceiver);
    }

    @Override
    public boolean isDefaultTitleBarEnable() {
        // The popup has no title bar; its layout supplies its own title view.
        return false;
    }

}
