/*
 * Wraps the AMap SDK behind ISportMapHelper to show a sport track on a map: it inflates a map
 * view, configures the AMap instance, and draws track segments, markers and shading overlays. The
 * map object is found through one of two view fields and is cached in aMap. Every drawing, camera
 * and overlay call reads that cached map and does nothing while it is null. The expected order is
 * createMapView, then initMap, then the drawing and camera calls, with the lifecycle forwarders in
 * between and clearOverlays last. A camera position saved from camera events lets isTrackReady
 * return the camera to a framed view.
 */
package com.vivo.health.v2.result

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Point
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View

import com.alibaba.android.arouter.facade.annotation.Route
import com.amap.api.maps.AMap
import com.amap.api.maps.AMapUtils
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.MapView
import com.amap.api.maps.Projection
import com.amap.api.maps.TextureMapView
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.CustomMapStyleOptions
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.LatLngBounds
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.Polygon
import com.amap.api.maps.model.PolygonOptions
import com.amap.api.maps.model.PolylineOptions
import com.vivo.framework.base.activity.BaseActivity
import com.vivo.framework.bean.sport.LocationPointBean
import com.vivo.framework.location.LocationPermissionGuide
import com.vivo.framework.utils.DensityUtils
import com.vivo.framework.utils.GpsUtil
import com.vivo.framework.widgets.amap.AMapTipsViewBuilder
import com.vivo.framework.widgets.amap.BreatheMarkerWidget
import com.vivo.framework.widgets.amap.TrackWidget
import com.vivo.health.sport.R
import com.vivo.health.sport.compat.bean.SportType
import com.vivo.health.utils.ResourceUtils
import com.vivo.health.utils.log.LogUtils
import kotlin.math.max
import kotlin.math.min

/**
 * Registered as an ARouter service under this path. One instance holds the state for one map
 * screen, and getInstance hands out fresh instances.
 */
@Route(path = "/sport/map/service")
class SportMapHelperImpl : ISportMapHelper {

    /**
     * Set by createMapView when isTexture is true. getMapCenter reads only this view.
     */
    private var textureMapView: TextureMapView? = null

    /**
     * Set by createMapView when isTexture is false. initMap prefers it over textureMapView when it
     * resolves aMap.
     */
    private var mapView: MapView? = null

    /**
     * Resolved in initMap. Each method that uses it goes through a safe call, so nothing happens
     * before initMap has run.
     */
    private var aMap: AMap? = null

    /**
     * Captured by onCameraChangeFinish only while it is null. animateCamera and
     * zoomToBoundsWithMargin clear it, and isTrackReady moves the camera back to it.
     */
    private var cameraPosition: CameraPosition? = null

    /**
     * Grey overlay covering the whole globe at zIndex 1. It is rebuilt by setMarkerVisible and
     * toggled by setShadeVisible.
     */
    private var shadePolygon: Polygon? = null

    /**
     * Opaque overlay covering the whole globe at zIndex 1.5. It is rebuilt by setMapHidden and
     * toggled by setMapViewVisible and read by isMapInitialized.
     */
    private var mapHidePolygon: Polygon? = null

    private var breatheMarkerWidget: BreatheMarkerWidget? = null

    private var trackWidget: TrackWidget? = null

    /**
     * Guards setupMapSettings so the map is cleared and configured once. clearOverlays resets it,
     * so a later createMapView configures the new view again.
     */
    private var mapInitialized = false

    /**
     * minSpeed and maxSpeed only widen across drawLines calls, because nothing in this class
     * resets them. A second drawing therefore uses the combined speed range of both calls.
     */
    private var minSpeed = Float.MAX_VALUE

    private var maxSpeed = -1.0f

    /**
     * Forwards to whichever view exists. Normally only one of them is set.
     */
    override fun onSaveInstanceState(savedInstanceState: Bundle) {
        textureMapView?.onSaveInstanceState(savedInstanceState)
        mapView?.onSaveInstanceState(savedInstanceState)
    }

