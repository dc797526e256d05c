/*
 * Turns a latitude/longitude into an Adcode using AMap's asynchronous reverse geocoding and
 * delivers it through two callbacks. Points outside AMap's data coverage, or a search ending with
 * code 10044, go to IAdCodeConvert.onFallback instead. A successful search is cached as JSON and
 * counted per origin in MMKV. The result is then published to AdCodeConvert under a lock on that
 * class. The lock keeps setAdCode and the callbacks in one sequence with other code that locks the
 * same class.
 */
package com.vivo.framework.location

import android.content.Context
import android.text.TextUtils
import com.alibaba.android.arouter.facade.annotation.Route
import com.amap.api.location.CoordinateConverter
import com.amap.api.services.core.AMapException
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.ServiceSettings
import com.amap.api.services.geocoder.GeocodeResult
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.RegeocodeQuery
import com.amap.api.services.geocoder.RegeocodeResult
import com.tencent.mmkv.MMKV
import com.vivo.framework.CommonInit
import com.vivo.framework.utils.DeviceMMKV
import com.vivo.framework.utils.GsonTool
import com.vivo.health.utils.log.LogUtils

/**
 * Registered with ARouter under this path, so callers obtain it as an IMapCodeConvert provider
 * rather than constructing it.
 */
@Route(path = "/framework/service/mapConvert")
open class AMapConvertImpl: IMapCodeConvert {

    /**
     * ARouter calls this when creating the provider; nothing needs setting up because every call
     * builds its own GeocodeSearch.
     */
    override fun init(context: Context?) {

    }
    @Throws(AMapException::class)
    override fun convertToAdCode(
        adCodeCallBack: AdCodeConvert.AdCodeCallBack?,
        legalCallBack : IAdCodeConvert?,
        lat: Double,
        lon: Double,
        coordType :Int,
        origin :String
    ) {
        // Both privacy calls run before GeocodeSearch is created, because the AMap SDK needs
        // privacy display and consent set before its services are used.
        ServiceSettings.updatePrivacyShow(CommonInit.application, true, true)
        ServiceSettings.updatePrivacyAgree(CommonInit.application, true)
        // Coordinates outside AMap's data coverage skip the search and go straight to onFallback,
        // leaving AdCodeConvert untouched.
        if (CoordinateConverter.isAMapDataAvailable(lat, lon)) {
            val geocodeSearch = GeocodeSearch(CommonInit.application)
            geocodeSearch.setOnGeocodeSearchListener(object : GeocodeSearch.OnGeocodeSearchListener {
                override fun onRegeocodeSearched(result: RegeocodeResult?, rCode: Int) {
                    LogUtils.d("AdCodeConvert", "onRegeocodeSearched,code:$rCode")
                    // 1000 is AMap's success code; only it, and 10044, avoid the generic error
                    // branch.
                    when (rCode) {
                        1000 -> {
                            // Per-origin success counter in a multi-process store, e.g. origin
                            // "weather" uses key "amapAdcode-weather" and goes 0 to 1 on the first
                            // success, even when no address comes back.
                            val key ="amapAdcode-$origin"
                            val kv=  MMKV.mmkvWithID("amapAdcode", MMKV.MULTI_PROCESS_MODE)
                            val count = kv.decodeInt(key,0)
                            kv.encode(key ,count +1)
                            LogUtils.d("AdCodeConvert", "onRegeocodeSearched,success $key")
                            if (result?.regeocodeAddress!=null) {
                                val regeocodeAddress = result?.regeocodeAddress
                                val adCode = Adcode()
                                adCode.adCode = regeocodeAddress!!.adCode
                                adCode.priName = regeocodeAddress.province
                                adCode.cityName = regeocodeAddress.city
                                adCode.areaName = regeocodeAddress.district
                                adCode.countryName = regeocodeAddress.country
                                adCode.township = regeocodeAddress.township
                                adCode.street = regeocodeAddress.streetNumber.street
                                adCode.streetNumber = regeocodeAddress.streetNumber.number
                                adCode.longitude = lon.toDouble()
                                adCode.latitude = lat.toDouble()
                                adCode.time = System.currentTimeMillis()
                                adCode.countryCode = regeocodeAddress.countryCode
                                // Province code is the first two adcode digits plus "0000":
                                // "440305" gives "440000"; an empty or one-character adcode gives
                                // "".
                                if (TextUtils.isEmpty(adCode.adCode) || adCode.adCode.length < 2) {
                                    adCode.priCode = ""
                                } else {
                                    adCode.priCode = adCode.adCode.substring(0, 2)
                                    adCode.priCode += "0000"
                                }
                                adCode.coordType = coordType
                                //缓存数据
                                DeviceMMKV.saveString("adcode_save", GsonTool.toJson(adCode))
                                synchronized(AdCodeConvert::class.java) {
                                    if (null != legalCallBack) {
                                        // Must run before setAdCode so the callback receives the
                                        // previous currentAdcode next to the new one.
                                        legalCallBack.onCodeResolved(AdCodeConvert.currentAdcode, adCode)
                                    }
                                    AdCodeConvert.setAdCode(adCode)
                                    adCodeCallBack?.onSuccess(adCode!!)
                                }
                            }else {
                                // Code 1000 without an address still clears the shared adcode and
                                // reports error 0, distinct from error 1 below.
                                synchronized(AdCodeConvert::class.java) {
                                    AdCodeConvert.setAdCode(null)
                                    adCodeCallBack?.onError(0)
                                }
                            }

                        }
                        10044 -> {
                            legalCallBack?.onFallback(adCodeCallBack, lat, lon)
                        }
                        else -> {
                            // Any code other than 1000 or 10044 reports error 1 and clears the
                            // shared adcode.
                            synchronized(AdCodeConvert::class.java) {
                                adCodeCallBack?.onError(1)
                                AdCodeConvert.setAdCode(null)
                            }

                        }
                    }
                }

                // Forward geocoding is never requested here, so this callback stays empty.
                override fun onGeocodeSearched(arg0: GeocodeResult?, arg1: Int) {}
            })
            val latLonPoint = LatLonPoint(lat.toDouble(), lon.toDouble())
            // 200 metre search radius; "autonavi" makes AMap read the point as AMap (GCJ-02)
            // coordinates, and `coordType` is only stored on the result, not used to convert.
            val regeocodeQuery = RegeocodeQuery(latLonPoint, 200f, "autonavi")
            // Returns at once; the outcome arrives later in onRegeocodeSearched on the SDK's
            // callback.
            geocodeSearch.getFromLocationAsyn(regeocodeQuery)
        }else {
            legalCallBack?.onFallback(adCodeCallBack, lat, lon)
        }

    }
}
