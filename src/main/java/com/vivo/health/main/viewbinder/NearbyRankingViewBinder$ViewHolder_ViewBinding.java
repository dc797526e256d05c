/*
 * Fills the container layout and the ranking text view of NearbyRankingViewBinder.ViewHolder from
 * the inflated row, and sets both back to null on unbind. The target field also records state:
 * non-null means the views are bound.
 */
package com.vivo.health.main.viewbinder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vivo.health.main.R;

public class NearbyRankingViewBinder$ViewHolder_ViewBinding implements Unbinder {
  private NearbyRankingViewBinder.ViewHolder target;

  @UiThread
  public NearbyRankingViewBinder$ViewHolder_ViewBinding(NearbyRankingViewBinder.ViewHolder target,
      View source) {
    this.target = target;

    // Both lookups are required. A missing id or a wrong view class throws here, naming the field.
    target.container = Utils.findRequiredViewAsType(source, R.id.cl_ranking_container, "field 'container'", ConstraintLayout.class);
    target.mRankingTextView = Utils.findRequiredViewAsType(source, R.id.tv_ranking_content, "field 'mRankingTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NearbyRankingViewBinder.ViewHolder target = this.target;
    // Clearing target first makes any second unbind throw IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.mRankingTextView = null;
  }
}