    /**
     * Inflates the layout with no parent and looks up the map view by mapId inside it. The
     * inflated root is returned, not the map view. If the id is not found, the matching field
     * becomes null and setup is skipped.
     */
    override fun createMapView(
        context: Context,
        resouceId: Int,
        mapId: Int,
        isTexture: Boolean
    ): View {
        val inflater = LayoutInflater.from(context)
        val mapView = inflater.inflate(resouceId, null)
        if (isTexture) {
            val tmapView = mapView.findViewById<TextureMapView>(mapId)
            tmapView?.let { setupMapSettings(it.map) }
            textureMapView = tmapView
        } else {
            val map = mapView.findViewById<MapView>(mapId)
            map?.let { setupMapSettings(it.map) }
            this.mapView = map
        }
        LogUtils.d(
            TAG,
            "inflateMap: isTexture is $isTexture mMapview is ${this.mapView} mTextureMapView is $textureMapView"
        )

        return mapView
    }

    /**
     * The first call clears all overlays, turns off every gesture and zoom buttons, and pushes the
     * logo out of sight with a negative bottom margin. Because both createMapView and initMap call
     * it, the second call only logs.
     */
    fun setupMapSettings(map: AMap) {
        LogUtils.i(TAG, "initMap: $mapInitialized")
        if (!mapInitialized) {
            map.clear()
            val uiSettings = map.uiSettings
            uiSettings?.apply {
                setAllGesturesEnabled(false)
                isZoomControlsEnabled = false
                setGestureScaleByMapCenter(true)
                setLogoBottomMargin(DensityUtils.dp2px(-100))
            }
            mapInitialized = true
        }
    }

    override fun recycleMap() {
    }

    /**
     * Returns (0.0, 0.0) when there is no textureMapView, because a map view created without
     * isTexture is not consulted. Otherwise it converts the view's centre pixel to a latitude and
     * longitude pair.
     */
    override fun getMapCenter(): Pair<Double, Double> {
        LogUtils.d(TAG, "getMapCenterPoint mTextureMapView is ${textureMapView}")
        val mapView = textureMapView
        if (mapView == null) {
            LogUtils.d(TAG, "mTextureMapView is null")
            return Pair(0.0 , 0.0)
        }
        val child = mapView
        // width / 2 is integer division before it is added to the float x. For example, x 0 and
        // width 1081 give 540.0.
        val width = child.right - child.left
        val height = child.bottom - child.top
        val x = child.x + width / 2
        val y = child.y + height / 2

        // 转换得到屏幕上(x,y)点的经纬度
        val projection: Projection = mapView.map.projection

        // toInt truncates, so the point is rounded toward zero before projection.
        val location: LatLng = projection.fromScreenLocation(Point(x.toInt(), y.toInt()))
        return  Pair(location.latitude, location.longitude )
    }

    /**
     * Turns on zoom and scroll gestures that setupMapSettings turned off. Tilt stays off, and the
     * my-location layer is disabled.
     */
    override fun showMap() {
        LogUtils.i(TAG, "initStartSportPreviewMap")
        val uiSettings = aMap?.uiSettings
        uiSettings?.apply {
            isZoomGesturesEnabled = true
            isScrollGesturesEnabled = true
            isTiltGesturesEnabled = false
            isZoomControlsEnabled = false
        }
        aMap?.setLoadOfflineData(true)
        aMap?.isMyLocationEnabled = false
    }

    /**
     * Forwards onCreate to the view before the map is read, then picks the map from mapView if
     * present, else from textureMapView.
     */
    override fun initMap(savedInstanceState: Bundle?, context: Context) {
        mapView?.onCreate(savedInstanceState)
        textureMapView?.onCreate(savedInstanceState)

        mapView?.let {
            LogUtils.d(TAG, "init: mMapView is not null")
            aMap = it.map
        } ?: run {
            LogUtils.d(TAG, "init: mMapView is null")
            aMap = textureMapView?.map
        }

        // Does nothing if createMapView already configured this map, because of mapInitialized.
        aMap?.let { setupMapSettings(it) }
    }

    /**
     * Only forwards onLowMemory to the views. Overlays on the map are not touched.
     */
    override fun clearMap() {
        textureMapView?.onLowMemory()
        mapView?.onLowMemory()
    }

