/*
 * Connects the holder's one image field to the view with id iv_user_skill, failing at construction
 * if it is missing or is not an ImageView, and clears it on unbind. A second unbind throws because
 * the target is already null.
 */
package com.vivo.health.main.viewbinder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vivo.health.main.R;

public class UserSkillsViewBinder$ViewHolder_ViewBinding implements Unbinder {
  private UserSkillsViewBinder.ViewHolder target;

  @UiThread
  public UserSkillsViewBinder$ViewHolder_ViewBinding(UserSkillsViewBinder.ViewHolder target,
      View source) {
    this.target = target;

    target.userSkillImg = Utils.findRequiredViewAsType(source, R.id.iv_user_skill, "field 'userSkillImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserSkillsViewBinder.ViewHolder target = this.target;
    // The null check makes unbind single-use: the second call throws before anything is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userSkillImg = null;
  }
}
