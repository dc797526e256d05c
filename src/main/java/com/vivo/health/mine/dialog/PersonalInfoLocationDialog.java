/*
 * Province–city–district picker. The constructor parses the asset location.json into Regions on a
 * pool thread, and showWithLocation does nothing until that has finished; it then resolves a
 * LocationBean against the regions before showing three cascading wheels. The province, city and
 * district fields hold the selected entities, and location holds their names. Each wheel callback
 * updates the levels below it and refills the lower wheels, and confirm passes that same
 * LocationBean to changeListener.
 */
package com.vivo.health.mine.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.AssetManager;
import android.view.LayoutInflater;
import android.view.View;

import com.vivo.framework.utils.LogUtils;
import com.vivo.framework.utils.ThreadPoolExecutors;
import com.vivo.framework.utils.Utils;
import com.vivo.health.mine.R;
import com.vivo.health.mine.dialog.Regions.RegionEntity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.json.JSONObject;

public class PersonalInfoLocationDialog extends PersonalInfoBaseDialog {
    private Regions regions;
    private ScrollNumberPicker provincePicker;
    private ScrollNumberPicker cityPicker;
    private ScrollNumberPicker areaPicker;
    private RegionEntity province;
    private RegionEntity city;
    private RegionEntity district;
    private LocationBean location;

    /**
     * Loading starts here without waiting, so a show right after construction can find regions
     * still null.
     */
    public PersonalInfoLocationDialog(OnPersonalInfoChange<LocationBean> l, Context context) {
        super(l);
        ThreadPoolExecutors.getInstance().execute(()->{
            loadRegions(context);
        }, 1);
    }

