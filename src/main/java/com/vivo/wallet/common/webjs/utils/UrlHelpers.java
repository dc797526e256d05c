/*
 * Builds and reads the query strings and parameter maps used for web requests. Parsing turns a
 * query into a key-to-value map, while the append helpers URL-encode pairs and join them with '&',
 * turning the first '&' into '?' when needed. The parameter builders fill a caller's map with
 * device fields keyed by RequestParams names. The sign helpers pass the URL, or the map's values,
 * to Wave and attach the result under RequestParams.PARAM_REQUEST_SIGN. getValidUrl decides which
 * addresses may be loaded.
 */
package com.vivo.wallet.common.webjs.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.vivo.ic.VLog;
import com.vivo.pay.base.common.util.Logger;
import com.vivo.unionsdk.Wave;
import com.vivo.wallet.common.utils.AppUtils;
import com.vivo.wallet.common.utils.BaseConstants;
import com.vivo.wallet.common.utils.Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class UrlHelpers {
	private static final String TAG = "UrlHelpers";
	private static final String PROTOCOL_CHARSET = "utf-8";
	
	/**
	 * Takes the text after the first '?', or the whole string when there is none, then splits it
	 * on '&' and on '='. Only the first two '=' pieces count, so "t=a=b" maps t to "a". A bare "c"
	 * or "c=" maps to "", and a repeated key keeps its last value. For example,
	 * "h/p?a=1&b=x%20y&c" gives {a=1, b=x y, c=}.
	 */
	public static HashMap<String, String> getUriQueryMap(final String url) {
		HashMap<String, String> requestMap = new HashMap<String, String>();
		
		if (TextUtils.isEmpty(url)) {
			return requestMap;
		}
		
		String urlString = url;
		
		String temp[] = url.split("[?]");
		if (temp.length > 1) {
			urlString = temp[1];
		} else {
			urlString = temp[0];
		}
		
		temp = urlString.split("[&]");
		
		for (String one:temp) {
			String[] keyAndvalue = one.split("[=]");
			if (keyAndvalue.length > 1) {
				String value = keyAndvalue[1];
				if (!TextUtils.isEmpty(value)) {
					try {
						// A malformed escape such as "%zz" leaves the value undecoded.
						value = URLDecoder.decode(value, "UTF-8");
					} catch (UnsupportedEncodingException | IllegalArgumentException e) {
					}
				}
				requestMap.put(keyAndvalue[0], value);
			} else {
				requestMap.put(keyAndvalue[0], "");
			}
		}
		
		return requestMap;
	}

	public static String appendParams(String ret, Map<String, String> params) {
		if (ret == null || params == null) {
			return ret;
		}

		for (Map.Entry<String, String> entry : params.entrySet()) {
			String key = entry.getKey();
			String value = entry.getValue();

			if (key == null) {
				continue;
			}

			ret = appendParam(ret, key, value);
		}

		if (!ret.contains("?")) {
			ret = ret.replaceFirst("&", "?");
		}

		return ret;
	}

	/**
	 * URL-encodes both parts in UTF-8 and always prefixes '&'. A null value becomes empty, so key
	 * "a b" with a null value gives "&a+b=". If encoding throws, the unencoded text is kept.
	 */
	private static String appendParam(String ret, String key, String value) {

		if (key == null) {
			return ret;
		}

		try {
			key = URLEncoder.encode(key, PROTOCOL_CHARSET);
		} catch (UnsupportedEncodingException e) {
			Logger.e(TAG,"Exception:" + e.getMessage());
		}

		if (value != null) {
			try {
				value = URLEncoder.encode(value, PROTOCOL_CHARSET);
			} catch (UnsupportedEncodingException e) {
				Logger.e(TAG,"Exception:" + e.getMessage());
			}
		} else {
			value = "";
		}

		ret = ret + "&" + key + "=" + value;

		return ret;
	}

	/**
	 * Appends "&s=" plus the Wave.getM2 result computed over the URL as given; nothing is added
	 * when that result is empty. The separator is always '&', so the URL needs an existing query
	 * for the output to parse as one.
	 */
	public static String appendSignParamForGetRequest(String url) {
		String s = Wave.getM2(url);
		if (!TextUtils.isEmpty(RequestParams.PARAM_REQUEST_SIGN)
				&& !TextUtils.isEmpty(s)) {
			url += "&" + RequestParams.PARAM_REQUEST_SIGN + "=" + s;
		}
		return url;
	}

	/**
	 * Passes only the map's values to Wave, never the keys, in the map's iteration order, with
	 * null values sent as "". The returned pair is {key, value}, with the value URL-decoded; if
	 * decoding throws, the undecoded value is kept.
	 */
	public static String[] getSignParamForPostRequest(String actionString,
			HashMap<String, String> params) {
		String[] signData = new String[2];

		ArrayList<String> httpParams = new ArrayList<String>();
		if (params != null) {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				String paramsStr = entry.getValue();
				if (paramsStr == null) {
					httpParams.add("");
				} else {
					httpParams.add(paramsStr);
				}
			}
		}
		
		String s = Wave.getM2ForPost(httpParams);
		
		try {
			s = URLDecoder.decode(s, "utf-8");
		} catch (UnsupportedEncodingException e) {
			Logger.e(TAG,"Exception:" + e.getMessage());
		}

		signData[0] = RequestParams.PARAM_REQUEST_SIGN;

		signData[1] = s;
		return signData;
	}

	/**
	 * Overwrites these keys in param. Density goes in as text such as "3.0" under
	 * PARAM_PHONE_PIXEL, and the elapsed time is in milliseconds since boot.
	 */
	public static void appendGeneralParams(Context context, HashMap<String, String> param) {
		//手机imei码
		param.put(RequestParams.PARAM_PHONE_IMEI, AppUtils.getInstance().getImei());
		// 手机类型
		param.put(RequestParams.PARAM_PHONE_BUILD_MODEL, Build.MODEL);
		// 当前游戏apk包
		param.put(RequestParams.PARAM_APP_PACKAGE_NAME, context.getPackageName());
		// 语言地区
		param.put(RequestParams.PARAM_REQUEST_LOCALE, RequestParams.PARAM_REQUEST_LOCALE_VAL);
		// 分辨率
		param.put(RequestParams.PARAM_PHONE_PIXEL , String.valueOf(context.getResources().getDisplayMetrics().density));
		// 开机至今时间
		param.put(RequestParams.PARAM_PHONE_ELAPSED_TIME , String.valueOf(SystemClock.elapsedRealtime()));
		// Android系统版本号
		param.put(RequestParams.PARAM_ANDROID_VERSION, String.valueOf(Build.VERSION.SDK_INT));
		// Android系统版本名称
		param.put(RequestParams.PARAM_ANDROID_NAME , Build.VERSION.RELEASE);
	}

	/**
	 * Unlike appendGeneralParams, sends the SDK level under "androidVer" and a from value of
	 * pkgName plus "_game". It adds no package name, density or elapsed time.
	 */
	public static void appendAccountGeneralParams(Context context, String pkgName, HashMap<String, String> param) {
		//手机属性
		//手机imei码
		param.put(RequestParams.PARAM_PHONE_IMEI, AppUtils.getInstance().getImei());
		// 手机类型
		param.put(RequestParams.PARAM_PHONE_BUILD_MODEL, Build.MODEL);
		// 请求来源
		param.put(RequestParams.PARAM_REQUEST_FROM, pkgName + RequestParams.PARAM_REQUEST_FROM_VAL);
		// 语言地区
		param.put(RequestParams.PARAM_REQUEST_LOCALE, RequestParams.PARAM_REQUEST_LOCALE_VAL);
		// Android系统版本号
		param.put(RequestParams.PARAM_REQUEST_ANDROID_VER_CODE, String.valueOf(Build.VERSION.SDK_INT));
	}

	/**
	 *  判断url参数 j_type 是否为1
	 */
	public static boolean isjumpToWebActivity(String url) {
		boolean jsumpToWebActivity = false;
		HashMap<String, String> parmMap = UrlHelpers.getUriQueryMap(url);
		if (parmMap != null) {
			String jType = parmMap.get("j_type");
			// Stays 0 when j_type is missing or empty; otherwise Helpers.stringToInt parses it
			// with 0 as the fallback, and only a result of 1 returns true.
			int type = 0;
			if(!TextUtils.isEmpty(jType)){
				type = Helpers.stringToInt(jType, 0);
			}
			if(1 == type){
				jsumpToWebActivity = true;

			}
		}
		return jsumpToWebActivity;
	}


	/**
	 * Returns the URL to load, or "" to reject it. Empty input becomes the bundled offline page,
	 * which, as a file: URL, skips the host check. Other file: URLs than the bundled assets, and
	 * content: URLs, are refused.
	 */
	public static String getValidUrl(String url) {
		if (TextUtils.isEmpty(url)) {
			// The replacement happens before parsing, so the offline page then goes through the
			// same checks as any other file: URL.
			url = "file:///android_asset/offline.html";
		}
		Uri uri = null;
		try {
			uri = Uri.parse(url);
		} catch (Exception exp) {
			VLog.e(TAG, exp.getMessage());
		}
		if (uri == null) {
			return "";
		}
		if (URLUtil.isNetworkUrl(uri.toString())) {
			// 只按域名放行银联TSM地址
			String host = uri.getHost();
			// Matches the host itself or any subdomain, and returns at once without the later
			// checks. "a.tsm.95516.com" passes here, while "xtsm.95516.com" does not match.
			if (host != null && (host.equalsIgnoreCase("tsm.95516.com")
					|| host.toLowerCase().endsWith(".tsm.95516.com"))) {
				return url;
			}
			// 判断是否是卫士支持的安全域名外URL
			if (!Utils.isVivoUrl(uri) && !BaseConstants.isAllowAllUrl()) {
				// 提示弹窗要求检查域名
				return "";
			}
		}
		//禁止加载js的类型
		if (URLUtil.isJavaScriptUrl(uri.toString())) {
			return "";
		}
		// Local files other than the bundled assets, and content: URLs, are refused.
		String scheme = uri.getScheme();
		if ("content".equalsIgnoreCase(scheme) || ("file".equalsIgnoreCase(scheme)
				&& (!URLUtil.isAssetUrl(url) || uri.getPathSegments().contains("..")))) {
			return "";
		}
		return url;
	}
}
