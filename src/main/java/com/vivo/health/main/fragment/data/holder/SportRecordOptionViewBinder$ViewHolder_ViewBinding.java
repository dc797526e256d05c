/*
 * Links a SportRecordOptionViewBinder.ViewHolder to its menu row. The constructor finds the option
 * label and the check-mark image in the inflated view and stores them in the holder. Unbind sets
 * both to null and drops the holder.
 */
package com.vivo.health.main.fragment.data.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vivo.health.main.R;

public class SportRecordOptionViewBinder$ViewHolder_ViewBinding implements Unbinder {
  private SportRecordOptionViewBinder.ViewHolder target;

  @UiThread
  public SportRecordOptionViewBinder$ViewHolder_ViewBinding(SportRecordOptionViewBinder.ViewHolder target,
      View source) {
    this.target = target;

    target.tvOption = Utils.findRequiredViewAsType(source, R.id.tv_sport_record_option, "field 'tvOption'", TextView.class);
    // ImageView.class types the found view, so a view of another type at this id makes the lookup
    // fail.
    target.ivChoice = Utils.findRequiredViewAsType(source, R.id.iv_sport_record_choice, "field 'ivChoice'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SportRecordOptionViewBinder.ViewHolder target = this.target;
    // Target is cleared just below, so a repeated unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvOption = null;
    target.ivChoice = null;
  }
}
