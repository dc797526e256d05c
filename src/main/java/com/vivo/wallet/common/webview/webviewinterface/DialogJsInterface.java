/*
 * Registers four named handlers on the web view through which page script asks for native UI: a
 * message dialog with one or two buttons, a selectable list dialog, the activity's loading dialog
 * and a toast. Each handler receives a JSON string plus a callback name and returns at once on
 * empty data. Fields are read with opt* defaults, and parse errors are logged, never rethrown.
 * Dialog buttons and list picks answer the page through excuteJsCallBack with a true or false
 * result, and each button or item click also dismisses its dialog.
 */
package com.vivo.wallet.common.webview.webviewinterface;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.vivo.ic.webview.CallBack;
import com.vivo.ic.webview.CommonWebView;
import com.vivo.ic.webview.JsonParserUtil;
import com.vivo.wallet.common.R;
import com.vivo.wallet.common.component.BottomDialog;
import com.vivo.wallet.common.component.CommonListDialog;
import com.vivo.wallet.common.utils.WLog;
import com.vivo.wallet.common.webjs.utils.JsonParser;
import com.vivo.wallet.common.webview.activity.BaseWebActivity;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DialogJsInterface extends BaseInterface {
    private static final String TAG = "DialogJsInterface";

    public DialogJsInterface(BaseWebActivity context, CommonWebView webView) {
        super(context, webView);
    }

    @Override
    protected void registerHandler() {
        // Without a web view there is nothing to attach to, so none of the four handlers below is
        // registered.
        if (mWebView == null) {
            return;
        }

        // Expects JSON such as {"title":"T","content":"C","isSingle":true,"singleText":"Got it"};
        // the callback receives true from the confirming button and false from the cancel button.
        mWebView.addJavaHandler("showCommonDialog", new CallBack() {
            public void onCallBack(String data, String callBack) {
                if (TextUtils.isEmpty(data)) {
                    WLog.e(TAG, "showCommonDialogdata null");
                    return;
                }
                try {
                    JSONObject jsonObj = new JSONObject(data);
                    String title = jsonObj.optString("title", "");
                    String content = jsonObj.optString("content", "");
                    // optBoolean returns false when isSingle is absent or not a boolean, so the
                    // default layout is the two-button one.
                    boolean singleBtn = jsonObj.optBoolean("isSingle");
                    final BottomDialog dialog = new BottomDialog(mContext);
                    dialog.setLeadState(2).setMessageLabel(content).setTitleLabel(title);
                    if (singleBtn) {
                        String singleText = jsonObj.optString("singleText");
                        // optString without a default yields an empty string for a missing key, so
                        // an absent or empty singleText falls back to the common_ok string
                        // resource.
                        dialog.setSingleButton(TextUtils.isEmpty(singleText) ? mContext
                                .getResources().getString(R.string.common_ok) : singleText, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                excuteJsCallBack(callBack, true, null);
                                dialog.dismiss();
                            }
                        });
                    } else {
                        // Two-button mode: the right button is positive and answers true, and the
                        // left is negative and answers false. Each label falls back to common_ok
                        // or common_cancel when empty.
                        String leftText = jsonObj.optString("leftText");
                        String rightText = jsonObj.optString("rightText");
                        String cancelText = TextUtils.isEmpty(leftText) ? mContext.getResources()
                                .getString(R.string.common_cancel) : leftText;
                        dialog.setPositiveButton(TextUtils.isEmpty(rightText)
                                ? mContext.getResources().getString(R.string.common_ok) : rightText,
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        excuteJsCallBack(callBack, true, null);
                                        dialog.dismiss();
                                    }
                                }).setNegativeButton(cancelText, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                excuteJsCallBack(callBack, false, null);
                                dialog.dismiss();
                            }
                        });
                    }
                    dialog.buildDialog();
                    dialog.show();
                } catch (JSONException e) {
                    WLog.d(TAG, e.getMessage());
                }
            }
        });
        // Expects JSON such as {"title":"Pick","list":["A","B"],"defaultSelect":0}; titleTextSize
        // and defaultSelect default to -1 when absent, and the three flags default to false.
        mWebView.addJavaHandler("showListDialog", new CallBack() {
            public void onCallBack(String data, String callBack) {
                if (TextUtils.isEmpty(data)) {
                    WLog.e(TAG, "showListDialogdata null");
                    return;
                }
                try {
                    JSONObject jsonObj = new JSONObject(data);
                    String title = jsonObj.optString("title", "");
                    int titleTextSize = jsonObj.optInt("titleTextSize", -1);
                    final List<String> contentList = JsonParser.getArrayStr("list", jsonObj);
                    boolean isCheckMode = jsonObj.optBoolean("isCheckMode");
                    boolean isOutsideCancel = jsonObj.optBoolean("isOutsideCancel");
                    boolean isSupportSelect = jsonObj.optBoolean("isSupportSelect");
                    int defaultSelect = jsonObj.optInt("defaultSelect", -1);
                    // An absent or empty list answers false immediately and shows no dialog, so
                    // the page still gets a result.
                    if (contentList == null || contentList.size() == 0) {
                        excuteJsCallBack(callBack, false, null);
                        return;
                    }

                    final CommonListDialog dialog = new CommonListDialog(mContext);
                    dialog.setTitleLabel(title);
                    dialog.setTitleTextSize(titleTextSize);
                    dialog.setItems(contentList);
                    dialog.setIsCheckMode(isCheckMode);
                    dialog.setCanceledOnTouchOutside(isOutsideCancel);
                    dialog.setSupportDefaultSelect(isSupportSelect, defaultSelect);
                    dialog.setOnSelectItemListener(new CommonListDialog.OnSelectItemListener() {
                        @Override
                        public void onItemSelect(int position) {
                            // A non-negative position is a real item: for position 1 in ["A","B"]
                            // the page receives {"index":1,"name":"B"}, while a negative position
                            // answers false.
                            if (position >= 0) {
                                // With no callback name the selection is not reported, but the
                                // dialog is still dismissed below.
                                if (callBack != null) {
                                    try {
                                        JSONObject json = new JSONObject();
                                        json.put("index", position);
                                        // contentList is the list passed to setItems, so the
                                        // position indexes the same labels the dialog was given.
                                        json.put("name", contentList.get(position));
                                        excuteJsCallBack(callBack, true, json.toString());
                                    } catch (JSONException e) {
                                        excuteJsCallBack(callBack, false, null);
                                    }
                                }
                            } else {
                                excuteJsCallBack(callBack, false, null);
                            }
                            dialog.dismiss();
                        }
                    });
                    dialog.buildDialog();
                    dialog.show();
                } catch (Exception e) {
                    WLog.d(TAG, e.getMessage());
                }
            }
        });
        // Expects {"show":true,"isCancelOutSide":false} to show the activity's loading dialog; a
        // false or absent show hides it, and isCancelOutSide defaults to false.
        mWebView.addJavaHandler("showLoadingDialog", new CallBack() {
            @Override
            public void onCallBack(String data, String callBack) {
                // Also requires mContext, since both branches call into the activity.
                if (mContext == null || TextUtils.isEmpty(data)) {
                    WLog.e(TAG, "showLoadingDialogdata null");
                    return;
                }

                try {
                    JSONObject json = new JSONObject(data);

                    boolean show = json.optBoolean("show", false);
                    if (show) {
                        boolean isCancelOutSide = json.optBoolean("isCancelOutSide", false);
                        mContext.showLoadingDialog(isCancelOutSide);
                    } else {
                        mContext.hideLoadingDialog();
                    }
                } catch (JSONException e) {
                    WLog.d(TAG, e.getMessage());
                }
            }
        });
        mWebView.addJavaHandler("toast", new CallBack() {
            @Override
            public void onCallBack(String data, String callBack) {
                if (TextUtils.isEmpty(data)) {
                    WLog.e(TAG, "toastdata null");
                    return;
                }
                try {
                    JSONObject json = new JSONObject(data);
                    String tips = json.optString("tips");
                    if (TextUtils.isEmpty(tips)) {
                        return;
                    }
                    // sec only chooses between two durations: a positive integer gives LENGTH_LONG
                    // ("3" gives long), and zero or negative gives LENGTH_SHORT ("0" gives short).
                    // A non-numeric value such as "abc" throws NumberFormatException, which is
                    // caught below, so no toast appears.
                    String sec = JsonParserUtil.getString("sec", json);
                    int duration = Toast.LENGTH_SHORT;
                    if (TextUtils.isEmpty(sec)) {
                        duration = Toast.LENGTH_SHORT;
                    } else {
                        duration = Integer.parseInt(sec) > 0 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
                    }
                    Toast.makeText(mContext, tips, duration).show();
                } catch (Exception e) {
                    WLog.e(TAG, e.getMessage());
                }
            }
        });
    }
}
