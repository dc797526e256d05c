/*
 * Resolves Android resource ids by name through ResTool and remembers each answer in mResMap, so
 * later lookups of the same name skip ResTool. On top of that cache it finds child views by id
 * name, inflates layouts by name, and maps an airline name to a light or dark logo drawable id. A
 * static helper opens a deep link as a new task and needs no instance. All instance lookups use
 * the context given to the constructor. When a lookup throws, the exception is logged rather than
 * propagated, and the result is -1 for id getters and null for views.
 */
package com.norsabex.flightsdk.business.copilot;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.norsabex.flightsdk.common.LogTool;
import com.norsabex.flightsdk.common.ResTool;

import java.util.LinkedHashMap;

public class CopilotUtils {
    private static final String TAG = "CopilotUtils";
    /**
     * Context passed to every ResTool lookup in this class, and to LayoutInflater when
     * inflateVieyById is given a null context.
     */
    private Context mContext;
    /**
     * One cache shared by all id getters, keyed by bare resource name with no resource type, so a
     * name resolved once through one getter returns that same id from any other getter. Entries
     * are added on first successful lookup and never removed; values are boxed ints from ResTool
     * and never null.
     */
    private LinkedHashMap<String, Integer> mResMap = new LinkedHashMap<>();

    /**
     * 航司类型
     */
    public static final String COMPANY_NINE_AIRLINES = "九元航空";
    /**
     * Values are compared with String equality in the getAirlineIcon switch, so an airline name
     * from the data must match one of these exactly, with no trimming or case folding, to get its
     * own logo.
     */
    public static final String COMPANY_TIANJIN_AIRLINES = "天津航空";
    public static final String COMPANY_XIAMEN_AIRLINES = "厦门航空";
    public static final String COMPANY_CHENGDU_AIRLINES = "成都航空";
    public static final String COMPANY_AIR_CHINA = "中国国航";
    public static final String COMPANY_SHANGHAI_AIRLINES = "上海航空";
    public static final String COMPANY_SHANDONG_AIRLINES = "山东航空";
    public static final String COMPANY_CAPITAL_AIRLINES = "首都航空";
    public static final String COMPANY_HEBEI_AIRLINES = "河北航空";
    public static final String COMPANY_OKAY_AIRLINES = "奥凯航空";
    public static final String COMPANY_KUNMING_AIRLINES = "昆明航空";
    public static final String COMPANY_HAINAN_AIRLINES = "海南航空";
    public static final String COMPANY_FUZHOU_AIRLINES = "福州航空";
    public static final String COMPANY_SHENZHEN_AIRLINES = "深圳航空";
    public static final String COMPANY_JOY_AIRLINES = "幸福航空";
    public static final String COMPANY_WESTERN_AIRLINES = "西部航空";
    public static final String COMPANY_LOONG_AIRLINES = "长龙航空";
    public static final String COMPANY_DONGHAI_AIRLINES = "东海航空";
    public static final String COMPANY_SICHUAN_AIRLINES = "四川航空";
    public static final String COMPANY_EASTERN_AIRLINES = "东方航空";
    public static final String COMPANY_SOUTHERN_AIRLINES = "南方航空";
    public static final String COMPANY_JUNEYAO_AIRLINES = "吉祥航空";
    public static final String COMPANY_SPRING_AIRLINES = "春秋航空";
    public static final String COMPANY_AIR_ASIA = "亚洲航空";
    public static final String COMPANY_LUCKY_AIRLINES = "祥鹏航空";
    public static final String COMPANY_CHINA_UNITED_AIRLINES = "联合航空";
    public static final String COMPANY_CHINA_EXPRESS_AIRLINES = "华夏航空";
    public static final String COMPANY_HANSA_AIRLINES = "汉莎航空";
    public static final String COMPANY_SINGAPORE_AIRLINES = "新加坡航空";
    public static final String COMPANY_BRITISH_AIRWAYS = "英国航空";
    public static final String COMPANY_HONG_KONG_AIRLINES = "香港航空";
    public static final String COMPANY_AIR_FRANCE = "法国航空";
    public static final String COMPANY_CATHAY_PACIFIC_AIRWAYS = "国泰航空";
    public static final String COMPANY_ALL_NIPPON_AIRWAYS = "全日空航空";
    public static final String COMPANY_JAPAN_AIRLINES = "日本航空";
    public static final String COMPANY_EMIRATES_AIRLINES = "阿联酋航空";
    public static final String COMPANY_KOREAN_AIRLINES = "大韩航空";
    public static final String COMPANY_THAI_AIRWAYS = "泰国航空";
    public static final String COMPANY_KLM = "荷兰皇家航空";
    public static final String COMPANY_AMERICAN_AIRLINES = "美国航空";
    public static final String COMPANY_UNITED_AIRLINES = "美国联合航空";
    public static final String COMPANY_DELTA_AIRINES = "达美航空";
    public static final String COMPANY_MAS = "马来西亚航空";
    public static final String COMPANY_QANTAS_AIRWAYS = "澳洲航空";
    public static final String COMPANY_AIR_CANADA = "加拿大航空";

