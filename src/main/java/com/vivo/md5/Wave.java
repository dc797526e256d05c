/*
 * Builds a request signature string from parameter values. The values are sorted and joined with a
 * colon before each one. The joined text goes to a native routine from the vivo_account_wave
 * library, and the number it returns is prefixed with "2|" and URL-encoded. The GET variant
 * URL-decodes each value before joining, while the POST variant joins them as given. If the
 * library failed to load, the native step is skipped and the number is -1.
 */
package com.vivo.md5;

import android.content.Context;

import com.vivo.utils.VALog;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;

public class Wave {
    /**
     * Set once by the static initializer; it guards every native call, so a missing library yields
     * -1 instead of an UnsatisfiedLinkError.
     */
    public static boolean loaded = false;

    static {
        try {
            System.loadLibrary("vivo_account_wave");
            loaded = true;
            VALog.i("loadvivo_account_wave", "load success");
        } catch (Throwable e) {
            VALog.i("loadvivo_account_wave", "", e);
            loaded = false;
        }
    }

    public static long waveStringNetforloadLibrary(Context context, String str) {
        if (loaded) {
            return waveStringNet(context, str);
        }
        return -1;
    }

    private native static long waveStringNet(Context context, String str);

    /**
     * Sorts the caller's list in place, so its order changes; an empty list returns "" without a
     * native call.
     */
    public static String getM2(Context ctx, ArrayList<String> list) {
        String m2 = "";
        if (list.size() > 0) {
            Collections.sort(list);
            String[] strs = new String[list.size()];
            for (int i = 0; i < list.size(); i++) {
                strs[i] = list.get(i);
            }
            m2 = buildSignatureDecoded(ctx, strs);
        }
        return m2;
    }

    public static String getM2(Context ctx, String url) {
        ArrayList<String> list = new ArrayList<String>();
        String nameValues = url;
        if (url.contains("?")) {
            // Takes only the text after the first '?'; with "a?x=1?y=2" the part after the second
            // '?' is dropped.
            nameValues = url.split("\\?", -1)[1];
        }
        String[] nvs = nameValues.split("&");
        for (int i = 0; i < nvs.length; i++) {
            String[] nv = nvs[i].split("=");
            // Only values are kept: "k=v" adds "v", "k=" and "k" add nothing, and "k=a=b" adds
            // only "a".
            if (nv.length > 1) {
                if (nv[1] == null) {
                    nv[1] = "";
                }
                list.add(nv[1]);
            }
        }
        return getM2(ctx, list);
    }

    public static String getM2ForPost(Context ctx, ArrayList<String> list) {
        String m2 = "";
        if (list.size() > 0) {
            Collections.sort(list);
            String[] strs = new String[list.size()];
            for (int i = 0; i < list.size(); i++) {
                strs[i] = list.get(i);
            }
            m2 = buildSignature(ctx, strs);
        }
        return m2;
    }

    private static String buildSignatureDecoded(Context ctx, Object[] args) {
        try {
            if (args == null) {
                return "";
            }
            String[] sArgs = toStringArray(args);
            StringBuffer sb = new StringBuffer();
            if (sArgs != null) {
                for (String s : sArgs) {
                    if (s == null) {
                        s = "";
                    }
                    // Example: values ["a%20b","c"] build ":a b:c".
                    sb.append(":").append(URLDecoder.decode(s.toString(), "utf-8"));
                }
            }
            // A native result of 42 becomes "2%7C42"; -1 from an unloaded library becomes
            // "2%7C-1".
            return URLEncoder.encode("2|" + waveStringNetforloadLibrary(ctx, sb.toString()), "utf-8");
        } catch (Exception localException) {
        }
        // Any decoding or encoding failure returns "" rather than a partial signature.
        return "";
    }

    private static String buildSignature(Context ctx, Object[] args) {
        try {
            if (args == null) {
                return "";
            }
            String[] sArgs = toStringArray(args);
            StringBuffer sb = new StringBuffer();
            if (sArgs != null) {
                for (String s : sArgs) {
                    if (s == null) {
                        s = "";
                    }
                    // Values are joined as given, so ["a%20b"] builds ":a%20b".
                    sb.append(":").append(s.toString());
                }
            }
            return URLEncoder.encode("2|" + waveStringNetforloadLibrary(ctx, sb.toString()), "utf-8");
        } catch (Exception localException) {
        }
        return "";
    }

    private static String[] toStringArray(Object[] args) {
        String[] sArgs = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            Object arg = args[i];
            if (arg == null) {
                arg = "";
            }
            sArgs[i] = arg.toString();
        }
        return sArgs;
    }
}
