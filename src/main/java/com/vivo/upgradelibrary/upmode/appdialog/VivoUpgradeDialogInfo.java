/*
 * Carries host customisation for the upgrade dialog: text and click listeners keyed by the int
 * constants, plus back-key behaviour, target version, user mode and upgrade level. It is built
 * with chained addViewInfo and addViewListener calls, which create the maps on first use. commit()
 * then stores it in a static ThreadLocal, so only getThreadLoaclInsatnce().get() on the committing
 * thread sees it. resetDialogInfoState drops that holder, and the next lookup starts from an empty
 * one.
 */
package com.vivo.upgradelibrary.upmode.appdialog;

import android.view.View;

import com.vivo.upgradelibrary.utils.PrinterHelperUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 升级架构对话框信息,用于传递给自定义类名和控件的信息
 */
public class VivoUpgradeDialogInfo {
    // 底部左按钮确认
    public static final int TEXTVIEW_BUTTON_LEFT_OK = 1;
    // 底部中间按钮取消
    public static final int TEXTVIEW_BUTTON_MIDDLE_CANCEL = 2;
    // 底部右按钮取消
    public static final int TEXTVIEW_BUTTON_RIGHT_CANCEL = 3;
    // 中间下载提示
    public static final int TEXTVIEW_DOWNLOAD_TIP = 4;
    // 版本描述
    public static final int TEXTVIEW_VERSION_DESCRIPTION = 5;
    // 安装提示文件信息 insatll_message
    public static final int TEXTVIEW_INSATLL_MESSAGE = 6;
    // 不再提醒CheckBox
    public static final int CHECKBOX_NONE_NOTIFICATION = 7;
    // 标题
    public static final int TEXTVIEW_TITLE = 8;
    // 版本
    public static final int TEXTVIEW_VERSION = 9;
    // 升级窗口进度条layout
    public static final int LAYOUT_PROGRESSBAR_BAR = 10;
    // 版本大小
    public static final int TEXTVIEW_VERSION_SIZE = 11;
    // V-Fun 自定义里边的指导按钮

    public static final int TEXTVIEW_BUTTON_V_FUN_GUIDE = 12;

    /**
     * Keys continue the numbering; each must stay distinct because they index the maps, where a
     * repeated value would make two views share one text and listener.
     */
    public static final int TEXTVIEW_UPGRADE_INFO = 13;

    public static final int TEXTVIEW_NETWORK_ERROR = 14;


    // 自带的控件得信息和监听事件
    private Map<Integer, String> mLocalViewInfoMap = null;
    /**
     * Both maps stay null until the map constructor or the first add; the getters then return null
     * or the default.
     */
    private Map<Integer, View.OnClickListener> mLocalViewListenerMap = null;

    // 是否使用back键直接发送点击事件
    private boolean mBackKeyIsUsed = false;
    // 是否使用取消的点击事件，还是使用默认的结束事件
    private boolean mBackKeyUseCancelListener = true;
    /**
     * -1 until setTargetVersion or setUpgradeLevel is called.
     */
    private int mTargetVersion = -1;
    private boolean mUserMode = false;
    private int mUpgradeLevel = -1;

    private static ThreadLocal<VivoUpgradeDialogInfo> sThreadLocal;

    public VivoUpgradeDialogInfo() {
    }

    /**
     * Keeps the given maps by reference, so later addViewInfo or addViewListener calls write into
     * the caller's maps.
     */
    public VivoUpgradeDialogInfo(Map<Integer, String> mLocalViewInfoMap, Map<Integer,
            View.OnClickListener> mLocalViewListenerMap) {
        this.mLocalViewInfoMap = mLocalViewInfoMap;
        this.mLocalViewListenerMap = mLocalViewListenerMap;
    }

    /**
     * 调用此方法填写info目前只支持文字信息
     */
    public VivoUpgradeDialogInfo addViewInfo(int key, String info) {
        // put replaces an earlier value for the same key, so addViewInfo(TEXTVIEW_TITLE,
        // "A").addViewInfo(TEXTVIEW_TITLE, "B") leaves B.
        this.getViewInfoInnerMap().put(key, info);
        return this;
    }

