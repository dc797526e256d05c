/*
 * Share outcomes; setPlatformType stores the platform on the shared constant, so each later call
 * overwrites it for all users.
 */
package com.vivo.health.lib.router.share;

/**
 * 分享回调信息
 */
public enum  Result {
    CANCEL,
    SUCCEED,
    FAILED;

    private PlatformType mPlatformType;

    public PlatformType getPlatformType() {
        return mPlatformType;
    }

    public Result setPlatformType(PlatformType platformType) {
        mPlatformType = platformType;
        return this;
    }
}
