/*
 * Resolves Android resource IDs by name for a flight card UI and uses them to pick airline logos,
 * find views and inflate layouts. One process-wide instance holds the Context from the first
 * getInstance call plus a name-to-ID cache. Each lookup method checks the cache, asks ResTool on a
 * miss, stores and returns the result, or logs any exception and returns -1 (null for views).
 * getAirlineIcon maps an airline name to a logo drawable name, appending _dark in night mode, and
 * resolves it through getImageResourceId; findViewById and inflateVieyById build on the view ID
 * and layout lookups.
 */
package com.norsabex.flightsdk.business.hiboard;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.norsabex.flightsdk.common.LogTool;
import com.norsabex.flightsdk.common.ResTool;

import java.util.LinkedHashMap;

/**
 * Only the private constructor creates instances, so all callers share the one built by
 * getInstance.
 */
public class HiBoardUIUtils {
    ///////////航空公司信息//////////////////
    public final static String COMPANY_AMERICAN_AIRLINES = "美国航空";//1
    public final static String COMPANY_UNITED_AIRLINES = "美国联合航空";//2
    public final static String COMPANY_BRITISH_AIRWAYS = "英国航空";//3
    public final static String COMPANY_AIR_CHINA = "中国国航";//4
    public final static String COMPANY_MAS = "马来西亚航空";//5
    public final static String COMPANY_CHINA_UNITED_AIRLINES = "联合航空";//6
    public final static String COMPANY_AIR_ASIA = "亚洲航空";//7
    public final static String COMPANY_KOREAN_AIRLINES = "大韩航空";//8
    public final static String COMPANY_WESTERN_AIRLINES = "西部航空";//9
    public final static String COMPANY_CAPITAL_AIRLINES = "首都航空";//10
    public final static String COMPANY_JAPAN_AIRLINES = "日本航空";//11
    public final static String COMPANY_ALL_NIPPON_AIRWAYS = "全日空航空";//12
    public final static String COMPANY_CATHAY_PACIFIC_AIRWAYS = "国泰航空";//13
    public final static String COMPANY_FUZHOU_AIRLINES = "福州航空";//14
    public final static String COMPANY_HAINAN_AIRLINES = "海南航空";//15
    public final static String COMPANY_SHANDONG_AIRLINES = "山东航空";//16
    public final static String COMPANY_SHANGHAI_AIRLINES = "上海航空";//17
    public final static String COMPANY_KUNMING_AIRLINES = "昆明航空";//18
    public final static String COMPANY_XIAMEN_AIRLINES = "厦门航空";//19
    public final static String COMPANY_KLM = "荷兰皇家航空";//20
    public final static String COMPANY_OKAY_AIRLINES = "奥凯航空";//21
    public final static String COMPANY_HEBEI_AIRLINES = "河北航空";//22
    public final static String COMPANY_DELTA_AIRINES = "达美航空";//23
    public final static String COMPANY_JOY_AIRLINES = "幸福航空";//24
    public final static String COMPANY_QANTAS_AIRWAYS = "澳洲航空";//25
    public final static String COMPANY_HONG_KONG_AIRLINES = "香港航空";//26
    public final static String COMPANY_NINE_AIRLINES = "九元航空";//27
    public final static String COMPANY_AIR_FRANCE = "法国航空";//28
    public final static String COMPANY_CHINA_EXPRESS_AIRLINES = "华夏航空";//29
    public final static String COMPANY_TIANJIN_AIRLINES = "天津航空";//30
    public final static String COMPANY_SPRING_AIRLINES = "春秋航空";//31
    public final static String COMPANY_AIR_CANADA = "加拿大航空";//32
    public final static String COMPANY_HANSA_AIRLINES = "汉莎航空";//33
    public final static String COMPANY_EMIRATES_AIRLINES = "阿联酋航空";//34
    public final static String COMPANY_SINGAPORE_AIRLINES = "新加坡航空";//35
    public final static String COMPANY_CHENGDU_AIRLINES = "成都航空";//36
    public final static String COMPANY_THAI_AIRWAYS = "泰国航空";//37
    public final static String COMPANY_SOUTHERN_AIRLINES = "南方航空";//38
    public final static String COMPANY_SHENZHEN_AIRLINES = "深圳航空";//39
    public final static String COMPANY_EASTERN_AIRLINES = "东方航空";//40
    public final static String COMPANY_DONGHAI_AIRLINES = "东海航空";//41
    public final static String COMPANY_LUCKY_AIRLINES = "祥鹏航空";//42
    public final static String COMPANY_JUNEYAO_AIRLINES = "吉祥航空";//43
    public final static String COMPANY_LOONG_AIRLINES = "长龙航空";//44
    public static final String COMPANY_SICHUAN_AIRLINES = "四川航空";//45
    private static final String TAG = "HiBoardUIManager";
    /**
     * volatile makes the instance written inside the lock visible to threads that read it without
     * locking.
     */
    private static volatile HiBoardUIUtils mInstance;
    /**
     * Context of the first getInstance caller; used for every resource lookup and as the fallback
     * inflater context.
     */
    private Context mContext;
    /**
     * Cache shared by all resource kinds and keyed only by the bare name, so a name looked up as a
     * color and again as a drawable returns the ID cached by the first lookup.
     */
    private LinkedHashMap<String, Integer> mResMap = new LinkedHashMap<String, Integer>();

