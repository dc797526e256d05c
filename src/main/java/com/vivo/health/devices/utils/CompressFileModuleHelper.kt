/*
 * Declares an empty class with no members.
 */
package com.vivo.health.devices.utils

class CompressFileModuleHelper {

}
