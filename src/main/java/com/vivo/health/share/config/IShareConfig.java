/*
 * Supplies the client ids, app keys and Weibo redirect and scope settings that each share SDK
 * reads.
 */
package com.vivo.health.share.config;

public interface IShareConfig {
    String getWechatClientId();

    String getWeiboAppKey();

    String getWeiboRedirectUrl();

    String getWeiboScope();

    String getTencentQQClientId();
}
