/*
 * Provider interface with one entry point that starts an ECG measurement for a given path.
 */
package com.vivo.health.lib.router.devices;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface IEcgService extends IProvider {
    public  void startEcgMeasure(String path);
}
