// Stand-in for vivo springkit (nested-scroll spring container): not served by any registry; only
// the members this project calls.
package com.vivo.springkit.nestedScroll;

import android.view.View;

/** Callbacks of a {@link NestedScrollLayout}; the one-letter names are the ones its users implement. */
public interface NestedScrollListener {
    /** The content is pulled past an edge by translation px (positive: pulled down). */
    void I2(float translation);

    /** The content scrolled. */
    void S1(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY);

    /** A pull past an edge started. */
    void M0();

    /** The finger let go of a pull; the content springs back. */
    void p2();

    /** The content is back in place after a pull. */
    void n3();
}
