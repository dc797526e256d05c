/*
 * Works out a left and right indent for one host view and applies it as padding or as margins. The
 * indent depends on the window's responsive state, on whether the system supports indenting, on
 * display cutouts and on the split-screen, card and full-column flags. Construction reads the XML
 * attributes and registers an attach listener, which records the view's own padding and margins so
 * they can be restored later. It may also register an insets listener. The responsive callbacks b
 * and c store the state and call refreshGridIndent, which checks its gates and then calls
 * refreshViewIndent. That method applies the value from getGridIndent, whose branches are the
 * compute methods. A system-property string, a reflective method and the manifest flag are cached
 * in static fields that every instance shares.
 */
package com.torviria.widget.responsive;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Insets;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.DisplayCutout;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;

import com.torviria.core.utils.TorviRiaDebugUtils;
import com.torviria.core.utils.VDeviceUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VPixelUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VStatusBarUtils;
import com.torviria.core.utils.VStringUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.widget.responsive.grid.controller.GridRule;
import com.torviria.widget.responsive.grid.controller.GridRuleController;
import com.torviria.widget.responsive.grid.option.BreakPoint;
import com.torviria.widget.responsive.grid.option.GridOp;

import java.lang.reflect.Method;
import java.util.List;

/**
 * Acts both as the responsive callback target and as the container of the grid rule. Every public
 * setter that changes indent input triggers a refresh straight away, except setFoldPageMargin,
 * setCustomResponsiveState and setFullColumn on an older system style.
 */
public class VGridDelegate implements IResponsive, IGridContainer {
    private static final String TAG = "responsive_6.0.1.11_VGridDelegate";
    /**
     * Sentinel meaning the manifest meta-data has not been read yet; getIsManifestUseIndentDefault
     * sets the counter to 1 once a read finds no usable value.
     */
    private static final int MANIFEST_USE_INENT_DEFAULT = -1;
    public static final int DEFAULT_OFFSET = 0;
    /**
     * Shared by all instances: null until k() first needs the system property, then the property
     * text or "unknown".
     */
    public static String sIsSupportIndent = null;
    /**
     * Reflective handle to the property getter, created once and reused by every instance.
     */
    public static Method sMethod = null;
    public static Class<?> sSysClass = null;
    public static boolean sIsManifestUseIndentDefault = false;
    /**
     * Stays at -1 after a failed read, so the package manager is queried again on the next call.
     */
    public static int sManifestUseIndentDefault = MANIFEST_USE_INENT_DEFAULT;
    public View mHostView;
    public Context mContext;
    public ResponsiveState mResponsiveState;
    public ResponsiveState mCusResponsiveState;
    /**
     * The four defaults are captured on attach by saveDefaultPadding and restored by i() whenever
     * indenting is turned off or unsupported.
     */
    public int mDefaultLeftPadding;
    public int mDefaultRightPadding;
    public int mDefaultLeftMargin;
    public int mDefaultRightMargin;
    /**
     * Pixel indent returned, less the offset when it fits, while the system does not support
     * indenting.
     */
    public int mCustomDefaultIndent;
    public boolean mGridIndent;
    public boolean mIsCardStyle;
    /**
     * 0 applies the indent as left and right padding, 1 applies it as margins; any other value
     * applies and restores nothing.
     */
    public int mIndentType;
    /**
     * Style 0 adds grid spacing to the base indent in the compute methods; style 1 uses the plain
     * base or bar-height value.
     */
    public int mIntentStyle;
    public boolean mIsSplitScreen;
    /**
     * Pixels subtracted from every computed indent; see subtractOffset.
     */
    public int mOffset;
    public boolean mIsLeftSplitScreen;
    /**
     * Only the zero or non-zero test matters: zero picks the smaller dp value in
     * getDefaultIndentDp on older system styles.
     */
    public int mFoldPageMargin;
    public boolean mUseFullColumn;
    /**
     * mIsFullColumnMode comes from the system and mUseFullColumn from the app; full-column padding
     * is used only when both are true.
     */
    public boolean mIsFullColumnMode;
    public int mFullColumnPadding;

    public GridRuleController gridRuleController;

    /**
     * Always this instance; kept as a field so the posted runnable can hand it to
     * baseStateManager.
     */
    public IResponsive responsiveDelegate;

    /**
     * The unadjusted rule set by setGridRule; the rule given to the controller is derived from it
     * by buildAdjustedGridRule.
     */
    public GridRule mDefaultGridRule;

    public BaseStateManager baseStateManager = new BaseStateManager();
    /**
     * While -1, each b() callback re-reads split state from VGridDelegateUtils; setSplitScreen
     * stores a value derived from the view id, so an explicit split flag survives later callbacks.
     */
    public long splitScreenToken = -1;
    public View.OnAttachStateChangeListener attachStateChangeListener;

    /**
     * Result of k() at the last refresh, compared in refreshGridIndent to detect a change in
     * system support.
     */
    public boolean mLastIsSupport;
    /**
     * The cutout fields are written by the insets listener: the flag is true when the cutout has a
     * left or right safe inset, and the left and right values are kept to detect changes.
     */
    public boolean mIsDisplayCutout;
    public boolean mUseDisplayCutout;
    public int mNavigationBarInset;
    public int mCutoutLeft;
    public int mCutoutRight;
    public IGridChangeListener gridChangeListener;

    /**
     * Grid indent starts enabled on phones and disabled on pads; readAttributes can later override
     * it, together with the type, style and cutout defaults set here.
     */
    public VGridDelegate(View view) {
        mGridIndent = !VDeviceUtils.isPad();
        splitScreenToken = -1;
        mIndentType = 0; //默认使用padding做缩进
        mIntentStyle = 0; //默认使用栅格缩进策略为默认页边距
        mUseDisplayCutout = true;
        init(view, view.getContext(), null, 0, 0);
    }

