/*
 * Base handler on a given looper. It delivers the three messages shared by all business types
 * (1004 views, 1005 exceptions, 1006 reports) to the module callback. Subclasses call this method
 * first and then handle their own codes. Every case except 1006 does nothing when the callback is
 * null.
 */
package com.vivo.railwaysdk.business.handler;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.vivo.railwaysdk.business.api.IModuleCallback;
import com.vivo.railwaysdk.business.data.DataReportBean;
import com.vivo.railwaysdk.common.BusinessType;
import com.vivo.railwaysdk.common.LogTool;

import java.util.List;

public  class CommonHandler extends Handler {
    public IModuleCallback callback;
    public BusinessType businessType;
    public  Context context;
    /**
     * The looper chooses the thread that handleMessage runs on. DefaultBusinessWrapper passes a
     * HandlerThread's looper.
     */
    public  CommonHandler(Context context, BusinessType businessType, IModuleCallback callback, Looper looper){
        super(looper);
        this.callback=callback;
        this.businessType=businessType;
        this.context=context;
    }
    @Override
    public void handleMessage(Message msg) {
        LogTool.d("CommonHandler", "handleMessage: " + msg.what + " ,-- " + msg.arg1);
        switch (msg.what) {
            case 1004://回调多个列表UI
                if (null != callback) {
                    List listViews = null;
                    try {
                        // If the cast fails, listViews stays null and callbackViews is still
                        // called with null.
                        listViews = (List) msg.obj;
                    } catch (Exception e) {
                        LogTool.e("CommonHandler", "callbackviews exception: " + e.getMessage());
                    }
                    callback.callbackViews(listViews);
                }
                break;
            case 1005://异常回调
                if (null != callback) {
                    int state = msg.arg1;
                    Exception e = null;
                    try {
                        // If the cast fails, the state is still delivered with a null exception.
                        e = (Exception) msg.obj;
                    } catch (Exception ex) {
                        LogTool.e("CommonHandler", "cmd exception: " + ex.getMessage());
                    }
                    callback.callbackException(state, e);
                }
                break;
            case 1006://数据上报
                try {
                    // A wrong obj type or an exception thrown inside reportData is logged and
                    // swallowed here, so it does not stop the handler thread.
                    if (null != callback) {
                        callback.reportData((DataReportBean) msg.obj);
                    }
                } catch (Exception e) {
                    LogTool.e("CommonHandler", "CMD_DATAREPORT exception: " + e.getMessage());
                }
                break;
            default:
               break;
        }
    }
}
