/*
 * Binds the bottom section of a course record layout: a feelings Group, an included feelings
 * sub-layout with its own binding, a portrait image, two RecyclerViews and four text views. bind
 * looks up each id in a fixed order and hands the included layout to
 * ViewCourseRecordFeelingsBinding.bind. It builds the instance only when every view is found. A
 * missing view ends the lookup with a NullPointerException naming the first absent id, while a
 * failure inside the nested bind is thrown from there instead.
 */
package com.vivo.health.course.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.health.course.R;
import com.vivo.health.widget.HealthTextView;

public final class ViewCourseRecordBottomBinding implements ViewBinding {
    /**
     * The inflated root, returned by getRoot.
     */
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * Found under groupFeelings; a ConstraintLayout Group references other views by id rather than
     * holding them as children.
     */
    @NonNull
    public final Group feelingsGroup;

    /**
     * Nested binding for the included layout; its views are reached through this field, not as
     * fields of this class.
     */
    @NonNull
    public final ViewCourseRecordFeelingsBinding feelingsBinding;

    /**
     * Found under ivPortrait.
     */
    @NonNull
    public final AppCompatImageView portrait;

    /**
     * Found under rvActions.
     */
    @NonNull
    public final RecyclerView actionsList;

    /**
     * Found under rvParam.
     */
    @NonNull
    public final RecyclerView paramList;

    /**
     * Found under tvActions.
     */
    @NonNull
    public final AppCompatTextView actionsText;

    @NonNull
    public final HealthTextView sportTime;

    @NonNull
    public final AppCompatTextView title;

    @NonNull
    public final HealthTextView userName;

    public ViewCourseRecordBottomBinding(@NonNull ConstraintLayout rootView,
            @NonNull Group feelingsGroup, @NonNull ViewCourseRecordFeelingsBinding feelingsBinding,
            @NonNull AppCompatImageView portrait, @NonNull RecyclerView actionsList,
            @NonNull RecyclerView paramList, @NonNull AppCompatTextView actionsText,
            @NonNull HealthTextView sportTime, @NonNull AppCompatTextView title,
            @NonNull HealthTextView userName) {
        this.rootView = rootView;
        this.feelingsGroup = feelingsGroup;
        this.feelingsBinding = feelingsBinding;
        this.portrait = portrait;
        this.actionsList = actionsList;
        this.paramList = paramList;
        this.actionsText = actionsText;
        this.sportTime = sportTime;
        this.title = title;
        this.userName = userName;
    }

    @Override
    @androidx.annotation.NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @androidx.annotation.NonNull
    public static ViewCourseRecordBottomBinding inflate(
            @androidx.annotation.NonNull LayoutInflater inflater) {
        // Inflates detached and without a parent.
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static ViewCourseRecordBottomBinding inflate(
            @androidx.annotation.NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The inflater never attaches; when attachToParent is true, parent must be non-null for
        // addView.
        View root = inflater.inflate(R.layout.view_course_record_bottom, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @androidx.annotation.NonNull
    public static ViewCourseRecordBottomBinding bind(@androidx.annotation.NonNull View rootView) {
        int id;
        // Each failed lookup breaks out with id still holding that view's id, so the order below
        // decides which id is named when several are absent.
        missingId:
        {
            id = R.id.groupFeelings;
            Group feelingsGroup = ViewBindings.findChildViewById(rootView, id);
            if (feelingsGroup == null) {
                break missingId;
            }

            id = R.id.includeFeelings;
            // Looked up as a plain View because only the nested bind checks its type.
            View includeFeelings = ViewBindings.findChildViewById(rootView, id);
            if (includeFeelings == null) {
                break missingId;
            }
            // The nested bind runs before ivPortrait and the later ids are checked, so a missing
            // view inside the included layout throws from there, naming that inner id, even if
            // outer views are also absent. It also requires the included root to be a
            // ConstraintLayout.
            ViewCourseRecordFeelingsBinding feelingsBinding = ViewCourseRecordFeelingsBinding.bind(includeFeelings);

            id = R.id.ivPortrait;
            AppCompatImageView portrait = ViewBindings.findChildViewById(rootView, id);
            if (portrait == null) {
                break missingId;
            }

            id = R.id.rvActions;
            RecyclerView actionsList = ViewBindings.findChildViewById(rootView, id);
            if (actionsList == null) {
                break missingId;
            }

            id = R.id.rvParam;
            RecyclerView paramList = ViewBindings.findChildViewById(rootView, id);
            if (paramList == null) {
                break missingId;
            }

            id = R.id.tvActions;
            AppCompatTextView actionsText = ViewBindings.findChildViewById(rootView, id);
            if (actionsText == null) {
                break missingId;
            }

            id = R.id.tvSportTime;
            HealthTextView sportTime = ViewBindings.findChildViewById(rootView, id);
            if (sportTime == null) {
                break missingId;
            }

            id = R.id.tvTitle;
            AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = R.id.tvUserName;
            HealthTextView userName = ViewBindings.findChildViewById(rootView, id);
            if (userName == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout, or the cast throws ClassCastException.
            return new ViewCourseRecordBottomBinding((ConstraintLayout) rootView, feelingsGroup,
                    feelingsBinding, portrait, actionsList, paramList, actionsText, sportTime,
                    title, userName);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // The message names the first absent outer id, for example ending in id/tvUserName when
        // only that view is missing.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
