/*
 * Binds the activity_fitness_select layout, whose ConstraintLayout root must hold a Button under
 * btnSelect and an EditText under edtMargin. inflate builds the tree and passes it to bind, which
 * checks both ids in that order, throws naming the first one missing, and otherwise wraps the
 * three views in one object.
 */
package com.vivo.health.course.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.health.course.R;

public final class ActivityFitnessSelectBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;
    @NonNull
    public final Button btnSelect;
    @NonNull
    public final EditText edtMargin;

    public ActivityFitnessSelectBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnSelect, @NonNull EditText edtMargin) {
        this.rootView = rootView;
        this.btnSelect = btnSelect;
        this.edtMargin = edtMargin;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ActivityFitnessSelectBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static ActivityFitnessSelectBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToRoot) {
        View inflate = layoutInflater.inflate(R.layout.activity_fitness_select, viewGroup, false);
        if (attachToRoot) {
            // When attachToRoot is true viewGroup must be non-null, because addView is called on
            // it.
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @NonNull
    public static ActivityFitnessSelectBinding bind(@NonNull View view) {
        // i tracks the current id, so if btnSelect is missing the message names it and edtMargin
        // is never looked up.
        int i = R.id.btnSelect;
        Button btnSelect = ViewBindings.findChildViewById(view, i);
        if (btnSelect != null) {
            i = R.id.edtMargin;
            EditText edtMargin = ViewBindings.findChildViewById(view, i);
            if (edtMargin != null) {
                // The root is cast only after both children are found, so a root of another class
                // fails here with ClassCastException.
                return new ActivityFitnessSelectBinding((ConstraintLayout) view, btnSelect, edtMargin);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
