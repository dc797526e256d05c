/*
 * Wraps a layout whose root is a FitnessCardView and looks up no children, so the binding exposes
 * only that card. bind checks for null, casts the root, and stores the same object in both
 * rootView and cardView.
 */
package com.vivo.health.course.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.vivo.health.course.R;
import com.vivo.health.course.widget.FitnessCardView;

public final class ViewCourseListWithCheckboxBinding implements ViewBinding {
    /**
     * Returned by getRoot; the same object as cardView.
     */
    @NonNull
    public final FitnessCardView rootView;

    @NonNull
    public final FitnessCardView cardView;

    public ViewCourseListWithCheckboxBinding(@NonNull FitnessCardView rootView,
            @NonNull FitnessCardView cardView) {
        this.rootView = rootView;
        this.cardView = cardView;
    }

    @Override
    @androidx.annotation.NonNull
    public FitnessCardView getRoot() {
        return rootView;
    }

    @androidx.annotation.NonNull
    public static ViewCourseListWithCheckboxBinding inflate(
            @androidx.annotation.NonNull LayoutInflater inflater) {
        // Inflates detached with no parent, so no parent layout params are applied.
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static ViewCourseListWithCheckboxBinding inflate(
            @androidx.annotation.NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToParent is honoured by addView below, not by the inflater; passing true with a
        // null parent throws.
        View root = inflater.inflate(R.layout.view_course_list_with_checkbox, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @androidx.annotation.NonNull
    public static ViewCourseListWithCheckboxBinding bind(@androidx.annotation.NonNull View rootView) {
        // Rejects null directly, since no child lookup would otherwise do so; throws
        // NullPointerException with the message "rootView".
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Any root that is not a FitnessCardView fails here with ClassCastException.
        FitnessCardView cardView = (FitnessCardView) rootView;

        // Both fields get the same reference.
        return new ViewCourseListWithCheckboxBinding((FitnessCardView) rootView, cardView);
    }
}
