/*
 * Wraps the realtime sporting track layout with a title and a value, exposing its root
 * RelativeLayout and its two text views as final fields. Callers either inflate the layout through
 * an inflate method or pass an already inflated view to bind. Both paths end in bind, which looks
 * up each child by id and throws if one is absent, so a returned binding always holds non-null
 * views.
 */
package com.vivo.health.sport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.health.sport.R;
import com.vivo.health.widget.HealthTextView;

public final class WidgetVerticalTitleValueSportingRealtimeTrackBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;
    
    @NonNull
    public final TextView tvTitle;
    
    @NonNull
    public final HealthTextView tvValue;
    
    public WidgetVerticalTitleValueSportingRealtimeTrackBinding(@NonNull RelativeLayout rootView,
            @NonNull TextView tvTitle, @NonNull HealthTextView tvValue) {
        this.rootView = rootView;
        this.tvTitle = tvTitle;
        this.tvValue = tvValue;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WidgetVerticalTitleValueSportingRealtimeTrackBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach set to false returns the layout root itself rather than the
        // parent; attaching is then done by addView, which needs a non-null parent whenever
        // attachToParent is true.
        View root = inflater.inflate(R.layout.widget_vertical_title_value_sporting_realtime_track, parent,
                false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WidgetVerticalTitleValueSportingRealtimeTrackBinding inflate(
            @NonNull LayoutInflater inflater) {
        // With no parent the root gets no layout params from a container and stays detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WidgetVerticalTitleValueSportingRealtimeTrackBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        // Each lookup stores its id in id before searching, so a break reports the first missing
        // child; tvTitle is checked before tvValue.
        missingId: {
            id = R.id.tvTitle;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.tvValue;
            HealthTextView tvValue = ViewBindings.findChildViewById(rootView, id);
            if (tvValue == null) {
                break missingId;
            }

            // The cast assumes the layout's top view is a RelativeLayout; any other root type
            // throws ClassCastException here.
            return new WidgetVerticalTitleValueSportingRealtimeTrackBinding((RelativeLayout) rootView,
                    tvTitle, tvValue);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
