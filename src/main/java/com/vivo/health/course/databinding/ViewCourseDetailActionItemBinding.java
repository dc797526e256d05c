/*
 * Binds the course detail action item layout to typed final fields, so callers reach the cover
 * image and the three text views without repeated lookups. Either inflate overload loads the
 * layout and hands its root to bind. bind looks up each child by id in a fixed order and builds
 * the instance only when all four are present. The constructor sets the fields once, so an
 * instance stays tied to one inflated view tree.
 */
package com.vivo.health.course.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.health.course.R;
import com.vivo.health.widget.HealthRoundImageView;
import com.vivo.health.widget.HealthTextView;

/**
 * 课程详情页动作列表项视图绑定类
 */
public final class ViewCourseDetailActionItemBinding implements ViewBinding {
    /**
     * The same view that was passed to bind, cast to ConstraintLayout; getRoot returns it.
     */
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final HealthRoundImageView courseActionCoverImage;

    @NonNull
    public final HealthTextView courseActionName;

    @NonNull
    public final HealthTextView courseActionTime;

    @NonNull
    public final HealthTextView groupRestTime;

    public ViewCourseDetailActionItemBinding(@NonNull ConstraintLayout rootView,
                                             @NonNull HealthRoundImageView courseActionCoverImage,
                                             @NonNull HealthTextView courseActionName,
                                             @NonNull HealthTextView courseActionTime,
                                             @NonNull HealthTextView groupRestTime) {
        this.rootView = rootView;
        this.courseActionCoverImage = courseActionCoverImage;
        this.courseActionName = courseActionName;
        this.courseActionTime = courseActionTime;
        this.groupRestTime = groupRestTime;
    }

    @Override
    @androidx.annotation.NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @androidx.annotation.NonNull
    public static ViewCourseDetailActionItemBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        // Inflates with no parent and without attaching, so the root gets no layout params from a
        // parent until it is added somewhere.
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static ViewCourseDetailActionItemBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The third argument is always false, so the inflater never attaches and the parent only
        // supplies layout params. When attachToParent is true, parent must be non-null or addView
        // throws.
        View root = inflater.inflate(R.layout.view_course_detail_action_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any attaching, so if a child id is missing the exception is thrown with
        // the root already added to parent.
        return bind(root);
    }

    @androidx.annotation.NonNull
    public static ViewCourseDetailActionItemBinding bind(@androidx.annotation.NonNull View rootView) {
        int id;
        // Labeled block: each failed lookup breaks out with id still holding the id that was
        // missing, so the message after the block names the first absent view in this order.
        missingId:
        {
            id = R.id.courseActionCoverImage;
            // findChildViewById searches the root's child views, not the root itself; null means
            // no descendant carries this id.
            HealthRoundImageView courseActionCoverImage = ViewBindings.findChildViewById(rootView, id);
            if (courseActionCoverImage == null) {
                break missingId;
            }

            id = R.id.courseActionName;
            HealthTextView courseActionName = ViewBindings.findChildViewById(rootView, id);
            if (courseActionName == null) {
                break missingId;
            }

            id = R.id.courseActionTime;
            HealthTextView courseActionTime = ViewBindings.findChildViewById(rootView, id);
            if (courseActionTime == null) {
                break missingId;
            }

            id = R.id.groupRestTime;
            HealthTextView groupRestTime = ViewBindings.findChildViewById(rootView, id);
            if (groupRestTime == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the root is not a ConstraintLayout.
            return new ViewCourseDetailActionItemBinding((ConstraintLayout) rootView, courseActionCoverImage,
                    courseActionName, courseActionTime, groupRestTime);
        }
        // getResourceName returns a full name of the form package:id/entry, for example ending in
        // id/groupRestTime when only the last lookup failed.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
