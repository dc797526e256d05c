/*
 * Wires the activity's view pager and page indicator fields to their views in the source tree,
 * then releases both on unbind. The pager is looked up as the activity's nested MyViewPager type,
 * so the layout must declare that class for the lookup to succeed.
 */
package com.vivo.health.mine.medal;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torviria.widget.pageindicator.VPageIndicator;
import com.vivo.health.mine.R;

public class MedalInfoActivity_ViewBinding implements Unbinder {
    public MedalInfoActivity target;

    @UiThread
    public MedalInfoActivity_ViewBinding(MedalInfoActivity target, View source) {
        this.target = target;

        target.viewPager = Utils.findRequiredViewAsType(source, R.id.medal_info_view_pager, "field 'viewPager'", MedalInfoActivity.MyViewPager.class);
        target.pagerIndicator = Utils.findRequiredViewAsType(source, R.id.medal_info_page_indicator, "field 'pagerIndicator'", VPageIndicator.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MedalInfoActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target first makes any later unbind throw instead of touching the activity.
        this.target = null;

        target.viewPager = null;
        target.pagerIndicator = null;
    }
}
