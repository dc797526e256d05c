/*
 * Hosts the upgrade prompt as a dialog inside an activity. onCreate inflates the configured
 * layout, wraps it in a CompatDialog and styles the system buttons. initDialog then looks up each
 * named view, registers it under an integer key and hides it, and updateViews shows only the keys
 * present in the dialog info and wires their click listeners. Other code drives the screen through
 * the static main-looper handler, whose message codes show or dismiss the dialog, push new info,
 * move the progress bar, finish, relaunch or forget the screen. The live instance and the current
 * info sit in static fields, and info crosses activity launches through the holder from
 * VivoUpgradeDialogInfo.getThreadLoaclInsatnce, which is set before a launch or save and is read
 * and emptied by getDialogDetailInfo.
 */
package com.vivo.upgradelibrary.upmode.appdialog;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.vivo.upgradelibrary.UpgradeModleBuilder;
import com.vivo.upgradelibrary.UpgradeModleConfig;
import com.vivo.upgradelibrary.UpgrageModleHelper;
import com.vivo.upgradelibrary.download.DownloadAsyncTask;
import com.vivo.upgradelibrary.log.LogPrinter;
import com.vivo.upgradelibrary.log.VLog;
import com.vivo.upgradelibrary.sharedpreferences.SharedPreferencesManager;
import com.vivo.upgradelibrary.utils.ActivityUtils;
import com.vivo.upgradelibrary.utils.ApkSignatureUtils;
import com.vivo.upgradelibrary.utils.ExtendUtils;
import com.vivo.upgradelibrary.utils.NumberUtils;
import com.vivo.upgradelibrary.utils.RomVersionUtils;
import com.vivo.upgradelibrary.utils.SystemUtils;
import com.vivo.upgradelibrary.vivostyledialog.common.VersionUtil;
import com.vivo.upgradelibrary.vivostyledialog.widget.CompatDialog;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * Builds on the base upgrade activity, whose active flag, atomic stop flags, foreground flag and
 * name-based resource lookup (getIdByName) it reads and updates.
 */
public class VivoUpgradeActivityDialog extends VivoUpgradeBaseActivity {
    private static final String TAG = "VivoUpgradeActivityDialog";

    /**
     * Info for the dialog on screen, static so that a relaunched instance or a handler message can
     * reach it; updateViews, prepareDialogInfo and startActivityDialog replace it and
     * handleRemoveActivityState nulls it.
     */
    private static VivoUpgradeDialogInfo sVivoUpgradeDialogInfo;

    /**
     * Created lazily by getHandler and bound to the main looper, so every handle* method runs on
     * the UI thread and may touch views.
     */
    private static InternalHandler sHandler;

    /**
     * Holds at most one callback for a pending storage permission request; it is cleared after one
     * delivery in onRequestPermissionsResult or when releaseSelf releases the instance.
     */
    private static volatile OnStoragePermissionResultListener sStoragePermissionResultListener;

    /**
     * The instance whose dialog is live; set at the end of initDialog and nulled by releaseSelf
     * only when the releasing activity is this same object.
     */
    protected static VivoUpgradeActivityDialog sActivitySelf;

    private CheckBox mCheckBox = null;

    /**
     * Day count for the no-more-warning checkbox; -1 until getCheckBoxIgnoreDays sets it, and
     * written to preferences when the box is ticked.
     */
    private int mKeyIgnoredDays = -1;

    /**
     * Copied from the dialog info in updateViews; when false OnKeyBackListener swallows the back
     * key, when true back clicks the negative button.
     */
    private boolean mBackKeyUsed = false;

    private CompatDialog mDialog;

    private View mDialogCustomLayout;

    private DialogListener mDialogListener = null;

    private boolean mBackKeyUseCancelListener = true;

    /**
     * Row containers of the three layout buttons; setViewVisbility toggles these rather than the
     * buttons so a hidden button takes its row with it.
     */
    private ViewGroup mPositiveBtnLayout;

    private ViewGroup mMiddleBtnLayout;

    private ViewGroup mNegativeBtnLayout;

    private TextView mTitleText;

    private TextView mNetworkError;

    private TextView mVersionText;
    private TextView mInstallMessageText;
    private TextView mVFunGuideTextView;
    private TextView mVersionDescriptionText;
    private ViewGroup mProgressBarLayout;
    private TextView mDownTextTip;
    private ProgressBar mDownBar;
    private TextView mDownText;
    private TextView mUpgradeInfo;

    /**
     * Buttons of the system dialog, used only while the custom layout flag is off; they take the
     * text and listeners that keys 1, 3 and 2 carry.
     */
    private Button mPositiveDialogBtn;
    private Button mNegativeDialogBtn;
    private Button mMiddleDialogBtn;

    /**
     * Buttons inside the inflated layout, registered in mViewsMap under keys 1 (positive), 3
     * (negative) and 2 (middle).
     */
    private View mPositiveBtn;
    private View mNegativeBtn;
    private View mMiddleBtn;

    /**
     * Maps each integer key of the dialog info to its view; resetDialogViews fills it, and it must
     * exist before updateViews runs because setButtonOnClickListener reads it.
     */
    private Map<Integer, View> mViewsMap = null;
    /**
     * Matches close-system-dialogs broadcasts so InnerRecevier can react when the home key is
     * pressed.
     */
    private IntentFilter mHomeFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
    private InnerRecevier mInnerRecevier = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A true flag marks a launch that carries new dialog info in the holder rather than
        // reusing the static info.
        boolean isShowBackFlag = getIntent().getBooleanExtra(
                "intent_start_activity_show_back_flag", false);
        // A pending stop request cancels an unflagged launch; the flag is reset here so it affects
        // a single launch only.
        if (sIsStopQueryOncreate.get() && !isShowBackFlag) {
            LogPrinter.print(TAG, "StopQueryOncreate");
            sIsStopQueryOncreate.set(false);
            finish();
        }
        // With no upgrade under way there is nothing to show; super.onCreate still runs first
        // because Android requires it before onCreate returns.
        if (!UpgradeModleConfig.isUpgradeStarted()) {
            super.onCreate(savedInstanceState);
            finish();
            LogPrinter.print(TAG, "upgrade not started,", "Activity finished");
            return;
        }
        // prepareDialogInfo marks the screen active and, for a flagged launch, loads the
        // handed-over info; a flagged launch then finishes and releases any older instance so
        // sActivitySelf can point to this one.
        boolean existExtra = prepareDialogInfo();
        if (existExtra && sActivitySelf != null) {
            sActivitySelf.finish();
            releaseSelf(sActivitySelf);
            LogPrinter.print(TAG, "former activity is finished");
        }
        super.onCreate(savedInstanceState);