    /**
     * Stores the context only; no resource is looked up until a getter is first called.
     */
    public CopilotUtils(Context context) {
        this.mContext = context;
    }

    /**
     * 调用DeepLink
     * @param deepLink DeepLink
     * @param context Context
     */
    public static void jumpDeeplink4Norsabex(String deepLink, Context context) {
        // An empty or null link, or a null context, returns before anything is parsed or started.
        if (TextUtils.isEmpty(deepLink) || context == null) {
            LogTool.d(TAG, "jumpDeeplink4Norsabex context or deeplink is null");
            return;
        }
        try {
            Uri uri = Uri.parse(deepLink);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // NEW_TASK lets this start an activity from a context that is not an Activity, such as
            // an application context, where startActivity would otherwise throw.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // If no app handles the URI, startActivity throws ActivityNotFoundException, which the
            // catch below logs so the caller never sees it.
            context.startActivity(intent);
        } catch (Exception e) {
            LogTool.d(TAG, "jumpDeeplink4Norsabex e = " + e);
        }
    }


    /**
     * Looks up a child of view by id name, resolving the name through getViewId and its cache.
     * Returns null for a null view, an empty name, no matching child, or any exception; failures
     * are logged at info level only.
     */
    public View findViewById(View view, String resourceName) {
        View result = null;
        try {
            if (view != null) {
                if (TextUtils.isEmpty(resourceName)) {
                    return result;
                }
                result = view.findViewById(getViewId(resourceName));
            }
        } catch (Exception ex) {
            LogTool.i(TAG, "findTextViewById: e = " + ex);
        }
        return result;
    }

