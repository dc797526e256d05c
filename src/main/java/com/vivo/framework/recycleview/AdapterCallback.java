package com.vivo.framework.recycleview;

/**
 * RecyclerView 的回调
 */
public interface AdapterCallback<Data> {
}
