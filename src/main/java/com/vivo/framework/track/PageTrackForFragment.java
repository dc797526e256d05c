/*
 * Fragment lifecycle callbacks used for exposure tracking only; pauses and detaches just call
 * through to the base class and report no dwell time.
 */
package com.vivo.framework.track;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

/**
 * Each ITrackExposure fragment reports its exposure when it resumes; other fragments report nothing.
 */
public class PageTrackForFragment extends FragmentManager.FragmentLifecycleCallbacks {

    /**
     * Overwritten each time an ITrackExposure fragment attaches, and not cleared on detach.
     */
    private ITrackExposure exposureFragment;

    @Override
    public void onFragmentAttached(@NonNull FragmentManager fm, @NonNull Fragment f,
                                   @NonNull Context context) {
        super.onFragmentAttached(fm, f, context);

        if (f instanceof ITrackExposure) {
            exposureFragment = (ITrackExposure) f;
        }
    }

    @Override
    public void onFragmentResumed(@NonNull FragmentManager fm, @NonNull Fragment f) {
        super.onFragmentResumed(fm, f);
        // A non-exposure fragment passes null, which handleExposure drops; so is an exposure
        // fragment whose isTrackEnabled(1) is false.
        PageTrackUtils.handleExposure(f instanceof ITrackExposure ? (ITrackExposure) f : null);
    }

    @Override
    public void onFragmentPaused(@NonNull FragmentManager fm, @NonNull Fragment f) {
        super.onFragmentPaused(fm, f);

    }

    @Override
    public void onFragmentDetached(@NonNull FragmentManager fm, @NonNull Fragment f) {
        super.onFragmentDetached(fm, f);
    }
}
