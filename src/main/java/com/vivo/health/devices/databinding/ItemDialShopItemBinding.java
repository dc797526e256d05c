/*
 * Binds the item_dial_shop_item layout: a ConstraintLayout root holding a button, a
 * DialBorderCombineView and a name text view. bind finds the three children by id and passes the
 * root twice, once as rootView and once as container, so both fields point to the same view. Both
 * inflate overloads create the view and hand it to bind.
 */
package com.vivo.health.devices.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.health.devices.R;
import com.vivo.health.devices.watch.dial.generic.widget.DialBorderCombineView;
import com.vivo.health.widget.HealthButton;
import com.vivo.health.widget.HealthTextView;

public final class ItemDialShopItemBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;
    @NonNull
    public final HealthButton button;
    @NonNull
    public final ConstraintLayout container;
    @NonNull
    public final DialBorderCombineView content;
    @NonNull
    public final HealthTextView name;

    /**
     * The parameter order differs from the field order: container comes last, after the name text
     * view, while the root comes first.
     */
    public ItemDialShopItemBinding(@NonNull ConstraintLayout constraintLayout, @NonNull HealthButton healthButton, @NonNull DialBorderCombineView dialBorderCombineView, @NonNull HealthTextView healthTextView, @NonNull ConstraintLayout constraintLayout2) {
        this.rootView = constraintLayout;
        this.button = healthButton;
        this.content = dialBorderCombineView;
        this.name = healthTextView;
        this.container = constraintLayout2;
    }

    @NonNull
    public static ItemDialShopItemBinding bind(@NonNull View view) {
        int id = R.id.button;
        HealthButton healthButton = (HealthButton) ViewBindings.findChildViewById(view, id);
        if (healthButton != null) {
            id = R.id.content;
            DialBorderCombineView dialBorderCombineView = (DialBorderCombineView) ViewBindings.findChildViewById(view, id);
            if (dialBorderCombineView != null) {
                id = R.id.name;
                HealthTextView healthTextView = (HealthTextView) ViewBindings.findChildViewById(view, id);
                if (healthTextView != null) {
                    // The layout has no separate container child, so the root ConstraintLayout
                    // fills both the rootView and container fields.
                    ConstraintLayout constraintLayout = (ConstraintLayout) view;
                    return new ItemDialShopItemBinding(constraintLayout, healthButton, dialBorderCombineView, healthTextView, constraintLayout);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @NonNull
    public static ItemDialShopItemBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ItemDialShopItemBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        // attachToRoot stays false so that bind gets the inflated item and not the parent; z true
        // then adds the item to viewGroup explicitly.
        View inflate = layoutInflater.inflate(R.layout.item_dial_shop_item, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
