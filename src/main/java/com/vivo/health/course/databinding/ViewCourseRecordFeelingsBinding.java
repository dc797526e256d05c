/*
 * Binds the feelings layout: a constraint Barrier and Group, two icons, a RecyclerView, a
 * LinearLayout and four text views under a ConstraintLayout root. bind looks up ten ids in a fixed
 * order and builds the binding only when all are found. Otherwise it throws a NullPointerException
 * naming the first missing id. ViewCourseRecordBottomBinding calls bind on its included view, so
 * that view's root must meet the same rules.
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
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.health.course.R;

public final class ViewCourseRecordFeelingsBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * A Barrier positions itself from the views it references; bind treats it as a required child
     * like any other.
     */
    @NonNull
    public final Barrier barrier;

    /**
     * Found under groupTip; a Group sets the visibility of the views it references by id.
     */
    @NonNull
    public final Group tipGroup;

    /**
     * Found under ivFeelingIcon.
     */
    @NonNull
    public final AppCompatImageView feelingIcon;

    /**
     * Found under ivTip.
     */
    @NonNull
    public final AppCompatImageView tipIcon;

    /**
     * Found under rvDifficulty.
     */
    @NonNull
    public final RecyclerView difficultyList;

    /**
     * Found under tipGroupLL; this is a real container and distinct from tipGroup, which is the
     * Group helper.
     */
    @NonNull
    public final LinearLayout tipLayout;

    @NonNull
    public final AppCompatTextView feeling;

    @NonNull
    public final AppCompatTextView feelingDesc;

    /**
     * Found under tvFeelingTitle.
     */
    @NonNull
    public final AppCompatTextView feelingTitle;

    @NonNull
    public final AppCompatTextView tip;

    public ViewCourseRecordFeelingsBinding(@NonNull ConstraintLayout rootView,
            @NonNull Barrier barrier, @NonNull Group tipGroup,
            @NonNull AppCompatImageView feelingIcon, @NonNull AppCompatImageView tipIcon,
            @NonNull RecyclerView difficultyList, @NonNull LinearLayout tipLayout,
            @NonNull AppCompatTextView feeling, @NonNull AppCompatTextView feelingDesc,
            @NonNull AppCompatTextView feelingTitle, @NonNull AppCompatTextView tip) {
        this.rootView = rootView;
        this.barrier = barrier;
        this.tipGroup = tipGroup;
        this.feelingIcon = feelingIcon;
        this.tipIcon = tipIcon;
        this.difficultyList = difficultyList;
        this.tipLayout = tipLayout;
        this.feeling = feeling;
        this.feelingDesc = feelingDesc;
        this.feelingTitle = feelingTitle;
        this.tip = tip;
    }

    @Override
    @androidx.annotation.NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @androidx.annotation.NonNull
    public static ViewCourseRecordFeelingsBinding inflate(
            @androidx.annotation.NonNull LayoutInflater inflater) {
        // Inflates detached and without a parent, so no parent layout params apply.
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static ViewCourseRecordFeelingsBinding inflate(
            @androidx.annotation.NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The inflater never attaches; a true attachToParent requires a non-null parent for
        // addView.
        View root = inflater.inflate(R.layout.view_course_record_feelings, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @androidx.annotation.NonNull
    public static ViewCourseRecordFeelingsBinding bind(@androidx.annotation.NonNull View rootView) {
        int id;
        // A break leaves id at the failed lookup: with barrier present but groupTip absent, the
        // message names groupTip and no later id is checked.
        missingId:
        {
            id = R.id.barrier;
            Barrier barrier = ViewBindings.findChildViewById(rootView, id);
            if (barrier == null) {
                break missingId;
            }

            id = R.id.groupTip;
            Group tipGroup = ViewBindings.findChildViewById(rootView, id);
            if (tipGroup == null) {
                break missingId;
            }

            id = R.id.ivFeelingIcon;
            AppCompatImageView feelingIcon = ViewBindings.findChildViewById(rootView, id);
            if (feelingIcon == null) {
                break missingId;
            }

            id = R.id.ivTip;
            AppCompatImageView tipIcon = ViewBindings.findChildViewById(rootView, id);
            if (tipIcon == null) {
                break missingId;
            }

            id = R.id.rvDifficulty;
            RecyclerView difficultyList = ViewBindings.findChildViewById(rootView, id);
            if (difficultyList == null) {
                break missingId;
            }

            id = R.id.tipGroupLL;
            // Typed as LinearLayout, so a view with this id of another type would fail the
            // assignment with ClassCastException.
            LinearLayout tipLayout = ViewBindings.findChildViewById(rootView, id);
            if (tipLayout == null) {
                break missingId;
            }

            id = R.id.tvFeeling;
            AppCompatTextView feeling = ViewBindings.findChildViewById(rootView, id);
            if (feeling == null) {
                break missingId;
            }

            id = R.id.tvFeelingDesc;
            AppCompatTextView feelingDesc = ViewBindings.findChildViewById(rootView, id);
            if (feelingDesc == null) {
                break missingId;
            }

            id = R.id.tvFeelingTitle;
            AppCompatTextView feelingTitle = ViewBindings.findChildViewById(rootView, id);
            if (feelingTitle == null) {
                break missingId;
            }

            id = R.id.tvTip;
            AppCompatTextView tip = ViewBindings.findChildViewById(rootView, id);
            if (tip == null) {
                break missingId;
            }

            // The cast to ConstraintLayout throws if the root is another type, including when an
            // included view being bound has a different root.
            return new ViewCourseRecordFeelingsBinding((ConstraintLayout) rootView, barrier,
                    tipGroup, feelingIcon, tipIcon, difficultyList, tipLayout, feeling, feelingDesc,
                    feelingTitle, tip);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // The message carries the full resource name of the first missing id, for example ending
        // in id/tvTip.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
