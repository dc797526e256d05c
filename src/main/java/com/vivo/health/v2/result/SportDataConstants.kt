/*
 * Declares an empty singleton object named SportDataConstants with no members.
 */
package com.vivo.health.v2.result

object SportDataConstants
