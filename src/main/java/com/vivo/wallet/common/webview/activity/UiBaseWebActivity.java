/*
 * Hosts an HtmlWebView under two title bars: a normal bar above the page and an overlay bar drawn
 * over it. It also hosts a progress bar and a desktop guide float view. onCreate binds every view,
 * configures the WebView, then registers named Java handlers that page JavaScript calls with a
 * JSON string. Those handlers toggle and restyle the title bar controls. They store JavaScript
 * function names, keyed by view id, in mRequestJsMap for later click dispatch, and store one-shot
 * callback ids in mCallBackJsMap. The mSink mode string, set by the page or a subclass, picks a
 * status bar and title layout in handleStatusBarAndTitle.
 */
package com.vivo.wallet.common.webview.activity;

import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.vivo.ic.webview.CallBack;
import com.vivo.ic.webview.NotCompatiblityHandler;
import com.vivo.wallet.common.BaseActivity;
import com.vivo.wallet.common.R;
import com.vivo.wallet.common.component.DesktopGuideFloatView;
import com.vivo.wallet.common.utils.BaseConstants;
import com.vivo.wallet.common.utils.DisplayUtils;
import com.vivo.wallet.common.utils.StatusBarHelper;
import com.vivo.wallet.common.utils.WLog;
import com.vivo.wallet.common.webjs.ui.HtmlWebChrome;
import com.vivo.wallet.common.webjs.ui.HtmlWebClient;
import com.vivo.wallet.common.webjs.ui.HtmlWebView;
import com.vivo.wallet.common.webjs.utils.Helpers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every protected view field is null until onCreate has run, so subclasses must not touch them
 * earlier. The JS-name maps and mSink are shared state between the page handlers and subclass
 * click or scroll code.
 */
public abstract class UiBaseWebActivity extends BaseActivity {
    public static final String TAG = "UiBaseWebActivity";

    protected RelativeLayout mTitleBarAbove;
    protected TextView mTitleTextAbove;


    protected RelativeLayout mLeftImageLayout, mLeftTextLayout;
    protected ImageView mImageLeft;
    protected TextView mTextViewLeft;

    protected RelativeLayout mRightImageLayout, mRightTextLayout;
    protected ImageView mImageRight;
    protected TextView mTextViewRight;

    protected RelativeLayout mRlOverTitle;
    protected TextView mTitleTextViewOver, mTextOverRight;
    protected ImageView mBackBtnOver;

    protected HtmlWebView mWebView;
    protected ProgressBar mProgressBar;

    /**
     * One-shot callbacks. The key is any object (the handlers here use the handler name string)
     * and the value is the page's callback id. excuteCallJs removes an entry as it fires it.
     */
    protected HashMap<Object , String> mCallBackJsMap = new HashMap<Object , String>();
    /**
     * Persistent page actions, keyed by the Integer view id of the control that triggers them.
     * excuteRequestJs runs an entry without removing it, so a control can fire its action
     * repeatedly.
     */
    protected HashMap<Object , String> mRequestJsMap = new HashMap<Object , String>();
    /**
     * Extra action parameters, keyed by view id the same way as mRequestJsMap. Only the
     * showLeftImg handler fills it.
     */
    protected HashMap<Object , String> mActionParamsMap = new HashMap<Object , String>();

    /**
     * Menu item labels collected by showRightMenu. showRightImg clears it, so the list belongs to
     * whichever of the two handlers last configured the right image control.
     */
    protected List<String> mActionNameList = new ArrayList<String>();
    /**
     * Becomes true the first time the page calls the setTitle handler, and nothing in this class
     * resets it.
     */
    protected boolean isH5SetTitle = false;
    /**
     * Fallback text that setTitle shows when the requested title holds only single-byte
     * characters.
     */
    protected String mTitle = "";

    protected String mSceneType, mSourceType, mWebUrl;
    protected String mOriginUrl;

    /**
     * Read once in onCreate. Used both for the overlay bar height and for the heights reported to
     * the page.
     */
    private int mStatusBarHeight;
    /**
     * Layout mode read by handleStatusBarAndTitle: "1", "2", "3", or empty/"0". Any other value
     * makes that method do nothing.
     */
    protected String mSink;
    /**
     * Scroll thresholds are only stored here. setDynamicTitleInfo overwrites both with 0 when the
     * page omits minHeight or maxHeight.
     */
    protected float mMinScrollHeight = 500;
    protected float mMaxScrollHeight = 1000;
    protected boolean mIsNeedDynamicHeight = false;

    protected String mMsgId;

