/*
 * Supplies the rows of a share panel for a sport result: four entries, each pairing a title string
 * and an icon with a click listener that shares the given ShareInfo to one destination. It is
 * registered as an ARouter provider, so callers look it up by path instead of constructing it.
 * Each handler drops rapid repeat taps via ClickUtils.isFastClick, reports the chosen PlatformType
 * through ShareSdkUtil.onShareClick, and then hands the share to a ShareSdkUtil method.
 */
package com.vivo.health.share

import android.content.Context
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.vivo.health.lib.router.share.PlatformType
import com.vivo.health.lib.router.share.ShareInfo
import com.vivo.health.utils.ClickUtils
import com.vivo.health.utils.ResourceUtils

@Route(path = "/moduleShare/get/res")
class GetShareSportViewDataImpl : IGetShareSportViewData {
    override fun getShareSportViewData(mContext: Context, mShareInfo: ShareInfo<*>): List<ShareSportViewData> {
        // List order is the display order, and the last entry (More) is the row that
        // ShareSportAdapter leaves with its default click announcement.
        return listOf(
            ShareSportViewData(R.string.wechat, R.drawable.icon_share_wechat, View.OnClickListener { view -> onWechatClick(mContext, mShareInfo, view) }),
            ShareSportViewData(R.string.share_to_weixin, R.drawable.icon_share_moments, View.OnClickListener { view -> onWechatMomentsClick(mContext, mShareInfo, view) }),
            ShareSportViewData(R.string.share_to_weibo, R.drawable.icon_share_weibo, View.OnClickListener { view -> onWeiboClick(mContext, mShareInfo, view) }),
            ShareSportViewData(R.string.more, R.drawable.icon_share_more, View.OnClickListener { view -> onMoreClick(mContext, mShareInfo, view) })
        )
    }

    private fun onWechatClick(context: Context, shareInfo: ShareInfo<*>, view: View) {
        if (ClickUtils.isFastClick()) {
            return
        }
        ShareSdkUtil.onShareClick(PlatformType.WECHAT)
        // Targets one app package and one of its activities explicitly, and passes that app's
        // display name as the last argument.
        ShareSdkUtil.shareWithPkgName(
            context,
            shareInfo,
            "com.tencent.mm",
            "com.tencent.mm.ui.tools.ShareImgUI",
            ResourceUtils.getString(R.string.wechat)
        )
    }

    private fun onWechatMomentsClick(context: Context, shareInfo: ShareInfo<*>, view: View) {
        if (ClickUtils.isFastClick()) {
            return
        }
        ShareSdkUtil.onShareClick(PlatformType.WECHAT_MOMENTS)
        // Uses the same package as the chat share but a different activity, which selects the
        // timeline destination.
        ShareSdkUtil.shareWithPkgName(
            context,
            shareInfo,
            "com.tencent.mm",
            "com.tencent.mm.ui.tools.ShareToTimeLineUI",
            ResourceUtils.getString(R.string.wechat)
        )
    }

    private fun onWeiboClick(context: Context, shareInfo: ShareInfo<*>, view: View) {
        if (ClickUtils.isFastClick()) {
            return
        }
        ShareSdkUtil.onShareClick(PlatformType.WEIBO)
        ShareSdkUtil.shareWB(context, shareInfo)
    }

    private fun onMoreClick(context: Context, shareInfo: ShareInfo<*>, view: View) {
        if (ClickUtils.isFastClick()) {
            return
        }
        ShareSdkUtil.onShareClick(PlatformType.MORE)
        // Goes through the system share flow instead of a fixed package and activity.
        ShareSdkUtil.shareWithSystem(context, shareInfo)
    }

    /**
     * Nothing to initialise, because the provider holds no fields.
     */
    override fun init(context: Context?) {
    }
}
