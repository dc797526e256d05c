/*
 * Static helpers for boarding-time text from a flight bean, a package install check, layout
 * direction and ROM version queries. The ROM queries read a process-wide current business type
 * that setCurrentBusinessType stores. They fetch that type's wrapper from the factory and ask its
 * device ability. A missing wrapper or ability gives false or -1, so the type should be set before
 * these results are relied on.
 */
package com.norsabex.flightsdk.business.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;

import com.norsabex.flightsdk.business.api.IDevAbility;
import com.norsabex.flightsdk.business.data.NorsabexFlightBean;
import com.norsabex.flightsdk.business.factory.BusinessWrapperFactory;
import com.norsabex.flightsdk.business.factory.DefaultBusinessWrapper;
import com.norsabex.flightsdk.common.BusinessType;
import com.norsabex.flightsdk.common.LogTool;

import java.util.Locale;

/**
 * 公共类
 *
 */

public class CommonUtils {
    private static final String TAG = "CommonUtils";
    /**
     * Static, unsynchronized state shared by isRom14Version and queryRomVersion.
     */
    private static BusinessType mCurrentBusinessType;

    public static final String NORSABEX_APP_PKG = "com.norsabex.android.msky.app";

    /**
     * Returns the text after the first space of the boarding open time. For example, "2017-05-30
     * 09:40" gives "09:40", and a value without a space is returned whole. A null bean, an empty
     * time, or an empty second part (as with a double space) gives "--".
     */
    public static String getBoardTimeStandardInfo(NorsabexFlightBean bean) {


        if (bean == null) {
            LogTool.d(TAG, "bean is null");
            return "--";
        }
        if (!TextUtils.isEmpty(bean.getBoardingOpenTime())) {
            String[] boardInfos = bean.getBoardingOpenTime().split(" ");
            if (boardInfos.length < 2) {
                return bean.getBoardingOpenTime();
            } else if (!TextUtils.isEmpty(boardInfos[1])) {
                return boardInfos[1];
            }
        }
        return "--";
    }

    public static BusinessType getCurrentBusinessType() {
        return mCurrentBusinessType;
    }

    /**
     * 检测 第三方app 包是否安装
     *
     * @param context
     * @param packageName
     *            检测的 包的名称
     * @return true 已经安装 false  未安装
     */
    public static boolean isAppInstall(Context context, String packageName) {
        // Any returned package info counts as installed. Only NameNotFoundException is caught, so
        // a null context throws.
        PackageManager packageManager = null;
        try{
            packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
            return packageInfo != null;
        } catch (PackageManager.NameNotFoundException e){
            LogTool.e(TAG, "isAppInstalled NameNotFoundException " + e.getMessage());
            return false;
        }
    }

    public static boolean isRom14Version() {
        BusinessType businessType = getCurrentBusinessType();
        LogTool.d(TAG, "businessType : " + businessType);
        DefaultBusinessWrapper wrapper = BusinessWrapperFactory.getBusinessWrapperByBusinessType(businessType);
        if (null == wrapper) {
            return false;
        }
        IDevAbility ability = wrapper.getDevAbility();
        if(ability == null){
            return false;
        }else{
            return ability.isAboveRom14Version();
        }
    }

    /**
     * Decided from the default locale alone, not from any view's layout direction.
     */
    public static boolean isRtl(){
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }

    /**
     *  查询ROM版本号
     *
     * @return 数字表示的系统版本号
     */
    public static float queryRomVersion() {
        // -1 signals that no wrapper or ability is available, and it fails threshold checks such
        // as the >= 15 test used for widget cards.
        BusinessType businessType = getCurrentBusinessType();
        LogTool.d(TAG, "queryRomVersion businessType : " + businessType);
        DefaultBusinessWrapper wrapper = BusinessWrapperFactory.getBusinessWrapperByBusinessType(businessType);
        if (null == wrapper) {
            return -1;
        }
        IDevAbility ability = wrapper.getDevAbility();
        if(ability == null){
            return -1;
        }else{
            return ability.queryRomVersion();
        }
    }

    public static void setCurrentBusinessType(BusinessType businessType) {
        mCurrentBusinessType = businessType;
    }
}
