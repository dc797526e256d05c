/*
 * Looks up the five views of HealthInfoViewBinder.ViewHolder in the inflated row and assigns them
 * to the holder's fields, and unbind sets all five back to null. Both steps go through the target
 * reference, which unbind clears first.
 */
package com.vivo.health.main.viewbinder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vivo.health.main.R;

public class HealthInfoViewBinder$ViewHolder_ViewBinding implements Unbinder {
  private HealthInfoViewBinder.ViewHolder target;

  @UiThread
  public HealthInfoViewBinder$ViewHolder_ViewBinding(HealthInfoViewBinder.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup is required and typed. A missing id or a view of the wrong class throws here and
    // names the field, rather than leaving the field null.
    target.image = Utils.findRequiredViewAsType(source, R.id.iv_data_type, "field 'image'", ImageView.class);
    target.type = Utils.findRequiredViewAsType(source, R.id.tv_data_type, "field 'type'", TextView.class);
    target.value = Utils.findRequiredViewAsType(source, R.id.tv_data_content, "field 'value'", TextView.class);
    target.unit = Utils.findRequiredViewAsType(source, R.id.tv_data_unit, "field 'unit'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.tv_data_time, "field 'time'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HealthInfoViewBinder.ViewHolder target = this.target;
    // Because target is nulled before the fields, a second unbind throws IllegalStateException
    // instead of silently repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.type = null;
    target.value = null;
    target.unit = null;
    target.time = null;
  }
}
