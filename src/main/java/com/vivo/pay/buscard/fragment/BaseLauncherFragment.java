/*
 * An empty abstract support-library Fragment subtype that adds no behavior of its own.
 */
package com.vivo.pay.buscard.fragment;

import android.support.v4.app.Fragment;

public abstract class BaseLauncherFragment extends Fragment {
}
