/*
 * Factory contract whose default createSeekbar returns null for every argument.
 */
package com.torviria.widget.vgearseekbar;

import android.content.Context;

public interface IVSeekbarFactory {
    default VBaseSeekbar createSeekbar(Context context, boolean first, boolean second) {
        return null;
    }
}
