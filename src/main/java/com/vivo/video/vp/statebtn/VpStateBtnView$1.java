package com.vivo.video.vp.statebtn;

import android.graphics.Rect;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.video.vp.base.VpResource;

/**
 * Item spacing: a vertical-style 16dp inset with 24dp ends in vipMode. Otherwise a 20dp left gap
 * between items and none before the first.
 */
class VpStateBtnView$1 extends RecyclerView.ItemDecoration {

    public VpStateBtnView hostView;

    public boolean vipMode;

    @Override
    public void getItemOffsets(@NonNull Rect outRect, int position, @NonNull RecyclerView parent) {
        if (vipMode) {
            outRect.left = VpResource.dp2px(hostView.getContext(), 16.0f);
            outRect.right = VpResource.dp2px(hostView.getContext(), 16.0f);
            // With a single item, only the first-item branch runs, so no 24dp bottom is added.
            if (position == 0) {
                outRect.top = VpResource.dp2px(hostView.getContext(), 24.0f);
            } else if (position == VpStateBtnView.getAdapter(hostView).getItemCount() - 1) {
                outRect.top = VpResource.dp2px(hostView.getContext(), 10.0f);
                outRect.bottom = VpResource.dp2px(hostView.getContext(), 24.0f);
            } else {
                outRect.top = VpResource.dp2px(hostView.getContext(), 10.0f);
            }
            return;
        }
        if (position != 0) {
            outRect.left = VpResource.dp2px(hostView.getContext(), 20.0f);
        }
    }
}