    public VGridDelegate(View view, Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        mGridIndent = !VDeviceUtils.isPad();
        splitScreenToken = -1;
        mIndentType = 0; //默认使用padding做缩进
        mIntentStyle = 0; //默认使用栅格缩进策略为默认页边距
        mUseDisplayCutout = true;
        init(view, context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Must run before any other method, because every computation reads mHostView and mContext and
     * delegates rules to gridRuleController.
     */
    public final void init(View view, Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        responsiveDelegate = this;
        gridRuleController = new GridRuleController(view, context, attrs, defStyleAttr, defStyleRes);

        mHostView = view;
        mContext = context;
        // When the layout delegate is disabled, only the controller and host are set up: no
        // attributes are read and no listeners are added, so the constructor defaults stay.
        if (VGridDelegateUtils.getLayoutGridDelegate()) {
            mLastIsSupport = k();
            // Full-column padding is a fixed 8 dp, converted once here.
            mFullColumnPadding = VPixelUtils.dp2Px(mHostView.getContext(), 8);
            mIsFullColumnMode = checkFullColumnMode();
            readAttributes(context, attrs, defStyleAttr, defStyleRes);
            attachStateChangeListener = new View.OnAttachStateChangeListener() {
                // The first attach records the view's padding and margins as the defaults to
                // restore.
                @Override
                public void onViewAttachedToWindow(View view) {
                    handleAttached(VGridDelegate.this);
                }

                // The listener removes itself on detach, so a later re-attach does not record the
                // defaults again.
                @Override
                public void onViewDetachedFromWindow(View view) {
                    viewOf(VGridDelegate.this).removeOnAttachStateChangeListener(getAttachStateListener(VGridDelegate.this));
                }
            };
            mHostView.addOnAttachStateChangeListener(attachStateChangeListener);
            // The insets listener is added up front only on a common phone or when the state's b
            // equals 4; onConfigurationChanged adds or removes it later.
            ResponsiveState responsiveState = ResponsiveCalculate.getResponsiveState(VViewUtils.getActivityFromContext(mHostView.getContext()));
            if (VDeviceUtils.isCommonPhone() || (responsiveState != null && responsiveState.b == 4)) {
                attachInsetsListener(mHostView);
            }
        }
        TorviRiaDebugUtils.setTorviRiaDebugUtils(mHostView, true, "GridView");
    }

    /**
     * Reads the XML attributes; each attribute falls back to the current field value or to a fixed
     * default, and mGridIndent keeps the device-based value from the constructor when it is not
     * set.
     */
    private void readAttributes(Context context, AttributeSet attrs,
                                int defStyleAttr, int defStyleRes) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.GridLayout, defStyleAttr, defStyleRes);
        //设置是否启用自带栅格边距
        mGridIndent = a.getBoolean(R.styleable.GridLayout_vIsGridIndent, isGridIndent());
        mIsCardStyle = a.getBoolean(R.styleable.GridLayout_vIsCardStyle, false);
        //manifest中配置了使用默认栅格边距且系统不支持缩进时，使用默认边距
        boolean manifestUseIndentDefault = getIsManifestUseIndentDefault(mContext);
        // With the manifest flag set, a merged ROM version of at least 15 and no system support,
        // the fallback indent becomes 20 dp for card style or 24 dp otherwise; an explicit
        // vCustomDefaultIndent attribute still wins on the next line.
        if (manifestUseIndentDefault && VRomVersionUtils.getMergedRomVersion(context) >= 15 && !k()) {
            mCustomDefaultIndent = VPixelUtils.dp2Px(context, mIsCardStyle ? 20 : 24);
        }
        mCustomDefaultIndent = a.getDimensionPixelSize(R.styleable.GridLayout_vCustomDefaultIndent, mCustomDefaultIndent);
        mIndentType = a.getInt(R.styleable.GridLayout_vIndentType, 0); //默认使用padding缩进
        mIntentStyle = a.getInt(R.styleable.GridLayout_vIntentStyle, 0); //默认使用栅格缩进策略为默认页边距
        // The split default is taken from the layout utilities when the attribute is missing.
        mIsSplitScreen = a.getBoolean(R.styleable.GridLayout_vIsSplitScreen, VGridDelegateUtils.isSplitLayout(context));
        mOffset = a.getDimensionPixelSize(R.styleable.GridLayout_vGridIndentOffset, DEFAULT_OFFSET);
        mIsLeftSplitScreen = a.getBoolean(R.styleable.GridLayout_vIsLeftSplitScreen, false);
        mFoldPageMargin = a.getInt(R.styleable.GridLayout_vFoldPageMargin, 0);
        mUseFullColumn = a.getBoolean(R.styleable.GridLayout_vUseFullColumn, false); //设置全列模式
        mUseDisplayCutout = a.getBoolean(R.styleable.GridLayout_vUseDisplayCutout, true); //是否考虑和计算缺口缩进
        // A left split pane implies split screen, but an explicit split flag is never cleared by
        // this step.
        if (!mIsSplitScreen) {
            mIsSplitScreen = mIsLeftSplitScreen;
        }
        a.recycle();
    }

    public static void handleAttached(VGridDelegate vGridDelegate) {
        vGridDelegate.saveDefaultPadding();
    }

    public static View.OnAttachStateChangeListener getAttachStateListener(VGridDelegate vGridDelegate) {
        return vGridDelegate.attachStateChangeListener;
    }

    /**
     * If the layout params are not margin params, the margin defaults keep their earlier values,
     * which are 0 on first attach.
     */
    public final void saveDefaultPadding() {
        mDefaultLeftPadding = mHostView.getPaddingLeft();
        mDefaultRightPadding = mHostView.getPaddingRight();
        if (mHostView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mHostView.getLayoutParams();
            mDefaultLeftMargin = layoutParams.leftMargin;
            mDefaultRightMargin = layoutParams.rightMargin;
        }
        if (VLogUtils.DEBUG) {
            VLogUtils.d(TAG, mHostView + " mDefaultLeftPadding=" + mDefaultLeftPadding + ",mDefaultLeftMargin=" + mDefaultLeftMargin);
        }

        baseStateManager.b(this);
    }

    public boolean isCardStyle() {
        return mIsCardStyle;
    }

    public boolean checkFullColumnMode() {
        return VGridDelegateUtils.isFullColumnMode(mContext);
    }


    public boolean isGridIndent() {
        return mGridIndent;
    }

