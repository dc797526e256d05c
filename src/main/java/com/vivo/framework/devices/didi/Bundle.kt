/*
 * Plain holder for a mutable title and summary, each starting empty.
 */
package com.vivo.framework.devices.didi

class Bundle{
    var title: String = ""
    var summary: String = ""

    companion object {

    }
}
