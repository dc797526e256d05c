/*
 * ARouter provider that receives watch data pushed as a single string.
 */
package com.vivo.health.lib.router.applewatch

import com.alibaba.android.arouter.facade.template.IProvider

interface IAppleWatchDataNotifyService : IProvider {
    fun notifyData(data: String)
}
