/*
 * Interface for a callback that receives a list position and whether that item is now checked.
 */
package com.vivo.pay.buscard.listener;

/**
 * 列表Item选中状态变化监听器
 */
public interface OnItemCheckChangeListener {
    public void onItemCheckChanged(int position, boolean checked);
}
