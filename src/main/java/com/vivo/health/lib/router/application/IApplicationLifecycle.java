/*
 * Callbacks a module registers for app start and memory trimming, plus its dispatch priority.
 */
package com.vivo.health.lib.router.application;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * 预留的 Application 生命周期回调方法。
 */
public interface IApplicationLifecycle extends IProvider {

    void onAppStart();

    void onTrimMemory(int level);

    @AppLifecyclePriority
    int getPriority();
}