    public boolean isLeftSplitScreen() {
        return mIsLeftSplitScreen;
    }

    public boolean isSplitScreen() {
        return mIsSplitScreen;
    }

    /**
     * Builds the rule handed to the controller. When a cutout is present and allowed, each
     * non-null op is copied around a clone of its break point, and the bar height in dp is written
     * through v and k; for example 110 px at density 2.75 gives 40 dp. Four rule-level values are
     * then copied across. A null default rule gives an empty new rule, and without a cutout the
     * default rule itself is returned, which may be null.
     */
    public GridRule buildAdjustedGridRule() {
        if (mIsDisplayCutout && mUseDisplayCutout) {
            GridRule gridRule = mDefaultGridRule;
            GridRule adjustedRule = new GridRule();
            if (gridRule != null) {
                List<GridOp> oldGridOps = gridRule.g();
                for (GridOp gridOp : oldGridOps) {
                    if (gridOp != null) {
                        GridOp adjustedOp = new GridOp(gridOp.a().clone(), gridOp.c(), gridOp.d(), gridOp.b());
                        BreakPoint breakPoint = adjustedOp.a();
                        breakPoint.v(VPixelUtils.px2dp(getCalculateBarHeight()));
                        breakPoint.k(VPixelUtils.px2dp(getCalculateBarHeight()));
                        adjustedOp.f(breakPoint);
                        adjustedRule.g().add(adjustedOp);
                    }
                }
                adjustedRule.c(gridRule.f());
                adjustedRule.k(gridRule.e());
                adjustedRule.l(gridRule.h());
                adjustedRule.m(gridRule.i());
            }
            return adjustedRule;
        }
        return mDefaultGridRule != null ? mDefaultGridRule : null;
    }

    /**
     * The gates run in this order: the delegate must be enabled, the listener must not veto, and
     * the system must be at least the style-15 version. Only after these does support tracking
     * decide between applying the indent and restoring the defaults.
     */
    public final void refreshGridIndent() {
        if (!VGridDelegateUtils.getLayoutGridDelegate()) {
            if (VLogUtils.DEBUG) {
                VLogUtils.d(TAG, "getLayoutGridDelegate is false");
            }
            return;
        }
        // A listener can cancel the refresh; it receives the freshly computed indent and the
        // current enabled flag.
        if (gridChangeListener != null && !gridChangeListener.a(getGridIndent(), isGridIndent())) {
            if (VLogUtils.DEBUG) {
                VLogUtils.d(TAG, mHostView + " onGridChanged return false");
            }
            return;
        }
        if (!VRomVersionUtils.isDomesticStyle15(mHostView.getContext())) {
            if (VLogUtils.DEBUG) {
                VLogUtils.d(TAG, mHostView + " is not Over OS5.0, don't response refresh");
            }
            return;
        }

        boolean isManifestUseIndentDefault = getIsManifestUseIndentDefault(mContext);
        // With the manifest default flag set, indenting enabled and no system support, the indent
        // is applied directly. Here getGridIndent returns the custom default indent, and
        // mLastIsSupport is left untouched.
        if (isManifestUseIndentDefault && isGridIndent() && !k()) {
            //定制版本不响应动态更改
            if (VLogUtils.DEBUG) {
                VLogUtils.d(TAG, mHostView + " isGridIndent: " + isGridIndent() + ",isSystemIndentSupport:" + k() + " don't respone refresh");
            }
            refreshViewIndent(mHostView);
            return;
        }
        //仅在开启缩进且系统支持，或系统支持状态发生变化时刷新
        if (!((isGridIndent() && k()) || mLastIsSupport != k())) {
            return;
        }
        // Reached only when indenting is on and supported, or when support has flipped since the
        // last refresh. For example, indent off and support unchanged returns above. The new
        // support value is stored before the branches below so the next flip is detected.
        mLastIsSupport = k();

        // On this device check, a disabled indent restores the saved padding or margins instead of
        // applying one.
        if (VDeviceUtils.isVivoPhone() && !isGridIndent()) {
            //关闭栅格缩进时恢复默认的padding或者margin
            if (VLogUtils.DEBUG) {
                VLogUtils.d(TAG, mHostView + " close gridIndent, isSupport=" + k());
            }
            i();
            return;
        }

        if (!k()) {
            //系统不支持缩进时恢复默认的padding或者margin
            if (VLogUtils.DEBUG) {
                VLogUtils.d(TAG, mHostView + " isSystemIndentSupport change reset");
            }
            i();
            return;
        }

        refreshViewIndent(mHostView);
    }

    /**
     * Writes the same indent to both sides. Padding mode keeps the top and bottom padding. In
     * margin mode a view whose params are not margin params throws inside the try, and the error
     * is only logged.
     */
    public void refreshViewIndent(View view) {
        if (!VGridDelegateUtils.getLayoutGridDelegate()) {
            if (VLogUtils.DEBUG) {
                VLogUtils.d(TAG, "getLayoutGridDelegate is false");
            }
            return;
        }
        int indent = getGridIndent();
        if (VLogUtils.DEBUG && mResponsiveState != null && mResponsiveState.d() != null) {
            VLogUtils.d(TAG, view +
                    " refreshIndent gridLayout=" + mResponsiveState.d() +
                    ",windowWidth=" + mResponsiveState.d().k() +
                    ",isDisplayCutout=" + mIsDisplayCutout +
                    ",isSplitScreen=" + isSplitScreen() +
                    ",isLeftSplitScreen=" + isLeftSplitScreen() +
                    ",density=" + Resources.getSystem().getDisplayMetrics().density +
                    ",mIsCardStyle=" + mIsCardStyle +
                    ",getIndentType=" + getIndentType() +
                    ",mFoldPageMargin=" + mFoldPageMargin +
                    ",mUseFullColumn=" + mUseFullColumn + "," + mIsFullColumnMode
            );
        }
        if (getIndentType() == 0) {
            view.setPadding(indent, view.getPaddingTop(), indent, view.getPaddingBottom());
        } else if (getIndentType() == 1) {
            try {
                ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                p.rightMargin = indent;
                p.leftMargin = indent;
                view.setLayoutParams(p);
            } catch (Exception e) {
                VLogUtils.e(TAG, "refreshViewIndent error: ", e);
            }
        }
    }

