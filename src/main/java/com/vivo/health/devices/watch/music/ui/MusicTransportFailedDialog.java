/*
 * Shows a one-button dialog inflated from a layout. Pressing OK dismisses it, records a tracking
 * event and finishes the host activity, so the screen underneath closes as well.
 */
package com.vivo.health.devices.watch.music.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.framework.track.PageTrackUtils;
import com.vivo.health.devices.R;

public class MusicTransportFailedDialog extends DialogFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_music_transport_failed, container, false);
        // The lambda passes the clicked view along, but onOkClicked does not use it.
        root.findViewById(R.id.ok).setOnClickListener(v -> onOkClicked(v));
        return root;
    }

    private void onOkClicked(View view) {
        dismiss();
        PageTrackUtils.handleExposure(116, 2, 10, null);
        getActivity().finish();
    }
}
