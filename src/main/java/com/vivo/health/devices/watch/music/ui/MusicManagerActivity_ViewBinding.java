/*
 * Binds the title bar views of MusicManagerActivity. The constructor finds back, left_title,
 * middle_title and edit in the source view and casts them into the activity's fields. Clicks on
 * back, left_title and edit are routed to onViewClicked through debouncing listeners. unbind
 * undoes all of this once, nulling the fields and detaching the listeners.
 */
package com.vivo.health.devices.watch.music.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vivo.health.devices.R;

public class MusicManagerActivity_ViewBinding implements Unbinder {
    private MusicManagerActivity target;

    private View backView;
    private View leftTitleView;
    private View editView;

    @UiThread
    public MusicManagerActivity_ViewBinding(final MusicManagerActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is missing, and the description string names the field
        // and method in that error.
        view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
        target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.left_title, "field 'leftTitle' and method 'onViewClicked'");
        target.leftTitle = Utils.castView(view, R.id.left_title, "field 'leftTitle'", TextView.class);
        leftTitleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // middle_title gets no listener, so it is the only one of the four views not kept in a
        // field of this class.
        target.middleTitle = Utils.findRequiredViewAsType(source, R.id.middle_title, "field 'middleTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.edit, "field 'edit' and method 'onViewClicked'");
        target.edit = Utils.castView(view, R.id.edit, "field 'edit'", TextView.class);
        editView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MusicManagerActivity target = this.target;
        // target is cleared on the first call, so a second unbind throws instead of touching views
        // that were already released.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.back = null;
        target.leftTitle = null;
        target.middleTitle = null;
        target.edit = null;

        // Removing the listeners means the views no longer hold references back to the activity.
        backView.setOnClickListener(null);
        backView = null;
        leftTitleView.setOnClickListener(null);
        leftTitleView = null;
        editView.setOnClickListener(null);
        editView = null;
    }
}
