/*
 * ARouter provider exposing a single call that refreshes marks.
 */
package com.vivo.health.lib.router.widget

import com.alibaba.android.arouter.facade.template.IProvider

interface IMarkService : IProvider {
    fun refreshMarks()
}