    private HiBoardUIUtils(Context context) {
        mContext = context;
    }

    public static HiBoardUIUtils getInstance(Context context) {
        // Double-checked locking: the unlocked test skips the lock once the instance exists, and
        // the second test inside the lock stops two first callers from both constructing it. A
        // Context passed after the first call is ignored.
        if (mInstance == null) {
            synchronized (HiBoardUIUtils.class) {
                if (mInstance == null) {
                    mInstance = new HiBoardUIUtils(context);
                }
            }
        }
        return mInstance;
    }

    public View findViewById(View view, String idName) {
        // Null when either input is missing, the same result as a failed lookup.
        if (view == null || TextUtils.isEmpty(idName)) {
            return null;
        }

        try {
            // The ID comes from the shared cache or ResTool; a failed lookup yields -1 instead of
            // throwing, and any exception from the view search is logged and turned into null.
            int viewId = getViewId(idName);
            return view.findViewById(viewId);
        } catch (Exception e) {
            LogTool.i(TAG, "findTextViewById: e = " + e);
            return null;
        }
    }

    /*
     * 获取航空公司图标
     * */
    public int getAirlineIcon(String airlineName, boolean isNightMode) {
        int defaultIcon = getImageResourceId("flight_default_title_icon");

        // Checked before the switch because switching on a null String throws
        // NullPointerException; null and empty names both get the default icon.
        if (TextUtils.isEmpty(airlineName)) {
            if (isNightMode) {
                // Night-mode variants are the day resource name plus _dark, e.g.
                // flight_default_title_icon_dark.
                return getImageResourceId("flight_default_title_icon" + "_" + "dark");
            } else {
                return getImageResourceId("flight_default_title_icon");
            }
        }

        // The String switch matches by equals, so names must match exactly, with no trimming, case
        // folding or substring matching. Every branch returns, so no case falls through to the
        // next.
        switch (airlineName) {
            // Each case picks a base name such as logo_american_airlines and, in night mode, its
            // _dark variant; both resolve through the cache.
            case COMPANY_AMERICAN_AIRLINES:
                if (isNightMode) {
                    return getImageResourceId("logo_american_airlines" + "_" + "dark");
                } else {
                    return getImageResourceId("logo_american_airlines");
                }

            // COMPANY_CHINA_UNITED_AIRLINES is a suffix of this name, but because matching is
            // exact each maps only to its own logo.
            case COMPANY_UNITED_AIRLINES:
                if (isNightMode) {
                    return getImageResourceId("logo_united_airlines" + "_" + "dark");
                } else {
                    return getImageResourceId("logo_united_airlines");
                }

            case COMPANY_BRITISH_AIRWAYS:
                if (isNightMode) {
                    return getImageResourceId("logo_british_airways" + "_" + "dark");
                } else {
                    return getImageResourceId("logo_british_airways");
                }

            case COMPANY_AIR_CHINA:
                if (isNightMode) {
                    return getImageResourceId("logo_air_china" + "_" + "dark");
                } else {
                    return getImageResourceId("logo_air_china");
                }

            case COMPANY_MAS:
                if (isNightMode) {
                    return getImageResourceId("logo_mas" + "_" + "dark");
                } else {
                    return getImageResourceId("logo_mas");
                }

            // Reached only for the shorter name; the longer name that ends with it is handled by
            // the earlier case.
            case COMPANY_CHINA_UNITED_AIRLINES:
                if (isNightMode) {
                    return getImageResourceId("logo_china_united_airlines" + "_" + "dark");
                } else {
                    return getImageResourceId("logo_china_united_airlines");
                }

            case COMPANY_AIR_ASIA:
                if (isNightMode) {
                    return getImageResourceId("logo_air_asia" + "_" + "dark");
                } else {
                    return getImageResourceId("logo_air_asia");
                }

            case COMPANY_KOREAN_AIRLINES:
                if (isNightMode) {
                    return getImageResourceId("logo_korean_airlines" + "_" + "dark");
                } else {
                    return getImageResourceId("logo_korean_airlines");
                }

            case COMPANY_WESTERN_AIRLINES:
                if (isNightMode) {
                    return getImageResourceId("logo_western_airlines" + "_" + "dark");
                } else {
                    return getImageResourceId("logo_western_airlines");
                }

            case COMPANY_CAPITAL_AIRLINES:
                if (isNightMode) {
                    return getImageResourceId("logo_capital_airlines" + "_" + "dark");
                } else {
                    return getImageResourceId("logo_capital_airlines");
                }

            case COMPANY_JAPAN_AIRLINES:
                if (isNightMode) {
                    return getImageResourceId("logo_japan_airlines" + "_" + "dark");
                } else {
                    return getImageResourceId("logo_japan_airlines");
                }

            case COMPANY_ALL_NIPPON_AIRWAYS:
                if (isNightMode) {
                    return getImageResourceId("logo_all_nippon_airways" + "_" + "dark");
                } else {
                    return getImageResourceId("logo_all_nippon_airways");
                }

            case COMPANY_CATHAY_PACIFIC_AIRWAYS:
                if (isNightMode) {
                    return getImageResourceId("logo_cathay_pacific_airways" + "_" + "dark");
                } else {
                    return getImageResourceId("logo_cathay_pacific_airways");
                }

            case COMPANY_FUZHOU_AIRLINES:
                if (isNightMode) {
                    return getImageResourceId("logo_fuzhou_airlines" + "_" + "dark");
                } else {
                    return getImageResourceId("logo_fuzhou_airlines");
                }

            case COMPANY_HAINAN_AIRLINES:
                if (isNightMode) {
                    return getImageResourceId("logo_hainan_airlines" + "_" + "dark");
                } else {
                    return getImageResourceId("logo_hainan_airlines");
                }

            case COMPANY_SHANDONG_AIRLINES:
                if (isNightMode) {
                    return getImageResourceId("logo_shandong_airlines" + "_" + "dark");
                } else {
                    return getImageResourceId("logo_shandong_airlines");
                }

            // Label order has no effect on a String switch, since each label is a distinct
            // constant.
            case COMPANY_SICHUAN_AIRLINES:
                if (isNightMode) {
                    return getImageResourceId("logo_sichuan_airlines" + "_" + "dark");
                } else {
                    return getImageResourceId("logo_sichuan_airlines");
                }

            case COMPANY_SHANGHAI_AIRLINES:
                if (isNightMode) {
                    return getImageResourceId("logo_shanghai_airlines" + "_" + "dark");
                } else {
                    return getImageResourceId("logo_shanghai_airlines");
                }

            case COMPANY_KUNMING_AIRLINES:
                if (isNightMode) {
                    return getImageResourceId("logo_kunming_airlines" + "_" + "dark");
                } else {
                    return getImageResourceId("logo_kunming_airlines");
                }

            case COMPANY_XIAMEN_AIRLINES:
                if (isNightMode) {
                    return getImageResourceId("logo_xiamen_airlines" + "_" + "dark");
                } else {
                    return getImageResourceId("logo_xiamen_airlines");
                }

            case COMPANY_KLM:
                if (isNightMode) {
                    return getImageResourceId("logo_klm" + "_" + "dark");
                } else {
                    return getImageResourceId("logo_klm");
                }

            case COMPANY_OKAY_AIRLINES:
                if (isNightMode) {
                    return getImageResourceId("logo_okay_airlines" + "_" + "dark");
                } else {
                    return getImageResourceId("logo_okay_airlines");
                }

            case COMPANY_HEBEI_AIRLINES:
                if (isNightMode) {
                    return getImageResourceId("logo_hebei_airlines" + "_" + "dark");
                } else {
                    return getImageResourceId("logo_hebei_airlines");
                }

            case COMPANY_DELTA_AIRINES:
                if (isNightMode) {
                    return getImageResourceId("logo_delta_airines" + "_" + "dark");
                } else {
                    return getImageResourceId("logo_delta_airines");
                }

            case COMPANY_JOY_AIRLINES:
                if (isNightMode) {
                    return getImageResourceId("logo_joy_airlines" + "_" + "dark");
                } else {
                    return getImageResourceId("logo_joy_airlines");
                }

            case COMPANY_QANTAS_AIRWAYS:
                if (isNightMode) {
                    return getImageResourceId("logo_qantas_airways" + "_" + "dark");
                } else {
                    return getImageResourceId("logo_qantas_airways");
                }

            case COMPANY_HONG_KONG_AIRLINES:
                if (isNightMode) {
                    return getImageResourceId("logo_hong_kong_airlines" + "_" + "dark");
                } else {
                    return getImageResourceId("logo_hong_kong_airlines");
                }

            case COMPANY_NINE_AIRLINES:
                if (isNightMode) {
                    return getImageResourceId("logo_nine_airlines" + "_" + "dark");
                } else {
                    return getImageResourceId("logo_nine_airlines");
                }

            case COMPANY_AIR_FRANCE:
                if (isNightMode) {
                    return getImageResourceId("logo_air_france" + "_" + "dark");
                } else {
                    return getImageResourceId("logo_air_france");
                }

            case COMPANY_CHINA_EXPRESS_AIRLINES:
                if (isNightMode) {
                    return getImageResourceId("logo_china_express_airlines" + "_" + "dark");
                } else {
                    return getImageResourceId("logo_china_express_airlines");
                }

            case COMPANY_TIANJIN_AIRLINES:
                if (isNightMode) {
                    return getImageResourceId("logo_tianjin_airlines" + "_" + "dark");
                } else {
                    return getImageResourceId("logo_tianjin_airlines");
                }

            case COMPANY_SPRING_AIRLINES:
                if (isNightMode) {
                    return getImageResourceId("logo_spring_airlines" + "_" + "dark");
                } else {
                    return getImageResourceId("logo_spring_airlines");
                }

            case COMPANY_AIR_CANADA:
                if (isNightMode) {
                    return getImageResourceId("logo_air_canada" + "_" + "dark");
                } else {
                    return getImageResourceId("logo_air_canada");
                }

            case COMPANY_HANSA_AIRLINES:
                if (isNightMode) {
                    return getImageResourceId("logo_hansa_airlines" + "_" + "dark");
                } else {
                    return getImageResourceId("logo_hansa_airlines");
                }

            case COMPANY_EMIRATES_AIRLINES:
                if (isNightMode) {
                    return getImageResourceId("logo_emirates_airlines" + "_" + "dark");
                } else {
                    return getImageResourceId("logo_emirates_airlines");
                }

            case COMPANY_SINGAPORE_AIRLINES:
                if (isNightMode) {
                    return getImageResourceId("logo_singapore_airlines" + "_" + "dark");
                } else {
                    return getImageResourceId("logo_singapore_airlines");
                }

            case COMPANY_CHENGDU_AIRLINES:
                if (isNightMode) {
                    return getImageResourceId("logo_chengdu_airlines" + "_" + "dark");
                } else {
                    return getImageResourceId("logo_chengdu_airlines");
                }

            case COMPANY_THAI_AIRWAYS:
                if (isNightMode) {
                    return getImageResourceId("logo_thai_airways" + "_" + "dark");
                } else {
                    return getImageResourceId("logo_thai_airways");
                }

            case COMPANY_SOUTHERN_AIRLINES:
                if (isNightMode) {
                    return getImageResourceId("logo_southern_airlines" + "_" + "dark");
                } else {
                    return getImageResourceId("logo_southern_airlines");
                }

            case COMPANY_SHENZHEN_AIRLINES:
                if (isNightMode) {
                    return getImageResourceId("logo_shenzhen_airlines" + "_" + "dark");
                } else {
                    return getImageResourceId("logo_shenzhen_airlines");
                }

            case COMPANY_EASTERN_AIRLINES:
                if (isNightMode) {
                    return getImageResourceId("logo_eastern_airlines" + "_" + "dark");
                } else {
                    return getImageResourceId("logo_eastern_airlines");
                }

            case COMPANY_LUCKY_AIRLINES:
                if (isNightMode) {
                    return getImageResourceId("logo_lucky_airlines" + "_" + "dark");
                } else {
                    return getImageResourceId("logo_lucky_airlines");
                }
            // No blank line separates these cases, but the return in each branch of the previous
            // case still prevents fall-through.
            case COMPANY_JUNEYAO_AIRLINES:
                if (isNightMode) {
                    return getImageResourceId("logo_juneyao_airlines" + "_" + "dark");
                } else {
                    return getImageResourceId("logo_juneyao_airlines");
                }
            case COMPANY_LOONG_AIRLINES:
                if (isNightMode) {
                    return getImageResourceId("logo_loong_airlines" + "_" + "dark");
                } else {
                    return getImageResourceId("logo_loong_airlines");
                }
            // Any other non-empty name falls back to the generic icon, with the same _dark rule.
            default:
                if (isNightMode) {
                    return getImageResourceId("flight_default_title_icon" + "_" + "dark");
                } else {
                    return getImageResourceId("flight_default_title_icon");
                }
        }
    }

