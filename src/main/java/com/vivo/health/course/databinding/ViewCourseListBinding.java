/*
 * Wraps a layout whose root is itself a FitnessCardView, with no child lookups. bind casts the
 * root and exposes it twice, as rootView and as cardView, so both fields name one object.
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

public final class ViewCourseListBinding implements ViewBinding {
    @NonNull
    public final FitnessCardView rootView;

    @NonNull
    public final FitnessCardView cardView;

    public ViewCourseListBinding(@NonNull FitnessCardView rootView,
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
    public static ViewCourseListBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        // Inflates detached and without a parent, so no parent layout params are applied.
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static ViewCourseListBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Never attaches during inflation; a true attachToParent needs a non-null parent.
        View root = inflater.inflate(R.layout.view_course_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @androidx.annotation.NonNull
    public static ViewCourseListBinding bind(@androidx.annotation.NonNull View rootView) {
        // The check is explicit because bind does no id lookup that would fail on a null root; the
        // message is just "rootView".
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The layout's root is the card itself; a root of any other type throws ClassCastException
        // here.
        FitnessCardView cardView = (FitnessCardView) rootView;

        // The same reference goes in as both arguments, so changes made through cardView also
        // affect getRoot().
        return new ViewCourseListBinding((FitnessCardView) rootView, cardView);
    }
}
