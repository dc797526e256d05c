/*
 * Base Handler for the business handlers: it keeps the context, business type and module callback
 * for subclasses and, on the given looper, turns three message codes into callback calls.
 * AssistantHandler and ClientHandler call super.handleMessage first, so views (1004), exceptions
 * (1005) and data reports (1006) are handled the same way for each type.
 */
package com.dorrelix.trainsdk.business.handler;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dorrelix.trainsdk.business.api.IModuleCallback;
import com.dorrelix.trainsdk.business.data.DataReportBean;
import com.dorrelix.trainsdk.common.BusinessType;
import com.dorrelix.trainsdk.common.LogTool;

import java.util.List;

public class CommonHandler extends Handler {

    private static final String TAG = "CommonHandler";
    protected Context mContext;
    protected IModuleCallback mCallback;
    protected BusinessType mType;

    public CommonHandler(Context context, BusinessType type, IModuleCallback callback, Looper looper) {
        super(looper);
        mCallback = callback;
        mType = type;
        mContext = context;
    }

    @Override
    public void handleMessage(Message msg) {
        LogTool.d(TAG, "handleMessage: " + msg.what + " ,-- " + msg.arg1);
        switch (msg.what) {
            case 1004:
                // views callback
                if (mCallback != null) {
                    List views = null;
                    try {
                        // If msg.obj is not a List, the cast fails, the error is logged, and the
                        // callback still receives null.
                        views = (List) msg.obj;
                    } catch (Exception e) {
                        LogTool.e(TAG, "callbackviews exception: " + e.getMessage());
                    }
                    mCallback.callbackViews(views);
                }
                break;
            case 1005:
                // exception callback
                if (mCallback != null) {
                    int exceptionState = msg.arg1;
                    Exception ex = null;
                    try {
                        // arg1 carries the exception state; a payload that is not an Exception is
                        // logged and passed on as null.
                        ex = (Exception) msg.obj;
                    } catch (Exception e) {
                        LogTool.e(TAG, "cmd exception: " + e.getMessage());
                    }
                    mCallback.callbackException(exceptionState, ex);
                }
                break;
            case 1006:
                // data report
                try {
                    if (mCallback != null) {
                        // Unlike the two cases above, a failed cast here skips callbackDataReport
                        // entirely instead of passing null.
                        DataReportBean reportBean = (DataReportBean) msg.obj;
                        mCallback.callbackDataReport(reportBean);
                    }
                } catch (Exception e) {
                    LogTool.e(TAG, "CMD_DATAREPORT exception: " + e.getMessage());
                }
                break;
        }
    }
}
