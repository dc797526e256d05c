/*
 * Dial style item view that adds no behaviour of its own. Each of the four standard View
 * constructor forms passes its arguments straight to VHElementBaseView, so building it in code or
 * inflating it from XML, with or without style attributes, behaves as for the base view.
 */
package com.vivo.health.devices.watch.dial.newDial.element.view;

import android.content.Context;
import android.util.AttributeSet;

public class VHDialStyleItemView extends VHElementBaseView {

    public VHDialStyleItemView(Context context) {
        super(context);
    }

    public VHDialStyleItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VHDialStyleItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public VHDialStyleItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }



}
