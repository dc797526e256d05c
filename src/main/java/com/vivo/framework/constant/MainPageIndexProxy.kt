/*
 * Declares an empty singleton object with no members or state.
 */
package com.vivo.framework.constant

object MainPageIndexProxy {
}
