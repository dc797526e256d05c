/*
 * Declares the map contract that sport result screens call, as an ARouter IProvider, so an
 * implementation is registered with and looked up through the router. Its calls cover creating and
 * initialising the map view, its lifecycle, camera moves, drawing markers and route lines, and
 * taking a screenshot. Coordinates are passed either as Pair<Double, Double> values or as separate
 * latitude and longitude Doubles. Route segments arrive as maps from an Int key to a list of
 * SportMapInfoResult points. The interface itself holds no state and fixes no call order; that is
 * left to each implementation.
 */
package com.vivo.health.v2.result

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import com.alibaba.android.arouter.facade.template.IProvider
import com.vivo.framework.bean.sport.LocationPointBean
import com.vivo.framework.widgets.amap.BreatheMarkerWidget
import com.vivo.framework.widgets.amap.TrackWidget
import com.vivo.health.sport.compat.bean.SportType
import java.util.HashMap

interface ISportMapHelper : IProvider {
        fun startMap()

        fun pauseMap()

        fun finishMap()

        fun recycleMap()

        /**
         * The lambda receives the map's BreatheMarkerWidget so the caller can configure it;
         * trackWidgetConfiguration below does the same for the TrackWidget.
         */
        fun breathMarkerWidgetConfiguration(config: (breathMarkerWidget: BreatheMarkerWidget) -> Unit);

        fun trackWidgetConfiguration(config: (trackWidget: TrackWidget) -> Unit);


        /**
         * Every coordinate in bounds is a Pair<Double, Double>, and width, high and
         * defaultBoundsScale are Int values for the implementation to use when fitting them.
         */
        fun zoomToBounds(bounds: List<Pair<Double, Double>>, width: Int, high: Int, defaultBoundsScale: Int)
        fun zoomToBoundsWithMargin(bounds: List<Pair<Double, Double>>, defaultBoundsScaleTop: Int, defaultBoundsScale: Int, defaultBoundsScaleBottomMargin: Int)

        fun fitBounds(bounds: List<Pair<Double, Double>>, defaultBoundsScale: Int)

        //drawKmMarker
        fun addKmMarkers(distanceLatLngMap: HashMap<Int, SportMapInfoResult>, createKmMarker: (type: Int, info: SportMapInfoResult) -> Bitmap?)

        /**
         * Takes two coordinate pairs and returns the distance between them as a Float.
         */
        fun computeDistance(first: Pair<Double, Double>, second: Pair<Double, Double>): Float

        /**
         * Each map entry is one segment, keyed by an Int, that is drawn with the given stroke
         * width and colour; drawLines takes no colour argument.
         */
        fun drawTrackLines(lines: Map<Int, List<SportMapInfoResult>>, stokeWidth: Int, color: Int)

        fun drawLines(lines: Map<Int, List<SportMapInfoResult>>, stokeWidth: Int)

        fun drawRouteLines(lines: Map<Int, List<SportMapInfoResult>>, stokeWidth: Int, color: Int)
        /**
         * 创建地图
         */
        fun createMapView(
                context: Context, resouceId: Int, mapId: Int,
                isTexture: Boolean
        ): View

        fun setShadeVisible(isVisible: Boolean)

        fun getMapCenter(): Pair<Double, Double>

        fun animateCameraTo(latitude: Double, longitude: Double, scale: Float)

        fun setCameraChangeListener(changeCallBack: () -> Unit)

        fun getTrackWidget(): TrackWidget?

        fun getBreatheMarkerWidget(): BreatheMarkerWidget?

        fun animateCamera(latitude: Double, longitude: Double, scale: Float)

        fun addRotatedMarker(
                latitude: Double,
                longitude: Double,
                anchor1: Float,
                anchor2: Float,
                angle: Float,
                context: Context
        )

        /**
         * The result is delivered through the listener, not returned, and the Bitmap it passes is
         * nullable.
         */
        fun getMapScreenShot(listener: OnMapScreenShotListener)
        fun setLocationEnabled(context: Context, on: Boolean)

        fun setMapCenter(latitude: Double, longitude: Double, anchor1: Float, anchor2: Float)
        fun clearOverlays()
        fun setActivityChangeListener(
                context: Context,
                changeCallBack: (activity: Activity) -> Unit
        )
        fun refreshMap()

        fun setMapViewVisible(isVisible: Boolean)

        fun getInstance(): ISportMapHelper

        fun clearMap()

        fun pauseMapUpdates()

        fun setMarkerVisible(isVisible: Boolean)

        fun setMapHidden(isMapHide: Boolean)

        fun onSaveInstanceState(savedInstanceState: Bundle)

        fun setStyleFiles(path: String?, pathEx: String?)

        fun setMapOffset(xOffset: Float, yOffset: Float)
        fun addMarker(
        latitude: Double,
        longitude: Double,
        anchor1: Float,
        anchor2: Float,
        angle: Float
        )
        fun isTrackReady(): Boolean
        fun showMap()
        fun destroyMap()
        fun initMap(savedInstanceState: Bundle?,context: Context)
         fun isMapInitialized(): Boolean
        /**
         * lastLocation may be null and so may the result, so callers must handle a missing
         * TrackPointBean.
         */
        fun toTrackPointBean(
                lastLocation: LocationPointBean?,
                currentLocation: LocationPointBean, type: SportType?
        ): TrackWidget.TrackPointBean?
        interface OnMapScreenShotListener {

                // bitmap is nullable, so an implementation of this callback has to check it before
                // use.
                fun onMapScreenShot(bitmap: Bitmap?)

        }
}
