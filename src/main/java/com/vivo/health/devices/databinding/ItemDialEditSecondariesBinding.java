/*
 * Wraps the item_dial_edit_secondaries layout, a ConstraintLayout row holding a selection image, a
 * name text and a tip text, in a binding with one final field per view. Callers reach it through
 * inflate, which delegates to bind, or through bind on a row that is already inflated. A row
 * missing any of the three children fails with a NullPointerException rather than yielding a
 * partial binding.
 */
package com.vivo.health.devices.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.health.devices.R;
import com.vivo.health.widget.HealthTextView;

public final class ItemDialEditSecondariesBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;
    @NonNull
    public final ImageView ivSelect;
    @NonNull
    public final HealthTextView tvName;
    @NonNull
    public final HealthTextView tvTip;

    public ItemDialEditSecondariesBinding(@NonNull ConstraintLayout constraintLayout, @NonNull ImageView imageView, @NonNull HealthTextView healthTextView, @NonNull HealthTextView healthTextView2) {
        this.rootView = constraintLayout;
        this.ivSelect = imageView;
        this.tvName = healthTextView;
        this.tvTip = healthTextView2;
    }

    @NonNull
    public static ItemDialEditSecondariesBinding bind(@NonNull View view) {
        int id = R.id.iv_select;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, id);
        if (imageView != null) {
            id = R.id.tv_name;
            HealthTextView healthTextView = (HealthTextView) ViewBindings.findChildViewById(view, id);
            if (healthTextView != null) {
                id = R.id.tv_tip;
                HealthTextView healthTextView2 = (HealthTextView) ViewBindings.findChildViewById(view, id);
                if (healthTextView2 != null) {
                    return new ItemDialEditSecondariesBinding((ConstraintLayout) view, imageView, healthTextView, healthTextView2);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @NonNull
    public static ItemDialEditSecondariesBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // Inflates with no parent and without attaching, so the root gets no layout parameters
        // from a container.
        return inflate(layoutInflater, null, false);
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ItemDialEditSecondariesBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        // attachToRoot is always false in the inflater call; a true z instead adds the inflated
        // view to viewGroup afterwards, which keeps the return value the item root that bind
        // expects.
        View inflate = layoutInflater.inflate(R.layout.item_dial_edit_secondaries, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
