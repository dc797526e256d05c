/*
 * Declares an ARouter provider contract with two operations: registering a log listener, which
 * reports a boolean, and cancelling a transfer by file name.
 */
package com.vivo.health.lib.router.devices;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface IAppleWatchLogService extends IProvider {
    boolean registerLogListener(ILogIWatchInterface logIWatchInterface);

    void cancelTransfer(String fileName);
}
