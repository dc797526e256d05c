/*
 * A QRCodeView with no behaviour of its own. Each constructor passes its arguments to the matching
 * parent constructor, which gives the family care screens a separate view type.
 */
package com.vivo.framework.scan.lib.analysis;

import android.content.Context;
import android.util.AttributeSet;

/**
 * QR code scan area of the family care screens.
 */
public class HealthCareQRCodeView extends QRCodeView {

    public HealthCareQRCodeView(Context context) {
        super(context);
    }

    public HealthCareQRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HealthCareQRCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