    /**
     * Installs a listener that tracks the left and right cutout safe insets and the navigation
     * bar's right inset. Below API 30 it returns the insets unchanged without reading them. The
     * three rects belong to this listener instance and are overwritten on each call.
     */
    public final void attachInsetsListener(View view) {
        view.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
            public Rect cutoutInsetRect = new Rect();
            public Rect statusBarInsetRect = new Rect();
            public Rect navigationBarInsetRect = new Rect();

            @Override
            public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                if (Build.VERSION.SDK_INT < 30) {
                    return insets;
                }

                // Builds a debug description of the view and insets, which is logged at the end of
                // every call.
                StringBuffer sb = new StringBuffer();
                sb.append("view = " + VStringUtils.getObjectSimpleName(view) + "-" + VResUtils.getIdResNameByValue(view) + "@" + view.hashCode() + ";");

                final DisplayCutout displayCutout = insets.getDisplayCutout();
                if (displayCutout == null) {
                    cutoutInsetRect.setEmpty();
                } else {
                    cutoutInsetRect.set(
                            displayCutout.getSafeInsetLeft(),
                            displayCutout.getSafeInsetTop(),
                            displayCutout.getSafeInsetRight(),
                            displayCutout.getSafeInsetBottom()
                    );
                }
                sb.append("cutoutInsetRect  = " + cutoutInsetRect + ";");

                Insets insetsStatusBar = insets.getInsets(WindowInsets.Type.statusBars());
                statusBarInsetRect.set(
                        insetsStatusBar.left,
                        insetsStatusBar.top,
                        insetsStatusBar.right,
                        insetsStatusBar.bottom
                );
                sb.append("statusBarInsetRect  = " + statusBarInsetRect + ";");

                Insets insetsNavigation = insets.getInsets(WindowInsets.Type.navigationBars());
                navigationBarInsetRect.set(
                        insetsNavigation.left,
                        insetsNavigation.top,
                        insetsNavigation.right,
                        insetsNavigation.bottom
                );
                sb.append("navigationBarInsetRect  = " + navigationBarInsetRect + ";");

                // Only horizontal cutout insets count; a top-only notch leaves mIsDisplayCutout
                // false. The navigation inset is updated only while a cutout exists, so otherwise
                // it keeps its last value.
                if (cutoutInsetRect.left == 0 && cutoutInsetRect.right == 0) {
                    mIsDisplayCutout = false;
                } else {
                    mIsDisplayCutout = true;
                    mNavigationBarInset = navigationBarInsetRect.right;
                }

                // Refreshes whenever a side cutout exists, or when one just went away, for example
                // left 80 px becoming 0 after rotation. Re-setting the default rule rebuilds the
                // cutout-adjusted rule before break points are applied again with type -2.
                if (cutoutInsetRect.left != 0 || cutoutInsetRect.right != 0
                        || mCutoutLeft != cutoutInsetRect.left
                        || mCutoutRight != cutoutInsetRect.right) {
                    refreshGridIndent();
                    if (mDefaultGridRule != null) {
                        setGridRule(mDefaultGridRule);
                        applyBreakPoint(-2, mContext.getResources().getConfiguration(), mResponsiveState, null, true);
                    }
                }

                // Stored after the refresh so the next call compares against this pass.
                mCutoutLeft = cutoutInsetRect.left;
                mCutoutRight = cutoutInsetRect.right;

                VLogUtils.d(TAG, " onApplyWindowInsets: sb = " + sb);
                View insetView = view;
                // Returns the view's own default insets handling, so the insets reach the view's
                // normal processing after the indent logic.
                return insetView.onApplyWindowInsets(insets);
            }
        });
    }

    /**
     * Layout callback: a custom state set through setCustomResponsiveState replaces the supplied
     * one. Split state is re-read unless setSplitScreen pinned it. Break points are then filtered
     * with the rule type, and when a rule exists, an insets pass is posted so the cutout logic
     * runs again with the new state.
     */
    @Override
    public void b(Configuration params, ResponsiveState state, boolean refresh) {
        if (mCusResponsiveState != null) {
            mResponsiveState = mCusResponsiveState;
        } else {
            mResponsiveState = state;
        }
        if (splitScreenToken == -1) {
            mIsSplitScreen = VGridDelegateUtils.isSplitLayout(mHostView.getContext());
        }
        if (VLogUtils.DEBUG) {
            VLogUtils.d(TAG, mHostView + " onResponsiveLayout " + mResponsiveState + ",mCusResponsiveState=" + mCusResponsiveState);
        }

        mIsFullColumnMode = checkFullColumnMode();
        refreshGridIndent();
        // No default rule gives type -1, otherwise the rule's type string is mapped by
        // parseRuleType.
        int ruleType = mDefaultGridRule == null ? -1 : parseRuleType(mDefaultGridRule.h());
        filterBreakPoint(ruleType, params, mResponsiveState, null);
        if (getGridRule() != null) {
            if (mHostView != null) {
                mHostView.post(new Runnable() {
                    @Override
                    public void run() {
                        viewOf(VGridDelegate.this).requestApplyInsets();
                    }
                });

            }
        }
    }

    /**
     * Bind callback: same flow as b, but split state and full-column mode are not re-read, and the
     * current resource configuration is used.
     */
    @Override
    public void c(ResponsiveState state) {
        if (mCusResponsiveState != null) {
            mResponsiveState = mCusResponsiveState;
        } else {
            mResponsiveState = state;
        }
        if (VLogUtils.DEBUG) {
            VLogUtils.d(TAG, mHostView + " onBindResponsive " + mResponsiveState + ",mCusResponsiveState=" + mCusResponsiveState + ",mDefaultGridRule=" + mDefaultGridRule);
        }
        refreshGridIndent();
        int ruleType = mDefaultGridRule == null ? -1 : parseRuleType(mDefaultGridRule.h());
        filterBreakPoint(ruleType, mContext.getResources().getConfiguration(), mResponsiveState, null);
        if (getGridRule() != null) {
            if (mHostView != null) {
                mHostView.post(new Runnable() {
                    @Override
                    public void run() {
                        viewOf(VGridDelegate.this).requestApplyInsets();
                    }
                });
            }
        }
    }

    /**
     * Only "component" maps to -2; every other string gives -1.
     */
    public final int parseRuleType(String ruleType) {
        switch (ruleType) {
            case "component":
                return -2;
            default:
                return -1;
        }
    }

    public boolean applyBreakPoint(int type, Configuration params, ResponsiveState responsiveState, Object object, boolean refresh) {
        return gridRuleController.b(type, params, responsiveState, object, refresh);
    }


    @Override
    public boolean filterBreakPoint(int type, Configuration params, ResponsiveState responsiveState, Object object) {
        return gridRuleController.filterBreakPoint(type, params, responsiveState, object);
    }


    @Override
    public BaseStateManager getBaseStateManager() {
        return baseStateManager;
    }

    /**
     * Returns the larger of the navigation inset and the status bar height plus 10 dp, or 11 dp on
     * overseas builds. For example, at density 3 with a 96 px status bar: 96 + 30 = 126; a 132 px
     * navigation inset gives 132.
     */
    @Override
    public int getCalculateBarHeight() {
        int px_11 = VPixelUtils.dp2Px(mContext, 11);
        int px_10 = VPixelUtils.dp2Px(mContext, 10);
        return Math.max(mNavigationBarInset, (VReflectionUtils.isOverSeas() ? px_11 : px_10) + VStatusBarUtils.getStatusBarHeight(mHostView.getContext()));
    }

    @Override
    public int getCustomDefaultIndent() {
        return mCustomDefaultIndent;
    }

    @Override
    public int getFoldPageMargin() {
        return mFoldPageMargin;
    }

    /**
     * Without system support or without a grid layout, returns the custom default indent less the
     * offset. Otherwise the card flag is passed to the layout and state b picks the branch: 8 uses
     * the foldable calculation, 1 or 4 the fold or phone path, and anything else the layout
     * calculation. The result goes through subtractOffset, which never goes below 0.
     */
    @Override
    public int getGridIndent() {
        if (!k()) {
            if (VLogUtils.DEBUG) {
                VLogUtils.d(TAG, "return default indent ,system don't support indent");
            }
            return getAdjustedDefaultIndent();
        }
        if (mResponsiveState == null || mResponsiveState.d() == null) {
            if (VLogUtils.DEBUG) {
                VLogUtils.d(TAG, "return default indent ,responsiveState error");
            }
            return getAdjustedDefaultIndent();
        }
        GridLayout gridLayout = mResponsiveState.d();
        gridLayout.l(mIsCardStyle);
        int indent = 0;
        switch (mResponsiveState.b) {
            case 8:
                indent = computeFoldableIndent(gridLayout);
                break;
            case 1:
            case 4:
                // For example a = 0x20 has a bit in 0xf0 and takes the fold path; a = 0x01 does
                // not, so it uses full-column padding or the layout's g() value in dp.
                indent = (mResponsiveState.a & 0xf0) != 0 ? computeFoldIndent(gridLayout)
                        : isFullColumnActive() ? mFullColumnPadding
                        : VPixelUtils.dp2Px(mContext, gridLayout.g());
                break;
            default:
                indent = computeLayoutIndent(gridLayout);
        }
        return subtractOffset(indent); //扣减偏移量
    }

    @Override
    public GridRule getGridRule() {
        return gridRuleController.getGridRule();
    }

    @Override
    public int getIndentType() {
        return mIndentType;
    }

    @Override
    public boolean getIsDisplayCutout() {
        final boolean isDisplayCutout = mIsDisplayCutout;
        return isDisplayCutout;
    }

    @Override
    public int getOffset() {
        return mOffset;
    }

    @Override
    public Context getResponsiveContext() {
        return mHostView.getContext();
    }

    @Override
    public ResponsiveState getResponsiveState() {
        return mResponsiveState;
    }

    @Override
    public Activity getResponsiveSubject() {
        return VViewUtils.getActivityFromContext(mHostView.getContext());
    }

    /**
     * When the delegate is enabled, passes this delegate to baseStateManager.b again, as
     * saveDefaultPadding does, but without recapturing the default padding or margins.
     */
    @Override
    public void h() {
        if (!VGridDelegateUtils.getLayoutGridDelegate()) {
            if (VLogUtils.DEBUG) {
                VLogUtils.d(TAG, "getLayoutGridDelegate is false");
            }
            return;
        }
        baseStateManager.b(this);
    }

    /**
     * Restores the saved padding or margins for the current indent type. The setters call this
     * before changing type or style, so the old indent is not left on the view.
     */
    @Override
    public void i() {
        if (getIndentType() == 0) {
            mHostView.setPadding(mDefaultLeftPadding, mHostView.getPaddingTop(), mDefaultRightPadding, mHostView.getPaddingBottom());
        } else if (getIndentType() == 1) {
            try {
                ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) mHostView.getLayoutParams();
                p.leftMargin = mDefaultLeftMargin;
                p.rightMargin = mDefaultRightMargin;
                mHostView.setLayoutParams(p);
            } catch (Exception e) {
                VLogUtils.e(TAG, "resetIndent margin error:", e);
            }
        }
    }

    /**
     * Decides system indent support. Overseas builds need a merged ROM version above 6. Other
     * builds are supported above ROM 15.1, on pads and on common phones. Otherwise a known state
     * whose b is not 8 counts as supported, and the remaining case falls back to the
     * indent-version system property.
     */
    @Override
    public boolean k() {
        boolean isSystemIndentSupport = false;
        if (VReflectionUtils.isOverSeas()) {
            isSystemIndentSupport = (VRomVersionUtils.getMergedRomVersion(mContext) > 6);
        } else if (VRomVersionUtils.getCurrentRomVersion() > 15.1 || VDeviceUtils.isPad() || VDeviceUtils.isCommonPhone()) {
            isSystemIndentSupport = true;
            if (VLogUtils.DEBUG) {
                VLogUtils.d(TAG, "isSystemIndentSupport is over os6.0=" + isSystemIndentSupport);
            }
        } else {
            if (mResponsiveState != null && mResponsiveState.b != 8) {
                isSystemIndentSupport = true;
                if (VLogUtils.DEBUG) {
                    VLogUtils.d(TAG, "isSystemIndentSupport is not FOLDABLE_UNFOLD=" + isSystemIndentSupport);
                }
            } else {
                // The property is read at most once per process and cached for every instance; a
                // failed reflective lookup makes this call return true.
                if (sIsSupportIndent == null) {
                    sIsSupportIndent = "unknown";
                    try {
                        if (sMethod == null) {
                            sSysClass = Class.forName("android.os.SystemProperties");
                            //获取方法
                            sMethod = sSysClass.getDeclaredMethod("get", String.class, String.class);
                        }
                        //获取属性值
                        sIsSupportIndent = (String) sMethod.invoke(sSysClass, "ro.vivo.os.indent_version", "unknown");
                    } catch (Exception e) {
                        VLogUtils.d(TAG, "get(<String>), e = " + e);
                        return true;
                    }
                    if (VLogUtils.DEBUG) {
                        VLogUtils.d(TAG, "sIsSupportIndent init=" + sIsSupportIndent);
                    }
                }
                if (VLogUtils.DEBUG) {
                    VLogUtils.d(TAG, "isSystemIndentSupport sIsSupportIndent=" + sIsSupportIndent);
                }
                // Missing or unparseable property text leaves 1.0, which is below 5.1 and so gives
                // false. The text "5.1" gives true when the current ROM version is at least 15.
                Float supportIndentVersion = 1.0f;
                if (!TextUtils.equals(sIsSupportIndent, "unknown")) {
                    try {
                        supportIndentVersion = Float.valueOf(sIsSupportIndent);
                    } catch (NumberFormatException ignore) {
                    }
                }
                isSystemIndentSupport = VRomVersionUtils.getCurrentRomVersion() >= 15 && supportIndentVersion >= 5.1f;
            }
        }
        return isSystemIndentSupport;
    }

    /**
     * Each setter from here returns early when the value is unchanged, so a repeated call does not
     * trigger a refresh.
     */
    @Override
    public void setCardStyle(boolean isCardStyle) {
        if (mIsCardStyle == isCardStyle) {
            return;
        }
        mIsCardStyle = isCardStyle;
        refreshGridIndent();
    }

    @Override
    public void setCustomDefaultIndent(int gridIndent) {
        if (mCustomDefaultIndent == gridIndent) {
            return;
        }
        mCustomDefaultIndent = gridIndent;
        refreshGridIndent();
    }

    /**
     * Does not refresh; the custom state replaces the supplied one on the next b or c callback.
     */
    @Override
    public void setCustomResponsiveState(ResponsiveState state) {
        mCusResponsiveState = state;
        if (VLogUtils.DEBUG) {
            VLogUtils.d(TAG, mHostView + " setCustomResponsiveState " + mCusResponsiveState);
        }
    }

    /**
     * Does not refresh; the new margin affects only the next computed indent.
     */
    @Override
    public void setFoldPageMargin(int foldMargin) {
        mFoldPageMargin = foldMargin;
    }

    /**
     * Ignored entirely before the style-16 system, so the flag keeps its attribute value there.
     */
    @Override
    public void setFullColumn(boolean useFullColumn) {
        if (!VRomVersionUtils.isDomesticStyle16(mHostView.getContext())) {
            return;
        }
        mUseFullColumn = useFullColumn;
        refreshGridIndent();
    }

    @Override
    public void setGridIndent(boolean gridIndent) {
        if (mGridIndent == gridIndent) {
            return;
        }
        mGridIndent = gridIndent;
        refreshGridIndent();
    }

    /**
     * Refreshes even when the same listener is set again, so the new listener is consulted
     * immediately.
     */
    @Override
    public void setGridIndentListener(IGridChangeListener listener) {
        gridChangeListener = listener;
        refreshGridIndent();
    }

    /**
     * Restoring the defaults before switching matters: otherwise an indent computed under the old
     * style would stay on the view if the refresh that follows exits early.
     */
    @Override
    public void setIndentStyle(int intentStyle) {
        if (mIntentStyle == intentStyle) {
            return;
        }
        i();
        mIntentStyle = intentStyle;
        refreshGridIndent();
    }

    /**
     * Resets under the old type first; switching from padding to margins restores the padding and
     * then lets the refresh apply the margins.
     */
    @Override
    public void setIndentType(int indentType) {
        if (mIndentType == indentType) {
            return;
        }
        i();
        mIndentType = indentType;
        refreshGridIndent();
    }

    /**
     * Setting left split also sets the split flag to the same value, so turning left split off
     * also clears split.
     */
    @Override
    public void setLeftSplitScreen(boolean isLeftSplitScreen) {
        if (mIsLeftSplitScreen == isLeftSplitScreen) {
            return;
        }
        mIsLeftSplitScreen = isLeftSplitScreen;
        mIsSplitScreen = mIsLeftSplitScreen;
        refreshGridIndent();
    }

    @Override
    public void setOffset(int offset) {
        if (mOffset == offset) {
            return;
        }
        mOffset = offset;
        refreshGridIndent();
    }

    /**
     * A real change pins the split flag against later b callbacks via the token. Passing false
     * always clears left split, even when the split flag was already false.
     */
    @Override
    public void setSplitScreen(boolean isSplitScreen) {
        if (mIsSplitScreen != isSplitScreen) {
            mIsSplitScreen = isSplitScreen;
            splitScreenToken = mHostView.getId() + 2;
            refreshGridIndent();
        }
        if (!isSplitScreen) {
            mIsLeftSplitScreen = isSplitScreen;
        }
    }

    @Override
    public void setUseDisplayCutout(boolean isUse) {
        mUseDisplayCutout = isUse;
        refreshGridIndent();
    }

    /**
     * Hands the configuration to baseStateManager, then adds the insets listener when the new
     * state's b is 4 and removes it when b is 8; other values leave it as it was.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        if (!VGridDelegateUtils.getLayoutGridDelegate()) {
            if (VLogUtils.DEBUG) {
                VLogUtils.d(TAG, "getLayoutGridDelegate is false");
            }
            return;
        }
        baseStateManager.a(newConfig);
        ResponsiveState responsiveState = ResponsiveCalculate.getResponsiveState(VViewUtils.getActivityFromContext(mHostView.getContext()));
        if (responsiveState != null) {
            if (responsiveState.b == 4) {
                attachInsetsListener(mHostView);
            } else if (responsiveState.b == 8) {
                mHostView.setOnApplyWindowInsetsListener(null);
            }
        }
    }

    /**
     * Clamps at zero: an indent of 72 px with offset 16 gives 56, and an indent of 10 with offset
     * 16 gives 0.
     */
    public final int subtractOffset(int gridIndent) {
        if (gridIndent >= getOffset()) {
            VLogUtils.d(TAG, "gridIndent=" + gridIndent + ",set customOffset=" + getOffset());
            return gridIndent - getOffset();
        } else {
            return 0;
        }
    }

    /**
     * The controller receives the cutout-adjusted rule at once; the posted runnable passes the
     * delegate to baseStateManager after the current message, once the view can process it.
     */
    public void setGridRule(GridRule gridRule) {
        mDefaultGridRule = gridRule;
        gridRuleController.a(buildAdjustedGridRule());
        mHostView.post(new Runnable() {
            @Override
            public void run() {
                baseStateManagerOf(VGridDelegate.this).b(responsiveDelegateOf(VGridDelegate.this));
            }
        });
    }

    /**
     * Reads the boolean manifest meta-data once per process. The value's text goes through
     * Boolean.parseBoolean, so only "true", in any case, enables it. A missing value marks the
     * lookup done and returns false; an exception leaves the sentinel so the next call tries
     * again.
     */
    public final boolean getIsManifestUseIndentDefault(Context context) {
        if (sManifestUseIndentDefault != MANIFEST_USE_INENT_DEFAULT) {
            return sIsManifestUseIndentDefault;
        }
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo.metaData != null) {
                Object value = appInfo.metaData.get("torviria.gridIndent.useGridIndentDefault");
                if (value != null) {
                    String useIndentDefault = value.toString();
                    if (!TextUtils.isEmpty(useIndentDefault)) {
                        sIsManifestUseIndentDefault = Boolean.parseBoolean(useIndentDefault);
                        VLogUtils.i("getIsManifestUseIndentDefault : " + sIsManifestUseIndentDefault);
                        return sIsManifestUseIndentDefault;
                    }
                }
            }
            sManifestUseIndentDefault = 1;
        } catch (Exception e) {
            if (VLogUtils.DEBUG) {
                VLogUtils.e(TAG, "getIsManifestUseIndentDefault error = ", e);
            }
        }
        return sIsManifestUseIndentDefault;
    }

    /**
     * Static accessors and setters used by the anonymous listeners and runnables to reach instance
     * fields; each returns the field after any write.
     */
    public static Context contextOf(VGridDelegate vGridDelegate) {
        return vGridDelegate.mContext;
    }

    public static GridRule defaultGridRuleOf(VGridDelegate vGridDelegate) {
        return vGridDelegate.mDefaultGridRule;
    }

    public static void refreshGridIndentOf(VGridDelegate vGridDelegate) {
        vGridDelegate.refreshGridIndent();
    }

    public static int setCutoutRight(VGridDelegate vGridDelegate, int cutoutRight) {
        vGridDelegate.mCutoutRight = cutoutRight;
        return vGridDelegate.mCutoutRight;
    }

    public static int cutoutRightOf(VGridDelegate vGridDelegate) {
        return vGridDelegate.mCutoutRight;
    }

    public static int setCutoutLeft(VGridDelegate vGridDelegate, int cutoutLeft) {
        vGridDelegate.mCutoutLeft = cutoutLeft;
        return vGridDelegate.mCutoutLeft;
    }

    public static int cutoutLeftOf(VGridDelegate vGridDelegate) {
        return vGridDelegate.mCutoutLeft;
    }

    public static int setNavigationBarInset(VGridDelegate vGridDelegate, int navigationBarInset) {
        vGridDelegate.mNavigationBarInset = navigationBarInset;
        return vGridDelegate.mNavigationBarInset;
    }

    public static boolean setDisplayCutoutOf(VGridDelegate vGridDelegate, boolean isDisplayCutout) {
        vGridDelegate.mIsDisplayCutout = isDisplayCutout;
        return vGridDelegate.mIsDisplayCutout;
    }

    public static View viewOf(VGridDelegate vGridDelegate) {
        return vGridDelegate.mHostView;
    }

    public static BaseStateManager baseStateManagerOf(VGridDelegate vGridDelegate) {
        return vGridDelegate.baseStateManager;
    }

    public static IResponsive responsiveDelegateOf(VGridDelegate vGridDelegate) {
        return vGridDelegate.responsiveDelegate;
    }

    public static ResponsiveState responsiveStateOf(VGridDelegate vGridDelegate) {
        return vGridDelegate.mResponsiveState;
    }

    /**
     * Fixed indent for fold states when the state's a is 16 or gridLayout.j() returns 4. Style 1
     * returns the bar height when a cutout applies and the default indent otherwise. Style 0 sums
     * the default indent, the layout's spacing and its edge in pixels. In all other cases it
     * returns full-column padding or the default indent.
     */
    public final int computeFixedIndent(GridLayout gridLayout) {
        if (mResponsiveState.a == 16 || gridLayout.j() == 4) {
            if (mIntentStyle == 1) {
                return (mIsDisplayCutout && mUseDisplayCutout) ? getCalculateBarHeight() : getDefaultIndentPx();
            } else {
                gridLayout.n(VPixelUtils.px2dp(getDefaultIndentPx()));
                int space = gridLayout.c(gridLayout.k());
                int edge = VPixelUtils.dp2Px(mContext, gridLayout.h());
                return getDefaultIndentPx() + space + edge;
            }
        }
        return isFullColumnActive() ? mFullColumnPadding : getDefaultIndentPx();
    }

    /**
     * The j() value 2 or a left split pane uses full-column padding, 24 or 20 dp for left split,
     * or the layout's g() value. Split screen before style 16 uses 30 dp, or 20 dp for card.
     * Otherwise the base is 24 dp for card style on style 16 and 30 dp elsewhere, with grid
     * spacing added under style 0.
     */
    public final int computeLayoutIndent(GridLayout gridLayout) {
        if (gridLayout.j() == 2 || isLeftSplitScreen()) {
            return isFullColumnActive() ? mFullColumnPadding : (isLeftSplitScreen()) ? VPixelUtils.dp2Px(mContext, !mIsCardStyle ? 24 : 20) : VPixelUtils.dp2Px(mContext, gridLayout.g());
        }
        final boolean isSplitScreen = isSplitScreen();
        if (isSplitScreen && !VRomVersionUtils.isDomesticStyle16(mContext)) {
            int defaultIndent = !mIsCardStyle ? 30 : 20;
            return VPixelUtils.dp2Px(mContext, defaultIndent);
        }
        boolean isBigHeadScreen = VRomVersionUtils.isDomesticStyle16(mHostView.getContext()) && mIsCardStyle;
        int defaultIndentDp = isBigHeadScreen ? 24 : 30;
        gridLayout.n(defaultIndentDp);
        if (mIntentStyle == 0) {
            int indent = VPixelUtils.dp2Px(mContext, defaultIndentDp);
            int space = gridLayout.c(gridLayout.k());
            int edge = VPixelUtils.dp2Px(mContext, gridLayout.h());
            // For example at density 3 with a base of 90 px, spacing 36 and edge 48: j() equal to
            // 4 gives 174, 8 gives 90 + 72 + 96 = 258, and other values fall through to the plain
            // base.
            if (gridLayout.j() == 4) { //如果是四列的情况，需要加上中间一个space
                return indent + space + edge;
            } else if (gridLayout.j() == 8) {
                return indent + (space * 2) + (edge * 2);
            }
        }
        return isFullColumnActive() ? mFullColumnPadding : VPixelUtils.dp2Px(mContext, defaultIndentDp);
    }

    /**
     * Before style 16 the result is the bar height when a cutout applies, or the default indent
     * otherwise. On style 16 it always defers to computeFixedIndent, which handles the cutout only
     * for style 1.
     */
    public final int computeFoldIndent(GridLayout gridLayout) {
        if (mIsDisplayCutout && mUseDisplayCutout) {
            final int calculateBarHeight = getCalculateBarHeight();
            if (!VRomVersionUtils.isDomesticStyle16(mContext)) {
                return calculateBarHeight;
            }
        } else if (!VRomVersionUtils.isDomesticStyle16(mContext)) {
            return getDefaultIndentPx();
        }
        return computeFixedIndent(gridLayout);
    }

    /**
     * Split, left split, a state a of 256, or an active fold with j() other than 4 all give a
     * fixed indent. Otherwise the layout is configured with the literal values below and the
     * default dp, and under style 0 spacing is added, plus the edge on style 16.
     */
    public final int computeFoldableIndent(GridLayout gridLayout) {
        //分屏或者折叠时 固定缩进
        if (isSplitScreen() || isLeftSplitScreen() || mResponsiveState.a == 256
                || (gridLayout.j() != 4 && isFoldStateActive())) {
            return isFullColumnActive() ? mFullColumnPadding : getDefaultIndentPx();
        }

        gridLayout.q(4);
        int defaultWidthRange = 8;
        gridLayout.o(defaultWidthRange);
        gridLayout.p(8);
        gridLayout.r(920);
        final int defaultIndentDp = getDefaultIndentDp();
        gridLayout.n(defaultIndentDp);
        if (mIntentStyle == 0) {
            int indent = VPixelUtils.dp2Px(mContext, defaultIndentDp);
            int space = gridLayout.c(gridLayout.k());
            int edge = VPixelUtils.dp2Px(mContext, gridLayout.h());
            if (VRomVersionUtils.isDomesticStyle16(mHostView.getContext())) {
                return indent + space + edge;
            }
            return indent + space;
        }
        return VPixelUtils.dp2Px(mContext, defaultIndentDp);
    }

    /**
     * True when a has a bit in 0xf0 other than exactly 16: 0x20 gives true, 16 gives false, and
     * 0x01 gives false.
     */
    public final boolean isFoldStateActive() {
        int state = mResponsiveState.a;
        return (state & 0xf0) != 0 && state != 16;
    }

    public final boolean isFullColumnActive() {
        return mIsFullColumnMode && mUseFullColumn;
    }

    /**
     * Unlike subtractOffset, an offset larger than the indent leaves the indent unchanged: custom
     * 60 px with offset 80 stays 60.
     */
    public final int getAdjustedDefaultIndent() {
        final int defaultIndent = getCustomDefaultIndent();
        return (defaultIndent >= getOffset()) ? defaultIndent - getOffset() : defaultIndent;
    }

    /**
     * On style 16 the card flag picks the dp value; before it, the fold page margin does. Overseas
     * values are 2 dp larger, 22 or 26 against 20 or 24.
     */
    public final int getDefaultIndentDp() {
        if (VReflectionUtils.isOverSeas()) {
            final boolean isDomesticWithFoldStyle = VRomVersionUtils.isDomesticStyle16(mHostView.getContext());
            return isDomesticWithFoldStyle ? (mIsCardStyle ? 22 : 26) : (mFoldPageMargin == 0) ? 22 : 26;
        } else {
            final boolean isDomesticWithFoldStyle = VRomVersionUtils.isDomesticStyle16(mHostView.getContext());
            return isDomesticWithFoldStyle ? (mIsCardStyle ? 20 : 24) : (mFoldPageMargin == 0) ? 20 : 24;
        }
    }

    /**
     * Depends only on the card flag and on overseas builds; unlike getDefaultIndentDp it ignores
     * the fold page margin and the system style.
     */
    public final int getDefaultIndentPx() {
        if (VReflectionUtils.isOverSeas()) {
            return VPixelUtils.dp2Px(mContext, (isCardStyle() ? 22 : 26));
        } else {
            return VPixelUtils.dp2Px(mContext, (isCardStyle() ? 20 : 24));
        }
    }

}
