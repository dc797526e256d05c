/*
 * Operator entry for CTCC: passes its type, name string and logo drawable to BaseOperator.
 */
package com.vivo.health.devices.watch.euicc.bean.operator;

import com.vivo.health.devices.R;
import com.vivo.health.devices.watch.esim.java.model.ESimOperatorType;

public class OperatorCTCC extends BaseOperator {

    public OperatorCTCC() {
        super(ESimOperatorType.CTCC, R.string.esim_operator_ctcc, R.drawable.ic_esim_operator_ctcc);
    }
}
