/*
 * Gives the gamecube business type the shared client wrapper behavior by passing its type,
 * callback, context and custom ability to ClientBusinessWrapper, adding nothing of its own.
 */
package com.dorrelix.trainsdk.business.gamecube;

import android.content.Context;

import com.dorrelix.trainsdk.business.api.ICrgtDevAbility;
import com.dorrelix.trainsdk.business.api.IModuleCallback;
import com.dorrelix.trainsdk.business.factory.ClientBusinessWrapper;
import com.dorrelix.trainsdk.common.BusinessType;

public class GamecubeBusinessWrapper extends ClientBusinessWrapper {
    public GamecubeBusinessWrapper(BusinessType type, IModuleCallback callback, Context context, ICrgtDevAbility customAbility) {
        super(type, callback, context, customAbility);
    }
}
