/*
 * Declares an empty singleton object with no members.
 */
package com.vivo.framework.network.constants

object NetWorkConstants {

}
