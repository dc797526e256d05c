/*
 * Callbacks through which a row asks to move its item into the optional or the active group.
 */
package com.vivo.health.devices.watch.widget.adapter;

import com.vivo.framework.recycleview.RecyclerAdapter;

public interface AdapterMoveItemListener<Data> {
    void moveToOptional(RecyclerAdapter.ViewHolder<Data> holder, Data data);

    void moveToActive(RecyclerAdapter.ViewHolder<Data> holder, Data data);
}
