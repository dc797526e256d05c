/*
 * Static helpers used around host resolution: comma-joining and regex-splitting strings, reading
 * device connectivity through ConnectivityManager, screening host and address text, and asking
 * HostResolver for a map of values. Each method catches any Throwable, logs it through DiagUtil
 * and returns a fallback value instead of throwing, so callers must check for "", null, -1 or
 * false. getNetworkType and isNetworkConnected both scan getAllNetworkInfo and act on connected
 * entries; SocketProber calls them before each probe and while building records.
 */
package com.baidu.vivosec.dns;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Pair;

import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import com.baidu.vivosec.util.DiagUtil;

public final class NetworkUtils2 {
    /**
     * Joins the items with commas and no spaces, e.g. {"a","b","c"} gives "a,b,c"; a null or empty
     * array gives "", and a null element is appended as the text "null".
     */
    public static String join(String[] items) {
        StringBuilder sb = new StringBuilder();
        if (items != null) {
            try {
                int length = items.length;
                int index = 0;
                int count = 0;
                while (index < length) {
                    String item = items[index];
                    int nextCount = count + 1;
                    // count holds how many items are already written, so the separator goes before
                    // every item except the first.
                    if (count > 0) {
                        sb.append(",");
                    }
                    sb.append(item);
                    index++;
                    count = nextCount;
                }
            } catch (Throwable t) {
                DiagUtil.logException(t);
                return "";
            }
        }
        return sb.toString();
    }

    public static String[] split(String text, String regex) {
        try {
            if (text != null) {
                // regex is a regular expression, so characters such as "." or "|" must be escaped;
                // String.split drops trailing empty strings, e.g. "a,b,," with "," gives
                // {"a","b"}.
                return text.split(regex);
            }
            return null;
        } catch (Throwable t) {
            DiagUtil.logException(t);
            return null;
        }
    }

    /**
     * Returns 1 for Wi-Fi, 2/3/4 for 2G/3G/4G mobile data, 0 for other mobile data,
     * 5 for other connected networks and -1 when nothing is connected.
     */
    public static int getNetworkType(Context context) {
        int type = -1;
        try {
            // "connectivity" is the Context.CONNECTIVITY_SERVICE name; a null manager gives -1
            // just like having no connection.
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
            if (connectivityManager == null) {
                return -1;
            }
            // Only the first entry in CONNECTED state decides the result, so when several networks
            // are up the order of this array matters.
            NetworkInfo[] allNetworkInfo = connectivityManager.getAllNetworkInfo();
            if (allNetworkInfo != null) {
                int length = allNetworkInfo.length;
                int index = 0;
                while (true) {
                    if (index < length) {
                        if (allNetworkInfo[index].getState() == NetworkInfo.State.CONNECTED) {
                            // Type 1 is ConnectivityManager.TYPE_WIFI and type 0 is TYPE_MOBILE;
                            // any other connected type, e.g. Ethernet, returns 5.
                            if (allNetworkInfo[index].getType() == 1) {
                                return 1;
                            }
                            else if (allNetworkInfo[index].getType() == 0) {
                                // Subtypes follow TelephonyManager's NETWORK_TYPE codes; some
                                // cases return at once and others set type and return after the
                                // switch, with the same effect. E.g. subtype 13 gives 4, subtype 8
                                // gives 3, and an unlisted one such as 16 gives 0.
                                switch (allNetworkInfo[index].getSubtype()) {
                                    case 1:
                                        return 2;
                                    case 2:
                                        type = 2;
                                        break;
                                    case 3:
                                        return 3;
                                    case 4:
                                        type =  2;
                                        break;
                                    case 5:
                                    case 6:
                                        type = 3;
                                        break;
                                    case 7:
                                        type =  2;
                                        break;
                                    case 8:
                                    case 9:
                                    case 10:
                                        type = 3;
                                        break;
                                    case 11:
                                        type =  2;
                                        break;
                                    case 12:
                                        type = 3;
                                        break;
                                    case 13:
                                        return 4;
                                    case 14:
                                    case 15:
                                        type = 3;
                                        break;
                                    default:
                                        type =  0;
                                        break;
                                }
                                return type;
                            } else {
                                return 5;
                            }
                        }
                        index++;
                    } else {
                        break;
                    }
                }
            }
            // Reached when the array is null or no entry is CONNECTED.
            return -1;
        } catch (Throwable t) {
            DiagUtil.logException(t);
        }
        return -1;
    }

    public static boolean isNetworkConnected(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
            if (connectivityManager != null) {
                NetworkInfo[] allNetworkInfo = connectivityManager.getAllNetworkInfo();
                if (allNetworkInfo != null) {
                    // Any network in CONNECTED state counts; its type is not checked.
                    for (NetworkInfo networkInfo : allNetworkInfo) {
                        if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                            return true;
                        }
                    }
                }
            }
        } catch (Throwable t) {
            DiagUtil.logException(t);
        }
        return false;
    }

    public static boolean isValidHost(String host) {
        try {
            // Null or empty text is rejected, as is text that lacks the character with code 46.
            if (TextUtils.isEmpty(host) || host.indexOf(46) == -1) {
                return false;
            }
            String lowerCase = host.toLowerCase(Locale.CHINA);
            return (lowerCase.startsWith("http://") || lowerCase.startsWith("https://") || lowerCase.contains("_")) ? false : true;
        } catch (Throwable t) {
            DiagUtil.logException(t);
            return true;
        }
    }

    /**
     * Trims the text, then removes every newline, tab and carriage return, e.g. " a\tb\n " gives
     * "ab"; null or empty input gives "".
     */
    public static String stripControlChars(String text) {
        try {
            if (TextUtils.isEmpty(text)) {
                return "";
            }
            return text.trim().replaceAll("", "").replaceAll("", "").replaceAll("", "").replaceAll("\n", "").replaceAll("\t", "").replaceAll("\r", "");
        } catch (Throwable e) {
            DiagUtil.logException(e);
            return "";
        }
    }

    /**
     * A null ip throws on trim, which is caught and gives false.
     */
    public static boolean isValidIp(String ip) {
        String candidate;
        try {
            candidate = ip.trim();
            if (candidate.contains(":")) {
                String[] split = candidate.split(":");
                if (split != null && split.length == 2) {
                    candidate = split[0].trim();
                }
            } else if (candidate == null || candidate.length() < 7 || candidate.length() > 15 || "".equals(candidate)) {
                return false;
            }
            return Pattern.compile("").matcher(candidate).find();
        } catch (Throwable t) {
            DiagUtil.logException(t);
            return false;
        }
    }

    /**
     * Returns the map in the pair's second slot when the Integer in its first slot is positive; a
     * zero or negative status, or any exception such as a ClassCastException from the casts, gives
     * null.
     */
    public static Map<String, String> fetchConfig(Context context, String url) {
        try {
            Pair resolve = HostResolver.getInstance(context).resolve(url);
            if (((Integer) resolve.first).intValue() > 0) {
                return (Map) resolve.second;
            }
            return null;
        } catch (Throwable e) {
            DiagUtil.logException(e);
            return null;
        }
    }
}
