/*
 * Lets a BaseActivity host run a page through a plain object: the host passes its launch
 * parameters to the constructor, then forwards its lifecycle calls here. setContentView inflates a
 * layout into the host, wraps it in an ear-phone frame when the device reports one, and wires up
 * the title views and the close button. onCreate creates an orientation listener that onResume
 * enables and onPause disables. Each resume locks the host's requested orientation and reapplies
 * the ear-phone padding for the current rotation.
 */
package com.vivo.wallet.common.webjs;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ic.VLog;
import com.vivo.wallet.common.BaseActivity;
import com.vivo.wallet.common.R;
import com.vivo.wallet.common.webjs.utils.Helpers;
import com.vivo.wallet.common.webjs.utils.RequestParams;

import java.util.Map;

/***
 * 仿activity接口
 ***/
public class FakeActivity {

    protected static final int THEME_DEFAULT = 0;
    protected static final int THEME_DIALOG_NO_FRAME_TITLE = 1;
    public static final String TAG = "FakeActivity";

    protected BaseActivity mThat;
    /**
     * Must be non-null, because the constructor reads from it at once.
     */
    protected Map<String, String> mParams;
    protected String mClientPkgName;
    protected String mFakeType;
    protected int mPageLevel;

    protected TextView mTitleTextViewAbove;
    protected TextView mTitleTextViewOver;
    protected ImageView mBackBtnOver;
    protected View mRootView;
    protected View mCloseBtn;
    private String mTitle;
    private View mEarPaddingView;
    protected RelativeLayout mTitleBarViewAbove;
    protected FrameLayout mEarPhoneContent;
    private boolean mIsEarPhone;
    private int mEarHeight;
    protected boolean mIsWorkedTitleBar;
    /**
     * Requested orientation for the page: 1 unless the orientation parameter parses.
     * lockScreenOrientation turns it into the host's requested orientation.
     */
    protected int mOrientation = 1;
    /**
     * Last display rotation seen by the orientation listener, starting at 0.
     */
    private int mCurrentOrientation = 0;
    private WindowManager mWindowManager;
    private OrientationEventListener mOrientationListener;

    public FakeActivity(BaseActivity that, Map<String, String> params) {
        mThat = that;
        mParams = params;
        mClientPkgName = mParams.get("clientPkg");
        mFakeType = mParams.get("j_type");
        String pageLevelStr = mParams.get("pageLevel");
        // Only an empty or missing pageLevel is skipped, so a present value must be numeric or
        // parseInt throws.
        if (!TextUtils.isEmpty(pageLevelStr)) {
            mPageLevel = Integer.parseInt(pageLevelStr);
        }
        // Without a client package the rest is skipped: ear-phone state, title and orientation
        // keep their defaults, so mOrientation stays 1 and mTitle stays null.
        if (TextUtils.isEmpty(mClientPkgName)) {
            VLog.e(TAG, "FakeActivity, mClientPkgName is empty,FakeActivity need host package name to start!");
            return;
        }
        mIsEarPhone = Helpers.checkEarPhone();
        mEarHeight = Helpers.getEarHeight(mThat);
        mTitle = RequestParams.decodeUTF(params.get("title"));
        String deviceProtrait = params.get("orientation");
        // A missing or non-numeric orientation makes parseInt throw. The exception is swallowed
        // and mOrientation keeps 1.
        try {
            mOrientation = Integer.parseInt(deviceProtrait);
        } catch (Exception e) {
        }
    }

