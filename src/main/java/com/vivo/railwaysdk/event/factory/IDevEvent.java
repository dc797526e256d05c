package com.vivo.railwaysdk.event.factory;

import android.content.Context;

/**
 * Handlers receive the raw JSON string and parse it themselves into their own event data type.
 */
public interface IDevEvent {
    /**
     * 处理事件
     *
     * @param data 表示事件数据
     */
    void onEvent(String data, Context context);
}
