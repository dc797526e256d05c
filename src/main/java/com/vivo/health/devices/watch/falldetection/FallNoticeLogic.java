/*
 * Gives the base logic class a subclass built with two null arguments and nothing else.
 */
package com.vivo.health.devices.watch.falldetection;

import com.vivo.framework.base.logic.BaseLogic;

public class FallNoticeLogic extends BaseLogic {

    protected FallNoticeLogic() {
        super(null, null);
    }

}
