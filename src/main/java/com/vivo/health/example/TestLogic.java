package com.vivo.health.example;

import com.vivo.framework.base.logic.BaseLogic;

public class TestLogic extends BaseLogic {
    /**
     * Passes null for both BaseLogic constructor arguments.
     */
    protected TestLogic() {
        super(null, null);
    }
}