    /**
     * Maps an airline name to a drawable id, choosing the name with the _dark suffix when
     * isDarkMode is true and the plain name otherwise; every result comes from getImageResourceId,
     * so it is -1 if that lookup throws.
     */
    public int getAirlineIcon(String airlineCompany, boolean isDarkMode) {
        // Every path below replaces this starting value, but the call still caches the
        // flight_default_title_icon id as a side effect.
        int resId = getImageResourceId("flight_default_title_icon");
        // The emptiness check keeps a null name out of the switch, where switching on a null
        // String would throw NullPointerException.
        if (!TextUtils.isEmpty(airlineCompany)) {
            // Each case looks up only the name its ternary picks: for example
            // COMPANY_XIAMEN_AIRLINES with isDarkMode true resolves and caches
            // logo_xiamen_airlines_dark, and the light name stays unresolved.
            switch (airlineCompany) {
                case CopilotUtils.COMPANY_NINE_AIRLINES:
                    resId = isDarkMode ? getImageResourceId("logo_nine_airlines_dark") : getImageResourceId("logo_nine_airlines");
                    break;
                case CopilotUtils.COMPANY_XIAMEN_AIRLINES:
                    resId = isDarkMode ? getImageResourceId("logo_xiamen_airlines_dark") : getImageResourceId("logo_xiamen_airlines");
                    break;
                case CopilotUtils.COMPANY_TIANJIN_AIRLINES:
                    resId = isDarkMode ? getImageResourceId("logo_tianjin_airlines_dark") : getImageResourceId("logo_tianjin_airlines");
                    break;
                case CopilotUtils.COMPANY_CHENGDU_AIRLINES:
                    resId = isDarkMode ? getImageResourceId("logo_chengdu_airlines_dark") : getImageResourceId("logo_chengdu_airlines");
                    break;
                case CopilotUtils.COMPANY_AIR_CHINA:
                    resId = isDarkMode ? getImageResourceId("logo_air_china_dark") : getImageResourceId("logo_air_china");
                    break;
                case CopilotUtils.COMPANY_HEBEI_AIRLINES:
                    resId = isDarkMode ? getImageResourceId("logo_hebei_airlines_dark") : getImageResourceId("logo_hebei_airlines");
                    break;
                case CopilotUtils.COMPANY_FUZHOU_AIRLINES:
                    resId = isDarkMode ? getImageResourceId("logo_fuzhou_airlines_dark"):getImageResourceId("logo_fuzhou_airlines");
                    break;
                case CopilotUtils.COMPANY_WESTERN_AIRLINES:
                    resId = isDarkMode ? getImageResourceId("logo_western_airlines_dark") : getImageResourceId("logo_western_airlines");
                    break;
                case CopilotUtils.COMPANY_KLM:
                    resId = isDarkMode ? getImageResourceId("logo_klm_dark") : getImageResourceId("logo_klm");
                    break;
                case CopilotUtils.COMPANY_SPRING_AIRLINES:
                    resId = isDarkMode ? getImageResourceId("logo_spring_airlines_dark") : getImageResourceId("logo_spring_airlines");
                    break;
                case CopilotUtils.COMPANY_HONG_KONG_AIRLINES:
                    resId = isDarkMode ? getImageResourceId("logo_hong_kong_airlines_dark") : getImageResourceId("logo_hong_kong_airlines");
                    break;
                case CopilotUtils.COMPANY_OKAY_AIRLINES:
                    resId = isDarkMode ? getImageResourceId("logo_okay_airlines_dark") : getImageResourceId("logo_okay_airlines");
                    break;
                case CopilotUtils.COMPANY_CHINA_EXPRESS_AIRLINES:
                    resId = isDarkMode ? getImageResourceId("logo_china_express_airlines_dark") : getImageResourceId("logo_china_express_airlines");
                    break;
                case CopilotUtils.COMPANY_EASTERN_AIRLINES:
                    resId = isDarkMode ? getImageResourceId("logo_eastern_airlines_dark") : getImageResourceId("logo_eastern_airlines");
                    break;
                case CopilotUtils.COMPANY_KUNMING_AIRLINES:
                    resId = isDarkMode ? getImageResourceId("logo_kunming_airlines_dark") : getImageResourceId("logo_kunming_airlines");
                    break;
                case CopilotUtils.COMPANY_THAI_AIRWAYS:
                    resId = isDarkMode ? getImageResourceId("logo_thai_airways_dark") : getImageResourceId("logo_thai_airways");
                    break;
                case CopilotUtils.COMPANY_HANSA_AIRLINES:
                    resId = isDarkMode ? getImageResourceId("logo_hansa_airlines_dark") : getImageResourceId("logo_hansa_airlines");
                    break;
                case CopilotUtils.COMPANY_MAS:
                    resId = isDarkMode ? getImageResourceId("logo_mas_dark") : getImageResourceId("logo_mas");
                    break;
                case CopilotUtils.COMPANY_JUNEYAO_AIRLINES:
                    resId = isDarkMode ? getImageResourceId("logo_juneyao_airlines_dark") : getImageResourceId("logo_juneyao_airlines");
                    break;
                case CopilotUtils.COMPANY_SHANGHAI_AIRLINES:
                    resId = isDarkMode ? getImageResourceId("logo_shanghai_airlines_dark") : getImageResourceId("logo_shanghai_airlines");
                    break;
                case CopilotUtils.COMPANY_HAINAN_AIRLINES:
                    resId = isDarkMode ? getImageResourceId("logo_hainan_airlines_dark") : getImageResourceId("logo_hainan_airlines");
                    break;
                case CopilotUtils.COMPANY_LOONG_AIRLINES:
                    resId = isDarkMode ? getImageResourceId("logo_loong_airlines_dark") : getImageResourceId("logo_loong_airlines");
                    break;
                case CopilotUtils.COMPANY_SHENZHEN_AIRLINES:
                    resId = isDarkMode ? getImageResourceId("logo_shenzhen_airlines_dark") : getImageResourceId("logo_shenzhen_airlines");
                    break;
                case CopilotUtils.COMPANY_CAPITAL_AIRLINES:
                    resId = isDarkMode ? getImageResourceId("logo_capital_airlines_dark") : getImageResourceId("logo_capital_airlines");
                    break;
                case CopilotUtils.COMPANY_LUCKY_AIRLINES:
                    resId = isDarkMode ? getImageResourceId("logo_lucky_airlines_dark") : getImageResourceId("logo_lucky_airlines");
                    break;
                case CopilotUtils.COMPANY_AIR_ASIA:
                    resId = isDarkMode ? getImageResourceId("logo_air_asia_dark") : getImageResourceId("logo_air_asia");
                    break;
                case CopilotUtils.COMPANY_JOY_AIRLINES:
                    resId = isDarkMode ? getImageResourceId("logo_joy_airlines_dark") : getImageResourceId("logo_joy_airlines");
                    break;
                case CopilotUtils.COMPANY_SHANDONG_AIRLINES:
                    resId = isDarkMode ? getImageResourceId("logo_shandong_airlines_dark") : getImageResourceId("logo_shandong_airlines");
                    break;
                case CopilotUtils.COMPANY_CHINA_UNITED_AIRLINES:
                    resId = isDarkMode ? getImageResourceId("logo_china_united_airlines_dark") : getImageResourceId("logo_china_united_airlines");
                    break;
                case CopilotUtils.COMPANY_SICHUAN_AIRLINES:
                    resId = isDarkMode ? getImageResourceId("logo_sichuan_airlines_dark") : getImageResourceId("logo_sichuan_airlines");
                    break;
                case CopilotUtils.COMPANY_SOUTHERN_AIRLINES:
                    resId = isDarkMode ? getImageResourceId("logo_southern_airlines_dark") : getImageResourceId("logo_southern_airlines");
                    break;
                case CopilotUtils.COMPANY_SINGAPORE_AIRLINES:
                    resId = isDarkMode ? getImageResourceId("logo_singapore_airlines_dark") : getImageResourceId("logo_singapore_airlines");
                    break;
                case CopilotUtils.COMPANY_BRITISH_AIRWAYS:
                    resId = isDarkMode ? getImageResourceId("logo_british_airways_dark") : getImageResourceId("logo_british_airways");
                    break;
                case CopilotUtils.COMPANY_AMERICAN_AIRLINES:
                    resId = isDarkMode ? getImageResourceId("logo_american_airlines_dark") : getImageResourceId("logo_american_airlines");
                    break;
                case CopilotUtils.COMPANY_AIR_FRANCE:
                    resId = isDarkMode ? getImageResourceId("logo_air_france_dark") : getImageResourceId("logo_air_france");
                    break;
                case CopilotUtils.COMPANY_CATHAY_PACIFIC_AIRWAYS:
                    resId = isDarkMode ? getImageResourceId("logo_cathay_pacific_airways_dark") : getImageResourceId("logo_cathay_pacific_airways");
                    break;
                case CopilotUtils.COMPANY_ALL_NIPPON_AIRWAYS:
                    resId = isDarkMode ? getImageResourceId("logo_all_nippon_airways_dark") : getImageResourceId("logo_all_nippon_airways");
                    break;
                case CopilotUtils.COMPANY_JAPAN_AIRLINES:
                    resId = isDarkMode ? getImageResourceId("logo_japan_airlines_dark") : getImageResourceId("logo_japan_airlines");
                    break;
                case CopilotUtils.COMPANY_KOREAN_AIRLINES:
                    resId = isDarkMode ? getImageResourceId("logo_korean_airlines_dark") : getImageResourceId("logo_korean_airlines");
                    break;
                case CopilotUtils.COMPANY_UNITED_AIRLINES:
                    resId = isDarkMode ? getImageResourceId("logo_united_airlines_dark") : getImageResourceId("logo_united_airlines");
                    break;
                case CopilotUtils.COMPANY_EMIRATES_AIRLINES:
                    resId = isDarkMode ? getImageResourceId("logo_emirates_airlines_dark") : getImageResourceId("logo_emirates_airlines");
                    break;
                case CopilotUtils.COMPANY_DELTA_AIRINES:
                    resId = isDarkMode ? getImageResourceId("logo_delta_airines_dark") : getImageResourceId("logo_delta_airines");
                    break;
                case CopilotUtils.COMPANY_QANTAS_AIRWAYS:
                    resId = isDarkMode ? getImageResourceId("logo_qantas_airways_dark") : getImageResourceId("logo_qantas_airways");
                    break;
                case CopilotUtils.COMPANY_AIR_CANADA:
                    resId = isDarkMode ? getImageResourceId("logo_air_canada_dark") : getImageResourceId("logo_air_canada");
                    break;
                // Any name without a case above, COMPANY_DONGHAI_AIRLINES among them, gets the
                // same default icon as an empty name.
                default:
                    resId = isDarkMode ? getImageResourceId("flight_default_title_icon_dark") : getImageResourceId("flight_default_title_icon");
                    break;
            }
        } else {
            resId = isDarkMode ? getImageResourceId("flight_default_title_icon_dark") : getImageResourceId("flight_default_title_icon");
        }
        return resId;
    }

