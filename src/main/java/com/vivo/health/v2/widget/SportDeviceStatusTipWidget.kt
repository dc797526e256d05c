/*
 * Declares an empty class with no members or behavior.
 */
package com.vivo.health.v2.widget

class SportDeviceStatusTipWidget {
}