        // Reached for a flagged launch whose holder was empty, or an unflagged launch when no
        // earlier info was kept.
        if (sVivoUpgradeDialogInfo == null) {
            LogPrinter.print(TAG, "onCreate", "sVivoUpgradeDialogInfo is null");
            finish();
            return;
        }
        mDialogCustomLayout = getCustomLayout();
        boolean isNightMode = false;
        View topView = null;
        // The inner message root is made transparent only when the style-dialog flag, system night
        // mode and the builder's night support are all on, no custom XML is set and the layout
        // inflated; a missing root leaves isNightMode false.
        if (UpgradeModleBuilder.sIsVivoStyleDialog && SystemUtils.isNightMode(this) &&
                UpgradeModleBuilder.isSupportNightMode && !UpgradeModleBuilder.sCustomXML &&
                mDialogCustomLayout != null) {
            topView = mDialogCustomLayout.findViewById(
                    getIdByName(this, "id",
                    "vivo_upgrade_inner_dialog_message_root"));
            if (topView != null) {
                isNightMode = true;
            }
        }
        if (isNightMode) {
            topView.setBackgroundColor(Color.TRANSPARENT);
        }
        mDialog = new CompatDialog(this);
        mDialog.setView(mDialogCustomLayout);
        // When ExtendUtils.isOverSea holds, the custom layout flag is forced on, so the system
        // dialog buttons are not created below.
        if (ExtendUtils.isOverSea()) {
            UpgradeModleBuilder.sIsCustomLayout = true;
        }
        // The placeholder labels make CompatDialog create all three system buttons;
        // mapWithActualView later sets their real text from string resources.
        if (!UpgradeModleBuilder.sIsCustomLayout) {
            mDialog.setPositiveButton("1")
                    .setMiddleButton("2")
                    .setNegativeButton("3");
        }
        mDialog.buildDialog();

