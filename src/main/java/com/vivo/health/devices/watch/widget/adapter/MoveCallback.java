/*
 * Reorders the backing data when a dragged row passes over another.
 */
package com.vivo.health.devices.watch.widget.adapter;

import android.support.v7.widget.RecyclerView;

public interface MoveCallback {
    boolean onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder);
}