    protected void setContentView(int defaultLayout) {
        // The theme is read first so that THEME_DIALOG_NO_FRAME_TITLE can skip the ear-phone
        // wrapper.
        int theme = selectTheme();
        mRootView = LayoutInflater.from(mThat).inflate(defaultLayout, null);
        // These lookups go through mRootView, so they work before the view is attached to the
        // host. Each returns null if the layout lacks that id.
        mTitleBarViewAbove = (RelativeLayout) findViewByIdName(R.id.common_webview_title_bar);
        mTitleTextViewAbove = (TextView) findViewByIdName(R.id.common_webview_title_text);
        mTitleTextViewOver = (TextView) findViewByIdName(R.id.title_over_text);
        // On ear-phone devices the root is nested inside the ear-phone frame, so setupEarPhone can
        // later pad that frame. Otherwise the root becomes the host's content directly.
        if (theme != THEME_DIALOG_NO_FRAME_TITLE && mIsEarPhone) {
            View EarPhoneLayout = LayoutInflater.from(mThat).inflate(R.layout.common_webview_ear_phone_layout, null);
            if (EarPhoneLayout != null) {
                mEarPhoneContent = (FrameLayout) EarPhoneLayout.findViewById(R.id.common_webview_ear_phone_content);
            }
            if (mEarPhoneContent != null) {
                mEarPhoneContent.addView(mRootView);
                mThat.setContentView(EarPhoneLayout);
            }
        } else {
            mThat.setContentView(mRootView);
        }
        // Runs after the title views are looked up; before that, setTitle would find them null and
        // skip them.
        setTitle(mTitle);
        mCloseBtn = findViewByIdName(R.id.common_webview_title_close_btn);
        if (mCloseBtn != null) {
            mCloseBtn.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            finish();
                        }
                    });
        }
    }

    /**
     * Subclasses can override this to pick a theme; the base returns THEME_DEFAULT.
     */
    protected int selectTheme() {
        return THEME_DEFAULT;
    }

    /**
     * Valid only after setContentView has set mRootView.
     */
    protected View findViewByIdName(int idName) {
        return mRootView.findViewById(idName);
    }

    public void onCreate() {
        // Must run before onResume, because setupEarPhone reads mWindowManager and the listener
        // exists only after this call.
        mWindowManager = (WindowManager) mThat.getSystemService(Context.WINDOW_SERVICE);
        setOrientationListener();
    }

    public void setTitle(String title) {
        VLog.d(TAG, "setTitle");
        // Compares the char count with the byte count in the platform's default encoding, so the
        // flag is true for null and for text with multi-byte characters. In that case the passed
        // title is shown; otherwise the stored mTitle is shown instead. For example,
        // setTitle("Pay") has 3 chars and 3 bytes, so mTitle appears rather than "Pay".
        boolean unSupportLanguage = title == null || title.length() != title.getBytes().length;
        if (unSupportLanguage) {
            if (mTitleTextViewAbove != null) {
                mTitleTextViewAbove.setText(title);
            }
            if (mTitleTextViewOver != null) {
                mTitleTextViewOver.setText(title);
            }
        } else {
            if (mTitleTextViewAbove != null) {
                mTitleTextViewAbove.setText(mTitle);
            }
            if (mTitleTextViewOver != null) {
                mTitleTextViewOver.setText(mTitle);
            }
        }
    }

    /**
     * All four title bar modes dereference mBackBtnOver, mTitleTextViewOver and mTitleBarViewAbove
     * without null checks, so all three must be set first.
     */
    public void setOverTitleBarShow() {
        mBackBtnOver.setVisibility(View.VISIBLE);
        mBackBtnOver.setImageDrawable(mThat.getDrawable(R.drawable.common_header_back));
        mTitleTextViewOver.setVisibility(View.VISIBLE);
        mTitleBarViewAbove.setVisibility(View.GONE);
    }

    public void setAboveTitleBarShow() {
        mBackBtnOver.setVisibility(View.GONE);
        mTitleTextViewOver.setVisibility(View.GONE);
        mTitleBarViewAbove.setVisibility(View.VISIBLE);
    }

    public void setNoTitleBar() {
        mBackBtnOver.setVisibility(View.GONE);
        mTitleTextViewOver.setVisibility(View.GONE);
        mTitleBarViewAbove.setVisibility(View.GONE);
    }

    public void setTransParentTitleBar() {
        mBackBtnOver.setVisibility(View.VISIBLE);
        mBackBtnOver.setImageDrawable(mThat.getDrawable(R.drawable.common_header_back_white));
        mTitleTextViewOver.setVisibility(View.VISIBLE);
        // The over title stays visible but fully transparent, so it keeps its place in the layout
        // while showing nothing.
        mTitleTextViewOver.setAlpha(0);
        mTitleBarViewAbove.setVisibility(View.GONE);
    }

    private void setOrientationListener() {
        mOrientationListener = new OrientationEventListener(mThat) {
            @Override
            public void onOrientationChanged(int orientation) {
                int rotation = mWindowManager.getDefaultDisplay().getRotation();
                // Raw sensor callbacks are filtered by the display rotation, so only real rotation
                // changes get past. Only a direct switch between rotations 1 and 3 reruns
                // setupEarPhone: going from 1 to 0 just records 0, and a later change from 0 to 3
                // does not trigger it either.
                if (rotation != mCurrentOrientation) {
                    VLog.d(TAG, "ori changed, cur = " + rotation + ", record = "
                            + mCurrentOrientation);
                    Boolean bChanged = false;
                    if (mCurrentOrientation == 1 && rotation == 3) {
                        bChanged = true;
                    } else if (mCurrentOrientation == 3 && rotation == 1) {
                        bChanged = true;
                    }
                    mCurrentOrientation = rotation;
                    if (bChanged) {
                        setupEarPhone();
                    }
                }
            }
        };
    }

    private void setupEarPhone() {
        boolean virStat = Helpers.checkDeviceHasNavigationBar(mThat);
        boolean hasVitualKey = Helpers.checkVirtualKey();
        VLog.d(TAG, "virStat = " + mIsEarPhone + ", " + virStat + ", " + hasVitualKey);
        // Acts only on ear-phone devices whose host has not requested orientation 1. With a
        // padding view, rotation 1 shows it at mEarHeight wide and rotation 3 hides it. Without
        // one, the ear-phone frame is padded by mEarHeight on the left for rotation 1 or on the
        // right for rotation 3. Other rotations leave the layout as it was.
        if (mIsEarPhone && mEarPaddingView != null
                && mThat.getRequestedOrientation() != 1) {
            if (mWindowManager.getDefaultDisplay().getRotation() == 1) {
                mEarPaddingView.getLayoutParams().width = mEarHeight;
                mEarPaddingView.setVisibility(View.VISIBLE);
            } else if (mWindowManager.getDefaultDisplay().getRotation() == 3) {
                mEarPaddingView.setVisibility(View.GONE);
            }
        } else if (mIsEarPhone && mEarPhoneContent != null
                && mThat.getRequestedOrientation() != 1) {
            if (mWindowManager.getDefaultDisplay().getRotation() == 3) {
                mEarPhoneContent.setPadding(0, 0, mEarHeight, 0);
            } else if (mWindowManager.getDefaultDisplay().getRotation() == 1) {
                mEarPhoneContent.setPadding(mEarHeight, 0, 0, 0);
            }
        }
    }

    public void onStart() {
    }

    public void onRestart() {
    }

    public void prepareFinish() {
    }

    public void onResume() {
        // The orientation is locked before the listener is enabled and the padding redone, so
        // setupEarPhone sees the requested orientation just set.
        lockScreenOrientation();
        if (mOrientationListener != null) {
            mOrientationListener.enable();
        }
        setupEarPhone();
    }

    public void onPause() {
        // Disabling stops sensor events while paused; onResume enables them again.
        if (mOrientationListener != null) {
            mOrientationListener.disable();
        }
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public boolean onBackPressed() {
        return false;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public Window getWindow() {
        return mThat.getWindow();
    }

    public void finish() {
        mThat.finish();
    }

    public String getClientPkgName() {
        return mClientPkgName;
    }

    public int getJumpType() {
        // Throws NumberFormatException if j_type was missing or not numeric.
        return Integer.parseInt(mFakeType);
    }

    protected void lockScreenOrientation() {
        // An mOrientation of 1 requests orientation 1 if the host is not already at 1. Any other
        // value requests 6 unless the host already reports 0. For example, mOrientation 0 with a
        // host at 1 becomes 6.
        if (mOrientation == 1) {
            if (mThat.getRequestedOrientation() != 1) {
                mThat.setRequestedOrientation(1);
            }
        } else {
            if (mThat.getRequestedOrientation() != 0) {
                mThat.setRequestedOrientation(6);
            }
        }
    }
}
