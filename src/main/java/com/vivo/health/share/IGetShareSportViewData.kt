/*
 * ARouter provider contract that returns the share panel entries, each bound to the given context
 * and share content.
 */
package com.vivo.health.share

import android.content.Context
import com.alibaba.android.arouter.facade.template.IProvider
import com.vivo.health.lib.router.share.ShareInfo

interface IGetShareSportViewData: IProvider {
    fun getShareSportViewData(
        mContext: Context,
        mShareInfo: ShareInfo<*>
    ): List<ShareSportViewData>
}
