package com.vivo.health.v2.result.filler

/**
 * imgUrl may be null; placeholder is a drawable resource id.
 */
class SportShareInfo(val title:String,val describe:String,val imgUrl:String?,val placeholder:Int)
