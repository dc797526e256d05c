package com.vivo.framework.location

/**
 * Hooks for geocoding fallback and for comparing cached with newly resolved adcodes.
 */
interface IAdCodeConvert {

    fun onFallback(adCodeCallBack: AdCodeConvert.AdCodeCallBack?,lat :Double,lon :Double)

    fun onCodeResolved(cache :Adcode?,current :Adcode?)
}
