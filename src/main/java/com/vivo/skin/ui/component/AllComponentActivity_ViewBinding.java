/*
 * Binds an AllComponentActivity to views found under a given root. The constructor looks up four
 * views by id, stores them in the activity's fields, and attaches a debounced click handler to the
 * title row; unbind reverses this. Construction must come after the root holds these ids, because
 * each lookup is required and fails when an id is missing. unbind may run only once.
 */
package com.vivo.skin.ui.component;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vivo.skin.R;
import com.vivo.skin.ui.report.view.HeaderScrollView;
import com.vivo.skin.view.TagCloudView;
import com.vivo.skin.view.ingredient_table.IngredientsTableView;

public class AllComponentActivity_ViewBinding implements Unbinder {
    public AllComponentActivity target;
    /**
     * Kept only so unbind can detach the title row's listener, since the activity has no field for
     * this view.
     */
    public View viewAllComponentTitle;

    @UiThread
    public AllComponentActivity_ViewBinding(final AllComponentActivity target, View source) {
        this.target = target;

        View view;
        target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view_all_component, "field 'mScrollView'", HeaderScrollView.class);
        target.mTagCloudComponent = Utils.findRequiredViewAsType(source, R.id.tag_cloud_component, "field 'mTagCloudComponent'", TagCloudView.class);
        target.mTableIngredient = Utils.findRequiredViewAsType(source, R.id.ingredients_table, "field 'mTableIngredient'", IngredientsTableView.class);
        target.mAllComponent = Utils.findRequiredViewAsType(source, R.id.iv_details_all_component, "field 'mAllComponent'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.rl_all_component_title, "method 'onAllComponentTitleClick'");
        viewAllComponentTitle = view;
        // The anonymous listener holds the final target, so the activity stays reachable from this
        // view until unbind clears the listener.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onAllComponentTitleClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AllComponentActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Nulling target first makes a second call throw instead of repeating the teardown.
            this.target = null;
            target.mScrollView = null;
            target.mTagCloudComponent = null;
            target.mTableIngredient = null;
            target.mAllComponent = null;

            this.viewAllComponentTitle.setOnClickListener(null);
            this.viewAllComponentTitle = null;
        }
    }
}
