/*
 * Inflates layouts by name for the whole process, caching each layout id that ResTool resolves so
 * a name is looked up only once. getInstance uses double-checked locking on a volatile field so
 * that one instance is shared, and it keeps the context from the first call.
 */
package com.vivo.railwaysdk.business.copilot;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.vivo.railwaysdk.common.LogTool;
import com.vivo.railwaysdk.common.ResTool;

import java.util.LinkedHashMap;

public class CopilotUtils {

    // Resolved layout ids, keyed by layout name
    public LinkedHashMap<String, Integer> layoutIdCache = new LinkedHashMap<>();

    public Context context;

    public static volatile CopilotUtils instance;

    public CopilotUtils(Context context) {this.context = context;}

    public static CopilotUtils getInstance(Context context) {
        if (instance == null) {
            synchronized (CopilotUtils.class) {
                if (instance == null) {
                    instance = new CopilotUtils(context);
                }
            }
        }
        return instance;
    }


    /**
     * Ids are resolved with the singleton's stored context, while inflation uses inflaterContext
     * when it is non-null. Any exception, such as from an unknown name, is logged and the method
     * returns null.
     */
    public View inflateLayout(String layoutName, Context inflaterContext) {
        int layoutId;
        try {
            if (layoutIdCache.containsKey(layoutName)) {
                layoutId = layoutIdCache.get(layoutName);
            } else {
                layoutId = ResTool.getLayoutId(context, layoutName);
                layoutIdCache.put(layoutName, layoutId);
            }
            LogTool.d("CopilotUtils", "inflateVieyById layoutId = " + layoutId);
            if (inflaterContext == null) {
                return LayoutInflater.from(context).inflate(layoutId, null);
            } else {
                return LayoutInflater.from(inflaterContext).inflate(layoutId, null);
            }
        } catch (Exception e) {
            LogTool.d("CopilotUtils", "inflateVieyById: e = " + e);
        }
        return null;
    }
}
