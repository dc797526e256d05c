/*
 * Uses reflection to wrap the Handler.Callback of ActivityThread's mH handler so the first message
 * it dispatches can be inspected. The wrapper sets AppSpeedTracer.startedFromService when that
 * message has code 114. It then passes every message on to the callback it replaced.
 */
package com.vivo.framework.core.app;

import android.os.Handler;
import android.os.Message;

import com.vivo.framework.core.util.RefInvoke;
import com.vivo.framework.utils.LogUtils;

/**
 * 替换ActivityThread中mH的mCallback，用于判断应用是否由service启动
 */
public class ActivityThreadHacker {
    public static void hackSysHandlerCallback() {
        Object mH = RefInvoke.getField("android.app.ActivityThread",
                RefInvoke.getStaticField("android.app.ActivityThread", "sCurrentActivityThread"), "mH");
        // mCallback is declared on Handler, the superclass of mH's class, so the field is read and
        // written through that class.
        Handler.Callback callback = (Handler.Callback) RefInvoke.getField(mH.getClass().getSuperclass(), mH,
                "mCallback");
        CallBackHacker hooker = new CallBackHacker(callback);
        RefInvoke.setField(mH.getClass().getSuperclass(), mH, "mCallback", hooker);
    }

    public static class CallBackHacker implements Handler.Callback {
        public final Handler.Callback original;
        public static boolean hooked;

        public CallBackHacker(Handler.Callback original) {
            this.original = original;
        }

        @Override
        public boolean handleMessage(Message msg) {
            //只检查第一条消息
            if (!hooked) {
                // Only the first message seen after hooking is checked; hooked is static, so any
                // later wrapper skips the check too.
                if (msg.what == 114) {
                    //从service启动的
                    AppSpeedTracer.startedFromService = true;
                }
                hooked = true;
                LogUtils.d("AppSpeedTracer", "handleMessage: start app from service: " + AppSpeedTracer.startedFromService);
            }
            if (original != null) {
                return original.handleMessage(msg);
            }
            return false;
        }
    }
}
