/*
 * Shows three linked wheels for choosing a province, a city within it, and a region within that
 * city, all taken from a CountryData. setDatas must be called first: it selects the first entry at
 * each level, fills the wheel ranges, and scrolls each wheel to its entry. After that, selection
 * listeners keep the levels consistent. A province change reloads the city and region wheels and
 * moves them to their first entries, a city change reloads the region wheel, and a region change
 * only updates the current region. The chosen data objects are read through the getters, and
 * lookup failures are caught and logged instead of being thrown.
 */
package com.vivo.wallet.common.component;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.vivo.ic.VLog;
import com.vivo.pay.base.common.util.Logger;
import com.vivo.wallet.common.R;
import com.vivo.wallet.common.model.CityData;
import com.vivo.wallet.common.model.CountryData;
import com.vivo.wallet.common.model.ProvinceData;
import com.vivo.wallet.common.model.RegionData;

import java.util.ArrayList;

/**
 * 滚轮选择控件
 */
public class WheelChoosePicker extends FrameLayout {
    private static final String TAG = "WheelChoosePicker";
    /**
     * The three wheels are looked up from the inflated layout in init and stay null if inflation
     * is skipped.
     */
    private WheelPicker mProvinceWheelView;
    private WheelPicker mCityWheelView;
    private WheelPicker mRegionWheelView;
    private CountryData mCountry;
    /**
     * Passed as the second argument of every setRange call on all three wheels.
     */
    private static final int LINE_NUM = 5;
    /**
     * Current selections, replaced by setDatas and by the wheel listeners; the getters return
     * these objects, not the wheel text.
     */
    private ProvinceData mCurProvince;
    private CityData mCurCity;
    private RegionData mCurRegion;
    public WheelChoosePicker(Context context) {
        this(context, null);
    }

    public WheelChoosePicker(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public WheelChoosePicker(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        init(context);
    }


    private void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater == null) {
            // Returns before inflating, so no wheel exists and no listener is attached.
            VLog.e(TAG, "inflater is null");
            return;
        }

        inflater.inflate(R.layout.common_wheel_choose_picker, this, true);
        mProvinceWheelView = (WheelPicker) findViewById(R.id.province_picker);
        mCityWheelView = (WheelPicker) findViewById(R.id.city_picker);
        mRegionWheelView = (WheelPicker) findViewById(R.id.region_picker);
        // Item height is set before the listeners and before any data is given to the wheels.
        initPickViewHeight();
        mProvinceWheelView.setOnSelectChangedListener(new WheelPicker.OnChangedListener() {
            @Override
            public void onChanged(final String oldValue, final String newValue) {
                VLog.d(TAG, "mProvinceWheelView onChanged() oldVal:" + oldValue + ",newVal:" + newValue);
                // Runs before setDatas leaves mCountry null; the resulting exception lands in the
                // catch below, which clears the city and region.
                try {
                    if (mCountry.getProvinceMap() == null) {
                        return;
                    }
                    // Wheel text is used as the map key, so each province name in the list has to
                    // match a key in the province map.
                    mCurProvince = mCountry.getProvinceMap().get(newValue);

                    VLog.d(TAG, "mCurProvince:" + mCurProvince.getProvinceName());
                    mCityWheelView.setRange(mCurProvince.getCityNameList(), LINE_NUM);
                    mCityWheelView.stopFling();
                    // Reset only when the new city list has entries; for an empty list, the get(0)
                    // below throws and the catch clears mCurCity and mCurRegion.
                    if (mCurProvince.getCityNameList() != null && !mCurProvince.getCityNameList().isEmpty()) {
                        mCityWheelView.resetPosition();
                    }
                    // The first city is taken from getCityList, while the wheel was filled from
                    // getCityNameList; both need the same order for the selection to match the
                    // wheel.
                    String newCityname = mCurProvince.getCityList().get(0).getCityName();
                    mCurCity = mCurProvince.getCityMap().get(newCityname);
                    if (mCurCity == null) {
                        return;
                    }
                    VLog.d(TAG, "mCurCity:" + mCurCity.getCityName());
                    mRegionWheelView.setRange(mCurCity.getRegionNameList(), LINE_NUM);
                    mRegionWheelView.stopFling();
                    if (mCurCity.getRegionNameList() != null && !mCurCity.getRegionNameList().isEmpty()) {
                        mRegionWheelView.resetPosition();
                    }
                    String newRegion = mCurCity.getRegionList().get(0).getRegionName();
                    mCurRegion = mCurCity.getRegionMap().get(newRegion);
                } catch (Exception e) {
                    // Leaves mCurProvince on the new province while clearing the lower levels, so
                    // getters can return a province with a null city and region.
                    mCurCity = null;
                    mCurRegion = null;
                    VLog.e(TAG, "mProvinceWheelView Exception:" + e);
                }
            }
        });

        mCityWheelView.setOnSelectChangedListener(new WheelPicker.OnChangedListener() {
            @Override
            public void onChanged(final String oldValue, final String newValue) {
                VLog.d(TAG, "mCityWheelView onChanged() oldVal:" + oldValue + ",newVal:" + newValue);
                try {
                    // A name missing from the map gives null here; the setRange call below then
                    // throws, and only mCurRegion is cleared.
                    mCurCity = mCurProvince.getCityMap().get(newValue);
                    if (mCurCity != null) {
                        VLog.d(TAG, "mCurCity:" + mCurCity.getCityName());
                    }

                    mRegionWheelView.setRange(mCurCity.getRegionNameList(), LINE_NUM);
                    mRegionWheelView.stopFling();
                    if (mCurCity.getRegionNameList() != null && !mCurCity.getRegionNameList().isEmpty()) {
                        mRegionWheelView.resetPosition();
                    }
                    String newRegion = mCurCity.getRegionList().get(0).getRegionName();
                    mCurRegion = mCurCity.getRegionMap().get(newRegion);
                } catch (Exception e) {
                    mCurRegion = null;
                    VLog.e(TAG, "mCityWheelView Exception:" + e);
                }
            }
        });