    /**
     * 调用此方法填写info目前只支持点击事件信息
     */
    public VivoUpgradeDialogInfo addViewListener(int key, View.OnClickListener listener) {
        this.getViewListenerInnerMap().put(key, listener);
        return this;
    }

    public void commit() {
        // Binds this object to the calling thread only; committing again on that thread replaces
        // the previous value.
        getThreadLoaclInsatnce().set(this);
    }

    /**
     * Returns defVal when no info map exists or when the key was never added.
     */
    public String getViewInfo(int key, String defVal) {
        if (mLocalViewInfoMap == null) {
            return defVal;
        }
        // A key stored with a null value also yields defVal, since get cannot tell it apart from
        // an absent key.
        String info = mLocalViewInfoMap.get(key);
        return info != null ? info : defVal;
    }

    /**
     * Returns null when no listener map exists, otherwise the map's lookup result, which is null
     * for a key never added.
     */
    public View.OnClickListener getViewListener(int key, View.OnClickListener default_listener) {
        if (mLocalViewListenerMap == null) {
            return null;
        }
        return mLocalViewListenerMap.get(key);
    }

    /**
     * Exposes the internal map itself, possibly null; changes to it alter what getViewInfo
     * returns.
     */
    public Map<Integer, String> getViewInfoMap() {
        return mLocalViewInfoMap;
    }

    public Map<Integer, View.OnClickListener> getViewListenerMap() {
        return mLocalViewListenerMap;
    }

    /**
     * 设置期望升级的版本，只用作提示
     */
    public void setTargetVersion(int version) {
        mTargetVersion = version;
    }

    /**
     * 获取设置的期望下载到的版本
     */
    public int getTargetVersion() {
        return mTargetVersion;
    }

    public void setUserMode(boolean userMode) {
        mUserMode = userMode;
    }

    /**
     * 获取当前的模式
     */

    public boolean getUserMode() {
        return mUserMode;
    }

    public void setUpgradeLevel(int level) {
        mUpgradeLevel = level;
    }

    public int getUpgradeLevel() {
        return mUpgradeLevel;
    }

    /**
     * 设置使用back键处理事件情况
     *
     * @param used true则使用back键处理，并且后续的事件为取消更新事件
     */
    public void setBackKeyState(boolean used) {
        mBackKeyIsUsed = used;
    }

    public boolean getBackKeyState() {
        return mBackKeyIsUsed;
    }

    /**
     * 默认情况back键使用取消更新的监听，这里可以设置back键不使用取消更新监听，直接结束更新流程
     *
     * @param isUsed false则使用结束更新事件，否则使用取消更新事件
     */
    public void setBackKeyUseCancelListener(boolean isUsed) {
        mBackKeyUseCancelListener = isUsed;
    }

    public boolean getBackKeyUseCancelListener() {
        return mBackKeyUseCancelListener;
    }

    /**
     * Creates the holder lazily, on the first call and again after each resetDialogInfoState.
     */
    public static ThreadLocal<VivoUpgradeDialogInfo> getThreadLoaclInsatnce() {
        if (sThreadLocal == null) {
            sThreadLocal = new ThreadLocal<VivoUpgradeDialogInfo>();
        }
        return sThreadLocal;
    }

    /**
     * 清除threadlocal 值
     */
    public static void resetDialogInfoState() {
        // A fresh ThreadLocal holds nothing, so this discards the committed info for every thread
        // at once.
        sThreadLocal = null;
    }

    /**
     * 获取用户自定义的view 的信息
     */
    private Map<Integer, String> getViewInfoInnerMap() {
        if (mLocalViewInfoMap == null) {
            mLocalViewInfoMap = new HashMap<Integer, String>();
        }
        return mLocalViewInfoMap;
    }

    /**
     * 用户自定义view的点击监听事件
     */
    private Map<Integer, View.OnClickListener> getViewListenerInnerMap() {
        if (mLocalViewListenerMap == null) {
            mLocalViewListenerMap = new HashMap<Integer, View.OnClickListener>();
        }
        return mLocalViewListenerMap;
    }

    @Override
    public String toString() {
        // Concatenates the printed forms of both maps, either of which may be null.
        return PrinterHelperUtils.printMapString(mLocalViewInfoMap) +
                PrinterHelperUtils.printMapString(mLocalViewListenerMap);
    }
}
