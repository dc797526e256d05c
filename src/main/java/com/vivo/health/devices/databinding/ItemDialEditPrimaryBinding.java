/*
 * Holds typed references to the views of the item_dial_edit_primary layout: a ConstraintLayout
 * root with a bottom spacer view, a title text view and a divider line view. Both inflate
 * overloads end in bind, so a binding built from a fresh inflation and one built from an existing
 * root are filled the same way, with every field set once in the constructor.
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
import com.vivo.health.widget.HealthTextView;

public final class ItemDialEditPrimaryBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;
    @NonNull
    public final View spaceBottom;
    @NonNull
    public final HealthTextView tvTitle;
    @NonNull
    public final View vLine;

    public ItemDialEditPrimaryBinding(@NonNull ConstraintLayout constraintLayout, @NonNull View view, @NonNull HealthTextView healthTextView, @NonNull View view2) {
        this.rootView = constraintLayout;
        this.spaceBottom = view;
        this.tvTitle = healthTextView;
        this.vLine = view2;
    }

    @NonNull
    public static ItemDialEditPrimaryBinding bind(@NonNull View view) {
        int id = R.id.spaceBottom;
        View spaceBottomView = ViewBindings.findChildViewById(view, id);
        if (spaceBottomView != null) {
            id = R.id.tv_title;
            HealthTextView healthTextView = (HealthTextView) ViewBindings.findChildViewById(view, id);
            if (healthTextView != null) {
                id = R.id.vLine;
                View vLineView = ViewBindings.findChildViewById(view, id);
                if (vLineView != null) {
                    return new ItemDialEditPrimaryBinding((ConstraintLayout) view, spaceBottomView, healthTextView, vLineView);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @NonNull
    public static ItemDialEditPrimaryBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ItemDialEditPrimaryBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        // The parent only supplies layout parameters here, because attachToRoot is false; the view
        // is added by hand when z is true, so bind always receives the item itself rather than the
        // parent.
        View inflate = layoutInflater.inflate(R.layout.item_dial_edit_primary, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
