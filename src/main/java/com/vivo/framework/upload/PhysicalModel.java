package com.vivo.framework.upload;

/**
 * Body of a health data upload. Each kind of data has its own part; a model is reused for the
 * pages of one round, so it is cleared between pages.
 */
public class PhysicalModel {
    /** ECG records of the page, in the form the server takes. */
    private Object ecgDataBO;

    public Object getEcgDataBO() {
        return ecgDataBO;
    }

    public void setEcgDataBO(Object ecgDataBO) {
        this.ecgDataBO = ecgDataBO;
    }

    public void clear() {
        ecgDataBO = null;
    }
}
