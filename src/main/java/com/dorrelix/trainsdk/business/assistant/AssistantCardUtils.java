/*
 * Reads the ROM version from the device ability of the ASSISTANT business wrapper that the factory
 * returns. It returns 0 when the wrapper or its ability is missing, so comparisons such as the
 * 15.0 check in generateView treat that case as an older ROM.
 */
package com.dorrelix.trainsdk.business.assistant;

import com.dorrelix.trainsdk.business.api.ICrgtDevAbility;
import com.dorrelix.trainsdk.business.factory.BusinessWrapperFactory;
import com.dorrelix.trainsdk.business.factory.DefaultBusinessWrapper;
import com.dorrelix.trainsdk.common.BusinessType;
import com.dorrelix.trainsdk.common.LogTool;

/**
 * 小艺卡片工具类
 */

public class AssistantCardUtils {
    private static final String TAG = "AssistantCardUtils";

    /**
     * 查询小艺卡片rom版本
     *
     * @return rom版本
     */
    public static float queryRomVersion() {
        DefaultBusinessWrapper businessWrapper =
                BusinessWrapperFactory.getBusinessWrapperByBusinessType(BusinessType.ASSISTANT);
        float devSystemId = 0f;
        if (businessWrapper != null) {
            ICrgtDevAbility devAbility = businessWrapper.getDevAbility();
            if (devAbility != null) {
                devSystemId = devAbility.getRomVersion();
                return devSystemId;
            }
        }
        LogTool.d(TAG, "businessWrapper or  devAbility is null");
        return devSystemId;
    }
}
