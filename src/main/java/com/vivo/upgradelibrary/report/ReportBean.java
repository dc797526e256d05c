/*
 * Carries the values for one tracking report from its caller to ReportImpl, which turns them into
 * query parameters. ReportBeanBuilder fills a single bean through chained setters and build hands
 * back that same bean.
 */
package com.vivo.upgradelibrary.report;

import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

public final class ReportBean {
    public int mOrigin;
    public boolean mIsUser;
    /**
     * Starts empty rather than null, so mChannel is non-null unless setChannel(null) is called.
     * Fields not given an initial value keep Java defaults (0, false, null).
     */
    public String mChannel = "";
    public int mTargetVersion;
    public int mUpgradeLevel;
    public String failType;
    public String failReason;
    public String requestUrl;
    public String downloadUrl;

    public static class ReportBeanBuilder {
        /**
         * build returns this instance, not a copy. Setters called after build change the bean
         * already handed out, and repeated builds return the same object.
         */
        ReportBean bean = new ReportBean();

        public ReportBeanBuilder() {
        }

        public ReportBeanBuilder setOrigin(int origin) {
            bean.mOrigin = origin;
            return this;
        }

        /**
         * 设置目标版本号
         */
        public ReportBeanBuilder setTragetVersion(int targetVersion) {
            bean.mTargetVersion = targetVersion;
            return this;
        }

        public ReportBeanBuilder setUpgradeLevel(int level) {
            bean.mUpgradeLevel = level;
            return this;
        }

        public ReportBeanBuilder setIsUser(boolean isUser) {
            bean.mIsUser = isUser;
            return this;
        }

        public ReportBeanBuilder setChannel(String channel) {
            bean.mChannel = channel;
            return this;
        }

        public ReportBeanBuilder setFailType(String failType) {
            bean.failType = failType;
            return this;
        }

        public ReportBeanBuilder setFailReason(String failReason) {
            bean.failReason = failReason;
            return this;
        }

        public ReportBeanBuilder setRequestUrl(String requestUrl) {
            bean.requestUrl = requestUrl;
            return this;
        }

        public ReportBeanBuilder setDownloadUrl(String downloadUrl) {
            bean.downloadUrl = downloadUrl;
            return this;
        }

        /**
         * 设置升级包相关信息
         */
        public ReportBeanBuilder setUpgradeInfo(AppUpdateInfo updateInfo) {
            // A null info sets both target version and level to -1; otherwise they come from the
            // info's vercode and level.
            return setTragetVersion(updateInfo == null ? -1 : updateInfo.vercode)
                    .setUpgradeLevel(updateInfo == null ? -1 : updateInfo.level);
        }

        public ReportBean build() {
            return bean;
        }
    }
}
