/*
 * Binds the filter panel layout: a RelativeLayout root holding a bottom LinearLayout, a
 * RecyclerView, two text views and two plain Views. bind resolves the six ids in order and builds
 * the binding only when all exist. The field names differ from the snake_case layout ids, so each
 * lookup pairs an id with its field.
 */
package com.vivo.health.course.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.health.course.R;
import com.vivo.health.widget.HealthTextView;

public final class ViewFilterBinding implements ViewBinding {
    /**
     * The root passed to bind, cast to RelativeLayout; getRoot returns it.
     */
    @NonNull
    public final RelativeLayout rootView;

    /**
     * Found under ly_btm.
     */
    @NonNull
    public final LinearLayout bottomLayout;

    /**
     * Found under rv_filter.
     */
    @NonNull
    public final RecyclerView filterList;

    /**
     * Found under tv_complete.
     */
    @NonNull
    public final HealthTextView complete;

    /**
     * Found under tv_reset.
     */
    @NonNull
    public final HealthTextView reset;

    /**
     * Found under view_line; it is typed as plain View, so a view of any class with this id
     * matches.
     */
    @NonNull
    public final View line;

    /**
     * Found under view_line_2.
     */
    @NonNull
    public final View secondLine;

    public ViewFilterBinding(@NonNull RelativeLayout rootView,
            @NonNull LinearLayout bottomLayout, @NonNull RecyclerView filterList,
            @NonNull HealthTextView complete, @NonNull HealthTextView reset,
            @NonNull View line, @NonNull View secondLine) {
        this.rootView = rootView;
        this.bottomLayout = bottomLayout;
        this.filterList = filterList;
        this.complete = complete;
        this.reset = reset;
        this.line = line;
        this.secondLine = secondLine;
    }

    @Override
    @androidx.annotation.NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @androidx.annotation.NonNull
    public static ViewFilterBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        // Inflates detached and without a parent, so the root has no parent layout params.
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static ViewFilterBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching happens only through addView below, which needs a non-null parent when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.view_filter, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @androidx.annotation.NonNull
    public static ViewFilterBinding bind(@androidx.annotation.NonNull View rootView) {
        int id;
        // Each failed lookup breaks out with id still set, checking ly_btm first and view_line_2
        // last, so the first absent one in that order is reported.
        missingId:
        {
            id = R.id.ly_btm;
            LinearLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
            if (bottomLayout == null) {
                break missingId;
            }

            id = R.id.rv_filter;
            RecyclerView filterList = ViewBindings.findChildViewById(rootView, id);
            if (filterList == null) {
                break missingId;
            }

            id = R.id.tv_complete;
            HealthTextView complete = ViewBindings.findChildViewById(rootView, id);
            if (complete == null) {
                break missingId;
            }

            id = R.id.tv_reset;
            HealthTextView reset = ViewBindings.findChildViewById(rootView, id);
            if (reset == null) {
                break missingId;
            }

            id = R.id.view_line;
            View line = ViewBindings.findChildViewById(rootView, id);
            if (line == null) {
                break missingId;
            }

            id = R.id.view_line_2;
            View secondLine = ViewBindings.findChildViewById(rootView, id);
            if (secondLine == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a RelativeLayout.
            return new ViewFilterBinding((RelativeLayout) rootView, bottomLayout, filterList,
                    complete, reset, line, secondLine);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // The message ends with the missing entry name, for example id/view_line_2 when only the
        // second line is absent.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
