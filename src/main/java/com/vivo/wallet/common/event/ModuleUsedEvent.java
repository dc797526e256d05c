/*
 * Event naming a used module by string, with constants giving the module names. The constructor
 * stores any string as given without checking it against them.
 */
package com.vivo.wallet.common.event;

/**
 * 功能模块被使用后的通知
 */

public class ModuleUsedEvent {
    public static final String LOAN_MODULE = "loan";
    public static final String SELF_LOAN_MODULE = "selfloan";
    public static final String FORTUNE_MODULE = "fortune";
    public static final String FINANCIAL_MODULE = "finacial";
    public static final String RED_PACKET_MODULE = "red_packet";
    public static final String IMPORT_LOAN_MODULE = "importloan";

    /**
     * A null name is accepted, and getModuleName then returns null.
     */
    private String mModuleName;

    public ModuleUsedEvent(String moduleName) {
        mModuleName = moduleName;
    }

    public String getModuleName() {
        return mModuleName;
    }

    public void setModuleName(String moduleName) {
        mModuleName = moduleName;
    }
}
