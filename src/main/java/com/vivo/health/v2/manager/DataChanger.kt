/*
 * Holds one current value and filters updates to it. updateData drops a value equal to the current
 * one, or one whose isChanged check fails, and then asks the listener. No listener counts as
 * acceptance. Only accepted values become current, so after a rejection the old value stays as
 * lastData for the next comparison.
 */
package com.vivo.health.v2.manager

import com.vivo.health.sport.compat.IChangeData

/**
 * 数据变化器
 * (需要容忍数据丢失)
 */
class DataChanger<T : IChangeData> constructor(
    data: T? = null
) {

    interface IOnDataChangeListener<T> {
        /**
         * 数据改变
         * @return 是否接受该变更
         */
        fun onDataChanged(lastData: T?, newData: T): Boolean
    }

    /**
     * 监听器（若需要保证数据同进同出，需用一个锁，这里不需要）
     */
    @Volatile
    private var listener: IOnDataChangeListener<T>? = null

    /**
     * 当前最新数据
     */
    private var currentData: T? = data

    /**
     * 设置监听器
     */
    fun setDataChangeListener(listener: IOnDataChangeListener<T>?) {
        this.listener = listener
    }

    /**
     * 更新数据 （这里根据返回值判断即可）
     */
    fun updateData(newData: T) {
        val lastData = this.currentData
        if (newData == lastData) {//两个相等直接舍弃变更
            return
        }
        // isChanged is called on the new value, with the held value, which may be null, as its
        // predecessor.
        if (!newData.isChanged(lastData, newData)) {
            return
        }
        val accepted = this.listener?.onDataChanged(lastData, newData) ?: true//没有监听器则直接接受
        if (accepted) {//被接受则更新
            currentData = newData
        }
    }

    /**
     * 获取当前的数据
     */
    fun getData(): T? {
        return this.currentData
    }

    /**
     * 清除当前的数据
     */
    fun clearData() {
        this.currentData = null
    }

    /**
     * 释放
     */
    fun release() {
        listener = null
        clearData()
    }

}
