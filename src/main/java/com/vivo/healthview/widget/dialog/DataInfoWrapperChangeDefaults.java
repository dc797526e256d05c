/*
 * Casts an untyped value to BaseWrapper and passes it to a raw DataInfoWrapperChange listener.
 */
package com.vivo.healthview.widget.dialog;

public final class DataInfoWrapperChangeDefaults {

    @SuppressWarnings("unchecked")
    public static void defaultOnChanged(CommonBaseDialog.DataInfoWrapperChange anInterface, Object value) {
        anInterface.onChanged((BaseWrapper) value);
    }
}