        mRegionWheelView.setOnSelectChangedListener(new WheelPicker.OnChangedListener() {
            @Override
            public void onChanged(final String oldValue, final String newValue) {
                try {
                    VLog.d(TAG, "mRegionWheelView onChanged() oldVal:" + oldValue + ",newVal:" + newValue);
                    // Depends on mCurCity having been refreshed by the city listener; before any
                    // data is set, the exception is logged and the region stays as it was.
                    mCurRegion = mCurCity.getRegionMap().get(newValue);
                } catch (Exception e) {
                    VLog.e(TAG, "mRegionWheelView Exception:" + e);
                }
            }
        });
    }

    private void initPickViewHeight() {
        // One dimension resource, converted to pixels, gives the same row height to all three
        // wheels.
        int itemHeight = getResources().getDimensionPixelSize(R.dimen.common_dimen_dp_36);
        mProvinceWheelView.setItemHeight(itemHeight);
        mCityWheelView.setItemHeight(itemHeight);
        mRegionWheelView.setItemHeight(itemHeight);
        mProvinceWheelView.setPickText("");
        mCityWheelView.setPickText("");
        mRegionWheelView.setPickText("");
    }

    /**
     * 设置省市区数据源
     * @param countryData
     */
    public void setDatas(CountryData countryData) {
        // Checks getProvinceList, but the code below reads getProvinceNameList and getProvinceMap.
        if (countryData == null || countryData.getProvinceList() == null) {
            VLog.e(TAG, "setDatas() data is empty");
            return;
        }

        // Stored before the lookups below, so a later failure still leaves the listeners using
        // this new country.
        mCountry = countryData;
        try {
            // The first entry at each level becomes the initial selection; an empty list throws,
            // the error is logged, and no wheel is filled.
            String provinceName = mCountry.getProvinceNameList().get(0);
            if (mCountry.getProvinceMap() == null) {
                return;
            }
            mCurProvince = mCountry.getProvinceMap().get(provinceName);

            String cityName = mCurProvince.getCityNameList().get(0);
            mCurCity = mCurProvince.getCityMap().get(cityName);
            if (mCurCity == null) {
                return;
            }

            String regionName = mCurCity.getRegionNameList().get(0);
            mCurRegion = mCurCity.getRegionMap().get(regionName);
            // Runs only when province, city and region were all found, so an incomplete first
            // branch leaves the wheels without data.
            initPickerData(countryData, provinceName, cityName, regionName);
        } catch (Exception e) {
            Logger.e(TAG, "Exception:" + e.getMessage());
        }
    }

    public ProvinceData getCurProvince() {
        return mCurProvince;
    }

    public CityData getCurCity() {
        return mCurCity;
    }

    public RegionData getCurRegion() {
        return mCurRegion;
    }

    private void initPickerData(CountryData countryData, String provinceName, String cityName, String regionName) {
        try {
            // Each wheel gets its range before its name is checked, and the scroll calls come
            // last, once all three ranges are in place.
            mProvinceWheelView.setRange(countryData.getProvinceNameList(), LINE_NUM);
            // A null, empty or unknown name falls back to the first entry of that level's list.
            if (isEmpty(provinceName) || !countryData.getProvinceMap().containsKey(provinceName)) {
                provinceName = countryData.getProvinceNameList().get(0);
            }

            ProvinceData provinceData = mCountry.getProvinceMap().get(provinceName);
            mCityWheelView.setRange(provinceData.getCityNameList(), LINE_NUM);
            if (isEmpty(cityName) || !provinceData.getCityMap().containsKey(cityName)) {
                cityName = provinceData.getCityNameList().get(0);
            }

            CityData cityData = provinceData.getCityMap().get(cityName);
            mRegionWheelView.setRange(cityData.getRegionNameList(), LINE_NUM);
            if (isEmpty(regionName) || !cityData.getRegionMap().containsKey(regionName)) {
                regionName = cityData.getRegionNameList().get(0);
            }

            // Scrolling positions each wheel by matching its name against the range just set.
            mProvinceWheelView.setScrollItemPositionByRange(provinceName);
            mCityWheelView.setScrollItemPositionByRange(cityName);
            mRegionWheelView.setScrollItemPositionByRange(regionName);
        } catch (Exception e) {
            Logger.e(TAG, "Exception:" + e.getMessage());
        }
    }

    /**
     * Both read the text currently shown on a wheel (province and region) and do not consult the
     * stored data objects.
     */
    public String getCurrentLeftName() {
        return mProvinceWheelView.getSelectItemText();
    }

    public String getCurrentRightName() {
        return mRegionWheelView.getSelectItemText();
    }

    private boolean isEmpty(String data) {
        // True for null as well as for an empty string.
        return TextUtils.isEmpty(data);
    }

    private boolean isEmpty(ArrayList arrayList) {
        return arrayList.size() <= 0;
    }
}