    private DesktopGuideFloatView mDesktopGuideFloatView;
    protected float mDistance;
    protected String mCupsNo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setContentView must precede every findViewById below, or the lookups return null.
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.common_base_web_activity);
        mTitleBarAbove = (RelativeLayout) findViewById(R.id.common_webview_title_bar);
        mTitleTextAbove = (TextView) findViewById(R.id.common_webview_title_text);

        mLeftImageLayout = (RelativeLayout) findViewById(R.id.titleLeftBtn_layout);
        mImageLeft = (ImageView) findViewById(R.id.titleLeftBtn);
        mLeftTextLayout = (RelativeLayout) findViewById(R.id.left_text_layout);
        mTextViewLeft = (TextView) findViewById(R.id.left_text);

        mRightImageLayout = (RelativeLayout) findViewById(R.id.common_webview_title_close_btn);
        mImageRight = (ImageView) findViewById(R.id.title_right_close);
        mRightTextLayout = (RelativeLayout) findViewById(R.id.right_text_layout);
        mTextViewRight = (TextView) findViewById(R.id.right_text);

        mRlOverTitle = (RelativeLayout) findViewById(R.id.rl_over_title);
        mTitleTextViewOver = (TextView) findViewById(R.id.title_over_text);
        mBackBtnOver = (ImageView) findViewById(R.id.title_over_back);
        mTextOverRight = (TextView) findViewById(R.id.right_over_text);

        mWebView = (HtmlWebView) findViewById(R.id.web_layer_web);
        mProgressBar = (ProgressBar) findViewById(R.id.web_layer_progress_bar);
        mDesktopGuideFloatView = (DesktopGuideFloatView) findViewById(R.id.desktop_guide_float_view_include);

        // Cached before the handlers are registered, because getStatusBarAndTitleHeight and
        // handleStatusBarAndTitle read it.
        mStatusBarHeight = Helpers.getStatusBarHeight(this);
        // Order matters: the WebView must be configured and bound to mWebView before
        // registerUiInterface attaches handlers to it.
        initWebSettings();
        registerUiInterface();
    }

    /**
     * Attaches this module's client and chrome classes and the compatibility handler, turns
     * cookies off through the HtmlWebView API, and sets UTF-8 as the default text encoding. The
     * app cache is placed in the app's own cache directory.
     */
    private void initWebSettings() {
        HtmlWebClient client = new HtmlWebClient(this, mWebView, mWebView);
        HtmlWebChrome chrome = new HtmlWebChrome(this);
        mWebView.setWebViewClient(client);
        mWebView.setWebChromeClient(chrome);
        mWebView.setActivityContext(this);
        mWebView.enableCookie(false);
        mWebView.setNotCompatiblityHandler(mNotCompatiblityHandler);

        WebSettings webSettings = mWebView.getSettings();
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setAppCachePath(this.getCacheDir().getAbsolutePath());
        webSettings.setAppCacheEnabled(true);

        // The two file-URL access setters exist only from API 16, hence the version guard. Both
        // are switched off so pages loaded from file URLs cannot read other files or other
        // origins.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webSettings.setAllowFileAccessFromFileURLs(false);
            webSettings.setAllowUniversalAccessFromFileURLs(false);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {// 只支持4.4以上的机型做调试
            // setWebContentsDebuggingEnabled exists from API 19 and is static, so it affects every
            // WebView in the process, not only this one. It is enabled only when BaseConstants
            // reports a debug build.
            if (BaseConstants.isDebug()) {
                HtmlWebView.setWebContentsDebuggingEnabled(true);//可对此app进行调试 Chrome://Inspect 搜索
            }
        }
    }

    /**
     * Each handler receives the page's data string and a callback id. Empty data is logged and
     * ignored. A JSONException is logged, and changes already applied before the throw stay in
     * place. Only getStatusBarAndTitleHeight answers the page, and it reads no data.
     */
    private void registerUiInterface() {
        if (mWebView == null) {
            WLog.e(TAG, "mWebView params err");
            return;
        }

        //decide the status view
        mWebView.addJavaHandler("setStatusBar", new CallBack() {
            @Override
            public void onCallBack(String data, String callbackId) {
                if (TextUtils.isEmpty(data)) {
                    WLog.e(TAG, "setStatusBardata null");
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // The optBoolean calls default to false and optInt defaults to 0. With
                    // fullScreen true, the color and lightStatus values are ignored entirely.
                    boolean isFullScreen = jsonObject.optBoolean("fullScreen");
                    boolean lightMode = jsonObject.optBoolean("lightStatus");
                    int bgColor = jsonObject.optInt("color");//bg color is ARGB(like:0x55ff0000)

                    if (isFullScreen) {
                        StatusBarHelper.setStatusBarFullScreen(UiBaseWebActivity.this);
                    } else {
                        StatusBarHelper.setStatusBarColor(UiBaseWebActivity.this, bgColor, lightMode);
                    }
                } catch (JSONException e) {
                    WLog.d(TAG, e.getMessage());
                }
            }
        });

        //支持在dataSet里加入控制参数，动态设置高度设置策略
        mWebView.addJavaHandler("setDynamicTitleInfo", new CallBack() {
            @Override
            public void onCallBack(String data, String callbackId) {
                if (TextUtils.isEmpty(data)) {
                    WLog.e(TAG, "setDynamicTitleInfodata null");
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // The values are only stored here; no layout is redrawn. A new sink takes
                    // effect the next time handleStatusBarAndTitle runs, for example through
                    // webViewFull.
                    String sink = jsonObject.optString("sink");
                    int minHeight = jsonObject.optInt("minHeight",0);
                    int maxHeight = jsonObject.optInt("maxHeight",0);
                    boolean dynamic = jsonObject.optBoolean("isDynamic");

                    setSink(sink);
                    setIsNeedDynamicHeight(dynamic);
                    setMaxScrollHeight(maxHeight);
                    setMinScrollHeight(minHeight);
                } catch (JSONException e) {
                    WLog.e(TAG, e.getMessage());
                }
            }
        });

        mWebView.addJavaHandler("showRightMenu", new CallBack() {
            @Override
            public void onCallBack(String data, String callbackId) {
                if (TextUtils.isEmpty(data)) {
                    WLog.e(TAG, "showRightMenudata null");
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    JSONArray contentArray = jsonObject.optJSONArray("list");
                    String action = jsonObject.optString("action");

                    // The old labels and the old action are cleared before parsing. Sending the
                    // handler without an action therefore hides the menu and leaves no stale click
                    // target.
                    mActionNameList.clear();
                    removeRequestJsMap(mRightImageLayout.getId());
                    if (!TextUtils.isEmpty(action)) {
                        if (contentArray != null && contentArray.length() > 0) {
                            // Example: {"action":"m","list":[{"textName":"A"},{}]} yields labels
                            // ["A",""] and maps the right image id to "m". A list entry that is
                            // not an object throws in getJSONObject, leaving the labels partly
                            // filled and the action unset.
                            for (int i = 0; i < contentArray.length(); i ++) {
                                JSONObject chileObject = contentArray.getJSONObject(i);
                                String textName = chileObject.optString("textName", "");
                                mActionNameList.add(textName);
                            }
                        }

                        addRequestJsMap(mRightImageLayout.getId(), action);

                        // The menu icon replaces any page icon and hides the right text control,
                        // so only one right-hand control is visible.
                        mRightImageLayout.setVisibility(View.VISIBLE);
                        mImageRight.setVisibility(View.VISIBLE);
                        mRightTextLayout.setVisibility(View.GONE);
                        mImageRight.setImageResource(R.drawable.common_header_right_menu);
                    } else {
                        removeRequestJsMap(mRightImageLayout.getId());
                        mRightImageLayout.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    WLog.e(TAG, e.getMessage());
                }
            }
        });

        mWebView.addJavaHandler("showRightImg", new CallBack() {
            @Override
            public void onCallBack(String data, String callbackId) {
                if (TextUtils.isEmpty(data)) {
                    WLog.e(TAG, "showRightImgdata null");
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    boolean isShow = jsonObject.optBoolean("show");
                    String url = jsonObject.optString("iconUrl", "");
                    String action = jsonObject.optString("action", "");

                    // With show true and an empty action, addRequestJsMap only deletes the old
                    // entry. The icon then appears with no page action behind it.
                    if (isShow) {
                        mRightImageLayout.setVisibility(View.VISIBLE);
                        mRightTextLayout.setVisibility(View.GONE);
                        if (!TextUtils.isEmpty(url)) {
                            // The close selector is both the loading and the failure image, so a
                            // bad iconUrl still shows a usable button.
                            ImageLoader.getInstance().displayImage(
                                    url, mImageRight, buildImageOptions(R.drawable.common_webview_title_bar_close_selctor, R.drawable.common_webview_title_bar_close_selctor, 0, 0));
                        } else {
                            mImageRight.setBackgroundResource(R.drawable.common_webview_title_bar_close_selctor);
                        }
                        removeRequestJsMap(mRightImageLayout.getId());

                        // Clearing the labels marks the right image as a plain button rather than
                        // a menu trigger.
                        mActionNameList.clear();
                        addRequestJsMap(mRightImageLayout.getId(), action);
                    } else {
                        removeRequestJsMap(mRightImageLayout.getId());
                        mRightImageLayout.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    WLog.e(TAG, e.getMessage());
                }
            }
        });

        mWebView.addJavaHandler("showRightText", new CallBack() {
            @Override
            public void onCallBack(String data, String callbackId) {
                if (TextUtils.isEmpty(data)) {
                    WLog.e(TAG, "showRightTextdata null");
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    boolean isShow = jsonObject.optBoolean("show");
                    String text = jsonObject.optString("text", "");
                    String action = jsonObject.optString("action", "");
                    // The text color defaults to opaque black when textColor is missing.
                    int textColor = jsonObject.optInt("textColor", Color.BLACK);

                    if (isShow) {
                        mRightTextLayout.setVisibility(View.VISIBLE);
                        mTextViewRight.setText(text);
                        mTextViewRight.setTextColor(textColor);
                        // Hiding the right image layout keeps its stored action. The two right
                        // controls have different ids, so their actions never collide.
                        mRightImageLayout.setVisibility(View.GONE);

                        addRequestJsMap(mRightTextLayout.getId(), action);
                    } else {
                        removeRequestJsMap(mRightTextLayout.getId());
                        mRightTextLayout.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    WLog.e(TAG, e.getMessage());
                }
            }
        });

        mWebView.addJavaHandler("showLeftImg", new CallBack() {
            @Override
            public void onCallBack(String data, String callbackId) {
                if (TextUtils.isEmpty(data)) {
                    WLog.e(TAG, "showLeftImgdata null");
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    boolean isShow = jsonObject.optBoolean("show");
                    String url = jsonObject.optString("iconUrl", "");
                    String action = jsonObject.optString("action", "");
                    String actionParams = jsonObject.optString("actionParams", "");

                    if (isShow) {
                        mLeftImageLayout.setVisibility(View.VISIBLE);
                        mLeftTextLayout.setVisibility(View.GONE);
                        // Both the action and its parameters are keyed by the left image id. An
                        // empty actionParams just deletes any previous parameters.
                        addRequestJsMap(mLeftImageLayout.getId(), action);
                        addActionParamsMap(mLeftImageLayout.getId(), actionParams);

                        if (TextUtils.isEmpty(url)) {
                            mImageLeft.setImageResource(R.drawable.common_header_back);
                        } else {
                            // A remote icon is applied both to the normal bar's left image and to
                            // the overlay bar's back button. With no iconUrl, only mImageLeft is
                            // reset to the default back icon.
                            ImageLoader.getInstance().displayImage(
                                    url, mImageLeft, buildImageOptions(
                                            R.drawable.common_header_back, R.drawable.common_header_back, 0, 0));
                            ImageLoader.getInstance().displayImage(
                                    url, mBackBtnOver, buildImageOptions(
                                            R.drawable.common_header_back, R.drawable.common_header_back, 0, 0));
                        }
                    } else {
                        removeRequestJsMap(mLeftImageLayout.getId());
                        removeActionParamsMap(mLeftImageLayout.getId());
                        mLeftImageLayout.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    WLog.e(TAG, e.getMessage());
                }
            }
        });

        mWebView.addJavaHandler("showLeftText", new CallBack() {
            @Override
            public void onCallBack(String data, String callbackId) {
                if (TextUtils.isEmpty(data)) {
                    WLog.e(TAG, "showLeftTextdata null");
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    boolean isShow = jsonObject.optBoolean("show");
                    String text = jsonObject.optString("text", "");
                    String action = jsonObject.optString("action", "");
                    // The text color defaults to Color.TRANSPARENT (0), so a page that sends no
                    // textColor gets invisible left text.
                    int textColor = jsonObject.optInt("textColor", Color.TRANSPARENT);

                    if (isShow) {
                        mLeftTextLayout.setVisibility(View.VISIBLE);
                        mTextViewLeft.setText(text);
                        mTextViewLeft.setTextColor(textColor);
                        mLeftImageLayout.setVisibility(View.GONE);
                        addRequestJsMap(mLeftTextLayout.getId(), action);
                    } else {
                        mLeftTextLayout.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    removeRequestJsMap(mLeftTextLayout.getId());
                    WLog.e(TAG, e.getMessage());
                }
            }
        });

        mWebView.addJavaHandler("showTitleBar", new CallBack() {
            @Override
            public void onCallBack(String data, String callbackId) {
                if (TextUtils.isEmpty(data)) {
                    WLog.e(TAG, "showTitleBardata null");
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    boolean isShow = jsonObject.optBoolean("show");
                    // The background color applies only when showing, and defaults to white.
                    int bgColor = jsonObject.optInt("bgColor", Color.WHITE);
                    if (isShow) {
                        mTitleBarAbove.setBackgroundColor(bgColor);
                        mTitleBarAbove.setVisibility(View.VISIBLE);
                    } else {
                        mTitleBarAbove.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    WLog.e(TAG, e.getMessage());
                }
            }
        });

        mWebView.addJavaHandler("showOverTitleBar", new CallBack() {
            @Override
            public void onCallBack(String data, String callbackId) {
                if (TextUtils.isEmpty(data)) {
                    WLog.e(TAG, "showOverTitleBardata null");
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    boolean isShow = jsonObject.optBoolean("show");
                    // optInt defaults to 0 for the background, title and right text colors. 0 is
                    // fully transparent, so omitted colors leave those parts invisible.
                    int bgColor = jsonObject.optInt("bgColor");
                    boolean isTransparentInitState = jsonObject.optBoolean("transParentInit");
                    boolean isDarkBg = jsonObject.optBoolean("backDark");

                    boolean isShowTitle = jsonObject.optBoolean("showTitle");
                    int titleColor = jsonObject.optInt("titleColor");
                    String titleText = jsonObject.optString("titleText");

                    boolean isShowRight = jsonObject.optBoolean("showRight");
                    int textColor = jsonObject.optInt("textColor"); //字体颜色
                    String rightText = jsonObject.optString("textRight");
                    String callback = jsonObject.optString("action"); //回调方法

                    if (isShow) {
                        mRlOverTitle.setVisibility(View.VISIBLE);
                        mRlOverTitle.setBackgroundColor(bgColor);

                        // setBackgroundColor gives the bar a color drawable. Zeroing that
                        // drawable's alpha hides the background while the back button, title and
                        // right text stay drawn.
                        if (null != mRlOverTitle.getBackground() && isTransparentInitState) {
                            mRlOverTitle.getBackground().setAlpha(0);
                        }

                        // backDark true selects the dark back arrow for a light background;
                        // otherwise the white arrow is used.
                        if (isDarkBg) {
                            mBackBtnOver.setImageDrawable(getDrawable(R.drawable.common_header_back));
                        } else {
                            mBackBtnOver.setImageDrawable(getDrawable(R.drawable.common_header_back_white));
                        }

                        if(isShowRight) {
                            mTextOverRight.setVisibility(View.VISIBLE);
                            mTextOverRight.setTextColor(textColor);
                            mTextOverRight.setText(rightText);

                            //method called when clicked
                            addRequestJsMap(mTextOverRight.getId(), callback);
                        } else {
                            mTextOverRight.setVisibility(View.GONE);
                        }

                        if(isShowTitle) {
                            mTitleTextViewOver.setVisibility(View.VISIBLE);
                            mTitleTextViewOver.setText(titleText);
                            mTitleTextViewOver.setTextColor(titleColor);
                        } else {
                            mTitleTextViewOver.setVisibility(View.GONE);
                        }
                    } else {
                        mRlOverTitle.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    WLog.e(TAG, e.getMessage());
                }
            }
        });

        mWebView.addJavaHandler("setTitle", new CallBack() {
            @Override
            public void onCallBack(String data, String callbackId) {
                if (TextUtils.isEmpty(data)) {
                    WLog.e(TAG, "setTitledata null");
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String text = jsonObject.optString("text");
                    String action = jsonObject.optString("action");
                    int textColor = jsonObject.optInt("textColor", Color.BLACK);
                    // The action is keyed by the title text id, so the title itself can act as a
                    // clickable page action. An empty action just removes any earlier one.
                    addRequestJsMap(mTitleTextAbove.getId(), action);
                    isH5SetTitle = true;
                    setTitle(text);
                    setTitleTextColor(textColor);
                } catch (JSONException e) {
                    removeRequestJsMap(mTitleTextAbove.getId());
                    WLog.e(TAG, e.getMessage());
                }
            }
        });

        mWebView.addJavaHandler("getStatusBarAndTitleHeight", new CallBack() {
            @Override
            public void onCallBack(String data, String callbackId) {
                // The page's callback id is stored under the handler name and fired immediately,
                // and excuteCallJs removes it again. An empty callbackId is refused by
                // addCallJsMap, so no reply is sent.
                addCallJsMap("getStatusBarAndTitleHeight",callbackId);
                try {
                    JSONObject object = new JSONObject();
                    object.put("statusHeight",mStatusBarHeight);
                    // getHeight is the measured height, which is 0 before the first layout pass.
                    // totalHeight instead uses a fixed 52dp, so it holds even when the bar is
                    // hidden.
                    object.put("titleHeight",mTitleBarAbove.getHeight());
                    // Example: a 72px status bar plus 52dp converted to 156px gives totalHeight
                    // 228. The JSON is later embedded in the reply as a quoted string under
                    // "data".
                    object.put("totalHeight",mStatusBarHeight + DisplayUtils.dip2px(UiBaseWebActivity.this, 52));

                    excuteCallJs("getStatusBarAndTitleHeight",true,object.toString(),null);
                } catch (JSONException e) {
                    excuteCallJs("getStatusBarAndTitleHeight",false,null,null);
                }
            }
        });

        mWebView.addJavaHandler("webViewFull", new CallBack() {//当前支持app全屏
            @Override
            public void onCallBack(String data, String callbackId) {
                if (TextUtils.isEmpty(data)) {
                    WLog.e(TAG, "webViewFulldata null");
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    boolean webviewFull = jsonObject.optBoolean("webviewFull");
                    // true maps to sink "1" (full screen with overlay title) and false maps to "0"
                    // (normal bar). Unlike setDynamicTitleInfo, the layout is applied right away.
                    if (webviewFull) {
                        mSink = "1";
                        handleStatusBarAndTitle();
                    } else {
                        mSink = "0";
                        handleStatusBarAndTitle();
                    }
                } catch (JSONException e) {
                    WLog.e(TAG, e.getMessage());
                }
            }
        });
    }

    /**
     * Changes only the normal bar's title; the overlay title keeps its own color.
     */
    public void setTitleTextColor(int textColor) {
        if (null != mTitleTextAbove) {
            mTitleTextAbove.setTextColor(textColor);
        }
    }

    /**
     * This overloads rather than overrides Activity.setTitle(CharSequence), so callers must pass a
     * String to reach it. It writes the chosen title to both bars.
     */
    public void setTitle(String title) {
        // a null title is kept as is; a title of single-byte characters only is replaced by mTitle
        boolean isChinese = true;
        if (title != null) {
            // getBytes uses the platform default charset, which is UTF-8 on Android. "Pay" has 3
            // chars and 3 bytes, so it is replaced by mTitle. A two-character Chinese title has 2
            // chars and 6 bytes, so it is kept. An empty title has 0 chars and 0 bytes, so it also
            // becomes mTitle.
            isChinese = title.length() != title.getBytes().length;
        }

        if (!isChinese) {
            title = mTitle;
        }

        if (null != mTitleTextAbove) {
            mTitleTextAbove.setText(title);
        }

        if (null != mTitleTextViewOver) {
            mTitleTextViewOver.setText(title);
        }
    }

    /**
     * These three methods each leave at most one title bar visible, by toggling both bars
     * together.
     */
    public void setAboveTitleBarShow() {
        mRlOverTitle.setVisibility(View.GONE);
        mTitleBarAbove.setVisibility(View.VISIBLE);
    }

    public void setOverTitleBarShow() {
        mRlOverTitle.setVisibility(View.VISIBLE);
        mTitleBarAbove.setVisibility(View.GONE);
    }

    public void setNoTitleBar() {
        mRlOverTitle.setVisibility(View.GONE);
        mTitleBarAbove.setVisibility(View.GONE);
    }

    /**
     * The overlay stays visible but its background drawable's alpha is 0, so only the bar's
     * children show. The page shows through behind them.
     */
    public void setTransParentTitleBar() {
        mRlOverTitle.setVisibility(View.VISIBLE);

        if (null != mRlOverTitle.getBackground()) {
            mRlOverTitle.getBackground().setAlpha(0);
        }

        mTitleBarAbove.setVisibility(View.GONE);
    }

    /**
     * The alpha is reset because hideProgressBar fades alpha to 0 without changing visibility.
     * Starting at 10 makes the bar visibly non-empty straight away.
     */
    public void startProgressBar() {
        mProgressBar.setVisibility(View.VISIBLE);
        mProgressBar.setAlpha(1f);
        mProgressBar.setProgress(10);
    }

    public void hideProgressBar() {
        // This 450ms decelerating fade leaves the bar VISIBLE at alpha 0. It takes space but draws
        // nothing until startProgressBar restores alpha.
        ObjectAnimator hideAnimator = ObjectAnimator.ofFloat(mProgressBar, "alpha", 1f, 0f).setDuration(450);//动画时长
        hideAnimator.setInterpolator(new DecelerateInterpolator());//设置动画插入器
        hideAnimator.start();//启动动画
    }

    public void setProgressBarProgress(int progress) {
        mProgressBar.setProgress(progress);
        // With a max of 100, progress 60 makes the bar visible, while progress 100 only updates
        // the value. Hiding at completion is left to hideProgressBar.
        if (progress < mProgressBar.getMax()) {
            mProgressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The guide is shown only for URLs containing "#/index" that start with either the fixed
     * recharge prefix or the server domain's telfee path. Any other URL hides it.
     */
    public void setDesktopGuideFloatView(String url) {
        if (TextUtils.isEmpty(url)) {
            WLog.i(TAG, "setDesktopGuideFloatView() loadUrl is empty");
            mDesktopGuideFloatView.setVisibility(View.GONE);
            return;
        }

        if (!(url.startsWith("https://recharge.example") || url.startsWith(BaseConstants.getServerApiDomain() + "/finance_fortune/recharge/telfee"))
                || !url.contains("#/index")) {
            mDesktopGuideFloatView.setVisibility(View.GONE);
            return;
        }

        // The mMobileRechargeUrl or telfee check runs first, so a URL matching both prefixes gets
        // source "6". Only the fixed-prefix case that fails it gets "5".
        if (url.startsWith(BaseConstants.mMobileRechargeUrl)
                || url.startsWith(BaseConstants.getServerApiDomain() + "/finance_fortune/recharge/telfee")) {
            mDesktopGuideFloatView.setSource("6");
        } else if (url.startsWith("https://recharge.example")) {
            mDesktopGuideFloatView.setSource("5");
        }

        mDesktopGuideFloatView.showGuideFloatView();
        mDesktopGuideFloatView.reportWhenShow();
    }

    protected void handleStatusBarAndTitle() {
        // Modes "1" and "2" both make the overlay bar transparent. They set its height to 52dp
        // plus the status bar and pad its top by the status bar height, so its controls sit below
        // the status bar. "1" also goes full screen and shows the overlay title, while "2" keeps
        // the normal status bar and hides that title.
        if ("1".equals(mSink)) {
            StatusBarHelper.setStatusBarFullScreen(this);
            setTransParentTitleBar();
            mTitleTextViewOver.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mRlOverTitle.getLayoutParams();
            layoutParams.height = DisplayUtils.dip2px(UiBaseWebActivity.this, 52) + mStatusBarHeight;
            mRlOverTitle.setLayoutParams(layoutParams);
            mRlOverTitle.setPadding(mRlOverTitle.getPaddingLeft(), mStatusBarHeight, mRlOverTitle.getPaddingRight(), mRlOverTitle.getPaddingBottom());
        } else if ("2".equals(mSink)) {
            StatusBarHelper.setStatusBarNormal(this);//需调
            setTransParentTitleBar();//同时调
            mTitleTextViewOver.setVisibility(View.GONE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mRlOverTitle.getLayoutParams();
            layoutParams.height = DisplayUtils.dip2px(UiBaseWebActivity.this, 52) + mStatusBarHeight;
            mRlOverTitle.setLayoutParams(layoutParams);
            mRlOverTitle.setPadding(mRlOverTitle.getPaddingLeft(), mStatusBarHeight, mRlOverTitle.getPaddingRight(), mRlOverTitle.getPaddingBottom());
        } else if ("3".equals(mSink)) {
            StatusBarHelper.setStatusBarFullScreen(this);//需调
            setNoTitleBar();//同时调
        } else if (TextUtils.isEmpty(mSink) || "0".equals(mSink)) {
            setAboveTitleBarShow();//需调
            StatusBarHelper.setStatusBarNormal(this);//需调,同时调
            StatusBarHelper.setStatusBarColor(this, getResources().getColor(R.color.common_white), true);
        }
    }

    //关于jscallback脚步相关内容
    public void addCallJsMap(Object key , String callbackjs) {
        if (key == null || TextUtils.isEmpty(callbackjs)) {
            WLog.d(TAG, "addCallJsMap params err");
            return;
        }
        if (mCallBackJsMap == null) {
            mCallBackJsMap = new HashMap<Object, String>();
        }
        if (mCallBackJsMap.containsKey(key)) {
            mCallBackJsMap.remove(key);
        }
        mCallBackJsMap.put(key, callbackjs);
    }

    public void removeCallJsMap(Object key) {
        if (key == null) {
            WLog.d(TAG, "removeCallJsMap params err");
            return;
        }
        if (mCallBackJsMap == null) {
            mCallBackJsMap = new HashMap<Object, String>();
        }
        if (mCallBackJsMap.containsKey(key)) {
            mCallBackJsMap.remove(key);
        }
    }

    /**@deprecated*/
    @Deprecated
    public void excuteCallJs(Object key , String params) {
        if (key == null || mCallBackJsMap == null || !mCallBackJsMap.containsKey(key)) {
            WLog.d(TAG, "excuteCallJs params err");
            return;
        }
        String callbackjs = mCallBackJsMap.get(key);
        if (TextUtils.isEmpty(callbackjs)) {
            WLog.d(TAG, "excuteCallJs callBack empty");
            return;
        }
        removeCallJsMap(key);
        if (mWebView != null) {
            mWebView.callJs(callbackjs, null, params);
        }
    }

    //关于jscallback脚步相关内容
    public void excuteCallJs(Object key, boolean result, String data, Map<String, Object> extra) {
        if (key == null || mCallBackJsMap == null || !mCallBackJsMap.containsKey(key)) {
            WLog.d(TAG, "excuteCallJs params err");
            return;
        }
        String callbackjs = mCallBackJsMap.get(key);
        if (TextUtils.isEmpty(callbackjs)) {
            WLog.d(TAG, "excuteCallJs callBack empty");
            return;
        }
        removeCallJsMap(key);
        if (mWebView != null) {
            // The payload comes from getJsonResultString and may be null if building the JSON
            // fails.
            mWebView.callJs(callbackjs, null, getJsonResultString(result, data, extra));
        }
    }

    /**
     * The old entry is deleted before the empty check. Passing an empty requestjs therefore clears
     * the key's action, which the page handlers rely on to unbind controls.
     */
    public void addRequestJsMap(Object key , String requestjs) {
        if (key == null) {
            WLog.d(TAG, "addRequestJsMap params err");
            return;
        }

        if (mRequestJsMap == null) {
            mRequestJsMap = new HashMap<Object, String>();
        }

        if (mRequestJsMap.containsKey(key)) {
            mRequestJsMap.remove(key);
        }

        if (TextUtils.isEmpty(requestjs)) {
            WLog.d(TAG, "addRequestJsMap params err");
            return;
        }
        mRequestJsMap.put(key, requestjs);
    }

    public void removeRequestJsMap(Object key) {
        if (key == null) {
            WLog.d(TAG, "removeRequestJsMap params err");
            return;
        }
        if (mRequestJsMap == null) {
            mRequestJsMap = new HashMap<Object, String>();
        }
        if (mRequestJsMap.containsKey(key)) {
            mRequestJsMap.remove(key);
        }
    }

    /**
     * True only when the key is non-null and present. Stored values are never empty, because
     * addRequestJsMap skips empty strings.
     */
    public boolean isRequestJsExist(Object key) {
        if (key == null || mRequestJsMap == null || !mRequestJsMap.containsKey(key)) {
            return false;
        }
        return true;
    }

    /**
     * True only when addActionParamsMap stored a non-empty string for this key.
     */
    public boolean isActionParamsExist(Object key) {
        if (key == null || mActionParamsMap == null || !mActionParamsMap.containsKey(key)) {
            return false;
        }
        return true;
    }

    /**
     * The entry stays in the map, so each call, such as each click on the mapped view, invokes the
     * page function again. The call goes through requestJs rather than the callJs used for
     * one-shot callbacks.
     */
    public void excuteRequestJs(Object key ,String params) {
        if(isRequestJsExist(key)) {
            String requestjs = mRequestJsMap.get(key);
            if (TextUtils.isEmpty(requestjs)) {
                WLog.d(TAG, "excuteRequestJs callBack empty");
                return;
            }
            if (mWebView != null) {
                mWebView.requestJs(requestjs, null, params);
            }
        }
    }

    /**
     * Same rule as addRequestJsMap: any previous entry is removed first, and an empty value leaves
     * the key absent.
     */
    public void addActionParamsMap(Object code_url, String actionParams) {
        if (code_url == null) {
            WLog.d(TAG, "object params err");
            return;
        }

        if (mActionParamsMap == null) {
            mActionParamsMap = new HashMap<Object, String>();
        }
        if (mActionParamsMap.containsKey(code_url)) {
            mActionParamsMap.remove(code_url);
        }

        if (TextUtils.isEmpty(actionParams)) {
            WLog.d(TAG, "addActionParamsMap params err");
            return;
        }
        mActionParamsMap.put(code_url, actionParams);
    }

    public void removeActionParamsMap(Object tag) {
        if (tag == null) {
            WLog.d(TAG, "removeActionParamsMap params err");
            return;
        }
        if (mActionParamsMap == null) {
            mActionParamsMap = new HashMap<Object, String>();
        }
        if (mActionParamsMap.containsKey(tag)) {
            mActionParamsMap.remove(tag);
        }
    }

    /**
     * Builds {"result":..,"data":..} and merges extra into it. An extra key named "result" or
     * "data" overwrites the field. Empty keys are skipped, and null values become "". A null data
     * removes the "data" key, since org.json's put with null deletes the mapping.
     */
    public String getJsonResultString(boolean result, String data, Map<String, Object> extra) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("result", result);
            jsonObject.put("data", data);
            if (extra != null) {
                if (extra.size() > 0) {
                    Set<String> strings = extra.keySet();
                    // Example: result true, data "x", extra {"code":1,"msg":null} gives
                    // {"result":true,"data":"x","code":1,"msg":""}. A failing extra entry is
                    // logged and skipped without aborting the rest.
                    for (String key : strings) {
                        if (TextUtils.isEmpty(key)) {
                            continue;
                        }
                        Object value = extra.get(key);
                        try {
                            if (null == value) {
                                value = "";
                            }
                            jsonObject.put(key, value);
                        } catch (JSONException e) {
                            WLog.e(TAG, e.getMessage());
                        }
                    }
                }
            }
            WLog.e(TAG, jsonObject.toString());
            return jsonObject.toString();
        } catch (JSONException e) {
            WLog.e(TAG, e.getMessage());
        }
        // Reached only if putting "result" or "data" throws.
        return null;
    }

    /**
     * Built as a field initializer, so it already exists when initWebSettings hands it to the
     * WebView during onCreate.
     */
    private NotCompatiblityHandler mNotCompatiblityHandler = new NotCompatiblityHandler() {
        @Override
        public void catchNotCompatiblityByLocal(String handler,Exception e) {
            WLog.w(TAG, "catchNotCompatiblityByLocal handler is " + handler);
        }

        @Override
        public void catchNotCompatiblityByWeb(String javaHandler, String jsName) {
            WLog.w(TAG, "catchNotCompatiblityByWeb javaHandler " + javaHandler);
            // When the page names a fallback function, it is called with no arguments through a
            // javascript: URL, so nothing can be passed back.
            if (!TextUtils.isEmpty(jsName) && mWebView != null) {
                mWebView.loadUrl("javascript:" + jsName + "()");
            }
        }
    };

    /**
     * These setters only store values. setSink does not re-apply the layout; callers must then run
     * handleStatusBarAndTitle themselves.
     */
    public void setMinScrollHeight(float minScrollHeight) {
        this.mMinScrollHeight = minScrollHeight;
    }

    public void setMaxScrollHeight(float maxScrollHeight) {
        this.mMaxScrollHeight = maxScrollHeight;
    }

    public void setIsNeedDynamicHeight(boolean isNeedDynamicHeight) {
        this.mIsNeedDynamicHeight = isNeedDynamicHeight;
    }

    public void setSink(String sink) {
        this.mSink = sink;
    }

    /**
     * This class never assigns mOriginUrl, so it returns null unless a subclass sets it.
     */
    public String getOriginUrl(){
        return mOriginUrl;
    }
}
