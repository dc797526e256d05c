/*
 * Implements IShareConfig by returning fixed string constants for client ids, an app key, a
 * redirect URL and a scope list; nothing is read from configuration at runtime.
 */
package com.vivo.health.module.config;

import com.vivo.framework.utils.NoProguard;
import com.vivo.health.share.config.IShareConfig;

public class VHShareConfigImpl implements NoProguard, IShareConfig {

    @Override
    public String getWechatClientId() {
        return "YOUR_WECHAT_CLIENT_ID";
    }

    @Override
    public String getWeiboAppKey() {
        return "YOUR_WEIBO_APP_KEY";
    }

    @Override
    public String getWeiboRedirectUrl() {
        return "http://www.sina.com";
    }

    @Override
    public String getWeiboScope() {
        // The scope is one comma-separated string of permission names, returned unchanged on every
        // call.
        return "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write";
    }

    @Override
    public String getTencentQQClientId() {
        return "YOUR_QQ_CLIENT_ID";
    }

}
