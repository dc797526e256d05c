/*
 * Operator entry for CMCC: passes its type, name string and logo drawable to BaseOperator.
 */
package com.vivo.health.devices.watch.euicc.bean.operator;

import com.vivo.health.devices.R;
import com.vivo.health.devices.watch.esim.java.model.ESimOperatorType;

public class OperatorCMCC extends BaseOperator {

    public OperatorCMCC() {
        super(ESimOperatorType.CMCC, R.string.esim_operator_cmcc, R.drawable.ic_esim_operator_cmcc);
    }
}
