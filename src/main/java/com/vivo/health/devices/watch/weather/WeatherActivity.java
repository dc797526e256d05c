/*
 * Settings screen for watch weather: a switch turns weather sync on or off, and a row opens a
 * temperature-unit choice. Both choices are stored through SPUtil under "weather_sync_swicth" and
 * "weather_temper_unit" and passed to WeatherLogic, and onResume restores them into the views. The
 * view fields are filled by WeatherActivity_ViewBinding, and init creates the logic and the switch
 * listener.
 */
package com.vivo.health.devices.watch.weather;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.vivo.framework.base.activity.BaseActivity;
import com.vivo.framework.track.TrackerUtil;
import com.vivo.framework.utils.DialogManager;
import com.vivo.framework.utils.SPUtil;
import com.vivo.health.devices.R;
import com.vivo.health.devices.R2;
import com.vivo.healthview.widget.BbkMoveBoolButton;

import java.util.Arrays;
import java.util.HashMap;

@Route(path = "/weather/setting")
public class WeatherActivity extends BaseActivity {

    @BindView(R2.id.weather_unit_tips)
    TextView mWeatherUnitTips;
    @BindView(R2.id.weather_unit_select)
    LinearLayout mWeatherUnit;
    @BindView(R2.id.weather_switch)
    BbkMoveBoolButton mWeatherSwitch;
    @BindView(R2.id.weather_tips)
    TextView mWeatherTips;
    @BindView(R2.id.weather_temperatrue_unit)
    TextView mWeatherTemperatrueTips;

    /**
     * Created in init; the switch and unit callbacks call it, so they rely on init having run
     * first.
     */
    private WeatherLogic weatherLogic;

    @Override
    public int getLayoutId() {
        return R.layout.activity_weather_setting;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void init() {
        super.init();
        initImmersionbar(R.color.white);
        // Built with the application context and the mHandler inherited from the base activity.
        weatherLogic = new WeatherLogic(getApplicationContext(), mHandler);
        newTitleBarBuilder()
                .setLeftIcon(R.drawable.lib_back)
                .setTitle(R.string.watch_weather_setting_title)
                .setBackgroundColor(R.color.white)
                .setLeftClickListener(this::onBackClicked)
                .build(true);
        mWeatherSwitch.setOnBBKCheckedChangeListener(this::onWeatherSwitchChanged);
    }

    private void onBackClicked(View view) {
        finish();
    }

    /**
     * The device is told first, then the choice is stored, then, only when switched on, a weather
     * sync starts; last, the unit row is enabled or greyed out to match.
     */
    private void onWeatherSwitchChanged(BbkMoveBoolButton bbkMoveBoolButton, boolean checked) {
        weatherLogic.openWeather(checked);
        SPUtil.put("weather_sync_swicth", checked);
        if(checked) {
            WeatherInfoUtils.getInstance().syncWeather(getApplicationContext(), weatherLogic);
        }
        updateUnitState(checked);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Defaults to on when nothing has been stored yet.
        mWeatherSwitch.setChecked(SPUtil.get("weather_sync_swicth", true));
        String[] unitArray = getResources().getStringArray(R.array.weather_unit_temperatrue);
        // The stored index picks a label from weather_unit_temperatrue, so it must stay within
        // that array's bounds; with nothing stored, index 0 gives the first label.
        mWeatherUnitTips.setText(unitArray[(int)SPUtil.get("weather_temper_unit", 0)]);
        TrackerUtil.onTraceEvent("A89|106|1|7", new HashMap<>());
    }

    /**
     * Opens a single-choice dialog of the unit labels, preselecting the label currently shown; the
     * chosen item goes to onTemperatureUnitSelected.
     */
    @OnClick(R2.id.weather_unit_select)
    void updateScreenOffTime(View view) {
        String[] values = getResources().getStringArray(R.array.weather_unit_temperatrue);
        DialogManager.getChoiceDialog(
                this,
                getResources().getString(R.string.watch_weather_temperatrue_unit),
                Arrays.asList(values),
                mWeatherUnitTips.getText().toString(),
                this::onTemperatureUnitSelected).show();
    }

    /**
     * index is the position in weather_unit_temperatrue, the same index onResume uses to restore
     * the label, and it is narrowed to short for WeatherLogic; for example, picking the second
     * entry stores 1.
     */
    private void onTemperatureUnitSelected(int index, String s) {
        mWeatherUnitTips.setText(s);
        weatherLogic.setWeatherUnit((short) index);
        SPUtil.put("weather_temper_unit", index);
    }

    /**
     * Switching off disables the unit row, greys its title and shows the not-allowed tips;
     * switching on restores black text and the allowed tips.
     */
    private void updateUnitState(boolean isOpen) {
        if(isOpen) {
            mWeatherUnit.setEnabled(true);
            mWeatherTemperatrueTips.setTextColor(getResources().getColor(R.color.color_000000));
            mWeatherTips.setText(getResources().getString(R.string.watch_weather_allow_tips));
        } else {
            mWeatherUnit.setEnabled(false);
            mWeatherTemperatrueTips.setTextColor(getResources().getColor(R.color.color_b2b2b2));
            mWeatherTips.setText(getResources().getString(R.string.watch_weather_no_allow_tips));
        }
    }
}
