package com.vivo.health.lib.router.share;

import android.content.Context;
import android.view.View;

import com.alibaba.android.arouter.facade.template.IProvider;

import java.util.List;

/**
 * Sharing to the social platforms (WeChat, QQ, Weibo) and the share panel that offers them
 * ("/moduleShare/platform").
 */
public interface IPlatformShare extends IProvider {

    /** Fills the share panel's four platform entries. */
    void initShareLayoutContent(View view);

    /** Adds an entry for every platform that can be shared to. */
    void initShareList(Context context, List<ShareItem> shareList);

    void initShareTransparentContent(View view);

    void initWXShare(Context context);

    void initWeiboShare(Context context);

    void release();

    void shareQQ(Context context, ShareInfo shareInfo);

    void shareQQZone(Context context, ShareInfo shareInfo);

    void shareWB(Context context, ShareInfo shareInfo);

    void shareWX(ShareInfo shareInfo);

    void shareWXFriend(ShareInfo shareInfo);

    /** The storage permission QQ sharing needs was granted. */
    void tencentPermissionGranted();
}