    override fun finishMap() {
        aMap?.apply {
            mapType = 2
        }
    }

    /**
     * Removes markers, polylines and polygons from the map but keeps the views and cached fields.
     * The polygon fields still reference removed overlays afterwards.
     */
    override fun destroyMap() {
        aMap?.apply {
            clear()
        }
    }

    /**
     * Each pair is (latitude, longitude). The result is the straight-line distance in metres that
     * AMapUtils computes.
     */
    override fun computeDistance(
        first: Pair<Double, Double>,
        second: Pair<Double, Double>
    ): Float {
        return AMapUtils.calculateLineDistance(
            LatLng(first.first, first.second),
            LatLng(second.first, second.second)
        )
    }

    /**
     * Pans the camera by the given screen offsets without changing zoom.
     */
    override fun setMapOffset(xOffset : Float, yOffset : Float) {
        aMap?.moveCamera(CameraUpdateFactory.scrollBy(xOffset, yOffset))
    }

    /**
     * Removes any earlier shade so only one exists, then adds a world-sized quad and applies
     * visibility. zIndex 1 keeps it below the hide overlay (1.5) and below the polylines (2 and
     * up).
     */
    override fun setMarkerVisible(isVisible: Boolean) {
        shadePolygon?.remove()
        shadePolygon = aMap?.addPolygon(
            PolygonOptions()
                .addAll(listOf(LatLng(-90.0, -180.0), LatLng(90.0, -180.0), LatLng(90.0, 179.9), LatLng(-90.0, 179.9)))
                .fillColor(ResourceUtils.getColor(R.color.color_33000000))
                .strokeWidth(0f)
                .zIndex(1f)
        )
        shadePolygon?.isVisible = isVisible
    }

    /**
     * Only toggles the existing shade. Before setMarkerVisible has run there is no shade, and this
     * call does nothing.
     */
    override fun setShadeVisible(isVisible: Boolean) {
        shadePolygon?.isVisible = isVisible
    }

    /**
     * Rebuilds the opaque cover the same way as the shade. Track polylines at zIndex 2 and up
     * still draw above it.
     */
    override fun setMapHidden(isMapHide: Boolean) {
        mapHidePolygon?.remove()
        mapHidePolygon = aMap?.addPolygon(
            PolygonOptions()
                .addAll(listOf(LatLng(-90.0, -180.0), LatLng(90.0, -180.0), LatLng(90.0, 179.9), LatLng(-90.0, 179.9)))
                .fillColor(ResourceUtils.getColor(R.color.color_FF343742))
                .strokeWidth(0f)
                .zIndex(1.5f)
        )
        mapHidePolygon?.isVisible = isMapHide
    }

    override fun setLocationEnabled(context: Context, on: Boolean) {
    }

    /**
     * true shows the cover polygon, which hides the map tiles. It does nothing before setMapHidden
     * has built it.
     */
    override fun setMapViewVisible(isVisible: Boolean) {
        mapHidePolygon?.isVisible  = isVisible
    }

