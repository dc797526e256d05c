/*
 * Result holder pairing a return code with an array of per-date step entries, printable for
 * logging.
 */
package com.vivo.datashare.sport.query;

public class StepsResultBean {
    public int retCode;
    public StepBean[] stepBeans;

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("retCode =").append(retCode);
        if (stepBeans != null) {
            for (int i = 0; i < stepBeans.length; i++) {
                // Entries are appended with no separator between them, and each array element must
                // be non-null.
                builder.append(stepBeans[i].getDate()).append("---step:").append(stepBeans[i].getStep());
            }
        }
        return builder.toString();
    }
}
