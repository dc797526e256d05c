/*
 * ARouter provider with one no-argument hook to run after a package is received.
 */
package com.vivo.health.lib.router.devices

import com.alibaba.android.arouter.facade.template.IProvider

/**
 * 安装包接收后处理逻辑
 */
interface IPackageReceiveHandleService : IProvider {
    fun handlePackageReceived()
}
