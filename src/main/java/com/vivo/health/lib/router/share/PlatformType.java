/*
 * Share targets a user can pick, with MORE for other options.
 */
package com.vivo.health.lib.router.share;

/**
 * 平台类型
 */
public enum PlatformType {
    WECHAT,
    WECHAT_MOMENTS,
    QQ,
    QQ_ZONE,
    WEIBO,
    MORE
}
