/*
 * Binds the item_dial_photo_cut_result layout, whose whole content is a single TextView, so the
 * binding has no child lookups. Its root and its textView field are the same view instance.
 */
package com.vivo.health.devices.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.vivo.health.devices.R;

public final class ItemDialPhotoCutResultBinding implements ViewBinding {
    @NonNull
    public final TextView rootView;
    @NonNull
    public final TextView textView;

    public ItemDialPhotoCutResultBinding(@NonNull TextView textView, @NonNull TextView textView2) {
        this.rootView = textView;
        this.textView = textView2;
    }

    @NonNull
    public static ItemDialPhotoCutResultBinding bind(@NonNull View view) {
        if (view != null) {
            TextView textView = (TextView) view;
            return new ItemDialPhotoCutResultBinding(textView, textView);
        }
        throw new NullPointerException("rootView");
    }

    @NonNull
    public static ItemDialPhotoCutResultBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public TextView getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ItemDialPhotoCutResultBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        // Adding to viewGroup after inflation, rather than attaching in the inflater call, keeps
        // the inflated TextView as the value passed to bind.
        View inflate = layoutInflater.inflate(R.layout.item_dial_photo_cut_result, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
