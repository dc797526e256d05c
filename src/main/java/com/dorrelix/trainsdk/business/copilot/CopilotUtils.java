/*
 * Resolves Android resource ids from resource names at run time and inflates layouts by name,
 * through one process-wide instance. Each lookup first checks a single shared name-to-id map. On a
 * miss it asks ResTool using the stored context and caches the answer, so each name reaches
 * ResTool only once. Failures are logged, not thrown, and come back as a null view or an id of -1.
 * findViewById chains getViewId into View.findViewById on a given root.
 */
package com.dorrelix.trainsdk.business.copilot;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.dorrelix.trainsdk.common.LogTool;
import com.dorrelix.trainsdk.common.ResTool;

import java.util.LinkedHashMap;

public class CopilotUtils {
    private static final String TAG = "CopilotUtils";
    /**
     * Created lazily by getInstance under double-checked locking, and never replaced once set.
     */
    private static CopilotUtils mInstance;
    /**
     * Context from the first getInstance call; later calls ignore their argument, and every
     * ResTool lookup uses this one.
     */
    private Context mContext;
    /**
     * One map shared by every lookup method and by inflateVieyById, keyed by name alone across all
     * resource types, with insertion order kept by LinkedHashMap.
     */
    private LinkedHashMap<String, Integer> mResMap = new LinkedHashMap<>();

    private CopilotUtils(Context context) {
        mContext = context;
    }

    public static CopilotUtils getInstance(Context context) {
        if (mInstance == null) {
            synchronized (CopilotUtils.class) {
                if (mInstance == null) {
                    mInstance = new CopilotUtils(context);
                }
            }
        }
        return mInstance;
    }

    /**
     * The id is always resolved with the stored context, while the given context only picks the
     * inflater and falls back to the stored one when null. Inflating with a null parent means the
     * root view gets no layout params from a parent. Returns null if either the lookup or the
     * inflation throws.
     */
    public View inflateVieyById(String layoutName, Context context) {
        View view = null;
        try {
            int id;
            if (mResMap.containsKey(layoutName)) {
                id = mResMap.get(layoutName);
            } else {
                id = ResTool.getLayoutId(mContext, layoutName);
                mResMap.put(layoutName, id);
            }
            LogTool.d(TAG, "inflateVieyById layoutId = " + id);
            if (context == null) {
                view = LayoutInflater.from(mContext).inflate(id, null);
            } else {
                view = LayoutInflater.from(context).inflate(id, null);
            }
        } catch (Exception e) {
            LogTool.d(TAG, "inflateVieyById: e = " + e);
        }
        return view;
    }

    public int getViewId(String viewName) {
        // -1 is returned only when ResTool throws; any value ResTool returns without throwing is
        // cached and returned as is, including on later calls.
        int id = -1;
        try {
            if (mResMap.containsKey(viewName)) {
                id = mResMap.get(viewName);
            } else {
                id = ResTool.getId(mContext, viewName);
                mResMap.put(viewName, id);
            }
        } catch (Exception e) {
            LogTool.d(TAG, "getLayoutId: e = " + e);
        }
        return id;
    }


    public int getStringId(String viewName) {
        int id = -1;
        try {
            if (mResMap.containsKey(viewName)) {
                id = mResMap.get(viewName);
            } else {
                id = ResTool.getStringId(mContext, viewName);
                mResMap.put(viewName, id);
            }
        } catch (Exception e) {
            LogTool.d(TAG, "getLayoutId: e = " + e);
        }
        return id;
    }

    public int getColorId(String viewName) {
        int id = -1;
        try {
            if (mResMap.containsKey(viewName)) {
                id = mResMap.get(viewName);
            } else {
                id = ResTool.getColorId(mContext, viewName);
                mResMap.put(viewName, id);
            }
        } catch (Exception e) {
            LogTool.d(TAG, "getLayoutId: e = " + e);
        }
        return id;
    }

    public int getStyleId(String viewName) {
        int id = -1;
        try {
            if (mResMap.containsKey(viewName)) {
                id = mResMap.get(viewName);
            } else {
                id = ResTool.getStyleId(mContext, viewName);
                mResMap.put(viewName, id);
            }
        } catch (Exception e) {
            LogTool.d(TAG, "getStyleId: e = " + e);
        }
        return id;
    }

    public int getImageResourceId(String viewName) {
        int id = -1;
        try {
            if (mResMap.containsKey(viewName)) {
                id = mResMap.get(viewName);
            } else {
                id = ResTool.getDrawableId(mContext, viewName);
                mResMap.put(viewName, id);
            }
        } catch (Exception e) {
            LogTool.d(TAG, "getLayoutId: e = " + e);
        }
        return id;
    }

    public View findViewById(View rootView, String id) {
        View targetView = null;
        // A null root or an empty name skips the lookup and yields null. A -1 from getViewId goes
        // to View.findViewById, which returns null for View.NO_ID (-1).
        if (rootView != null && !TextUtils.isEmpty(id)) {
            try {
                int viewId = getViewId(id);
                targetView = rootView.findViewById(viewId);
            } catch (Exception e) {
                targetView = null;
                LogTool.i(TAG, "findTextViewById: e = " + e);
            }
        }
        return targetView;
    }
}
