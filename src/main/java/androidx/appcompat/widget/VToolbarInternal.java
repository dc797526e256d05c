package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The plain title bar inside the library's VToolbar: AppCompat's Toolbar (navigation button,
 * title, subtitle); its OnMenuItemClickListener is the one VToolbar menus report to.
 */
public class VToolbarInternal extends Toolbar {

    public VToolbarInternal(Context context) {
        super(context);
    }

    public VToolbarInternal(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
