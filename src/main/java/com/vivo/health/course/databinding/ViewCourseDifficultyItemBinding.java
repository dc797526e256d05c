/*
 * Binds the difficulty item layout's icon and description to final fields of a LinearLayout-rooted
 * binding. inflate loads the layout and passes the root to bind. bind requires both children and
 * otherwise throws, naming the missing id.
 */
package com.vivo.health.course.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.health.course.R;

public final class ViewCourseDifficultyItemBinding implements ViewBinding {
    /**
     * The root handed to bind, cast to LinearLayout and returned by getRoot.
     */
    @NonNull
    public final LinearLayout rootView;

    /**
     * Found under the layout id ivIcon; the field name differs from the id.
     */
    @NonNull
    public final AppCompatImageView icon;

    @NonNull
    public final AppCompatTextView desc;

    public ViewCourseDifficultyItemBinding(@NonNull LinearLayout rootView,
            @NonNull AppCompatImageView icon, @NonNull AppCompatTextView desc) {
        this.rootView = rootView;
        this.icon = icon;
        this.desc = desc;
    }

    @Override
    @androidx.annotation.NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @androidx.annotation.NonNull
    public static ViewCourseDifficultyItemBinding inflate(
            @androidx.annotation.NonNull LayoutInflater inflater) {
        // No parent is given, so the root is not attached and receives no parent layout params.
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static ViewCourseDifficultyItemBinding inflate(
            @androidx.annotation.NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Never attaches here; when attachToParent is true the caller must pass a non-null parent
        // for addView.
        View root = inflater.inflate(R.layout.view_course_difficulty_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @androidx.annotation.NonNull
    public static ViewCourseDifficultyItemBinding bind(@androidx.annotation.NonNull View rootView) {
        int id;
        // Breaking out leaves id set to the lookup that failed: if ivIcon exists but tvDesc does
        // not, id is tvDesc when the exception is built.
        missingId:
        {
            id = R.id.ivIcon;
            AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            id = R.id.tvDesc;
            AppCompatTextView desc = ViewBindings.findChildViewById(rootView, id);
            if (desc == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a LinearLayout.
            return new ViewCourseDifficultyItemBinding((LinearLayout) rootView, icon, desc);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // The exception type is NullPointerException although nothing null is dereferenced; its
        // message carries the resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