    /**
     * Keys are segment indexes from 0. Indexes with no entry read as null and produce no line. The
     * first pass collects the speed range of status 0 points. The second pass builds one gradient
     * polyline per segment, with one colour per vertex.
     */
    override fun drawLines(lines: Map<Int, List<SportMapInfoResult>>, stokeWidth: Int) {
        val polygonList = arrayListOf<PolylineOptions>()
        if (lines.isEmpty()){}
        // The range also runs one past the last index, and that extra key simply reads null.
        for (index in 0..lines.size) {
            lines[index]?.forEach {
                if (it.status == 0) {
                    minSpeed = min(minSpeed, it.speed)
                    maxSpeed = max(maxSpeed, it.speed)
                }
            }
        }
        for (index in 0..lines.size) {
            val resultList = lines[index]
            val polyline = PolylineOptions().apply {
                width(DensityUtils.dp2px(stokeWidth).toFloat())
                lineCapType(PolylineOptions.LineCapType.LineCapRound)
                lineJoinType(PolylineOptions.LineJoinType.LineJoinRound)
                useGradient(true)
            }
            // A status 0 point with speed at or below 0 takes the last positive speed seen in this
            // segment, and this rewrites the input object. Speeds 3, 0, 4 become 3, 3, 4. A
            // leading 0 stays 0.
            var speed = 0f
            val colors = arrayListOf<Int>()
            var color = 0
            resultList?.forEach {
                if (it.status == 0) {
                    if (it.speed <= 0f) {
                        it.speed = speed
                    } else {
                        speed = it.speed
                    }
                    polyline.add(LatLng(it.latitude, it.longitude))
                    // Every added point gets exactly one colour, so colors stays the same length
                    // as the points.
                    color = fetchColorBySpeed(it.speed, minSpeed, maxSpeed)
                    colors.add(color)
                }
            }
            // Appends the first point of the next segment, whatever its status, using this
            // segment's last colour so adjacent segments touch. If this segment had no status 0
            // point, that colour is 0.
            val nextResultList = lines[index + 1]
            if (!nextResultList.isNullOrEmpty()) {
                nextResultList.first().also {
                    colors.add(color)
                    polyline.add(LatLng(it.latitude, it.longitude))
                }
            }
            //add for track color
            polyline.colorValues(colors)
            // Later segments stack above earlier ones. For example, index 3 gives zIndex 2.03.
            polyline.zIndex(index * 0.01f + 2)
            // Segments that gained no vertices are not added to the map.
            if ((polyline.points?.size ?: 0) > 0) {
                polygonList.add(polyline)
            }
            if (index == lines.size){
                break
            }
        }
        // Polylines are added only after all segments are built, in index order.
        polygonList.forEach {
            aMap?.addPolyline(it)
        }
    }

    /**
     * Every vertex uses lineColor and gradient is not enabled. Dotting is set only when a status 1
     * point is present, so a polyline holding only the bridging point from the next segment stays
     * solid.
     */
    override fun drawTrackLines(
        lines: Map<Int, List<SportMapInfoResult>>,
        stokeWidth: Int,
        lineColor: Int
    ) {
        val polygonList = arrayListOf<PolylineOptions>()
        // Only status 1 points are drawn here, as dotted lines in a single colour. They are
        // joined to the next segment the same way drawLines does it.
        for (index in 0..lines.size) {
            val resultList = lines[index]
            val polyline = PolylineOptions().apply {
                width(DensityUtils.dp2px(stokeWidth).toFloat())
                lineCapType(PolylineOptions.LineCapType.LineCapRound)
                lineJoinType(PolylineOptions.LineJoinType.LineJoinRound)
            }
            val colors = arrayListOf<Int>()
            resultList?.forEach {
                if (it.status == 1) {

                    polyline.setDottedLine(true)
                    polyline.setDottedLineType(0)

                    polyline.add(LatLng(it.latitude, it.longitude))
                    colors.add(lineColor)
                }
            }
            // The next segment's first point is added regardless of its status.
            val nextResultList = lines[index + 1]
            if (!nextResultList.isNullOrEmpty()) {
                nextResultList.first().also {
                    colors.add(lineColor)
                    polyline.add(LatLng(it.latitude, it.longitude))
                }
            }
            //add for track color
            polyline.colorValues(colors)
            polyline.zIndex(index * 0.01f + 2)
            if ((polyline.points?.size ?: 0) > 0) {
                polygonList.add(polyline)
            }
            if (index == lines.size){
                break
            }
        }
        polygonList.forEach {
            aMap?.addPolyline(it)
        }
    }

