/*
 * ARouter provider contract for turning a latitude/longitude into an Adcode through two callbacks;
 * implementations may throw AMapException.
 */
package com.vivo.framework.location

import com.alibaba.android.arouter.facade.template.IProvider
import com.amap.api.services.core.AMapException

interface IMapCodeConvert : IProvider{

    @Throws(AMapException::class)
    fun convertToAdCode(adCodeCallBack: AdCodeConvert.AdCodeCallBack
                        ?, legalCallBack: IAdCodeConvert ?, lat: Double, lon: Double,coordType :Int ,origin :String)
}
