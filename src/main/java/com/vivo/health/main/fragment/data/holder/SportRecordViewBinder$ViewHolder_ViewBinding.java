/*
 * Links a SportRecordViewBinder.ViewHolder to the sport record row. The constructor looks up the
 * cover ImageView and eight TextViews in the inflated view and assigns each to the matching holder
 * field. Unbind later sets the same nine fields to null. The holder stays in target until unbind,
 * which uses a null target to detect a repeated call.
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

public class SportRecordViewBinder$ViewHolder_ViewBinding implements Unbinder {
  private SportRecordViewBinder.ViewHolder target;

  @UiThread
  public SportRecordViewBinder$ViewHolder_ViewBinding(SportRecordViewBinder.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the layout lacks the id or the view has another type, naming the field
    // in its message. Binding stops at the first missing view.
    target.cover = Utils.findRequiredViewAsType(source, R.id.iv_sport_record_item_cover, "field 'cover'", ImageView.class);
    target.tvRecordFrom = Utils.findRequiredViewAsType(source, R.id.tv_sport_record_item_from, "field 'tvRecordFrom'", TextView.class);
    target.tvRecordName = Utils.findRequiredViewAsType(source, R.id.tv_sport_record_name, "field 'tvRecordName'", TextView.class);
    target.tvRecordMainField = Utils.findRequiredViewAsType(source, R.id.tv_sport_record_main_field, "field 'tvRecordMainField'", TextView.class);
    target.tvRecordDate = Utils.findRequiredViewAsType(source, R.id.tv_sport_record_date, "field 'tvRecordDate'", TextView.class);
    target.tvRecordTime = Utils.findRequiredViewAsType(source, R.id.tv_sport_record_time, "field 'tvRecordTime'", TextView.class);
    target.tvRecordSpeed = Utils.findRequiredViewAsType(source, R.id.tv_sport_record_speed, "field 'tvRecordSpeed'", TextView.class);
    target.tvRecordHot = Utils.findRequiredViewAsType(source, R.id.tv_sport_record_hot, "field 'tvRecordHot'", TextView.class);
    target.tvRecordMainFieldUnit = Utils.findRequiredViewAsType(source, R.id.tv_sport_record_main_field_unit, "field 'tvRecordMainFieldUnit'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SportRecordViewBinder.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means a second unbind throws above instead of nulling the fields
    // twice.
    this.target = null;

    target.cover = null;
    target.tvRecordFrom = null;
    target.tvRecordName = null;
    target.tvRecordMainField = null;
    target.tvRecordDate = null;
    target.tvRecordTime = null;
    target.tvRecordSpeed = null;
    target.tvRecordHot = null;
    target.tvRecordMainFieldUnit = null;
  }
}
