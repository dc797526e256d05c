/*
 * Draws a workout route on an AMap MapView held in an inflated layout, replays it segment by
 * segment, then may save a map screenshot. The lifecycle observer passes resume, pause and destroy
 * to the MapView. Call setupMap first, since it runs MapView.onCreate. Then call showRoute, which
 * stores the items and bounds and links the layer view to the map projection. Last, call start,
 * which animates the route. lastPointInfo and currentPointInfo carry the end of each drawn segment
 * into the next.
 */
package com.vivo.health.v2.result

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleObserver
import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.OnLifecycleEvent
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Point
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.MapView
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.CustomMapStyleOptions
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.LatLngBounds
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.PolylineOptions
import com.vivo.framework.utils.DensityUtils
import com.vivo.health.sport.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

internal class SportMapDynamic(private val context: Context,
                               lifecycleOwner: LifecycleOwner) {

    /**
     * Both callbacks have empty defaults, so callers override only what they need; the error
     * callback fires only when no sport model is set when the screenshot arrives.
     */
    interface MapRenderListener {
        fun onScreenshotFinished() {}
        fun onScreenshotError() {}
    }

    /**
     * Registered in init; on destroy it unregisters itself and cancels the delayed replay before
     * destroying the MapView.
     */
    private val lifecycleObserver: LifecycleObserver = object : LifecycleObserver {
        @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
        fun onResume() {
            mapView.onResume()
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        fun onPause() {
            mapView.onPause()
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        fun onDestroy() {
            lifecycleOwner.lifecycle.removeObserver(this)
            startTask?.dispose()
            mapView.onDestroy()
        }
    }

    /**
     * Inflated with a null parent so the host can attach it later through detachRootView.
     */
    private val rootView = (LayoutInflater.from(context)
            .inflate(R.layout.view_sport_result_map, null))
    private val layerView: SportMapLayerView = rootView.findViewById(R.id.layerSMLV)
    private val mapView: MapView = rootView.findViewById(R.id.mapView)
    /**
     * Nullable, and every use goes through a safe call, so map work is skipped when the MapView
     * yields no map.
     */
    private val aMap: AMap?

    private val mapItems = ArrayList<SportMapItem>()
    /**
     * The points the camera is fitted to, kept apart from the route points; showRoute fills it and
     * start reuses it.
     */
    private val boundPoints = ArrayList<LatLng>()
    /**
     * Set by showRoute; its sportType and sportStartTime decide whether a screenshot is saved and
     * under which key.
     */
    private var sportDataModel: SportDataModel? = null
    private var startTask: Disposable? = null

    init {
        lifecycleOwner.lifecycle.addObserver(lifecycleObserver)
        aMap = mapView.map
    }

    /**
     * Gestures are turned off here so the route stays fixed while it is replayed; onFinish turns
     * them back on, except tilt.
     */
    fun setupMap(bundle: Bundle?) {
        mapView.onCreate(bundle)
        aMap?.apply {
            val customMapStyle = CustomMapStyleOptions().apply {
                isEnable = true
                styleDataPath = getFilePathFromAsset("map/style.data")
                styleExtraPath = getFilePathFromAsset("map/style_extra.data")
            }
            setCustomMapStyle(customMapStyle)

            uiSettings?.apply {
                setAllGesturesEnabled(false)
                setZoomControlsEnabled(false)
                setGestureScaleByMapCenter(true)

                // The 30 dp logo margin is converted to pixels for the current screen density.
                setLogoBottomMargin(DensityUtils.dp2px(30))
            }
        }
    }

    /**
     * Removes the view from any current parent so it can be added to a new one, because Android
     * rejects adding a view that already has a parent.
     */
    fun detachRootView(): View {
        val container = rootView
        val parent = container.parent
        if (parent is ViewGroup) {
            parent.removeView(container)
        }
        return container
    }

    /**
     * 展示运动路线以及轨迹
     */
    fun showRoute(
            sportDataModel: SportDataModel,
            points: List<LatLng>,
            mapInfoList: List<SportMapItem>,
            boundList: List<LatLng>
    ) {
        // With fewer than two points nothing is stored or drawn, and any earlier route stays in
        // place.
        if (points.isEmpty() || points.size < 2) {
            return
        }

        // Clearing and then copying replaces any earlier route, so later changes to the caller's
        // lists do not reach this object.
        this.sportDataModel = sportDataModel
        this.boundPoints.clear()
        this.boundPoints.addAll(boundList)

        this.mapItems.clear()
        this.mapItems.addAll(mapInfoList)

        aMap?.apply {
            // The whole route is added with colour 0x00000000, whose alpha is zero, so it stays
            // invisible; visible segments come from drawNextSegment.
            addPolyline(PolylineOptions()
                    .color(0x00000000)
                    .addAll(points)
                    .width(5f)
                    .useGradient(false)
            )

            val builder = LatLngBounds.Builder()
            for (point in boundPoints) {
                builder.include(point)
            }

            // The 200 is the padding in pixels that newLatLngBounds keeps around the fitted
            // bounds.
            animateCamera(
                    CameraUpdateFactory.newLatLngBounds(
                            builder.build(),
                            200))
        }

        // The layer view converts LatLng to screen pixels through the map's current projection,
        // and falls back to (0,0) when the map or projection is missing.
        layerView.setItemsAndProvider(mapItems, object : SportMapLayerView.PointsProvider {
            override fun projectToPoint(latLng: LatLng): Point {
                return aMap?.projection?.toScreenLocation(latLng) ?: Point(0, 0)
            }
        })
    }

    /**
     * Holds the end of the last drawn segment; currentPointInfo is one holder reused for each new
     * end point.
     */
    private val lastPointInfo = PointInfo()
    private val currentPointInfo = PointInfo()


    fun start(listener: MapRenderListener? = null) {
        // With no items the listener reports finish at once, and no markers, animation or
        // screenshot follow.
        if (mapItems.isEmpty()) {
            listener?.onScreenshotFinished()
            return
        }

        // Fits the camera to the bounds again, as showRoute does, before the replay begins.
        val builder = LatLngBounds.Builder()
        for (point in boundPoints) {
            builder.include(point)
        }

        aMap?.animateCamera(
                CameraUpdateFactory.newLatLngBounds(
                        builder.build(),
                        200))

        // Runs one second later on the main thread; the Disposable is kept so onDestroy can cancel
        // the task if it has not run yet.
        startTask = AndroidSchedulers.mainThread().scheduleDirect({
            aMap?.addMarker(MarkerOptions()
                    .anchor(0.5f, 1f)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.sport_result_start_icon))
                    .position(mapItems.first().point)
            )



            // onStart seeds lastPointInfo from the first item, onProgress(i) draws from item i to
            // i+1, and onFinish adds the end marker, unlocks gestures and handles the screenshot.
            layerView.start(900, 100, object : SportMapLayerView.Processor {
                override fun onStart() {
                    val first = mapItems.first()

                    lastPointInfo.set(first.point, first.color, first.status)
                }

                override fun onProgress(item: Int) {
                    // Only indices 0 to size-2 are drawn, so item+1 stays in range; with 5 items,
                    // 0..3 draw segments to items 1..4 and index 4 is ignored.
                    if (item < 0 || item >= mapItems.size - 1) return
                    val next = mapItems[item + 1]

                    drawNextSegment(next)
                }

                override fun onFinish() {
                    if (mapItems.size > 0) {
                        aMap?.addMarker(MarkerOptions()
                                .anchor(0.5f, 1f)
                                .icon(BitmapDescriptorFactory.fromResource(R.drawable.sport_result_end_icon))
                                .position(mapItems[mapItems.size - 1].point)
                        )
                    }

                    aMap?.apply {
                        uiSettings?.apply {
                            setRotateGesturesEnabled(true)
                            setTiltGesturesEnabled(false)
                            setZoomGesturesEnabled(true)
                            setScrollGesturesEnabled(true)
                        }
                    }

                    // A screenshot is taken only when none exists yet for this sport type and
                    // start time; otherwise finish is reported straight away.
                    sportDataModel?.apply {
                        if (!isScreenshotExist(sportType, sportStartTime)) {
                            takeScreenshot(listener)
                        } else {
                            listener?.onScreenshotFinished()
                        }
                    }
                }
            })
        }, 1, TimeUnit.SECONDS)
    }

    /**
     * 截取地图快照
     */
    private fun takeScreenshot(listener: MapRenderListener?) {
        // The result arrives asynchronously; only the overload that takes a status saves the
        // bitmap and notifies the listener.
        aMap?.getMapScreenShot(object : AMap.OnMapScreenShotListener {
            override fun onMapScreenShot(bitmap: Bitmap?) {

            }

            override fun onMapScreenShot(bitmap: Bitmap?, status: Int) {
                // 截屏并保存结果
                var model = sportDataModel
                if (model == null) {
                    listener?.onScreenshotError()
                    return
                }

                saveSportScreenshot(bitmap, model.sportType, model.sportStartTime)
                listener?.onScreenshotFinished()
            }
        })
    }

    /**
     * The colour is computed again from speed and sport type; after the line is drawn, the new
     * point becomes lastPointInfo, so each segment starts where the last one ended.
     */
    private fun drawNextSegment(item: SportMapItem) {
        // set current point info
        currentPointInfo.set(item.point, fetchColorBySpeed(item.speed, item.sportType), item.status)

        aMap?.addPolyline(buildPolylineOptions(currentPointInfo))

        lastPointInfo.set(currentPointInfo.point, currentPointInfo.color, currentPointInfo.type)
    }

    /**
     * The style depends on the status of the segment's start point, not its end. Status 1 gives a
     * dashed gray line, status 3 a solid gray one, and any other status a gradient from the start
     * colour to the end colour.
     */
    private fun buildPolylineOptions(info: PointInfo): PolylineOptions {
        val options = PolylineOptions()

        // status 1: gray dotted line; status 3: gray solid line; otherwise a gradient between the two speed colors
        if (lastPointInfo.type == 1) {
            options.isDottedLine = true
            options.color(Color.parseColor("#ffb2b2b2"))
            options.dottedLineType = 0
        } else {
            options.isDottedLine = false
            if (lastPointInfo.type == 3) {
                options.color(Color.parseColor("#ffb2b2b2"))
            } else {
                options.colorValues(mutableListOf<Int>().apply {
                    add(lastPointInfo.color)
                    add(info.color)
                })
            }
        }
        // A width of 5 dp is converted to pixels, and round joins and caps join the short segments
        // smoothly.
        options.width(DensityUtils.dp2px(5).toFloat())
                .lineJoinType(PolylineOptions.LineJoinType.LineJoinRound)
                .lineCapType(PolylineOptions.LineCapType.LineCapRound)

        options.useGradient(true)

        val fromPoint = lastPointInfo.point
        val endPoint = info.point
        // Each polyline has exactly two points, from the previous end point to the new one.
        options.add(fromPoint, endPoint)

        return options
    }

    /**
     * Pass the host's onSaveInstanceState bundle here so the MapView can save its state.
     */
    fun saveInstanceState(bundle: Bundle?) {
        mapView.onSaveInstanceState(bundle)
    }

    /**
     * A mutable holder reused for every segment; its setters are private, so only set changes it.
     */
    inner class PointInfo {
        var point: LatLng? = null
            private set
        var color: Int = 0
            private set
        var type: Int = 0
            private set

        fun set(point: LatLng?, color: Int, type: Int) {
            this.point = point
            this.color = color
            this.type = type
        }
    }
}
