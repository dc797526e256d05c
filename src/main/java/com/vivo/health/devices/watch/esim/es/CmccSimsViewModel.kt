package com.vivo.health.devices.watch.esim.es

/**
 * Android package name, matched exactly as written.
 */
internal val PACKAGE_VMS = "com.vivo.vms"
