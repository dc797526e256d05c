/*
 * Renders a recorded sport track onto an AMap once and then saves a screenshot of it. start fits
 * the camera to points and, 500 ms later, runs layerView.process: its onStart adds the start
 * marker and its onFinish calls drawSportRoute. drawSportRoute adds the base, middle and top
 * polylines and the end marker, enables gestures after a further 800 ms, and captures a screenshot
 * unless one already exists for the model's sport type and record time. map, layerView, points and
 * dataModel must be assigned before start; layerView and points are lateinit.
 */
package com.vivo.health.v2.result

import android.content.Context
import android.graphics.Bitmap
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.LatLngBounds
import com.amap.api.maps.model.MarkerOptions
import com.vivo.health.sport.R

class SportNewMapDynamic(var context: Context) {

    /**
     * Every map call goes through ?., so drawing and capturing silently do nothing while this is
     * null.
     */
    var map: AMap? = null

    lateinit var layerView: SportMapLayerView

    lateinit var points:ArrayList<LatLng>

    var dataModel: SportDataModel? = null

    /**
     * Makes drawSportRoute run once per start; start resets it.
     */
    private var drawn = false


    fun start(renderListener: MapRenderListener? = null) {
        // The check reads SportMapDataManager's points rather than the points field. An empty
        // track still reports onScreenshotFinished, so the listener is not left waiting, and no
        // bounds are built.
        if (SportMapDataManager.getLocationPoints().isEmpty()) {
            renderListener?.onScreenshotFinished()
            return
        }
        drawn = false
        val builder = LatLngBounds.builder()
        val iterator = points.iterator()
        while (iterator.hasNext()) {
            builder.include(iterator.next())
        }
        // DEFAULT_BOUNDS_SCALE is passed as the padding argument around the fitted bounds.
        map?.animateCamera(
            CameraUpdateFactory.newLatLngBounds(
                builder.build(),
                DEFAULT_BOUNDS_SCALE
            )
        )
        // The marker stage runs 500 ms after the camera animation is started.
        layerView.postDelayed({ attachStartMarker(this, renderListener) }, 500L)
    }


    companion object{
        val DEFAULT_ROOM_SCALE = 16.5f
        val DEFAULT_BOUNDS_SCALE = 200

        fun attachStartMarker(dyn: SportNewMapDynamic,renderListener: MapRenderListener?){
            // The start marker is added in onStart and the route in onFinish, so the route drawing
            // follows whatever process does between the two calls.
            dyn.layerView.process(object: SportMapLayerView.Processor{
                override fun onFinish() {
                    dyn.drawSportRoute(renderListener)
                }

                override fun onStart() {
                    val point = SportMapDataManager.getStartPoint()
                    if(point != null) {
                        dyn.map?.addMarker(
                            MarkerOptions().anchor(
                                0.5f, 0.5f
                            ).icon(
                                BitmapDescriptorFactory.fromBitmap(
                        getMarkBitmapFromResId(dyn.context, R.drawable.ic_trace_mark_start)
                                )
                            ).position(
                                LatLng(point.getLatitude().toDouble(), point.getLongitude().toDouble())
                            )
                        )
                    }
                }
            })
        }

        fun configureGestures(dyn: SportNewMapDynamic){
            // Rotation, zoom and scroll are enabled; tilt stays off.
            dyn.map?.uiSettings?.apply{
                isRotateGesturesEnabled = true
                isTiltGesturesEnabled = false
                isZoomGesturesEnabled = true
                isScrollGesturesEnabled = true
            }
        }
    }

    @Synchronized
    fun drawSportRoute(renderListener: MapRenderListener?){
        if (drawn) return
        drawn = true
        // The three polyline groups are added in base, middle, top order.
        val it1 = SportMapDataManager.getBasePolylines()
        val iterator1 = it1.iterator()
        while (iterator1.hasNext()) {
            map?.addPolyline(iterator1.next())
        }
        val it2 = SportMapDataManager.getMiddlePolylines()
        val iterator2 = it2.iterator()
        while (iterator2.hasNext()) {
            map?.addPolyline(iterator2.next())
        }
        val it3 = SportMapDataManager.getTopPolylines()
        val iterator3 = it3.iterator()
        while (iterator3.hasNext()) {
            map?.addPolyline(iterator3.next())
        }
        val endPoint = SportMapDataManager.getEndPoint()
        if(endPoint != null) {
            map?.addMarker(
                MarkerOptions().anchor(
                    0.5f, 0.5f
                ).icon(
                    BitmapDescriptorFactory.fromBitmap(
                        getMarkBitmapFromResId(context, R.drawable.ic_trace_mark_end)
                    )
                ).position(
                    LatLng(endPoint.getLatitude().toDouble(), endPoint.getLongitude().toDouble())
                )
            )
        }
        // Gestures are enabled 800 ms after the route is added.
        layerView.postDelayed({ configureGestures(this) }, 800L)
        val model = dataModel
        if (model != null) {
            val i = model.getSportType()
            val year = model.getRecordTime()

            // Screenshots are keyed by sport type and record time. If one already exists, finished
            // is reported without capturing. When dataModel is null, neither listener callback
            // fires.
            val exist = isScreenshotExist(i, year)
            if(!exist) {
                captureScreenshot(renderListener)
            } else{
                renderListener?.onScreenshotFinished()
            }
        }

    }

    /**
     * With a null map no capture starts and the listener is not called.
     */
    private fun captureScreenshot(renderListener: MapRenderListener?){
        val m = map
        if (m != null) {
            m.getMapScreenShot(object : AMap.OnMapScreenShotListener {
                override fun onMapScreenShot(bitmap: Bitmap?) {}

                // Only this two-argument callback acts. The bitmap is passed to
                // saveSportScreenshot without checking status.
                override fun onMapScreenShot(bitmap: Bitmap?, status: Int) {
                    val model = dataModel
                    if (model == null) {
                        renderListener?.onScreenshotError()
                        return
                    }
                    saveSportScreenshot(bitmap, model!!.getSportType(),model!!.getRecordTime())
                    renderListener?.onScreenshotFinished()
                }
            })
        }
    }


    /**
     * The empty default bodies let an implementer override just the callback it needs.
     */
    interface MapRenderListener {
        fun onScreenshotError() {}
        fun onScreenshotFinished() {}
    }
}