    /**
     * Example: the first getColorId call for a name asks ResTool.getColorId and stores the id; a
     * second call with that name returns it from mResMap without calling ResTool. If ResTool
     * throws, nothing is stored and -1 is returned, so the next call tries ResTool again.
     */
    public int getColorId(String resourceName) {
        int result = -1;
        try {
            if (mResMap.containsKey(resourceName)) {
                // Safe to unbox because containsKey was checked first and the map never holds null
                // values.
                result = mResMap.get(resourceName);
            } else {
                result = ResTool.getColorId(mContext, resourceName);
                mResMap.put(resourceName, result);
            }
        } catch (Exception ex) {
            LogTool.d(TAG, "getLayoutId: e = " + ex);
        }
        return result;
    }

    /**
     * Same cache-then-ResTool path as getColorId, but through ResTool.getDrawableId;
     * getAirlineIcon relies on it for every logo name.
     */
    public int getImageResourceId(String resourceName) {
        int result = -1;
        try {
            if (mResMap.containsKey(resourceName)) {
                result = mResMap.get(resourceName);
            } else {
                result = ResTool.getDrawableId(mContext, resourceName);
                mResMap.put(resourceName, result);
            }
        } catch (Exception ex) {
            LogTool.d(TAG, "getLayoutId: e = " + ex);
        }
        return result;
    }

