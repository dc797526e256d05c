package com.vivo.framework.scan.lib.analysis;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Area of a scan screen that holds the camera preview of a QR code scan; the screen adds the
 * preview and the scan frame into it.
 */
public class QRCodeView extends FrameLayout {

    public QRCodeView(Context context) {
        this(context, null);
    }

    public QRCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QRCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