    /**
     * loadRegions from asset for location json file
     */
    private void loadRegions(Context context) {
        JSONObject root;
        try {
            // Any read or parse failure is logged and leaves regions null, which keeps
            // showWithLocation from showing anything.
            root = new JSONObject(readLocationJson(context));
            regions = Regions.parserData(root);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * read location json file from asset
     */
    public String readLocationJson(Context ctx){
        // Lines are joined with no separator, which JSON parsing tolerates. On an IOException,
        // whatever was read so far, possibly nothing, is returned.
        StringBuilder buf = new StringBuilder();
        AssetManager am;
        BufferedReader in = null;
        try {
            am = ctx.getAssets();
            in = new BufferedReader(new InputStreamReader(am.open("location.json")));

            String line;
            while ((line = in.readLine()) != null) {
                buf.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            Utils.close(in);
        }

        return buf.toString();
    }

    /**
     * Holds the selected names; the defaults are used when showWithLocation receives null.
     */
    public static class LocationBean {
        private String province = "北京市";
        private String city = "北京城区";
        private String district = "怀柔区";

        public String getDistrict() {
            return district;
        }

        public String getCity() {
            return city;
        }

        public String getProvince() {
            return province;
        }

        public void setDistrict(String district) {
            this.district = district;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        @Override
        public String toString() {
            // Space-separated province, city and district names; blank levels leave doubled
            // spaces.
            return province + " " + city + " " + district;
        }
    }

    /**
     * show select location form
     */
    public void showWithLocation(Context context, LocationBean location) {
        if (regions != null) {
            if (location != null) {
                // A caller's bean is kept by reference, so later wheel changes edit that object
                // directly, even if the dialog is cancelled.
                this.location = location;
            } else {
                this.location = new LocationBean();
            }
            //get current province
            province = regions.getEntities().get(regions.indexOfName(this.location.getProvince()));
            if(province == null) {
                LogUtils.d("mCurrentProvince==null");
                return;
            }

            // The bean's province is rewritten from the resolved entity, so the bean holds that
            // entity's name.
            this.location.setProvince(province.getName());
            updateCityAndArea();
            show(context);
        }
    }

    /**
     * update city and area info
     */
    public void updateCityAndArea() {
        // Fills city and district from the bean's names, descending only where the parent has
        // children. A missing level becomes a blank entity, so its name in the bean is blank too.
        if (province.getChildren().size() > 0) {
            city = province.getChildren().get(province.indexOfChild(location.getCity()));
            if (city.getChildren().size() > 0) {
                district = city.getChildren().get(city.indexOfChild(location.getDistrict()));
            } else {
                district = new RegionEntity("");
            }
        } else {
            city = new RegionEntity("");
            district = new RegionEntity("");
        }
        location.setCity(city.getName());
        location.setDistrict(district.getName());
    }

    private void updateArea() {
        // Same lookup as the lower half of updateCityAndArea, used when only the city changed.
        if (city.getChildren().size() > 0) {
            district = city.getChildren().get(city.indexOfChild(location.getDistrict()));
        } else {
            district = new RegionEntity("");
        }
        location.setDistrict(district.getName());
    }

    @Override
    public int getTitleResId() {
        return R.string.mine_location;
    }

    @Override
    public View createContentView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View mViewDialog = inflater.inflate(R.layout.mine_dialog_personal_info_location,
                null);

        provincePicker = mViewDialog.findViewById(R.id.person_province_scroll_number_picker);
        // The province wheel lists every region name. The city and area wheels start with the
        // children of the entities resolved in showWithLocation, so that call must come first.
        provincePicker.setItems(regions.getNames(), 5, false);
        provincePicker.setItemHeight(34);
        provincePicker.setSelectedItemTextSize(17f);
        provincePicker.setScrollItemTextSize(14f);
        provincePicker.setOnSelectChangedListener(this::onProvinceChanged);

        cityPicker = mViewDialog.findViewById(R.id.person_city_scroll_number_picker);
        cityPicker.setItems(province.getChildNames(), 5, false);
        cityPicker.setItemHeight(34);
        cityPicker.setSelectedItemTextSize(17f);
        cityPicker.setScrollItemTextSize(14f);
        cityPicker.setOnSelectChangedListener(this::onCityChanged);

        areaPicker = mViewDialog.findViewById(R.id.person_area_scroll_number_picker);
        areaPicker.setItems(city.getChildNames(), 5, false);
        areaPicker.setItemHeight(34);
        areaPicker.setSelectedItemTextSize(17f);
        areaPicker.setScrollItemTextSize(14f);
        areaPicker.setOnSelectChangedListener(this::onAreaChanged);

        // Positions are set only after all three wheels have items, and they match the names
        // resolved for province, city and district.
        provincePicker.setScrollItemPositionByRange(province.getName());
        cityPicker.setScrollItemPositionByRange(city.getName());
        areaPicker.setScrollItemPositionByRange(district.getName());

        return mViewDialog;
    }

    private void onProvinceChanged(String oldValue, String newValue) {
        province = regions.getEntities().get(regions.indexOfName(newValue));
        location.setProvince(newValue);
        // Clearing city and district keeps the previous province's names from being looked up
        // under the new province before updateCityAndArea picks new entities.
        location.setCity("");
        location.setDistrict("");

        updateCityAndArea();

        // The lower wheels are refilled from the new entities and moved to the names that
        // updateCityAndArea wrote into the bean.
        cityPicker.setItems(province.getChildNames(), 5, false);
        cityPicker.setScrollItemPositionByRange(location.getCity());
        areaPicker.setItems(city.getChildNames(), 5, false);
        areaPicker.setScrollItemPositionByRange(location.getDistrict());
    }

    private void onCityChanged(String oldValue, String newValue) {
        // A province without children leaves city untouched and blanks the bean's city and
        // district.
        if (province.getChildren().size() > 0) {
            city = province.getChildren().get(province.indexOfChild(newValue));
            updateArea();
            areaPicker.setItems(city.getChildNames(), 5, false);
            location.setCity(city.getName());
        } else {
            location.setCity("");
            location.setDistrict("");
        }
        // Runs in both branches, so the area wheel always follows the bean's district name.
        areaPicker.setScrollItemPositionByRange(location.getDistrict());
    }

    private void onAreaChanged(String oldValue, String newValue) {
        // Same guard as in onCityChanged: with no districts, the bean's district is blanked.
        if (city.getChildren().size() > 0) {
            district = city.getChildren().get(city.indexOfChild(newValue));
            location.setDistrict(district.getName());
        } else {
            location.setDistrict("");
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (changeListener != null) {
            // Sends the live bean, so the receiver gets the same object the wheels have been
            // editing.
            changeListener.onChanged(location);
        }
    }

    @Override
    public void release() {
        // Unhooks and drops each wheel before the base class clears the listeners and the dialog;
        // regions and the bean are kept.
        if(null != provincePicker) {
            provincePicker.setOnSelectChangedListener(null);
            provincePicker = null;
        }
        if(null != cityPicker) {
            cityPicker.setOnSelectChangedListener(null);
            cityPicker = null;
        }
        if(null != areaPicker) {
            areaPicker.setOnSelectChangedListener(null);
            areaPicker = null;
        }
        super.release();
    }
}
