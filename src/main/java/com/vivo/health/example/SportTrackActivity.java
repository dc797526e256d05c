/*
 * Shows the sport GPS track on an AMap map. onCreate flattens SportModule.gpsDataList into the
 * static trackCoordinates array as latitude/longitude pairs. buildLatLngs turns those pairs back
 * into LatLng points, which set the camera bounds and form one polyline. The lifecycle overrides
 * forward each event to the MapView, which the map SDK needs in order to render and release its
 * resources.
 */
package com.vivo.health.example;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.PolylineOptions;
import com.vivo.framework.utils.ToastUtil;
import com.vivo.health.R;
import com.vivo.health.devices.watch.sport.SportModule;
import com.vivo.health.devices.watch.sport.model.SportGpsData;

import java.util.ArrayList;
import java.util.List;

public class SportTrackActivity extends AppCompatActivity {

    private MapView mapView;
    public static double []trackCoordinates  = new double[0];

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Two slots per point: three GPS points give length 6, laid out as lat0, lng0, lat1, lng1,
        // lat2, lng2.
        trackCoordinates = new double[SportModule.gpsDataList.size()*2];

        int index = 0;
        for (SportGpsData gpsData : SportModule.gpsDataList){
            trackCoordinates[index] = gpsData.latitude;
            trackCoordinates[index+1] = gpsData.longitude;
            index = index +2;
        }

        setContentView(R.layout.activity_sport_track);
        mapView = findViewById(R.id.map_view);
        // If the layout has no map view, onCreate stops here, and the null checks make every
        // lifecycle override skip its map call.
        if (mapView == null) {
            return;
        }
        // The MapView must receive onCreate with the saved state before getMap is used.
        mapView.onCreate(savedInstanceState);

        AMap map = mapView.getMap();

        List<LatLng> latLngs = buildLatLngs();

        LatLngBounds.Builder bounds = new LatLngBounds.Builder();

        if (latLngs == null || latLngs.isEmpty()) {
            ToastUtil.showToast("No gps data");
        } else {
            for (LatLng latLng : latLngs) {
                bounds.include(latLng);
            }
            // Moves the camera so that every point fits in the view with 100 pixels of padding.
            map.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), 100));

            PolylineOptions polylineOptions = new PolylineOptions();
            polylineOptions.color(Color.parseColor("#ff56ccc3"));
            polylineOptions.width(10);
            polylineOptions.useGradient(false);
            for (LatLng latLng : latLngs) {
                polylineOptions.add(latLng);
            }
            map.addPolyline(polylineOptions);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mapView != null) {
            mapView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mapView != null) {
            mapView.onResume();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mapView != null) {
            mapView.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mapView != null) {
            mapView.onDestroy();
        }
    }

    private List<LatLng> buildLatLngs() {
        List<LatLng> latLngs = new ArrayList<>();
        // A null or empty array yields an empty list, which onCreate reports as having no GPS
        // data.
        if (trackCoordinates != null
                && trackCoordinates.length > 0) {
            // An odd length cannot form whole pairs, so a toast is shown and an empty list is
            // returned instead of reading past the end.
            if (trackCoordinates.length % 2 != 0) {
                ToastUtil.showToast("传入数据不对，不是经纬度对");
                return latLngs;
            }
            for (int i = 0; i < trackCoordinates.length; i = i + 2) {
                latLngs.add(new LatLng(trackCoordinates[i], trackCoordinates[i + 1]));
            }
            return latLngs;
        }
        return latLngs;
    }
}
