/*
 * Implements the IPlatformShare router service, filling share panels and sending shares to WeChat,
 * QQ and Weibo. The layout helpers set labels and icons on four fixed share slots that they find
 * by id. initShareList builds ShareItem entries only for apps that are installed and supported.
 * WeChat shares go through the wechatSdk field: initWXShare must set it before shareWX or
 * shareWXFriend do anything, and release clears it again. QQ and Weibo shares instead start their
 * own share activities with the given ShareInfo.
 */
package com.vivo.health.share;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.tencent.tauth.Tencent;
import com.vivo.framework.utils.NightModeSettings;
import com.vivo.health.lib.router.share.IPlatformShare;
import com.vivo.health.lib.router.share.PlatformType;
import com.vivo.health.lib.router.share.ShareInfo;
import com.vivo.health.lib.router.share.ShareItem;
import com.vivo.health.share.qq.QQShareActivity;
import com.vivo.health.share.webchat.WeChatRegisterSDK;
import com.vivo.health.share.weibo.WeiboRegisterSDK;
import com.vivo.health.share.weibo.WeiboShareActivity;
import com.vivo.health.utils.log.LogUtils;
import com.vivo.health.widget.HealthTextView;

import java.util.List;

@Route(path = "/moduleShare/platform")
public class PlatformShareImpl implements IPlatformShare {

    /**
     * Holds the registered WeChat SDK. It is null until initWXShare runs and again after release,
     * and both WeChat share methods log an error and return while it is null.
     */
    public WeChatRegisterSDK wechatSdk;

    /**
     * Does nothing; the WeChat and Weibo SDKs are registered separately through initWXShare and
     * initWeiboShare.
     */
    @Override
    public void init(Context context) {}

    @Override
    public void initShareLayoutContent(View v) {
        // A null view is ignored. Otherwise the layout must contain all twelve ids below, because
        // each found view is used directly.
        if (v == null)
            return;

        LinearLayout llFirstShare = v.findViewById(R.id.llFirstShare);
        LinearLayout llSecondShare = v.findViewById(R.id.llSecondShare);
        LinearLayout llThirdShare = v.findViewById(R.id.llThirdShare);
        LinearLayout llFourthShare = v.findViewById(R.id.llFourthShare);

        ImageView ivFirstShare = v.findViewById(R.id.ivFirstShare);
        ImageView ivSecondShare = v.findViewById(R.id.ivSecondShare);
        ImageView ivThirdShare = v.findViewById(R.id.ivThirdShare);
        ImageView ivFourthShare = v.findViewById(R.id.ivFourthShare);

        HealthTextView tvFirstShare = v.findViewById(R.id.tvFirstShare);
        HealthTextView tvSecondShare = v.findViewById(R.id.tvSecondShare);
        HealthTextView tvThirdShare = v.findViewById(R.id.tvThirdShare);
        HealthTextView tvFourthShare = v.findViewById(R.id.tvFourthShare);

        // The slots map in order to WeChat friends, WeChat moments, Weibo and More. Each slot gets
        // the same string as its accessibility description and its visible label.
        llFirstShare.setContentDescription(v.getResources().getText(R.string.wechat));
        llSecondShare.setContentDescription(v.getResources().getText(R.string.share_to_weixin));
        llThirdShare.setContentDescription(v.getResources().getText(R.string.share_to_weibo));
        llFourthShare.setContentDescription(v.getResources().getText(R.string.more));
        ivFirstShare.setImageDrawable(v.getResources().getDrawable(R.drawable.icon_share_wechat));
        ivSecondShare.setImageDrawable(v.getResources().getDrawable(R.drawable.icon_share_moments));
        ivThirdShare.setImageDrawable(v.getResources().getDrawable(R.drawable.icon_share_weibo));
        ivFourthShare.setImageDrawable(v.getResources().getDrawable(R.drawable.icon_share_more));

        tvFirstShare.setText(v.getResources().getText(R.string.wechat));
        tvSecondShare.setText(v.getResources().getText(R.string.share_to_weixin));
        tvThirdShare.setText(v.getResources().getText(R.string.share_to_weibo));
        tvFourthShare.setText(v.getResources().getText(R.string.more));

    }

