/*
 * Declares an empty singleton object that holds no constants or members.
 */
package com.vivo.framework.sport.helper

object PhysicalDataType
