/*
 * Reports drags from a recycler adapter: either an item with its holder, or a widget with its
 * start position.
 */
package com.vivo.health.devices.watch.widget.recycler;

import com.vivo.framework.recycleview.RecyclerAdapter;
import com.vivo.health.devices.watch.widget.model.Widget;

public interface AdapterDragCallback<Data> {
    void onDragItem(Data item, RecyclerAdapter.ViewHolder<Data> holder);

    void onDragWidget(Widget widget, int fromPos);
}
