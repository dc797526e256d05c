package com.vivo.health.lib.router.sport;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * Whether health data is uploaded to the user's account, and the way to switch it on.
 */
public interface IHealthDataService extends IProvider {

    boolean isHealthDataUploadEnabled();

    /** Leads the user to switching health data upload on. */
    void openHealthDataUpload();
}
