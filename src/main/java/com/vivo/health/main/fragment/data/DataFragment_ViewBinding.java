/*
 * Looks up the MagicIndicator and the CustomViewPager of a DataFragment by their ids in the
 * inflated layout and stores them in its fields. unbind sets both fields back to null;
 * ButterKnife.bind returns this object to the fragment.
 */
package com.vivo.health.main.fragment.data;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vivo.health.main.R;
import com.vivo.health.main.widget.CustomViewPager;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class DataFragment_ViewBinding implements Unbinder {

    private DataFragment target;

    @UiThread
    public DataFragment_ViewBinding(DataFragment target, View source) {
        this.target = target;

        target.mDataMagicIndicator = Utils.findRequiredViewAsType(source, R.id.mi_data_tab, "field 'mDataMagicIndicator'", MagicIndicator.class);
        target.mDataViewPager = Utils.findRequiredViewAsType(source, R.id.vp_container, "field 'mDataViewPager'", CustomViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DataFragment target = this.target;
        // The target is cleared on the first call, so any later call fails at this point instead
        // of quietly doing nothing.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mDataMagicIndicator = null;
        target.mDataViewPager = null;
    }
}