    /**
     * Both branches add the same points with the same colours and dotting. The first branch
     * handles a null, empty or one-point segment, and the second handles longer ones.
     */
    override fun drawRouteLines(
        lines: Map<Int, List<SportMapInfoResult>>,
        stokeWidth: Int,
        lineColor: Int
    ) {
        val polygonList = arrayListOf<PolylineOptions>()
        for (index in 0..lines.size) {
            val resultList = lines[index]
            val polyline = PolylineOptions().apply {
                width(DensityUtils.dp2px(stokeWidth).toFloat())
                lineCapType(PolylineOptions.LineCapType.LineCapRound)
                lineJoinType(PolylineOptions.LineJoinType.LineJoinRound)
            }
            val colors = arrayListOf<Int>()
            // Both branches keep status 4 points in red and status 3 points in grey. Other
            // types are left out.
            if (resultList.isNullOrEmpty() || resultList.size <= 1) {
                resultList?.forEach {
                    if (it.status == 4) {
                        polyline.setDottedLine(true)
                        polyline.setDottedLineType(0)
                        polyline.add(LatLng(it.latitude, it.longitude))
                        colors.add(Color.parseColor("#ffff0000"))
                    } else if (it.status == 3) {
                        polyline.setDottedLine(true)
                        polyline.setDottedLineType(0)
                        polyline.add(LatLng(it.latitude, it.longitude))
                        colors.add(Color.parseColor("#ffb2b2b2"))
                    }
                }
                // The joining vertex is always red, even when the last point kept was grey.
                val nextResultList = lines[index + 1]
                if (!nextResultList.isNullOrEmpty()) {
                    nextResultList.first().also {
                        colors.add(Color.parseColor("#ffff0000"))
                        polyline.add(LatLng(it.latitude, it.longitude))
                    }
                }
            } else {
                resultList.forEach {
                    if (it.status == 4) {
                        polyline.setDottedLine(true)
                        polyline.setDottedLineType(0)
                        polyline.add(LatLng(it.latitude, it.longitude))
                        colors.add(Color.parseColor("#ffff0000"))
                    } else if (it.status == 3) {
                        polyline.setDottedLine(true)
                        polyline.setDottedLineType(0)
                        polyline.add(LatLng(it.latitude, it.longitude))
                        colors.add(Color.parseColor("#ffb2b2b2"))
                    }
                }
                val nextResultList = lines[index + 1]
                if (!nextResultList.isNullOrEmpty()) {
                    nextResultList.first().also {
                        //两条线之间多画一条线连起来
                        colors.add(Color.parseColor("#ffff0000"))
                        polyline.add(LatLng(it.latitude, it.longitude))
                    }
                }
            }
            //add for track color
            polyline.colorValues(colors)
            // Uses the same per-index stacking as drawLines, so route and track segments with the
            // same index share a zIndex.
            polyline.zIndex(index * 0.01f + 2)
            if ((polyline.points?.size ?: 0) > 0) {
                polygonList.add(polyline)
            }
            if (index == lines.size){
                break
            }
        }
        polygonList.forEach {
            aMap?.addPolyline(it)
        }
    }

    /**
     * Halts any running camera animation, such as one started by animateCameraTo or
     * zoomToBoundsWithMargin.
     */
    override fun pauseMapUpdates() {
        aMap?.stopAnimation()
    }

    /**
     * True only when the cover polygon exists and is currently visible. It is false before
     * setMapHidden and after setMapViewVisible(false).
     */
    override fun isMapInitialized(): Boolean {
        return mapHidePolygon?.isVisible == true
    }

    /**
     * Returns null when the current location has no GPS data. A null lastLocation counts as not
     * paused and keeps the default colour. type is used only for logging.
     */
    override fun toTrackPointBean(
        lastLocation: LocationPointBean?,
        currentLocation: LocationPointBean,
        type: SportType?
    ): TrackWidget.TrackPointBean? {
        val gpsData = currentLocation.gpsData ?: return null
        // Grey after a pause or without previous GPS data, otherwise the track color
        var color = -5066062
        val isPaused: Boolean
        if (LocationPointBean.Source.PAUSE == lastLocation?.source) {
            isPaused = true
        } else {
            if (lastLocation?.gpsData != null) {
                color = -12592742
            }
            isPaused = false
        }
        LogUtils.d("toTrackPointBean", "color $color ${type?.typeServer}")
        val latLng = LatLng(gpsData.latitude, gpsData.longitude)
        return TrackWidget.TrackPointBean(latLng, color, isPaused)
    }