    /**
     * On a cache hit the stored ID is returned; on a miss ResTool resolves the color by name and
     * the result is cached, so repeated calls for one name reach ResTool once.
     */
    public int getColorId(String colorName) {
        try {
            // containsKey before get avoids unboxing a null Integer for names not yet cached.
            if (mResMap.containsKey(colorName)) {
                return mResMap.get(colorName);
            }

            int colorId = ResTool.getColorId(mContext, colorName);
            mResMap.put(colorName, colorId);
            return colorId;
        }catch (Exception e){
            LogTool.d(TAG, "getLayoutId: e = " + e);
            return -1;
        }
    }

    /**
     * Same cache-then-ResTool flow as getColorId, for drawables; every branch of getAirlineIcon
     * goes through it.
     */
    public int getImageResourceId(String drawableName) {
        try {
            if (mResMap.containsKey(drawableName)) {
                return mResMap.get(drawableName);
            }

            int drawableId = ResTool.getDrawableId(mContext, drawableName);
            mResMap.put(drawableName, drawableId);
            return drawableId;
        }catch (Exception e){
            LogTool.d(TAG, "getLayoutId: e = " + e);
            return -1;
        }
    }

    /**
     * Same flow for string resources, e.g. two calls for one name reach ResTool only once.
     */
    public int getStringId(String idName) {
        try {
            // A view ID and a string with the same name share this one entry, so whichever kind
            // was looked up first is returned for both.
            if (mResMap.containsKey(idName)) {
                return mResMap.get(idName);
            }

            int stringId = ResTool.getStringId(mContext, idName);
            mResMap.put(idName, stringId);
            return stringId;
        }catch (Exception e){
            LogTool.d(TAG, "getLayoutId: e = " + e);
            return -1;
        }
    }