        // On API 28 and later, when night support is off, setNightMode passes 0 to the decor view
        // through reflection; views without such a method are left as they are.
        if (Build.VERSION.SDK_INT >= 28 && !UpgradeModleBuilder.isSupportNightMode) {
            setNightMode(mDialog.getDialog().getWindow().getDecorView(),
                    0);
        }
        mDialog.show();
        Window window = mDialog.getDialog().getWindow();
        if (window != null) {
            // Looks up the platform customPanel by name so its background can be cleared unless
            // night mode already made the message root transparent.
            ViewGroup group = (ViewGroup) window.findViewById(getIdByName(this, "id",
                    "android:id/customPanel"));
            if (group != null) {
                int paddingLeft = group.getPaddingLeft();
                int paddingTop = group.getPaddingTop();
                int paddingRight = group.getPaddingRight();
                int paddingBottom = group.getPaddingBottom();
                if (!isNightMode) {
                    group.setBackgroundColor(Color.TRANSPARENT);
                }
                // On API 22 and below the padding read before the background change is written
                // back, since replacing a view's background can reset its padding to that of the
                // new drawable; the parent gets the same treatment.
                if (Build.VERSION.SDK_INT <= 22) {
                    group.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
                    ViewParent parent = group.getParent();
                    if (parent != null && parent instanceof ViewGroup) {
                        ViewGroup parentGroup = (ViewGroup) parent;
                        int parentPaddingLeft = parentGroup.getPaddingLeft();
                        int parentPaddingTop = parentGroup.getPaddingTop();
                        int parentPaddingRight = parentGroup.getPaddingRight();
                        int parentPaddingBottom = parentGroup.getPaddingBottom();
                        parentGroup.setBackgroundColor(Color.TRANSPARENT);
                        parentGroup.setPadding(parentPaddingLeft, parentPaddingTop,
                                parentPaddingRight, parentPaddingBottom);
                    }
                }
            }
        }
        // Touches outside never close the dialog; the back key goes through OnKeyBackListener
        // instead.
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setOnKeyListener(new OnKeyBackListener());
        mPositiveDialogBtn = mDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        mNegativeDialogBtn = mDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        mMiddleDialogBtn = mDialog.getButton(DialogInterface.BUTTON_NEUTRAL);
        // Styling runs only when all three system buttons exist; with the custom layout no buttons
        // were requested, so getButton gives null and this block is skipped.
        if (mPositiveDialogBtn != null && mMiddleDialogBtn != null &&
                mNegativeDialogBtn != null) {
            String colorStr;
            if (RomVersionUtils.isMonsterUI()) {
                colorStr = "#FF2A72FF";
            } else {
                colorStr = "#FF456FFF";
            }
            // Converts 54 dp to pixels; at density 3.0 dip2px computes 54 * 3 + 0.5 = 162.5 and
            // the cast gives 162.
            int btnHeight = dip2px(this, 54);
            // In night mode the button backgrounds and their parent are left untouched; text
            // color, bold face and height apply in both modes.
            if (!isNightMode) {
                if (mPositiveDialogBtn.getParent() != null) {
                    ((ViewGroup) mPositiveDialogBtn.getParent()).setBackgroundResource(
                            getIdByName(this, "color", "vivo_upgrade_white"));
                }
                mPositiveDialogBtn.setBackgroundColor(Color.parseColor("#ffffffff"));
                mNegativeDialogBtn.setBackgroundColor(Color.parseColor("#ffffffff"));
                mMiddleDialogBtn.setBackgroundColor(Color.parseColor("#ffffffff"));
            }
            mPositiveDialogBtn.setTextColor(Color.parseColor(colorStr));
            mNegativeDialogBtn.setTextColor(Color.parseColor(colorStr));
            mMiddleDialogBtn.setTextColor(Color.parseColor(colorStr));
            mPositiveDialogBtn.setTypeface(Typeface.DEFAULT_BOLD);
            mNegativeDialogBtn.setTypeface(Typeface.DEFAULT_BOLD);
            mMiddleDialogBtn.setTypeface(Typeface.DEFAULT_BOLD);
            mPositiveDialogBtn.setHeight(btnHeight);
            mNegativeDialogBtn.setHeight(btnHeight);
            mMiddleDialogBtn.setHeight(btnHeight);
        }
        // initDialog must follow the button lookups above, since praseViewsListener and
        // mapWithActualView use the system buttons when the custom layout flag is off.
        initDialog();
        mInnerRecevier = new InnerRecevier();
        // Registered only here, at the end of a complete onCreate; onDestroy checks for null
        // because early returns above skip this step.
        registerReceiver(mInnerRecevier, mHomeFilter);
        LogPrinter.print(TAG, "onCreate sActivityIsOk：", sActivityIsOk.get(), "task id:",
                getTaskId());
    }

    /**
     * Adding 0.5 before the int cast rounds a positive result to the nearest pixel, since the cast
     * drops the fraction.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Returns null when the layout name in UpgradeModleBuilder.sDialoglayoutXml does not resolve
     * or fails to inflate; the failure is only logged.
     */
    private View getCustomLayout() {
        View customLayout = null;
        try {
            customLayout = LayoutInflater.from(this)
                    .inflate(getIdByName(this, "layout", UpgradeModleBuilder.sDialoglayoutXml), null);
        } catch (Exception e) {
            VLog.e(TAG, "can not find " + UpgradeModleBuilder.sDialoglayoutXml +
                    "xml please set the right xml!!!");
            VLog.e(TAG, e.getMessage(), e);
        }
        return customLayout;
    }

    /**
     * Calls a public setNightMode(int) by reflection, so only view classes that declare or inherit
     * one are affected; lookup and invocation failures are logged and ignored.
     */
    public void setNightMode(View view, int mode) {
        LogPrinter.print(TAG, "setNightMode mode:" + mode);
        if (view == null) {
            return;
        }
        Method setNightModeMethod;
        try {
            setNightModeMethod = view.getClass().getMethod("setNightMode", int.class);
        } catch (Exception e) {
            LogPrinter.print(TAG, "setNightMode getMethod exception:" + e.getMessage());
            return;
        }

        try {
            setNightModeMethod.invoke(view, mode);
        } catch (Exception e) {
            LogPrinter.print(TAG, "setNightMode invoke exception:" + e.getMessage());
            return;
        }
    }

    @Override
    public void onResume() {
        LogPrinter.print(TAG, "onResume sActivityIsOk：", sActivityIsOk.get());
        super.onResume();
        // Every return to the foreground clears the upgrade notification and re-reads the download
        // progress, so the bar matches DownloadAsyncTask even if it moved while the screen was
        // hidden.
        cancelNotification();
        setNewestProgressBeforeShow();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        LogPrinter.print(TAG, "onSaveInstanceState");
        super.onSaveInstanceState(outState);
        // Parks the current info in the holder so a recreated instance can read it back through
        // getDialogDetailInfo.
        VivoUpgradeDialogInfo.getThreadLoaclInsatnce().set(sVivoUpgradeDialogInfo);
    }

    @Override
    public void onDestroy() {
        // Dismissing here keeps the dialog window from outliving its activity.
        if (mDialog != null) {
            LogPrinter.print(TAG, "releaseSelf activity.isFinishing() :", isFinishing());
            mDialog.dismiss();
        }
        super.onDestroy();
        // Releases the static state only if this object is still the registered instance.
        releaseSelf(this);
        if (mInnerRecevier != null) {
            unregisterReceiver(mInnerRecevier);
        }
        // With no stop request and this being the app's last activity, or after a stop request
        // outside force mode, a positive click is simulated while the download is unfinished; the
        // stop flag is then reset for the next screen.
        int applicationActivityNum = ActivityUtils.getApplicationActivityNum();
        LogPrinter.print(TAG, "onDestroy", "current activity num:", applicationActivityNum);
        LogPrinter.print(TAG, "onDestroy", "sIsStopQuery:", sIsStopQuery.get());
        if (!sIsStopQuery.get()) {
            if (applicationActivityNum <= 1) {
                if (!DownloadAsyncTask.isDownloadOver() && mPositiveBtn != null) {
                    mPositiveBtn.performClick();
                }
            }
        } else {
            if (mPositiveBtn != null && !DownloadAsyncTask.isDownloadOver()
                    && !UpgrageModleHelper.getInstance().isForceMode()) {
                mPositiveBtn.performClick();
            }
        }
        sIsStopQuery.set(false);
    }

    /**
     * Double-checked lazy creation on the class lock; every message sent to the handler is
     * processed on the main thread.
     */
    public static Handler getHandler() {
        if (sHandler == null) {
            synchronized (VivoUpgradeActivityDialog.class) {
                if (sHandler == null) {
                    sHandler = new InternalHandler(Looper.getMainLooper());
                }
            }
        }
        return sHandler;
    }

    /**
     * Reports the base class foreground flag of the registered instance; a missing or finishing
     * instance counts as not in the foreground.
     */
    public static boolean isForeground() {
        if (sActivitySelf != null && !sActivitySelf.isFinishing()) {
            return sActivitySelf.mIsForeground;
        } else {
            return false;
        }
    }

    /**
     * Nothing is released unless the registered instance exists, has a dialog and is the caller,
     * so an older instance finishing late cannot clear state of its replacement. On a match the
     * active flag, the instance and any pending permission callback are cleared.
     */
    private static void releaseSelf(final Activity activity) {
        VivoUpgradeActivityDialog currentActivity = getActivity();
        if (currentActivity == null) {
            LogPrinter.print(TAG, "releaseSelf", "activity is null");
            return;
        }
        if (currentActivity.mDialog == null) {
            LogPrinter.print(TAG, "releaseSelf", "mDialog is null");
            return;
        }
        if (currentActivity != activity) {
            LogPrinter.print(TAG, "not self, canceled release");
            return;
        }
        LogPrinter.print(TAG, "release self");
        resetActive();
        sActivitySelf = null;
        sStoragePermissionResultListener = null;
    }

    /**
     * Sets the flag that onDestroy reads to choose its simulated-click rule; onDestroy resets it
     * afterwards.
     */
    public static void setStopQuery() {
        sIsStopQuery.set(true);
    }

    /**
     * 可以使用该方法来直接关闭自更新弹框
     */
    public static void closeDlgImmediately() {
        // Finishing leads to onDestroy, which dismisses the dialog, releases the static instance
        // and may simulate a positive click.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }


    /**
     * Order matters: views are looked up, then registered and hidden by resetDialogViews, then
     * filled from the stored info; only then is this instance published in sActivitySelf for the
     * handler methods.
     */
    private void initDialog() {
        initWhiteView();
        resetDialogViews();
        restoreState();
        sActivitySelf = this;
    }

    /**
     * Every lookup goes by resource name through getIdByName, so a custom layout must use the same
     * ids; the install message and checkbox views are dereferenced directly and must be present.
     */
    private void initWhiteView() {
        mTitleText = (TextView) mDialogCustomLayout.findViewById(getIdByName(this, "id",
                "vivo_upgrade_title"));
        mNetworkError = (TextView) mDialogCustomLayout.findViewById(getIdByName(this, "id",
                "vivo_upgrade_network_error"));
        mVersionText = (TextView) mDialogCustomLayout.findViewById(getIdByName(this, "id",
                "vivo_upgrade_version"));
        mVersionDescriptionText = (TextView) mDialogCustomLayout.findViewById(getIdByName(this,
                "id", "vivo_upgrade_message"));
        mUpgradeInfo = (TextView) mDialogCustomLayout.findViewById(getIdByName(this, "id",
                "vivo_upgrade_version_info"));
        if (mVersionDescriptionText != null) {
            // Only in landscape can the description scroll; in both orientations it is capped at
            // 10 lines ending in an ellipsis.
            if (getResources().getConfiguration().orientation ==
                    Configuration.ORIENTATION_LANDSCAPE) {
                mVersionDescriptionText.setMovementMethod(ScrollingMovementMethod.getInstance());
            }
            mVersionDescriptionText.setEllipsize(TextUtils.TruncateAt.END);
            mVersionDescriptionText.setMaxLines(10);
        }
        mInstallMessageText = (TextView) mDialogCustomLayout.findViewById(getIdByName(this, "id",
                "vivo_upgrade_install_message"));
        mInstallMessageText.setText(getInstallMessage());
        mVFunGuideTextView = (TextView) mDialogCustomLayout.findViewById(getIdByName(this,
                "id", "vivo_upgrade_v_fun_guide"));
        mProgressBarLayout = (ViewGroup) mDialogCustomLayout.findViewById(getIdByName(this,
                "id", "vivo_upgrade_download_progress_text"));
        mDownBar = (ProgressBar) mDialogCustomLayout.findViewById(getIdByName(this, "id",
                "vivo_upgrade_update_dialog_download_progress_bar"));
        mDownText = (TextView) mDialogCustomLayout.findViewById(getIdByName(this, "id",
                "vivo_upgrade_update_dialog_download_progress"));
        if (RomVersionUtils.isMonsterUI() && !UpgradeModleBuilder.sCustomXML) {
            mDownText.setTextColor(Color.parseColor("#FF2A72FF"));
            mVFunGuideTextView.setTextColor(Color.parseColor("#FF2A72FF"));
            mInstallMessageText.setTextColor(Color.parseColor("#FF2A72FF"));
        }
        // Starts the bar visible at 0%; its surrounding layout under key 10 stays hidden until the
        // info lists that key.
        resetProgressBar(null);
        mDownTextTip = (TextView) mDialogCustomLayout.findViewById(getIdByName(this, "id",
                "vivo_upgrade_update_dialog_download_tip_text"));
        mCheckBox = (CheckBox) mDialogCustomLayout.findViewById(getIdByName(this,
                "id", "vivo_upgrade_no_more_warning"));
        // Ticking stores the current day count with the time it started; unticking stores -1 as
        // the day count and records the time as the latest use.
        mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    SharedPreferencesManager.getInstance().get("vivo_upgrade_prefs").putInt(
                            "vivo_upgrade_pref_normal_mode_ignore_by_days", mKeyIgnoredDays);
                    SharedPreferencesManager.getInstance().get("vivo_upgrade_prefs").putLong
                            ("vivo_upgrade_pref_normal_mode_ignore_start_time", System
                                    .currentTimeMillis());
                    LogPrinter.print(TAG, "onCheckedChanged", mKeyIgnoredDays,
                            System.currentTimeMillis());
                } else {
                    SharedPreferencesManager.getInstance().get("vivo_upgrade_prefs").putInt(
                            "vivo_upgrade_pref_normal_mode_ignore_by_days", -1);
                    SharedPreferencesManager.getInstance().get("vivo_upgrade_prefs").putLong(
                            "vivo_upgrade_pref_normal_mode_lastest_used_time", System.currentTimeMillis());
                }
            }
        });
        mPositiveBtnLayout = (ViewGroup) mDialogCustomLayout.findViewById(getIdByName(this, "id",
                "vivo_upgrade_okBtnLayout"));
        mNegativeBtnLayout = (ViewGroup) mDialogCustomLayout.findViewById(getIdByName(this, "id",
                "vivo_upgrade_cancelBtnLayout"));
        mMiddleBtnLayout = (ViewGroup) mDialogCustomLayout.findViewById(getIdByName(this, "id",
                "vivo_upgrade_singleBtnLayout"));
        mPositiveBtn = mDialogCustomLayout.findViewById(getIdByName(this, "id",
                "vivo_upgrade_ok"));
        mNegativeBtn = mDialogCustomLayout.findViewById(getIdByName(this, "id",
                "vivo_upgrade_cancel"));
        mMiddleBtn = mDialogCustomLayout.findViewById(getIdByName(this, "id",
                "vivo_upgrade_singlebtn"));
        // The builder's listener gets the freshly found views before any info is applied, and
        // updateDialog is called on it after each update.
        mDialogListener = UpgradeModleBuilder.sDialogListener;
        if (mDialogListener != null) {
            mDialogListener.initDialog(mDialogCustomLayout);
        }
        // On ROM 9 and later, with the default layout and the system buttons, the progress
        // drawable and accent text colors come from the os9 resources.
        if (VersionUtil.isAboveOrEqualRom9() &&
                !UpgradeModleBuilder.sIsCustomLayout && isNotCustom()) {
            Drawable drawable = getResources().getDrawable(getIdByName(this, "drawable",
                    "vivo_upgrade_progress_horizontal_os9"));
            int color = getResources().getColor(getIdByName(this, "color",
                    "vivo_upgrade_color_os9"));
            mDownBar.setProgressDrawable(drawable);
            mInstallMessageText.setTextColor(color);
            mVFunGuideTextView.setTextColor(color);
        }
    }

    /**
     * 1.首次加载 2.Activity重建
     */
    private void restoreState() {
        if (sVivoUpgradeDialogInfo == null) {
            LogPrinter.print(TAG, "restoreState", "sVivoUpgradeDialogInfo is null");
            return;
        }
        LogPrinter.print(TAG, "restoreState", "sVivoUpgradeDialogInfo is not null");
        // Refills the views that resetDialogViews has just hidden, on first load and after
        // recreation alike.
        updateViews(VivoUpgradeActivityDialog.sVivoUpgradeDialogInfo);
    }

    private void updateViews(VivoUpgradeDialogInfo dialogInfo) {
        LogPrinter.print(TAG, "updateViews:", dialogInfo);
        if (dialogInfo == null) {
            LogPrinter.print(TAG, "VivoUpgradeDialogInfo is null, stop update views.");
            return;
        }
        // Storing the info before applying it lets onSaveInstanceState and handleRecoveryActivity
        // hand the newest state to a later instance.
        VivoUpgradeActivityDialog.sVivoUpgradeDialogInfo = dialogInfo;
        mBackKeyUsed = VivoUpgradeActivityDialog.sVivoUpgradeDialogInfo.
                getBackKeyState();
        mBackKeyUseCancelListener = VivoUpgradeActivityDialog.sVivoUpgradeDialogInfo.
                getBackKeyUseCancelListener();

        // Visibility is settled before listeners are attached; handleButtonState runs last so it
        // can override visibility set here.
        praseViewsInfo(dialogInfo);
        praseViewsListener(dialogInfo);

        handleButtonState();

        if (mDialogListener != null) {
            mDialogListener.updateDialog();
        }
    }

    /**
     * While the system buttons are in use, the layout's own button rows are hidden even after
     * mapWithActualView made them visible.
     */
    private void handleButtonState() {
        if (!UpgradeModleBuilder.sIsCustomLayout) {
            mPositiveBtnLayout.setVisibility(View.GONE);
            mNegativeBtnLayout.setVisibility(View.GONE);
            mMiddleBtnLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Releasing before finish clears the static instance at once, so handler messages that arrive
     * before onDestroy find no activity.
     */
    private void innerFinishActivity() {
        releaseSelf(this);
        finish();
    }

    /**
     * A missing map changes no visibility, leaving views as the previous reset or update set them.
     */
    private void praseViewsInfo(VivoUpgradeDialogInfo dialogInfo) {
        @SuppressWarnings("unchecked")
        Map<Integer, String> viewInfoMap = dialogInfo.getViewInfoMap();
        if (viewInfoMap == null) {
            return;
        }
        showViews(viewInfoMap);
        goneViews(viewInfoMap);
    }

    /**
     * Listeners for keys 1, 2, 3 and, when the guide view exists, 12 go to the layout views; with
     * the system buttons in use, keys 1, 3 and 2 also go to the positive, negative and middle
     * system buttons.
     */
    private void praseViewsListener(VivoUpgradeDialogInfo dialogInfo) {
        Map<Integer, View.OnClickListener> viewListenerMap = dialogInfo.getViewListenerMap();
        setButtonOnClickListener(1, viewListenerMap);
        setButtonOnClickListener(2, viewListenerMap);
        setButtonOnClickListener(3, viewListenerMap);
        if (mVFunGuideTextView != null) {
            setButtonOnClickListener(12, viewListenerMap);
        }
        if (UpgradeModleBuilder.sIsCustomLayout) {
            return;
        }
        View.OnClickListener positiveListener = viewListenerMap.get(1);
        if (positiveListener != null) {
            mPositiveDialogBtn.setOnClickListener(positiveListener);
        }
        View.OnClickListener negativeListener = viewListenerMap.get(3);
        if (negativeListener != null) {
            mNegativeDialogBtn.setOnClickListener(negativeListener);
        }
        View.OnClickListener middleListener = viewListenerMap.get(2);
        if (middleListener != null) {
            mMiddleDialogBtn.setOnClickListener(middleListener);
        }
    }

    /**
     * Skips keys with no listener or no registered view, so an earlier listener stays in place
     * when the map lacks that key.
     */
    private void setButtonOnClickListener(Integer id, Map<Integer, View.OnClickListener> listenerMap) {
        if (listenerMap == null) {
            return;
        }
        View.OnClickListener listener = listenerMap.get(id);
        if (listener != null && mViewsMap.get(id) != null) {
            mViewsMap.get(id).setOnClickListener(listener);
        }
    }

    /**
     * The max is fixed at 100, so the value is a whole percent: "45" sets 45 and the text "45%",
     * while an empty or null value resets to 0 and "0%".
     */
    private void resetProgressBar(String progress) {
        if (mDownBar == null) {
            LogPrinter.print(TAG, "progressBar is null");
            return;
        }
        mDownBar.setMax(100);
        if (!TextUtils.isEmpty(progress)) {
            mDownBar.setProgress(NumberUtils.getInt(progress));
            mDownText.setText(progress + "%");
        } else {
            mDownBar.setProgress(0);
            mDownText.setText("0%");
        }
        mDownBar.setVisibility(View.VISIBLE);
        mDownText.setVisibility(View.VISIBLE);
    }

    /**
     * Scales progress to hundredths of a percent: a reading of 0.4567 gives 4567, passed on as 45
     * and 67.
     */
    private void setNewestProgressBeforeShow() {
        int newerProgress = (int) (DownloadAsyncTask.getCurrentProgress() * 10000.0F);
        updateProgressBar(newerProgress / 100, newerProgress % 100);
    }

    /**
     * 当进度条对话框可见的时候,更新进度条上显示的百分比数值
     *
     * @param progress 进度
     */
    private void updateProgressBar(int progress , int realProgress) {
        // Unlike resetProgressBar, this leaves the max and visibility alone and only writes the
        // percent into the bar and its text.
        if (mDownBar != null) {
            mDownBar.setProgress(progress);
        }
        if (mDownText != null) {
            mDownText.setText(String.format("%d", progress) + "%");
        }
    }

    /**
     * Key table: 1 positive, 2 middle, 3 negative, 4 download tip, 5 description, 6 install
     * message, 7 checkbox, 8 title, 9 version, 10 progress layout, 12 guide, 13 upgrade info, 14
     * network error. Key 11 is not registered, so info under it is ignored.
     */
    private void resetDialogViews() {
        if (mViewsMap == null) {
            mViewsMap = new HashMap<Integer, View>();
        }
        mViewsMap.clear();
        resetView(8, mTitleText);
        resetView(9, mVersionText);
        resetView(10, mProgressBarLayout);
        resetView(4, mDownTextTip);
        resetView(5, mVersionDescriptionText);
        resetView(6, mInstallMessageText);
        resetView(12, mVFunGuideTextView);
        resetView(7, mCheckBox);
        resetView(1, mPositiveBtn);
        resetView(2, mMiddleBtn);
        resetView(3, mNegativeBtn);
        resetView(13, mUpgradeInfo);
        resetView(14, mNetworkError);
    }

    /**
     * Views not found in the layout are stored as null and skipped later by null checks.
     */
    private void resetView(Integer id, View view) {
        mViewsMap.put(id, view);
        setViewVisbility(view, View.GONE);
    }

    /**
     * Each listed key is filled in and made visible by mapWithActualView; keys without a
     * registered view are skipped there.
     */
    private void showViews(Map<Integer, String> viewInfoMap) {
        if (viewInfoMap == null) {
            return;
        }
        for (Map.Entry<Integer, String> viewInfo : viewInfoMap.entrySet()) {
            mapWithActualView(viewInfo.getKey(), viewInfo.getValue());
        }
    }

    /**
     * Hides each registered view whose key the info omits; for keys 1 to 3 the matching system
     * button is hidden too when the system buttons are in use and the layout view exists.
     */
    private void goneViews(Map<Integer, String> viewInfoMap) {
        if (viewInfoMap == null) {
            return;
        }
        for (Map.Entry<Integer, View> view : mViewsMap.entrySet()) {
            if (!viewInfoMap.containsKey(view.getKey())) {
                setViewVisbility(view.getValue(), View.GONE);
                if (UpgradeModleBuilder.sIsCustomLayout) {
                    continue;
                }
                if (mViewsMap.get(view.getKey()) == null) {
                    continue;
                }
                switch (view.getKey()) {
                    case 1:
                        mPositiveDialogBtn.setVisibility(View.GONE);
                        break;
                    case 2:
                        mMiddleDialogBtn.setVisibility(View.GONE);
                        break;
                    case 3:
                        mNegativeDialogBtn.setVisibility(View.GONE);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Most values are string resource names resolved through getIdByName; key 5 is HTML, key 10 a
     * percent, key 7 a day count, keys 9 and 13 literal text, and key 6 ignores its value.
     */
    private void mapWithActualView(Integer key , String value) {
        View targetView = mViewsMap.get(key);
        if (targetView == null) {
            return;
        }
        switch (key) {
            case 8:
                showTitleText(targetView, value);
                break;
            case 9:
                // The cast selects the CharSequence overload, so the version text is shown as
                // given instead of being looked up as a resource name.
                textviewShowText(targetView, (CharSequence) value);
                break;
            case 10:
                resetProgressBar(value);
                break;
            case 4:
                textviewShowText(targetView, value);
                break;
            case 5:
                textviewShowText(targetView, getRichText(value));
                break;
            case 6:
                textviewShowText(targetView, getInstallMessage());
                break;
            case 12:
                showVFunGuid(targetView, value);
                break;
            case 7:
                textviewShowText(targetView, getCheckBoxIgnoreDays(value));
                break;
            case 1:
            case 3:
            case 2:
                textviewShowText(targetView, value);
                break;
            case 13:
                textviewShowText(targetView, (CharSequence) value);
                break;
            case 14:
                textviewShowText(targetView, value);
                break;
            default:
                break;
        }
        // A listed key is shown even when its text was empty and so left unchanged.
        setViewVisbility(targetView, View.VISIBLE);
        if (UpgradeModleBuilder.sIsCustomLayout) {
            return;
        }
        // System button labels are also resource names; a name whose getString throws
        // NotFoundException yields an empty label through getIdString.
        switch (key) {
            case 1:
                mPositiveDialogBtn.setText(getIdString(getIdByName(this, "string", value)));
                mPositiveDialogBtn.setVisibility(View.VISIBLE);
                break;
            case 3:
                mNegativeDialogBtn.setText(getIdString(getIdByName(this, "string", value)));
                mNegativeDialogBtn.setVisibility(View.VISIBLE);
                break;
            case 2:
                mMiddleDialogBtn.setText(getIdString(getIdByName(this, "string", value)));
                mMiddleDialogBtn.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }



    /**
     * Returns "" instead of throwing when the id does not resolve, so callers can pass the result
     * straight to setText.
     */
    private String getIdString(final int id) {
        Resources res = getResources();
        String entry = null;
        try {
            entry = res.getString(id);
        } catch (Resources.NotFoundException e) {
            VLog.e(TAG, "not founded id:" + id + "use empty string \"\" ");
        }
        return entry == null ? "" : entry;
    }

    /**
     * Underlines the resolved string and appends a fixed character entity; FROM_HTML_MODE_LEGACY
     * is passed on API 24 and later, where the one-argument fromHtml is deprecated.
     */
    private void showVFunGuid(View targetView, String value) {
        if (!(targetView instanceof TextView) || TextUtils.isEmpty(value)) {
            return;
        }
        ((TextView) targetView).setText(
                (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) ?
        Html.fromHtml("<u>" + getIdString(getIdByName(this, "string", value)) + "</u> &#062",
                Html.FROM_HTML_MODE_LEGACY) :  Html.fromHtml("<u>" + getIdString(getIdByName
                        (this, "string", value)) + "</u> &#062"));
    }

    /**
     * The title is the application name followed directly by the resolved string, with no
     * separator.
     */
    private void showTitleText(View targetView, String value) {
        if (!(targetView instanceof TextView) || TextUtils.isEmpty(value)) {
            return;
        }
       ((TextView) targetView).setText(ApkSignatureUtils.getAppName(getApplicationContext()) +
                getIdString(getIdByName(this, "string", value)));
    }

    /**
     * Shows text as given; empty text or a target that is not a TextView leaves the view
     * unchanged.
     */
    private void textviewShowText(View targetView, CharSequence text) {
        if (!(targetView instanceof TextView) || TextUtils.isEmpty(text)) {
            return;
        }
        ((TextView) targetView).setText(text);
    }

    /**
     * Treats the value as a string resource name rather than display text.
     */
    private void textviewShowText(View targetView, String value) {
        if (!(targetView instanceof TextView) || TextUtils.isEmpty(value)) {
            return;
        }
        ((TextView) targetView).setText(getIdString(getIdByName(this, "string", value)));
    }

    /**
     * Returns "" for empty input and null if parsing throws; textviewShowText then leaves the
     * view's text unchanged.
     */
    private CharSequence getRichText(String html) {
        if (TextUtils.isEmpty(html)) {
            return "";
        }
        Spanned spanned = null;
        try {
            spanned = Html.fromHtml(html);
        } catch (Exception e) {
            VLog.e(TAG, e.getMessage(), e);
        }
        return spanned;
    }

    private CharSequence getVersion(String versionName) {
        return getString(getIdByName(this, "string", "vivo_upgrade_update_dialog_version_text"))
                + versionName;
    }

    private CharSequence getVersionSize(String packageSize) {
        return getString(getIdByName(this, "string", "vivo_upgrade_update_dialog_version_size")) +
                packageSize;
    }

    /**
     * A positive number such as "7" sets 7 days; an empty, zero or negative value falls back to
     * the builder's sIgnoreDays, and non-numeric text makes Integer.parseInt throw
     * NumberFormatException.
     */
    private CharSequence getCheckBoxIgnoreDays(String animationId) {
        if (!TextUtils.isEmpty(animationId)) {
            mKeyIgnoredDays = Integer.parseInt(animationId);
            if (mKeyIgnoredDays > 0) {
                return getTipString(mKeyIgnoredDays);
            }
        }
        mKeyIgnoredDays = UpgradeModleBuilder.sIgnoreDays;
        return getTipString(UpgradeModleBuilder.sIgnoreDays);
    }

    /**
     * String.format fills the resource's format specifier with the day count, so the string must
     * take a single integer argument.
     */
    private String getTipString(int days) {
        LogPrinter.print(TAG, "getTipString", days);
        String tipString = getString(getIdByName(this, "string",
                "vivo_upgrade_no_notice_in_seven"));
        LogPrinter.print(TAG, "getTipString with param.", String.format(tipString, days));
        return String.format(tipString, days);
    }

    /**
     * String.replace swaps every occurrence of the literal marker "+_++_+" in the
     * download-complete string for the application name.
     */
    private CharSequence getInstallMessage() {
        String appName = ApkSignatureUtils.getApplicationName(this);
        return getResources().getString(getIdByName(this, "string",
                "vivo_upgrade_app_down_complete")).replace("+_++_+", appName);
    }

    /**
     * INVISIBLE is treated as GONE and other values are ignored; buttons are swapped for their row
     * containers by getView.
     */
    private void setViewVisbility(View view, int visibility) {
        if (view == null) {
            return;
        }
        View namedView = getView(view);
        switch (visibility) {
            case View.VISIBLE:
                namedView.setVisibility(View.VISIBLE);
                break;
            case View.INVISIBLE:
            case View.GONE:
                namedView.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Identity comparison maps each layout button to its row container; any other view is returned
     * unchanged.
     */
    private View getView(View view) {
        if (view == mPositiveBtn) {
            view = mPositiveBtnLayout;
        } else if (view == mNegativeBtn) {
            view = mNegativeBtnLayout;
        } else if (view == mMiddleBtn) {
            view = mMiddleBtnLayout;
        }
        return view;
    }

    private void cancelNotification() {
        LogPrinter.print(TAG, "cancelNotification");
        UpgrageModleHelper.getInstance().forceCancelNotification(this);
    }

    /**
     * Always marks the screen active, even when it returns false; only a flagged launch consumes
     * the holder, and it returns true even when the holder was empty, which leaves the static info
     * null.
     */
    private boolean prepareDialogInfo() {
        LogPrinter.print(TAG, "prepareDialogInfo", "intent:", getIntent(), "intent ertras:",
                getIntent().getExtras());
        VivoUpgradeActivityDialog.setActive();
        boolean isShowBackFlag = getIntent().getBooleanExtra(
                "intent_start_activity_show_back_flag", false);
        if (!isShowBackFlag) {
            return false;
        }
        VivoUpgradeActivityDialog.sVivoUpgradeDialogInfo = getDialogDetailInfo();
        LogPrinter.print(TAG, "prepareDialogInfo", "sVivoUpgradeDialogInfo is",
                (sVivoUpgradeDialogInfo == null) ? "null activity will be finished" : "not null");
        return true;
    }

    /**
     * Request android.permission.WRITE_EXTERNAL_STORAGE during the upgrade process.
     */
    public static void requestStoragePermission(OnStoragePermissionResultListener listener) {
        // Runs only on API 23 and later with a registered, unfinished instance; otherwise the
        // listener is never called. A new request replaces any listener still waiting and always
        // uses request code 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                getActivity() != null && !getActivity().isFinishing()) {
            LogPrinter.print(TAG, "requestStoragePermission.");
            sStoragePermissionResultListener = listener;
            getActivity().requestPermissions(new String[] {
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            }, 0);
        } else {
            LogPrinter.print(TAG, "sdk below " + Build.VERSION_CODES.M +
                    ", or activity not exist, abort permission request.");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Any request code is handled the same way; results are reported only to the single stored
        // listener.
        if (permissions == null) {
            return;
        }
        // The result starts true only when results exist, and each non-granted entry turns it
        // false; the listener is then called once and cleared.
        boolean granted = grantResults != null && grantResults.length > 0;
        for (int i = 0; i < permissions.length; i += 1) {
            LogPrinter.print(TAG, "permission", permissions[i],
                    (grantResults[i] == PackageManager.PERMISSION_GRANTED) ? "granted" : "denied");
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        granted = false;
                    }
        }
        if (sStoragePermissionResultListener != null) {
            sStoragePermissionResultListener.onStoragePermissionResult(granted);
            sStoragePermissionResultListener = null;
        }
    }

    /**
     * With no active screen a new one is launched with this info; when active but not yet
     * registered in sActivitySelf the info is dropped with a log; otherwise the live views are
     * updated in place.
     */
    private static void handleUpdateActivity(VivoUpgradeDialogInfo content) {
        LogPrinter.print(TAG, "handleUpdateActivity");
        if (!isActive()) {
            setActive();
            startActivityDialog(content);
            return;
        }
        VivoUpgradeActivityDialog activity = getActivity();
        if (activity == null) {
            LogPrinter.print(TAG, "handleUpdateActivity", "return");
            return;
        }
        activity.updateViews(content);
    }

    /**
     * Acts only on a registered instance whose dialog was created; message 8 can re-show a dialog
     * that message 7 dismissed while the activity kept running.
     */
    private static void handleShowDialog() {
        VivoUpgradeActivityDialog activity = getActivity();
        if (activity == null) {
            return;
        }
        if (activity.mDialog == null) {
            return;
        }
        activity.mDialog.show();
    }

    /**
     * Dismissing leaves the activity and its static registration in place, so the screen stays
     * active with no dialog visible.
     */
    private static void handleDismissDialog() {
        VivoUpgradeActivityDialog activity = getActivity();
        if (activity == null) {
            return;
        }
        if (activity.mDialog == null) {
            return;
        }
        activity.mDialog.dismiss();
    }

    /**
     * Progress messages carry the whole percent in arg1 and a second value in arg2.
     */
    private static void handleProgressbarUpdate(int progress , int realProgress) {
        VivoUpgradeActivityDialog activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.updateProgressBar(progress, realProgress);
    }

    private static void handleFinishActivity() {
        LogPrinter.print(TAG, "handleFinishActivity");
        VivoUpgradeActivityDialog activity = getActivity();
        if (activity == null) {
            LogPrinter.print(TAG, "handleFinishActivity activity is null");
            return;
        }
        LogPrinter.print(TAG, "handleFinishActivity finish activity");
        activity.innerFinishActivity();
    }

    /**
     * Clearing the info makes isDialogInfoExists return false and leaves nothing for a later save
     * or recovery to hand over.
     */
    public static void handleRemoveActivityState() {
        LogPrinter.print(TAG, "handleRemoveActivityState");
        sVivoUpgradeDialogInfo = null;
    }

    /**
     * 恢复Activity
     */
    private static void handleRecoveryActivity() {
        LogPrinter.print(TAG, "handleRecoveryActivity");
        // 错误情况:Activity在前台显示
        if (getActivity() != null) {
            LogPrinter.print(TAG, "handleRecoveryActivity", "getActivity is not null");
            return;
        }

        // 保存sVivoUpgradeDialogInfo，新建的Activity启动后从中恢复数据
        VivoUpgradeDialogInfo.getThreadLoaclInsatnce().set(sVivoUpgradeDialogInfo);
        // The info is parked in the holder before the launch so the new instance can read it
        // through getDialogDetailInfo.
        startActivityDialog(true);
    }

    /**
     * Null content aborts the launch and leaves the stored info unchanged; otherwise the info is
     * stored statically before startActivityDialog(false).
     */
    private static void startActivityDialog(VivoUpgradeDialogInfo content) {
        LogPrinter.print(TAG, "startActivityDialog", "with info");
        if (content == null) {
            LogPrinter.print(TAG, "startActivityDialog fail", "content is null");
            return;
        }
        sVivoUpgradeDialogInfo = content;
        startActivityDialog(false);
    }

    /**
     * Returns the instance only while the base active flag is set, so an instance cleared by
     * releaseSelf is unreachable even if the object still exists.
     */
    private static VivoUpgradeActivityDialog getActivity() {
        if (!isActive() || sActivitySelf == null) {
            return null;
        }
        return sActivitySelf;
    }

    /**
     * Reads and empties the holder, so each handover has one reader; a second call returns null
     * until the holder is set again.
     */
    private static VivoUpgradeDialogInfo getDialogDetailInfo() {
        VivoUpgradeDialogInfo info = VivoUpgradeDialogInfo
                .getThreadLoaclInsatnce().get();
        // clear content after get it.
        if (info != null) {
            VivoUpgradeDialogInfo.getThreadLoaclInsatnce().remove();
        }
        return info;
    }

    public static boolean isDialogInfoExists() {
        return sVivoUpgradeDialogInfo != null;
    }

    /**
     * Runs on the main looper given by getHandler, so the static handle* methods it calls are
     * never entered from two threads at once.
     */
    static class InternalHandler extends Handler {
        public InternalHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Codes: 8 show, 7 dismiss, 4 finish, 2 update from the holder, 6 progress, 3
            // relaunch, 5 forget the info; other codes are ignored.
            switch (msg.what) {
                case 8:
                    handleShowDialog();
                    break;
                case 7:
                    handleDismissDialog();
                    break;
                case 4:
                    handleFinishActivity();
                    break;
                case 2:
                    // The sender must place the info in the holder first; an empty holder gives
                    // null, which a running screen ignores and a new launch rejects.
                    handleUpdateActivity(getDialogDetailInfo());
                    break;
                case 6:
                    handleProgressbarUpdate(msg.arg1, msg.arg2);
                    break;
                case 3:
                    handleRecoveryActivity();
                    break;
                case 5:
                    handleRemoveActivityState();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Static, so it reaches the screen only through the handler and the static info rather than
     * through an activity reference.
     */
    public static class InnerRecevier extends BroadcastReceiver {
        static final String SYSTEM_DIALOG_REASON_KEY = "reason";
        static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";

        @Override
        public void onReceive(Context context, Intent intent) {
            LogPrinter.print(TAG, "InnerRecevier", intent.getAction());
            String action = intent.getAction();
            if (action == null || !action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                return;
            }
            String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
            // 点击home键且只剩当前Activity时,关闭自更新弹框
            if (reason == null || !reason.equals(SYSTEM_DIALOG_REASON_HOME_KEY)) {
                return;
            }
            int applicationActivityNum = ActivityUtils.getApplicationActivityNum();
            LogPrinter.print(TAG, "InnerRecevier HomeKey", "current activity num:",
                    applicationActivityNum);
            // The home key closes the dialog only when it is the application's last activity: the
            // info is parked in the holder and message 4 finishes the screen.
            if (applicationActivityNum > 1) {
                return;
            }
            VivoUpgradeDialogInfo.getThreadLoaclInsatnce().set(sVivoUpgradeDialogInfo);
            getHandler().obtainMessage(4).sendToTarget();
        }
    }

    class OnKeyBackListener implements DialogInterface.OnKeyListener {
        private OnKeyBackListener() {
        }

        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // Acts once per press, on the key-up of a back event that is not a repeat.
            if (keyCode == KeyEvent.KEYCODE_BACK &&
                    event.getAction() == KeyEvent.ACTION_UP
                    && event.getRepeatCount() == 0) {
                LogPrinter.print(TAG, "OnKeyBackListener");
                // Returning true consumes the key so the dialog stays open; when back is allowed,
                // the negative button is clicked and false leaves the key to the dialog's own
                // handling.
                if (!mBackKeyUsed) {
                    LogPrinter.print(TAG, "mBackKeyUsed is ", mBackKeyUsed);
                    return true;
                } else {
                    mNegativeBtn.performClick();
                }
            }
            return false;
        }

    }

    /**
     * True only for the default layout name, which gates the os9 styling in initWhiteView.
     */
    private boolean isNotCustom() {
        return "vivo_upgrade_dialog_message".equals(UpgradeModleBuilder.sDialoglayoutXml);
    }
}
