/*
 * Static helpers that change how views are presented to a screen reader. Most helpers first call
 * isTalkbackOpen and do nothing when it returns false. setViewNextFocus and
 * setBaseComponentsBroadcast act without that check. Because the check runs only at call time, a
 * view set up while the reader was off stays unchanged if the reader is turned on later. Many
 * helpers install an AccessibilityDelegateCompat that edits node info after the default setup. A
 * view holds one delegate, so each such call replaces any delegate set earlier by another helper.
 * setRemoveNumberOfBroadcast drops such a delegate altogether.
 */
package com.vivo.pay.base.common.util;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.vivo.wallet.common.R;

public class TalkbackUtils {

    /**
     * 去除文本控件置灰状态的播报
     */
    public static void cleanTextViewGreyDesc(View view) {
        if (isTalkbackOpen()) {
            if (view != null) {
                ViewCompat.setAccessibilityDelegate(view, new AccessibilityDelegateCompat() {
                    @Override
                    public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                        super.onInitializeAccessibilityNodeInfo(host, info);
                        // Only the node info reported to accessibility services changes; the
                        // view's real enabled state stays as it is.
                        info.setEnabled(true);
                        info.setFocusable(true);
                    }
                });
            }
        }
    }

    /**
     * 判断无障碍（触摸浏览）是否打开
     */
    public static boolean isTalkbackOpen() {
        // Without a context from CommonNfcUtils, the reader counts as off.
        Context context = CommonNfcUtils.getContext();
        if (context == null) {
            return false;
        }
        AccessibilityManager accessibilityManager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        boolean isEnabled = accessibilityManager.isEnabled();
        boolean isTouchExploration = accessibilityManager.isTouchExplorationEnabled();
        // Both flags are required: accessibility must be enabled and touch exploration must be on.
        return isEnabled && isTouchExploration;
    }

    /**
     * 给控件设置获取焦点的方式
     */
    public static void setGetFocus(View view) {
        if (isTalkbackOpen()) {
            if (view != null) {
                // Sends a focused event at once. setGetPostFocus sends a hover-enter event after a
                // delay instead.
                view.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
            }
        }
    }

    /**
     * 给控件设置获取焦点的方式,设置延迟
     */
    public static void setGetPostFocus(final View view) {
        if (isTalkbackOpen()) {
            if (view != null) {
                // Posted to the view's message queue to run after 100 ms; the view is captured as
                // final for the Runnable.
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        view.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
                    }
                }, 100);
            }
        }
    }

    /**
     * 清除控件的无障碍焦点
     */
    public static void setRemoveSelectedFocus(View view) {
        if (isTalkbackOpen()) {
            if (view != null) {
                //用于清除节点焦点。
                view.performAccessibilityAction(AccessibilityNodeInfo.ACTION_CLEAR_ACCESSIBILITY_FOCUS, null);
            }
        }
    }

    /**
     * 去除无障碍点击元素前有 “button”,"列表" 字样
     */
    public static void setRemoveListBroadcast(View view) {
        if (isTalkbackOpen()) {
            if (view != null) {
                ViewCompat.setAccessibilityDelegate(view, new AccessibilityDelegateCompat() {
                    @Override
                    public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                        super.onInitializeAccessibilityNodeInfo(host, info);
                        if (info != null) {
                            // Reporting the class as a plain View keeps the reader from announcing
                            // a widget role before the text.
                            info.setClassName(View.class.getName());
                        }
                    }
                });
            }
        }
    }

    /**
     * 使控件不参与无障碍播报
     */
    public static void setRemoveRedundantFocus(View view) {
        if (isTalkbackOpen()) {
            if (view != null) {
                // Only this view is excluded; its children keep their own accessibility
                // importance.
                view.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            }
        }
    }

    /**
     * 设置无障碍标题播报
     */
    public static void setTitleBroadcast(View view) {
        if (isTalkbackOpen()) {
            // setAccessibilityHeading exists from API 28, so older versions skip this silently.
            if (view != null && Build.VERSION.SDK_INT >= 28) {
                view.setAccessibilityHeading(true);
            }
        }
    }

    /**
     * 去除无障碍双击播报
     */
    public static void setRemoveDoubleClickBroadcast(View view) {
        if (isTalkbackOpen()) {
            if (view != null) {
                ViewCompat.setAccessibilityDelegate(view, new AccessibilityDelegateCompat() {
                    @Override
                    public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                        super.onInitializeAccessibilityNodeInfo(host, info);
                        // The click action and the clickable flag are removed from the node info
                        // only; the view's click listeners stay set.
                        info.removeAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK);
                        info.setClickable(false);
                    }
                });
            }
        }
    }

    /**
     * 去除无障碍长按控件播报的长按指令
     */
    public static void setRemoveLongDoubleClickBroadcast(View view) {
        if (isTalkbackOpen()) {
            if (view != null) {
                ViewCompat.setAccessibilityDelegate(view, new AccessibilityDelegateCompat() {
                    @Override
                    public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                        super.onInitializeAccessibilityNodeInfo(host, info);
                        // Same as the click case, but for the long-click action and flag.
                        info.removeAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_LONG_CLICK);
                        info.setLongClickable(false);
                    }
                });
            }
        }
    }

    /**
     * 重置控件的无障碍代理
     */
    public static void setRemoveNumberOfBroadcast(View view) {
        if (isTalkbackOpen()) {
            if (view != null) {
                // This uses the platform method with a default delegate, which discards any custom
                // delegate installed by the helpers above.
                view.setAccessibilityDelegate(new View.AccessibilityDelegate());
            }
        }
    }

    /**
     * 设置无障碍播报的控件类型
     */
    public static void setConvertType(View view, final CharSequence text) {
        if (isTalkbackOpen()) {
            if (view != null) {
                if (text != null) {
                    ViewCompat.setAccessibilityDelegate(view, new AccessibilityDelegateCompat() {
                        @Override
                        public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                            super.onInitializeAccessibilityNodeInfo(host, info);
                            // The given text becomes the reported class name. A null text leaves
                            // the view untouched.
                            info.setClassName(text);
                        }
                    });
                }
            }
        }
    }

    /**
     * 设置控件的下一个焦点
     *
     * @param nextFocusOrientation 触发焦点下一个跳转跳到哪里（1是下NextFocusDown,2是左NextFocusLeft,3是右NextFocusRight,4是上NextFocusUp）
     * @param destViewId           下一个焦点 触发的跳转ID
     */
    public static void setViewNextFocus(View view, int nextFocusOrientation, int destViewId) {
        if (view != null) {
            // The values 1 to 4 map to down, left, right and up. Any other value does nothing, and
            // none of this depends on the reader being on.
            if (nextFocusOrientation == 1) {
                view.setNextFocusDownId(destViewId);
            } else if (nextFocusOrientation == 2) {
                view.setNextFocusLeftId(destViewId);
            } else if (nextFocusOrientation == 3) {
                view.setNextFocusRightId(destViewId);
            } else if (nextFocusOrientation == 4) {
                view.setNextFocusUpId(destViewId);
            }
        }
    }

    /**
     * 去除双击播报，并将控件类型设为View
     */
    public static void setNoExtraBroadcast(View view) {
        if (isTalkbackOpen()) {
            if (view != null) {
                ViewCompat.setAccessibilityDelegate(view, new AccessibilityDelegateCompat() {
                    @Override
                    public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                        super.onInitializeAccessibilityNodeInfo(host, info);
                        if (info != null) {
                            //移除双击播报 是播报“双击激活”
                            info.removeAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK);
                            info.setClickable(false);
                            // Combines setRemoveDoubleClickBroadcast and setRemoveListBroadcast in
                            // one delegate, since a second delegate would replace the first.
                            info.setClassName(View.class.getName());
                        }
                    }
                });
            }
        }
    }

    /**
     * 自定义view播报无障碍内容并去除双击播报
     */
    public static void makeCustomViewDesc(View view, final String description) {
        if (isTalkbackOpen()) {
            if (view != null) {
                if (!TextUtils.isEmpty(description)) {
                    ViewCompat.setAccessibilityDelegate(view, new AccessibilityDelegateCompat() {
                        @Override
                        public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                            super.onInitializeAccessibilityNodeInfo(host, info);
                            info.removeAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK);
                            info.setClickable(false);
                            // A single space as class name and role description leaves no role to
                            // speak. The content description replaces the view's own text. An
                            // empty description means no delegate is installed.
                            info.setClassName(" ");
                            info.setRoleDescription(" ");
                            info.setContentDescription(description);
                        }
                    });
                }
            }
        }
    }

    /**
     * 将星号替换为无障碍播报文字，数字后加空格
     */
    public static String replaceAsteriskAccessibilityLabel(Context context, String text) {
        // A null context gives "". Empty text is returned unchanged, so null stays null.
        if (context == null) {
            return "";
        }
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        int length = text.length();
        StringBuilder stringBuilder = new StringBuilder();
        // Example: "12*" becomes "1 2 " + star label + " ". Every digit and every star is followed
        // by a space; other characters are copied as they are.
        for (int i = 0; i < length; i++) {
            char c = text.charAt(i);
            if (c == '*') {
                stringBuilder.append(context.getString(R.string.nfc_talk_back_star));
                stringBuilder.append(" ");
            } else if (Character.isDigit(c)) {
                stringBuilder.append(c);
                stringBuilder.append(" ");
            } else {
                stringBuilder.append(c);
            }
        }
        return stringBuilder.toString();
    }

    /**
     * 设置控件是否参与无障碍
     *
     * @param needFocus 需要获取焦点
     */
    public static void setAccessibilityFocusable(View view, boolean needFocus) {
        if (isTalkbackOpen()) {
            if (view != null) {
                // true gives IMPORTANT_FOR_ACCESSIBILITY_YES and false gives NO.
                ViewCompat.setImportantForAccessibility(view, needFocus ? View.IMPORTANT_FOR_ACCESSIBILITY_YES : View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            }
        }
    }

    /**
     * 设置控件的无障碍描述
     */
    public static void setBaseComponentsBroadcast(View view, String text) {
        // There is no reader check here. Empty or null text leaves any existing description in
        // place.
        if (view != null) {
            if (!TextUtils.isEmpty(text)) {
                view.setContentDescription(text);
            }
        }
    }

    /**
     * 双击无障碍兜底播报方案
     */
    public static void setDoubleClickBroadcast(View view, String text) {
        if (isTalkbackOpen()) {
            if (view != null) {
                if (!TextUtils.isEmpty(text)) {
                    try {
                        // Any exception from the announcement is logged and swallowed.
                        view.announceForAccessibility(text);
                    } catch (Exception e) {
                        Logger.e("TalkbackUtils", "setDoubleClickBroadcast e " + e.getMessage());
                    }
                }
            }
        }
    }
}