    @Override
    public void initShareList(Context context, List<ShareItem> mShareList) {
        // Appends to the caller's list without clearing it, so calling twice duplicates entries.
        // The WeChat entries need the app installed and the platform supported, and ids 1 and 2
        // tag friends and moments.
        if (ShareSdkUtil.isWeiXinInstalled(context)) {
            //微信好友
            if (ShareSdkUtil.isPlatformSupport(PlatformType.WECHAT)) {
                String title = context.getString(R.string.wechat);
                Drawable iconId = ContextCompat.getDrawable(context, R.drawable.share_wechat_dark);
                mShareList.add(new ShareItem(title, iconId, 1));
            }

            //微信朋友圈
            if (ShareSdkUtil.isPlatformSupport(PlatformType.WECHAT_MOMENTS)) {
                String title = context.getString(R.string.share_to_weixin);
                Drawable iconId = ContextCompat.getDrawable(context, R.drawable.share_friend_dark);
                mShareList.add(new ShareItem(title, iconId, 2));
            }
        }

        // QQ friends (id 3) and QQ Zone (id 4) follow the same installed-then-supported check.
        if (ShareSdkUtil.isQQInstalled(context)) {
            //qq 好友
            if (ShareSdkUtil.isPlatformSupport(PlatformType.QQ)) {
                String title = context.getString(R.string.share_to_qq);
                Drawable iconId = ContextCompat.getDrawable(context, R.drawable.share_qq_dark);
                mShareList.add(new ShareItem(title, iconId, 3));
            }

            //QQ 空间
            if (ShareSdkUtil.isPlatformSupport(PlatformType.QQ_ZONE)) {
                String title = context.getString(R.string.share_to_qqZone);
                Drawable iconId = ContextCompat.getDrawable(context, R.drawable.share_qq_zone_dark);
                mShareList.add(new ShareItem(title, iconId, 4));
            }
        }

        if (ShareSdkUtil.isWeiBoInstalled(context)) {
            //微博
            if (ShareSdkUtil.isPlatformSupport(PlatformType.WEIBO)) {
               // Registers the Weibo SDK, through the IPlatformShare service looked up from
               // ARouter, before the Weibo entry (id 5) is offered.
               ARouter.getInstance().navigation(IPlatformShare.class).initWeiboShare(context);//RegisterSDK
                String title = context.getString(R.string.share_to_weibo);
                Drawable iconId = ContextCompat.getDrawable(context, R.drawable.share_weibo_dark);
                mShareList.add(new ShareItem(title, iconId, 5));
            }
        }

        //更多
        String title = context.getString(R.string.more);
        // The More entry (id 6) is appended last whatever is installed, and night mode picks its
        // icon. For example, with only WeChat installed and both WeChat platforms supported, the
        // list gains ids 1, 2 and 6 in that order.
        Drawable iconId = ContextCompat.getDrawable(context, NightModeSettings.isNightMode() ? R.drawable.share_more_night : R.drawable.share_more);
        mShareList.add(new ShareItem(title, iconId, 6));
    }

    @Override
    public void initShareTransparentContent(View view) {
        // Puts transparent icons into the same four slot ids used by initShareLayoutContent.
        // Unlike that method it has no null check and changes no text, and here the second slot
        // gets the QQ icon rather than the moments one.
        ImageView ivTransparentFirstShare = view.findViewById(R.id.ivFirstShare);
        ImageView ivTransparentSecondShare = view.findViewById(R.id.ivSecondShare);
        ImageView ivTransparentThirdShare = view.findViewById(R.id.ivThirdShare);
        ImageView ivTransparentFourthShare = view.findViewById(R.id.ivFourthShare);
        ivTransparentFirstShare.setImageDrawable(view.getResources().getDrawable(R.drawable.share_wechat_transparent));
        ivTransparentSecondShare.setImageDrawable(view.getResources().getDrawable(R.drawable.share_qq_transparent));
        ivTransparentThirdShare.setImageDrawable(view.getResources().getDrawable(R.drawable.share_weibo_transparent));
        ivTransparentFourthShare.setImageDrawable(view.getResources().getDrawable(R.drawable.share_more_transparent));
    }

    @Override
    public void initWXShare(Context context) {
        // Registers with the application context rather than the caller's, and keeps the returned
        // instance for the WeChat share methods.
        this.wechatSdk = new WeChatRegisterSDK(context.getApplicationContext()).register();
    }

    @Override
    public void initWeiboShare(Context context){
        // Only the registration call is made; the Weibo SDK object is not kept.
        new WeiboRegisterSDK(context.getApplicationContext()).register();
    }

    @Override
    public void release() {
        // Releases and drops the WeChat SDK; later WeChat shares log and return until initWXShare
        // runs again.
        if(wechatSdk != null){
            wechatSdk.release();
            wechatSdk = null;
        }
    }

    @Override
    public void shareQQ(Context context, ShareInfo shareInfo) {
        // shareQQ sets toWhere to 0 and shareQQZone sets it to 1, writing into the caller's
        // ShareInfo. Both then launch the same QQ share activity.
        shareInfo.toWhere = 0;
        QQShareActivity.launch(context, shareInfo);
    }

    @Override
    public void shareQQZone(Context context, ShareInfo shareInfo) {
        shareInfo.toWhere = 1;
        QQShareActivity.launch(context, shareInfo);
    }

    @Override
    public void shareWB(Context context, ShareInfo shareInfo) {
        // Weibo leaves toWhere as the caller set it.
        WeiboShareActivity.launch(context, shareInfo);
    }

    @Override
    public void shareWX(ShareInfo shareInfo) {
        // Without an earlier initWXShare the share is dropped after an error log.
        if (wechatSdk == null) {
            LogUtils.e("PlatformShareImpl", "mWChatSDK is null!!!!!!!");
            return;
        }

        // shareWX uses toWhere 0 and shareWXFriend uses 1 on the same SDK share call.
        shareInfo.toWhere = 0;
        wechatSdk.share(shareInfo);
    }

    @Override
    public void shareWXFriend(ShareInfo shareInfo) {
        if (wechatSdk == null) {
            LogUtils.e("PlatformShareImpl", "mWChatSDK is null!!!!!!!");
            return;
        }

        shareInfo.toWhere = 1;
        wechatSdk.share(shareInfo);
    }

    @Override
    public void tencentPermissionGranted() {
        // Tells the Tencent SDK that permission has been granted. Nothing in this class calls it,
        // so callers choose when.
        Tencent.setIsPermissionGranted(true);
    }
}
