/*
 * Binds the item_special_dial_info layout, a ConstraintLayout root holding a button, a
 * DialGenericDialView, an intro text and a name text. bind searches for the four children in a
 * fixed order and stops at the first one absent, throwing with that child's resource name. The
 * root also serves as the container field, so two fields refer to one view. Both inflate overloads
 * finish by calling bind on the newly inflated root.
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
import com.vivo.health.devices.watch.dial.generic.widget.DialGenericDialView;
import com.vivo.health.widget.HealthButton;
import com.vivo.health.widget.HealthTextView;

public final class ItemSpecialDialInfoBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;
    @NonNull
    public final HealthButton button;
    /**
     * Set to the same instance as rootView by bind, since the root is passed for both constructor
     * arguments.
     */
    @NonNull
    public final ConstraintLayout container;
    @NonNull
    public final DialGenericDialView content;
    @NonNull
    public final HealthTextView intro;
    @NonNull
    public final HealthTextView name;

    public ItemSpecialDialInfoBinding(@NonNull ConstraintLayout constraintLayout, @NonNull HealthButton healthButton, @NonNull ConstraintLayout constraintLayout2, @NonNull DialGenericDialView dialGenericDialView, @NonNull HealthTextView healthTextView, @NonNull HealthTextView healthTextView2) {
        this.rootView = constraintLayout;
        this.button = healthButton;
        this.container = constraintLayout2;
        this.content = dialGenericDialView;
        this.intro = healthTextView;
        this.name = healthTextView2;
    }

    @NonNull
    public static ItemSpecialDialInfoBinding bind(@NonNull View view) {
        int id = R.id.button;
        HealthButton healthButton = (HealthButton) ViewBindings.findChildViewById(view, id);
        if (healthButton != null) {
            // The root is cast once the button is found and before the other lookups, so a root
            // that is not a ConstraintLayout fails here even when a later child is also missing.
            ConstraintLayout constraintLayout = (ConstraintLayout) view;
            id = R.id.content;
            DialGenericDialView dialGenericDialView = (DialGenericDialView) ViewBindings.findChildViewById(view, id);
            if (dialGenericDialView != null) {
                id = R.id.intro;
                HealthTextView healthTextView = (HealthTextView) ViewBindings.findChildViewById(view, id);
                if (healthTextView != null) {
                    id = R.id.name;
                    HealthTextView healthTextView2 = (HealthTextView) ViewBindings.findChildViewById(view, id);
                    if (healthTextView2 != null) {
                        return new ItemSpecialDialInfoBinding(constraintLayout, healthButton, constraintLayout, dialGenericDialView, healthTextView, healthTextView2);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @NonNull
    public static ItemSpecialDialInfoBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ItemSpecialDialInfoBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        // Passing viewGroup with attachToRoot false lets the inflater build layout parameters
        // without attaching; attaching only when z is true keeps bind working on the item root.
        View inflate = layoutInflater.inflate(R.layout.item_special_dial_info, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
