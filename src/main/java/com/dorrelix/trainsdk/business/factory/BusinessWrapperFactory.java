/*
 * Creates and caches one business wrapper per BusinessType, so each business shares a single
 * wrapper across the SDK. The create method checks a static map first and only builds a concrete
 * wrapper on a miss, storing it for later callers. The get method is a pure lookup that never
 * constructs anything. Other classes, such as the data processor, rely on the get method to reach
 * a wrapper that was created earlier.
 */
package com.dorrelix.trainsdk.business.factory;

import android.content.Context;

import com.dorrelix.trainsdk.business.api.ICrgtDevAbility;
import com.dorrelix.trainsdk.business.api.IModuleCallback;
import com.dorrelix.trainsdk.business.assistant.AssistantBusinessWrapper;
import com.dorrelix.trainsdk.business.carlauncher.CarLauncherBusinessWrapper;
import com.dorrelix.trainsdk.business.copilot.CopilotBusinessWrapper;
import com.dorrelix.trainsdk.business.doubletimezoneclock.DtzcBusinessWrapper;
import com.dorrelix.trainsdk.business.gamecube.GamecubeBusinessWrapper;
import com.dorrelix.trainsdk.business.hiboard.HiboardBusinessWrapper;
import com.dorrelix.trainsdk.business.nightpearl.NightpearlBusinessWrapper;
import com.dorrelix.trainsdk.business.systemui.SystemuiBusinessWrapper;
import com.dorrelix.trainsdk.business.watch.WatchBusinessWrapper;
import com.dorrelix.trainsdk.common.BusinessType;
import com.dorrelix.trainsdk.common.LogTool;

import java.util.HashMap;

public class BusinessWrapperFactory {
    private static final String TAG = BusinessWrapperFactory.class.getSimpleName();

    /**
     * Static, so entries last for the whole process; nothing here removes an entry once it is
     * stored.
     */
    private static HashMap<BusinessType, DefaultBusinessWrapper> maps = new HashMap<>();

    public static DefaultBusinessWrapper createBusinessWrapperByBusinessType(BusinessType type,
        IModuleCallback callback, Context mContext, ICrgtDevAbility mCrgtDevAbility) {
        // On a hit, the callback, context and ability passed in this call are ignored and the
        // wrapper from the first call is returned. For example, a second SYSTEMUI request with a
        // new callback still gets the wrapper that holds the first callback.
        DefaultBusinessWrapper businessWrapper = maps.get(type);
        if (businessWrapper != null) {
            LogTool.d(TAG, "wrapper is not null , no new");
        } else {
            // Each case passes the same four arguments to its concrete wrapper; a type without a
            // case leaves businessWrapper null, and that null is stored and returned.
            switch (type) {
                case SYSTEMUI:
                    businessWrapper = new SystemuiBusinessWrapper(type, callback, mContext,
                        mCrgtDevAbility);
                    break;
                case GAMECUBE:
                    businessWrapper = new GamecubeBusinessWrapper(type, callback, mContext,
                        mCrgtDevAbility);
                    break;
                case NIGHTPEARL:
                    businessWrapper = new NightpearlBusinessWrapper(type, callback, mContext,
                        mCrgtDevAbility);
                    break;
                case ASSISTANT:
                    businessWrapper = new AssistantBusinessWrapper(type, callback, mContext,
                        mCrgtDevAbility);
                    break;
                case DOUBLETIMEZONECLOCK:
                    businessWrapper = new DtzcBusinessWrapper(type, callback, mContext,
                        mCrgtDevAbility);
                    break;
                case HIBOARD:
                    businessWrapper = new HiboardBusinessWrapper(type, callback, mContext,
                        mCrgtDevAbility);
                    break;
                case COPILOT:
                    businessWrapper = new CopilotBusinessWrapper(type, callback, mContext,
                        mCrgtDevAbility);
                    break;
                case CARLAUNCHER:
                    businessWrapper = new CarLauncherBusinessWrapper(type, callback, mContext,
                        mCrgtDevAbility);
                    break;
                case WATCH:
                    businessWrapper = new WatchBusinessWrapper(type, callback, mContext,
                        mCrgtDevAbility);
                    break;
                default:
                    break;
            }
            // Storing the wrapper here is what makes later create and get calls return this same
            // instance.
            maps.put(type, businessWrapper);
        }
        return businessWrapper;
    }

    /**
     * Returns null if no wrapper for this type has been created yet through
     * createBusinessWrapperByBusinessType.
     */
    public static DefaultBusinessWrapper getBusinessWrapperByBusinessType(BusinessType type) {
        return maps.get(type);
    }
}