    /**
     * Adds one centre-anchored marker per entry, with the key passed to the callback as the
     * kilometre number. HashMap order is unspecified, so markers are added in no fixed order.
     * zIndex 2 puts them level with the lowest polyline.
     */
    override fun addKmMarkers(
        distanceLatLngMap: HashMap<Int, SportMapInfoResult>,
        createKmMarker: (km: Int, locationPoint: SportMapInfoResult) -> Bitmap?
    ) {
        val markerEntries: MutableSet<MutableMap.MutableEntry<Int, SportMapInfoResult>> =
            distanceLatLngMap.entries
        var marker: Marker?
        for ((key, value) in markerEntries) {
            marker = aMap?.addMarker(
                MarkerOptions()
                    .anchor(0.5f, 0.5f)
                    .icon(BitmapDescriptorFactory.fromBitmap(createKmMarker(key, value)))
                    .position(LatLng(value.latitude, value.longitude))
            )
            marker?.zIndex = 2f
        }
    }

    /**
     * Animates to the point and zoom but leaves cameraPosition as it is, unlike animateCamera.
     */
    override fun animateCameraTo(latitude: Double, longitude: Double, scale: Float) {
        aMap?.animateCamera(CameraUpdateFactory.newLatLngZoom(LatLng(latitude, longitude), scale))
    }

    /**
     * Moves straight back to the saved camera position and reports true. It reports false when no
     * position has been captured since the last reset.
     */
    override fun isTrackReady(): Boolean {
        cameraPosition?.let {
            aMap?.moveCamera(CameraUpdateFactory.newCameraPosition(it))
            return true
        }
        return false
    }

