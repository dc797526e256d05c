/*
 * Mutable holder for one menu row: integer icon, title, subtitle, status and arrow values, plus
 * red-dot and switch flags.
 */
package com.vivo.health.devices.watch.home

class MenuItemModel(
    var icon: Int,
    var title: Int,
    var subTitle: Int,
    var status: Int,
    var ic_arrow : Int,
    var red_point: Boolean,
    var switch: Boolean,
    var showSwitch: Boolean
) {
}
