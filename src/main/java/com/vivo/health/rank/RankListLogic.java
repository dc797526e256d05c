/*
 * BaseLogic subclass with no behaviour; its protected constructor passes null for both superclass
 * arguments.
 */
package com.vivo.health.rank;

import com.vivo.framework.base.logic.BaseLogic;

public class RankListLogic extends BaseLogic {

    protected RankListLogic() {
        super(null, null);
    }
}
