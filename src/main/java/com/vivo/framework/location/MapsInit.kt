/*
 * Reports to the location and map SDKs that the privacy notice was shown and agreed to, passing
 * true for every flag.
 */
package com.vivo.framework.location

import android.content.Context
import com.amap.api.location.AMapLocationClient
import com.amap.api.maps.MapsInitializer
import com.vivo.framework.CommonInit

class MapsInit {
    companion object {
        fun updateLocationPrivacy() {
            // Location calls use the application context from CommonInit, while updateMapPrivacy
            // passes on the caller's nullable context unchanged.
            AMapLocationClient.updatePrivacyShow(CommonInit.application,true,true)
            AMapLocationClient.updatePrivacyAgree(CommonInit.application,true)
        }

        fun updateMapPrivacy(context: Context?) {
            MapsInitializer.updatePrivacyShow(context,true,true)
            MapsInitializer.updatePrivacyAgree(context,true)
        }
    }
}
