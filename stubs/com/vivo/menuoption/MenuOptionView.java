// Stand-in for the phone maker's menu option widget (com.vivo.menuoption): not served by any
// registry; only the members this project uses.
package com.vivo.menuoption;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** A container for the options of a menu; the project only inflates it as a layout root. */
public class MenuOptionView extends FrameLayout {

    public MenuOptionView(Context context) {
        super(context);
    }

    public MenuOptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MenuOptionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