    /**
     * Resolves string resource ids through ResTool.getStringId with the same first-lookup caching,
     * returning -1 when the lookup throws.
     */
    public int getStringId(String resourceName) {
        int result = -1;
        try {
            if (mResMap.containsKey(resourceName)) {
                result = mResMap.get(resourceName);
            } else {
                result = ResTool.getStringId(mContext, resourceName);
                mResMap.put(resourceName, result);
            }
        } catch (Exception ex) {
            LogTool.d(TAG, "getLayoutId: e = " + ex);
        }
        return result;
    }


    /**
     * Resolves style ids through ResTool.getStyleId with the same caching and -1 on exception;
     * only this getter's log message names itself.
     */
    public int getStyleId(String resourceName) {
        int result = -1;
        try {
            if (mResMap.containsKey(resourceName)) {
                result = mResMap.get(resourceName);
            } else {
                result = ResTool.getStyleId(mContext, resourceName);
                mResMap.put(resourceName, result);
            }
        } catch (Exception ex) {
            LogTool.d(TAG, "getStyleId: e = " + ex);
        }
        return result;
    }

    /**
     * Backs findViewById; the id cached here is what View.findViewById searches for in the given
     * view tree.
     */
    public int getViewId(String resourceName) {
        int result = -1;
        try {
            if (mResMap.containsKey(resourceName)) {
                result = mResMap.get(resourceName);
            } else {
                result = ResTool.getId(mContext, resourceName);
                mResMap.put(resourceName, result);
            }
        } catch (Exception ex) {
            LogTool.d(TAG, "getLayoutId: e = " + ex);
        }
        return result;
    }

    /**
     * The layout id is resolved with mContext and cached by name before inflating, so if inflating
     * then throws, the id stays cached while null is returned.
     */
    public View inflateVieyById(String resourceName, Context context) {
        View result = null;
        try {
            int layoutId;
            if (mResMap.containsKey(resourceName)) {
                layoutId = mResMap.get(resourceName);
            } else {
                layoutId = ResTool.getLayoutId(mContext, resourceName);
                mResMap.put(resourceName, layoutId);
            }
            LogTool.d(TAG, "inflateVieyById layoutId = " + layoutId);
            // Inflates with the caller's context when one is given, so that context's theme
            // applies; otherwise falls back to mContext.
            if (context == null) {
                // With no parent passed, the inflated root comes back detached, and the caller
                // must add it to a view hierarchy itself.
                result = LayoutInflater.from(mContext).inflate(layoutId, null);
            } else {
                result = LayoutInflater.from(context).inflate(layoutId, null);
            }
        } catch (Exception ex) {
            LogTool.d(TAG, "inflateVieyById: e = " + ex);
        }
        return result;
    }


}
