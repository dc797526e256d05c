/*
 * Reads the ROM version through the device ability of the assistant wrapper that
 * BusinessWrapperFactory holds for BusinessType.ASSISTANT. It returns 0.0 when the wrapper or its
 * ability is absent, which keeps generateViews below its 15.0 threshold for the widget entries.
 */
package com.vivo.railwaysdk.business.assistant;

import com.vivo.railwaysdk.business.api.IChinaRailwayDevAbility;
import com.vivo.railwaysdk.business.factory.BusinessWrapperFactory;
import com.vivo.railwaysdk.business.factory.DefaultBusinessWrapper;
import com.vivo.railwaysdk.common.BusinessType;
import com.vivo.railwaysdk.common.LogTool;

public class AssistantCardUtils {
    public static float queryRomVersion() {
        IChinaRailwayDevAbility ability;
        DefaultBusinessWrapper businessWrapper = BusinessWrapperFactory.getBusinessWrapperByBusinessType(BusinessType.ASSISTANT);
        if (businessWrapper == null || (ability = businessWrapper.getDevAbility()) == null) {
            LogTool.d("AssistantCardUtils", "businessWrapper or  devAbility is null");
            return 0.0f;
        }
        return ability.getRomVersion();
    }
}
