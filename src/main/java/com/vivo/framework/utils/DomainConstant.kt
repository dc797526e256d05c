/*
 * Declares an empty singleton object with no members or values.
 */
package com.vivo.framework.utils

object DomainConstant
