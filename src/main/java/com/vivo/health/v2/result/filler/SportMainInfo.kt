/*
 * Plain holder for the headline text of a sport result.
 */
package com.vivo.health.v2.result.filler

class SportMainInfo(val title:String,val subTitle:String,val sportTime:String,var showSpeed:Boolean = false)
