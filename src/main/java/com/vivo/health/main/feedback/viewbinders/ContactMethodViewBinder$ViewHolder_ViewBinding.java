/*
 * Binds the contact view holder's EditText to the item view and releases it again. The constructor
 * looks the field up by id and fails fast if the view is absent. The holder is kept until unbind
 * drops both the field and the holder reference.
 */
package com.vivo.health.main.feedback.viewbinders;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vivo.health.main.R;

public class ContactMethodViewBinder$ViewHolder_ViewBinding implements Unbinder {
  private ContactMethodViewBinder.ViewHolder target;

  @UiThread
  public ContactMethodViewBinder$ViewHolder_ViewBinding(ContactMethodViewBinder.ViewHolder target,
      View source) {
    this.target = target;

    // Throws an IllegalStateException if the layout has no edit_contact view or that view is not
    // an EditText.
    target.etContact = Utils.findRequiredViewAsType(source, R.id.edit_contact, "field 'etContact'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactMethodViewBinder.ViewHolder target = this.target;
    // A second unbind call finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etContact = null;
  }
}
