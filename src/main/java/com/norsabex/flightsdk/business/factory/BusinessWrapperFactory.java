/*
 * Creates and caches one DefaultBusinessWrapper per BusinessType; both methods lock on the class,
 * so creation and lookup never interleave. Creation must come first:
 * getBusinessWrapperByBusinessType only finds wrappers that createBusinessWrapperByBusinessType
 * has stored.
 */
package com.norsabex.flightsdk.business.factory;

import android.content.Context;

import com.norsabex.flightsdk.business.api.IDevAbility;
import com.norsabex.flightsdk.business.api.IModuleCallback;
import com.norsabex.flightsdk.business.assistant.AssistantBusinessWrapper;
import com.norsabex.flightsdk.business.copilot.CopilotBusinessWrapper;
import com.norsabex.flightsdk.business.doubletimezoneclock.DtzcBusinessWrapper;
import com.norsabex.flightsdk.business.nightpearl.NightpearlBusinessWrapper;
import com.norsabex.flightsdk.business.systemui.SystemuiBusinessWrapper;
import com.norsabex.flightsdk.common.BusinessType;
import com.norsabex.flightsdk.common.LogTool;

import java.util.HashMap;
import java.util.Map;

/**
 * One business wrapper per business type for the whole process. Types without their own wrapper
 * get the default one.
 */
public class BusinessWrapperFactory {
    /**
     * Never cleared, so each wrapper, with the context and callback it was built with, lives as
     * long as the class.
     */
    private static final Map<BusinessType, DefaultBusinessWrapper> wrappers = new HashMap<>();

    /**
     * The first call per type creates the wrapper; later calls return it and ignore their
     * arguments.
     */
    public static synchronized DefaultBusinessWrapper createBusinessWrapperByBusinessType(BusinessType type,
            IModuleCallback callback, Context context, IDevAbility ability) {
        DefaultBusinessWrapper wrapper = wrappers.get(type);
        if (wrapper != null) {
            LogTool.d("BusinessWrapperFactory", "wrapper exists for " + type);
            return wrapper;
        }
        // type must not be null: the map lookup above accepts null, but switching on a null enum
        // throws NullPointerException.
        switch (type) {
            case ASSISTANT:
                wrapper = new AssistantBusinessWrapper(type, callback, context, ability);
                break;
            case COPILOT:
                wrapper = new CopilotBusinessWrapper(type, callback, context, ability);
                break;
            case DOUBLETIMEZONECLOCK:
                wrapper = new DtzcBusinessWrapper(type, callback, context, ability);
                break;
            case NIGHTPEARL:
                wrapper = new NightpearlBusinessWrapper(type, callback, context, ability);
                break;
            case SYSTEMUI:
                wrapper = new SystemuiBusinessWrapper(type, callback, context, ability);
                break;
            // Any type not listed above gets the base wrapper.
            default:
                wrapper = new DefaultBusinessWrapper(type, callback, context, ability);
                break;
        }
        // Stored before returning, so every later call for this type, through either method, gets
        // this same object.
        wrappers.put(type, wrapper);
        return wrapper;
    }

    /**
     * The wrapper of that type, or null before it was created.
     */
    public static synchronized DefaultBusinessWrapper getBusinessWrapperByBusinessType(BusinessType type) {
        // Returns null before the first create; NorsabexDataSendLogic checks for that and skips
        // its report.
        return wrappers.get(type);
    }
}
