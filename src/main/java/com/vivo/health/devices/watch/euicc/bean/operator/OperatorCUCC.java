/*
 * Operator entry for CUCC: passes its type, name string and logo drawable to BaseOperator.
 */
package com.vivo.health.devices.watch.euicc.bean.operator;

import com.vivo.health.devices.R;
import com.vivo.health.devices.watch.esim.java.model.ESimOperatorType;

public class OperatorCUCC extends BaseOperator {

    public OperatorCUCC() {
        super(ESimOperatorType.CUCC, R.string.esim_operator_cucc, R.drawable.ic_esim_operator_cucc);
    }
}
