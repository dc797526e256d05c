package com.vivo.pay.mifare.listener;

/**
 * Item选中状态变化回调
 */
public interface OnItemCheckChangeListener {
    /**
     * Item点击
     * @param position 位置
     * @param isCheck 是否是选中
     */
    void onItemCheckChanged(int position, boolean isCheck);
}
