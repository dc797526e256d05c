/*
 * Binds WebAgentActivity's container and loading view fields from a view hierarchy, and nulls them
 * again on unbind.
 */
package com.vivo.framework.browser;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vivo.framework.widgets.LoadingView;
import com.vivo.health.framework.R;

public class WebAgentActivity_ViewBinding implements Unbinder {
  private WebAgentActivity target;

  @UiThread
  public WebAgentActivity_ViewBinding(WebAgentActivity target, View source) {
    this.target = target;

    // Fails with an exception if the id is absent or the view is not of the given class.
    target.wvBaseContainer = Utils.findRequiredViewAsType(source, R.id.wv_base_container, "field 'wvBaseContainer'", FrameLayout.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'mLoadingView'", LoadingView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WebAgentActivity target = this.target;
    // unbind works once; target is nulled first, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wvBaseContainer = null;
    target.mLoadingView = null;
  }
}
