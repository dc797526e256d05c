/*
 * Holds an operator's type, shown name and logo drawable for the eSIM screens; subclasses only
 * pass these three values. The name is resolved once, in the constructor.
 */
package com.vivo.health.devices.watch.euicc.bean.operator;

import com.vivo.framework.CommonInit;
import com.vivo.health.devices.watch.esim.java.model.ESimOperatorType;

import java.io.Serializable;

/**
 * An operator whose eSIM service the watch can open: its type, shown name and logo.
 */
public abstract class BaseOperator implements Serializable {

    private final ESimOperatorType operatorType;
    private final String operatorName;
    private final int operatorLogo;

    protected BaseOperator(ESimOperatorType operatorType, int nameRes, int operatorLogo) {
        this.operatorType = operatorType;
        // CommonInit's application must be set before any operator is built, and the name keeps
        // the language of that moment.
        this.operatorName = CommonInit.INSTANCE.getApplication().getString(nameRes);
        this.operatorLogo = operatorLogo;
    }

    public ESimOperatorType getOperatorType() {
        return operatorType;
    }

    public String getOperatorName() {
        return operatorName;
    }

    public int getOperatorLogo() {
        return operatorLogo;
    }

    @Override
    public String toString() {
        return operatorType + "(" + operatorName + ")";
    }
}
