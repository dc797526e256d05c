/*
 * Single-method contract that applies a LiteRFConfig and returns an int.
 */
package com.vivo.pay.base.blebiz;

import com.vivo.pay.base.blebiz.bean.LiteRFConfig;

public interface IRemoteRFConfigSet {
    int applyRFConfig(LiteRFConfig config);
}
