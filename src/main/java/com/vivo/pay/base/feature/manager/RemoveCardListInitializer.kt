/*
 * Returns a new, empty LinkedList that takes any nullable element.
 */
package com.vivo.pay.base.feature.manager

import java.util.LinkedList

private object RemoveCardListInitializer : () -> LinkedList<Any?> {
    override fun invoke(): LinkedList<Any?> = LinkedList<Any?>()
}