    /**
     * Moves at once so that every given (latitude, longitude) point fits, with defaultBoundsScale
     * pixels of padding on all sides.
     */
    override fun fitBounds(
        bounds: List<Pair<Double, Double>>,
        defaultBoundsScale: Int
    ) {
        aMap?.apply {
            val builder = LatLngBounds.Builder().apply {
                bounds.forEach {
                    include(LatLng(it.first, it.second))
                }
            }

            moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), defaultBoundsScale))
        }
    }

    /**
     * width and high are accepted but not used, so this behaves exactly like fitBounds.
     */
    override fun zoomToBounds(
        bounds: List<Pair<Double, Double>>,
        width: Int,
        high: Int,
        defaultBoundsScale: Int
    ) {
        fitBounds(bounds, defaultBoundsScale)
    }

    /**
     * Padding goes left and right with defaultBoundsScale and top with defaultBoundsScaleTop. The
     * bottom padding is the screen height not covered by the map plus a margin. With screen height
     * 2400, ratio 0.5 and margin 40, the bottom padding is 1200 + 40 = 1240.
     */
    override fun zoomToBoundsWithMargin(
        bounds: List<Pair<Double, Double>>,
        defaultBoundsScaleTop: Int,
        defaultBoundsScale: Int,
        defaultBoundsScaleBottomMargin: Int
    ) {
        aMap?.apply {
            val builder = LatLngBounds.Builder().apply {
                bounds.forEach {
                    include(LatLng(it.first, it.second))
                }
            }
            // Clearing the saved position first means the listener from setCameraChangeListener
            // captures the framed view when this animation finishes. Until then, camera moves do
            // not fire the change callback.
            this@SportMapHelperImpl.cameraPosition = null
            animateCamera(
                (CameraUpdateFactory.newLatLngBoundsRect(
                    builder.build(),
                    defaultBoundsScale,
                    defaultBoundsScale,
                    defaultBoundsScaleTop,
                    (DensityUtils.getScreenHeight() * (1 - SportResultActivity.getMapHeightRatio())).toInt() + defaultBoundsScaleBottomMargin
                ))
            )
        }
    }

    /**
     * Despite the name, this moves the camera instantly. It also drops the saved position, so the
     * next camera finish event records this view.
     */
    override fun animateCamera(latitude: Double, longitude: Double, scale: Float) {
        cameraPosition = null
        aMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(latitude, longitude), scale))

    }

    /**
     * Places the end icon rotated by angle at the given anchor.
     */
    override fun addRotatedMarker(
        latitude: Double,
        longitude: Double,
        anchor1: Float,
        anchor2: Float,
        angle: Float,
        context: Context
    ) {
        aMap?.addMarker(
            MarkerOptions()
                .anchor(anchor1, anchor2)
                .rotateAngle(angle)
                .icon(
                    BitmapDescriptorFactory.fromBitmap(
                        getMarkBitmapFromResId(context, R.drawable.ic_trace_marker_ends)
                    )
                )
                .position(LatLng(latitude, longitude))
        )
    }

    /**
     * Destroys both views and drops them, together with the cached widgets, and resets
     * mapInitialized. aMap, the polygons and cameraPosition keep their references.
     */
    override fun clearOverlays() {
        textureMapView?.onDestroy()
        mapView?.onDestroy()
        mapView = null
        textureMapView = null
        mapInitialized = false
        breatheMarkerWidget = null
        trackWidget = null
    }

    /**
     * Only logs. The map setup happens in createMapView and initMap.
     */
    override fun init(context: Context?) {
        LogUtils.d(TAG, "init: ")
    }

    /**
     * Turns on rotation, zoom and scroll gestures and keeps tilt off.
     */
    override fun pauseMap() {
        aMap?.uiSettings?.apply {
            isRotateGesturesEnabled = true
            isTiltGesturesEnabled = false
            isZoomGesturesEnabled = true
            isScrollGesturesEnabled = true
        }
    }

    /**
     * Built lazily and cached. It needs both aMap and the non-texture mapView, so it stays null
     * when the map came from textureMapView.
     */
    override fun getBreatheMarkerWidget(): BreatheMarkerWidget? {
        return breatheMarkerWidget ?: run {
            val map = aMap ?: return null
            val mView = mapView ?: return null

            BreatheMarkerWidget(mView, map, 16.5f, true).apply {
                breatheMarkerWidget = this
            }
        }
    }

    /**
     * Built lazily from aMap alone and reused until clearOverlays drops it.
     */
    override fun getTrackWidget(): TrackWidget? {
        return trackWidget ?: run {
            val map = aMap ?: return null
            TrackWidget(map).apply { trackWidget = this }
        }
    }

    /**
     * Forwards onResume to both views, while startMap below forwards onPause.
     */
    override fun refreshMap() {
        textureMapView?.onResume()
        mapView?.onResume()
    }

    override fun startMap() {
        textureMapView?.onPause()
        mapView?.onPause()
    }

    /**
     * The config block runs only if the widget can be obtained, and otherwise it is silently
     * skipped.
     */
    override fun breathMarkerWidgetConfiguration(config: BreatheMarkerWidget.() -> Unit) {
        getBreatheMarkerWidget()?.config()
    }

    /**
     * Only the two-argument callback is forwarded, and the status value is dropped.
     */
    override fun getMapScreenShot(listener: ISportMapHelper.OnMapScreenShotListener) {
        aMap?.getMapScreenShot(object : AMap.OnMapScreenShotListener {
            override fun onMapScreenShot(bitmap: Bitmap?) {
            }

            override fun onMapScreenShot(bitmap: Bitmap?, status: Int) {
                listener.onMapScreenShot(bitmap)
            }
        })
    }

    /**
     * Turns on a custom style with the given data and extra file paths.
     */
    override fun setStyleFiles(path: String?, pathEx: String?) {
        aMap?.setCustomMapStyle(
            CustomMapStyleOptions().apply {
            setEnable(true)
            setStyleDataPath(path)
            setStyleExtraPath(pathEx)
        })
    }

    override fun trackWidgetConfiguration(config: TrackWidget.() -> Unit) {
        getTrackWidget()?.config()
    }

    /**
     * getInfoContents always returns null, and getInfoWindow builds a GPS tips view or returns
     * null when no tip applies.
     */
    override fun setActivityChangeListener(
        context: Context,
        changeCallBack: ((Activity) -> Unit)
    ) {
        aMap?.setInfoWindowAdapter(object : AMap.InfoWindowAdapter {
            override fun getInfoContents(marker: Marker): View? {
                return null
            }

            override fun getInfoWindow(marker: Marker): View? {
                return createTipsWindowView(marker, context, changeCallBack)
            }
        })
    }

    /**
     * onCameraChange fires the callback only after a position has been saved and the camera
     * differs from it. The first onCameraChangeFinish after a reset saves the current position. In
     * practice the callback reports user moves away from the last framed view.
     */
    override fun setCameraChangeListener(changeCallBack: () -> Unit) {
        aMap?.addOnCameraChangeListener(object : AMap.OnCameraChangeListener{
            override fun onCameraChange(position: CameraPosition?) {
               if (cameraPosition != null && position != cameraPosition) {
                    changeCallBack()
                }
            }

            override fun onCameraChangeFinish(position: CameraPosition?) {
                if (cameraPosition == null) {
                    cameraPosition = aMap?.cameraPosition
                }
            }
        })


    }

    /**
     * Adds the start icon at the point. It does not move the camera, despite the name.
     */
    override fun setMapCenter(latitude: Double, longitude: Double, anchor1: Float, anchor2: Float) {
        aMap?.addMarker(
            (MarkerOptions()
                .anchor(anchor1, anchor2)
                .icon(
                    BitmapDescriptorFactory.fromResource(R.drawable.ic_trace_marker_begin)
                )
                .position(LatLng(latitude, longitude)))
        )
    }

    /**
     * Same start icon as setMapCenter, but rotated by angle.
     */
    override fun addMarker(
        latitude: Double,
        longitude: Double,
        anchor1: Float,
        anchor2: Float,
        angle: Float
    ) {
        aMap?.addMarker(
            (MarkerOptions()
                .anchor(anchor1, anchor2)
                .rotateAngle(angle)
                .icon(
                    BitmapDescriptorFactory.fromResource(R.drawable.ic_trace_marker_begin)
                )
                .position(LatLng(latitude, longitude)))
        )
    }

    /**
     * Returns a new, unconfigured instance each time, not this one.
     */
    override fun getInstance(): ISportMapHelper {
        return SportMapHelperImpl()
    }

    /**
     * Needs a BaseActivity for its inflater. The permission check comes first, then the GPS switch
     * check. When both pass, it returns null and no tips view is produced.
     */
    private fun createTipsWindowView(
        marker: Marker,
        context: Context?,
        changeCallBack: (Activity) -> Unit
    ): View? {
        if (context !is BaseActivity) {
            LogUtils.e(TAG, "createTipsWindowView1 error")
            return null
        }
        if (!GpsUtil.isGPSPermissionGranted(context)) {
            AMapTipsViewBuilder()
                .setLayoutInflater(context.layoutInflater)
                .setContent(context.getString(R.string.tips_gps_permission))
                .setClickBlock {
                    onPermissionGuideClick(marker, context, changeCallBack, it)
                }
                .build()
                .also {
                    // return inside also exits createTipsWindowView with the built view.
                    return it
                }
        } else if (!GpsUtil.isGpsEnabled(context)) {
            AMapTipsViewBuilder()
                .setLayoutInflater(context.layoutInflater)
                .setContent(context.getString(R.string.tips_gps_enable))
                .setClickBlock {
                    enableGpsOnClick(context, it)
                }
                .build()
                .also {
                    return it
                }
        }
        return null
    }

    companion object {
        private const val TAG = "SportMapHelperImpl"
        /**
         * Hides the info window before showing the permission guide. The lambda passed to the
         * guide hands the activity to changeCallBack.
         */
        private fun onPermissionGuideClick(
            marker: Marker,
            context: Context?,
            changeCallBack: ((Activity) -> Unit),
            view: View
        ) {
            marker.hideInfoWindow()
            LocationPermissionGuide().show(context as Activity?
            ) { changeCallBack(context as Activity) }
        }

        /**
         * The cast holds because this is reached only from createTipsWindowView, which has already
         * checked for BaseActivity.
         */
        private fun enableGpsOnClick(context: Context, view: View) {
            GpsUtil.checkEnabledGPS(context as BaseActivity)
        }
    }
}