    /**
     * Same flow for view IDs; after a failure findViewById passes the -1 on to View.findViewById.
     */
    public int getViewId(String idName) {
        try {
            if (mResMap.containsKey(idName)) {
                return mResMap.get(idName);
            }

            int viewId = ResTool.getId(mContext, idName);
            mResMap.put(idName, viewId);
            return viewId;
        }catch (Exception e){
            LogTool.d(TAG, "getLayoutId: e = " + e);
            return -1;
        }
    }

    /**
     * Resolves the layout ID through the cache, then inflates with the caller's Context if one is
     * given, otherwise with the stored one.
     */
    public View inflateVieyById(String layoutName, Context context){
        try {
            int layoutId;
            if (mResMap.containsKey(layoutName)) {
                layoutId = mResMap.get(layoutName);
            }else {
                // A lookup failure here is caught below and turns into a null view rather than an
                // exception.
                layoutId = ResTool.getLayoutId(mContext, layoutName);
                mResMap.put(layoutName, layoutId);
            }

            LogTool.d(TAG, "inflateVieyById layoutId = " + layoutId);

            View view;
            if (context == null) {
                // A null root returns the view unattached and ignores the layout parameters on its
                // root element; the caller must add it to a parent.
                view = LayoutInflater.from(mContext).inflate(layoutId, null);
            }else {
                // A caller Context such as an Activity styles the inflated views with its own
                // theme instead of the stored Context's.
                view = LayoutInflater.from(context).inflate(layoutId, null);
            }
            return view;
        } catch (Exception e) {
            // Any failure in lookup or inflation yields null, so callers must null-check the
            // result.
            LogTool.d(TAG, "inflateVieyById: e = " + e);
            return null;
        }
    }
}
