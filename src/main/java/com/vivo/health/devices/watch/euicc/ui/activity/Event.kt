/*
 * Wraps the view model's toast and deny LiveData payloads; the consumed flag flips on the first
 * read and never resets.
 */
package com.vivo.health.devices.watch.euicc.ui.activity

/**
 * 只能被消费一次的事件，用于通过LiveData发送一次性消息。
 * 事件被处理后不会再次返回内容，即使订阅者重新订阅也不会重复触发。
 */
class Event<T>(private val content: T) {
    private var consumed = false

    /**
     * 返回尚未被处理的内容，并将事件标记为已处理。
     * @return 事件内容；已被处理过时返回null
     */
    fun getContentIfNotHandled(): T? {
        if (consumed) {
            return null
        }

        consumed = true
        return content
    }

}
