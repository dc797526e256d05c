/*
 * Per-platform share callbacks: a click before sharing, then cancel, failure with an error text,
 * or success.
 */
package com.vivo.health.lib.router.share;

public interface ShareCallback{
    void onShareClicked(PlatformType platformType);//点击分享按钮,提供释放上个分享的内存资源
    void onCancel(PlatformType platformType);//分享取消后回调
    void onFailed(PlatformType platformType,String error);//分享失败后回调
    void onSucceed(PlatformType platformType);//分享成功后回调
}
