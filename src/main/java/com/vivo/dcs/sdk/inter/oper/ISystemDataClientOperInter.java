/*
 * Runs one local task described by a ClientOperRequest and returns nothing directly.
 */
package com.vivo.dcs.sdk.inter.oper;

import com.vivo.dcs.sdk.model.ClientOperRequest;

public interface ISystemDataClientOperInter {
    /**
     * 执行本地任务
     */
    void execute(ClientOperRequest clientOperRequest);
}
