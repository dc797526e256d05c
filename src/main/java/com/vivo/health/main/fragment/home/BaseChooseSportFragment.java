package com.vivo.health.main.fragment.home;

import com.vivo.framework.base.fragment.BaseFragment;
import com.vivo.framework.utils.GpsUtil;

/**
 * Common base type for sport-choosing fragments.
 */
public abstract class BaseChooseSportFragment extends BaseFragment {

    /** Whether GPS is on; if it is off, the location settings open and false comes back. */
    protected boolean checkGpsEnabled() {
        return GpsUtil.checkEnabledGPS(getActivity());
    }
}
