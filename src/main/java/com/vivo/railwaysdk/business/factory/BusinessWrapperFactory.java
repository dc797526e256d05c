/*
 * Keeps at most one DefaultBusinessWrapper per BusinessType in a static map. The create method
 * returns the cached wrapper when there is one; otherwise it builds the concrete subclass for that
 * type and caches it. The get method only looks up and returns null for a type never created.
 * SharedPreferencesStorage and DefDataProcessor reach the ASSISTANT wrapper through it, so their
 * lookups find nothing until the ASSISTANT wrapper has been created.
 */
package com.vivo.railwaysdk.business.factory;

import android.content.Context;

import com.vivo.railwaysdk.business.api.IChinaRailwayDevAbility;
import com.vivo.railwaysdk.business.api.IModuleCallback;
import com.vivo.railwaysdk.business.assistant.AssistantBusinessWrapper;
import com.vivo.railwaysdk.business.carlauncher.CarLauncherBusinessWrapper;
import com.vivo.railwaysdk.business.copilot.CopilotBusinessWrapper;
import com.vivo.railwaysdk.business.doubletimezoneclock.DtzcBusinessWrapper;
import com.vivo.railwaysdk.business.gamecube.GamecubeBusinessWrapper;
import com.vivo.railwaysdk.business.hiboard.HiboardBusinessWrapper;
import com.vivo.railwaysdk.business.nightpearl.NightpearlBusinessWrapper;
import com.vivo.railwaysdk.business.systemui.SystemuiBusinessWrapper;
import com.vivo.railwaysdk.business.watch.WatchBusinessWrapper;
import com.vivo.railwaysdk.common.BusinessType;
import com.vivo.railwaysdk.common.LogTool;

import java.util.HashMap;

public class BusinessWrapperFactory {

    /**
     * Shared by every caller in the process; no entry is ever removed here.
     */
    public static HashMap<BusinessType, DefaultBusinessWrapper> wrappers = new HashMap<>();

    public static DefaultBusinessWrapper createBusinessWrapperByBusinessType(BusinessType businessType, IModuleCallback callback, Context context, IChinaRailwayDevAbility devAbility) {
        DefaultBusinessWrapper wrapper = wrappers.get(businessType);
        // On a cache hit the callback, context and devAbility passed in are ignored, so the first
        // creation for a type fixes them.
        if (wrapper != null) {
            LogTool.d("BusinessWrapperFactory", "wrapper is not null , no new");
            return wrapper;
        }
        switch (businessType) {
            case SYSTEMUI:
                wrapper = new SystemuiBusinessWrapper(businessType, callback, context, devAbility);
                break;
            case COPILOT:
                wrapper = new CopilotBusinessWrapper(businessType, callback, context, devAbility);
                break;
            case ASSISTANT:
                wrapper = new AssistantBusinessWrapper(businessType, callback, context, devAbility);
                break;
            case CARLAUNCHER:
                wrapper = new CarLauncherBusinessWrapper(businessType, callback, context, devAbility);
                break;
            case DOUBLETIMEZONECLOCK:
                wrapper = new DtzcBusinessWrapper(businessType, callback, context, devAbility);
                break;
            case HIBOARD:
                wrapper = new HiboardBusinessWrapper(businessType, callback, context, devAbility);
                break;
            case GAMECUBE:
                wrapper = new GamecubeBusinessWrapper(businessType, callback, context, devAbility);
                break;
            case NIGHTPEARL:
                wrapper = new NightpearlBusinessWrapper(businessType, callback, context, devAbility);
                break;
            case WATCH:
                wrapper = new WatchBusinessWrapper(businessType, callback, context, devAbility);
                break;
            // Any type not listed above leaves wrapper null, and null is stored and returned; a
            // later call for that type runs the switch again because a null lookup counts as no
            // wrapper.
            default:
                break;
        }
        wrappers.put(businessType, wrapper);
        return wrapper;
    }

    /**
     * Returns null until create has run for that type.
     */
    public static DefaultBusinessWrapper getBusinessWrapperByBusinessType(BusinessType businessType) {
        return wrappers.get(businessType);
    }
}
