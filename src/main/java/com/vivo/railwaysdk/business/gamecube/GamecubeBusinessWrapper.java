/*
 * Client-side wrapper that adds no behaviour of its own. It only passes its type, callback,
 * context and ability to the ClientBusinessWrapper constructor.
 */
package com.vivo.railwaysdk.business.gamecube;

import android.content.Context;

import com.vivo.railwaysdk.business.api.IChinaRailwayDevAbility;
import com.vivo.railwaysdk.business.api.IModuleCallback;
import com.vivo.railwaysdk.business.factory.ClientBusinessWrapper;
import com.vivo.railwaysdk.common.BusinessType;

public class GamecubeBusinessWrapper extends ClientBusinessWrapper {

    public GamecubeBusinessWrapper(
            BusinessType type,
            IModuleCallback callback,
            Context context,
            IChinaRailwayDevAbility devAbility) {
        super(type, callback, context, devAbility);
    }
}
