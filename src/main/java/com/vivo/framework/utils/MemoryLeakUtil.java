/*
 * Clears, through reflection, the View references that the InputMethodManager keeps when they
 * belong to a context that is about to be destroyed, by setting those fields to null.
 */
package com.vivo.framework.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;

public class MemoryLeakUtil {

    public static void fixInputMethodMemoryLeak(Context destContext){//destContext是即将被销毁的Activity或者其他范围小于App的Context
        if (destContext == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) destContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        // Fields are checked in this order. A field holding a View from a different context ends
        // the loop, so any later fields are left untouched.
        String[] arr = new String[]{"mCurRootView", "mServedView", "mNextServedView"};//所要处理的IMM内部的成员变量
        Field f = null;
        Object obj_get = null;
        for (int i = 0; i < arr.length; i ++) {
            String param = arr[i];
            try{
                // getDeclaredField searches only the runtime class itself. A missing field throws,
                // the stack trace is printed, and the loop moves to the next name.
                f = imm.getClass().getDeclaredField(param);
                if (!f.isAccessible()) {
                    f.setAccessible(true);
                }
                obj_get = f.get(imm);
                if (obj_get != null && obj_get instanceof View) {
                    View v_get = (View) obj_get;
                    // Compares by reference, so only views created with this exact context object
                    // are cleared.
                    if (v_get.getContext() == destContext) {
                        f.set(imm, null);
                    } else {
                        break;
                    }
                }
            }catch(Exception e) {
                e.printStackTrace();
            }
        }
    }
}
