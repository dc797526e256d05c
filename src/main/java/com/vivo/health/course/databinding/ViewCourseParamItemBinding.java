/*
 * Binds a parameter item layout whose LinearLayout root holds two text views. bind first casts the
 * root, then looks up the name and parameter texts by id, and builds the binding only when both
 * exist. The root appears twice, as rootView and as layout.
 */
package com.vivo.health.course.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.health.course.R;
import com.vivo.health.widget.HealthTextView;

/**
 * 课程参数项视图绑定类
 */
public final class ViewCourseParamItemBinding implements ViewBinding {
    /**
     * The same object as layout; returned by getRoot.
     */
    @NonNull
    public final LinearLayout rootView;

    /**
     * Not a child: bind stores the root here, so it is the same LinearLayout as rootView.
     */
    @NonNull
    public final LinearLayout layout;

    @NonNull
    public final HealthTextView name;

    @NonNull
    public final HealthTextView param;

    public ViewCourseParamItemBinding(@NonNull LinearLayout rootView,
                                      @NonNull LinearLayout layout,
                                      @NonNull HealthTextView name,
                                      @NonNull HealthTextView param) {
        this.rootView = rootView;
        this.layout = layout;
        this.name = name;
        this.param = param;
    }

    @Override
    @androidx.annotation.NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @androidx.annotation.NonNull
    public static ViewCourseParamItemBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        // No parent and no attaching, so the root has no parent layout params.
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static ViewCourseParamItemBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches; addView below does so when asked, which needs a non-null
        // parent.
        View root = inflater.inflate(R.layout.view_course_param_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @androidx.annotation.NonNull
    public static ViewCourseParamItemBinding bind(@androidx.annotation.NonNull View rootView) {
        // The cast happens before any lookup, so a root that is not a LinearLayout throws
        // ClassCastException before any missing id is checked.
        LinearLayout layout = (LinearLayout) rootView;
        int id;
        // On a failed lookup the break leaves id set to that view's id, checking tvName first and
        // then tvParam.
        missingId:
        {
            id = R.id.tvName;
            HealthTextView name = ViewBindings.findChildViewById(rootView, id);
            if (name == null) {
                break missingId;
            }

            id = R.id.tvParam;
            HealthTextView param = ViewBindings.findChildViewById(rootView, id);
            if (param == null) {
                break missingId;
            }

            // layout and rootView receive the same root.
            return new ViewCourseParamItemBinding((LinearLayout) rootView, layout, name, param);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // The message is built from getResourceName, for example ending in id/tvParam when only
        // that view is absent.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
