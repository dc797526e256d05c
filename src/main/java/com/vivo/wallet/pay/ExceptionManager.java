/*
 * Builds a CommonException from an int code, taking its message by reflection: getErrorMessage
 * scans the public int fields of this class, and the ExceptionAnno description of the first field
 * whose value equals the code becomes the message. A localized unknown-error string is returned
 * when no field matches, the match has no annotation, or reflection fails.
 */
package com.vivo.wallet.pay;

import com.vivo.wallet.common.utils.AppUtils;

import java.lang.reflect.Field;

public final class ExceptionManager {
    private static ExceptionManager instance;
    public static final String unknownErrorMessage = AppUtils.getInstance().getApplicationContext().getResources().getString(R.string.pay_unknown_error);

    private ExceptionManager(){

    }

    /**
     * The null check runs under the class lock, so concurrent first calls share one instance.
     */
    public static ExceptionManager getInstance() {
        synchronized (ExceptionManager.class) {
            if (instance == null) {
                instance = new ExceptionManager();
            }
        }
        return instance;
    }

    public CommonException createException(int code) {
        return new CommonException(code, getErrorMessage(code));
    }

    public String getErrorMessage(int code) {
        // Looks up the public field whose value equals the code and returns its annotated description
        Field[] fields = this.getClass().getFields();
        ExceptionAnno ea = null;
        try {
            for (Field field : fields) {
                if (field.getType() != int.class) {
                    continue;
                }
                int value = field.getInt(this);
                if (code == value) {
                    ea = field.getAnnotation(ExceptionAnno.class);
                    break;
                }
            }
        } catch(Exception e) {
            e.printStackTrace();
            return unknownErrorMessage;
        }
        if (null != ea) {
            return ea.declare();
        } else {
            return unknownErrorMessage;
        }
    }

}
