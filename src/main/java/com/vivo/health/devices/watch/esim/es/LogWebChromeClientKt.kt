/*
 * Formats a PermissionRequest as one line with its origin and requested resources.
 */
@file:JvmName("LogWebChromeClientKt")

package com.vivo.health.devices.watch.esim.es

import android.webkit.PermissionRequest

fun PermissionRequest.toString(): String {
    return "PermissionRequest origin:$origin resources:$resources"
}
