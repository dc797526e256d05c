/*
 * Sends analytics events through TrackerUtil, with one static method per event id. Click and
 * refresh methods pack their arguments as string values into a fresh HashMap under keys such as
 * btn_name. Exposure and single-action methods pass a null parameter map instead. The methods
 * share no state and can be called in any order.
 */
package com.vivo.health.main.tracker.constant;

import com.vivo.framework.track.TrackerUtil;
import com.vivo.health.main.state.DeviceStatus;
import com.vivo.health.main.tracker.model.JumpFrom;
import com.vivo.health.main.tracker.model.JumpType;

import java.util.HashMap;
import java.util.Map;

public class MainDataTrack {

    /**
     * A89|51|2|10我的页面点击埋点
     *
     * @param name 点击位置
     */
    public static void trackMineClick(int name) {
        // A new map is built on each call, and the int is sent in decimal string form.
        HashMap<String, String> params = new HashMap<>();
        params.put("btn_name", String.valueOf(name));
        TrackerUtil.onTraceEvent("A89|51|2|10", params);
    }

    /**
     * A89|42|2|10骑行点击动作点击埋点
     *
     * @param name 点击位置
     */
    public static void trackCyclingClick(int name) {
        HashMap<String, String> params = new HashMap<>();
        params.put("btn_name", String.valueOf(name));
        TrackerUtil.onTraceEvent("A89|42|2|10", params);
    }

    /**
     * A89|41|2|10跑步点击动作点击埋点
     *
     * @param name 点击位置
     */
    public static void trackRunningClick(int name, int secnes) {
        HashMap<String, String> params = new HashMap<>();
        params.put("btn_name", String.valueOf(name));
        // Both values are stored as strings under separate keys, so the scene code is sent with
        // the button code in one event.
        params.put("secnes", String.valueOf(secnes));
        TrackerUtil.onTraceEvent("A89|41|2|10", params);

    }

    /**
     * A89|39|2|10总览点击动作点击埋点
     *
     * @param name 点击位置
     */
    public static void trackOverViewClick(int name) {
        HashMap<String, String> params = new HashMap<>();
        params.put("btn_name", String.valueOf(name));
        TrackerUtil.onTraceEvent("A89|39|2|10", params);

    }


    /**
     * A89|38|1|7主页设备按钮曝光埋点
     */
    public static void trackDeviceButtonExposure(@DeviceStatus int name, int pageName) {
        HashMap<String, String> params = new HashMap<>();
        // Only DISCONNECTED maps to 1. WATCH_CONNECTED, BAND_CONNECTED and any other value map to
        // 2, so watch and band connections are reported alike.
        int btnName = name == DeviceStatus.DISCONNECTED ? 1 : 2;
        params.put("btn_name", String.valueOf(btnName));
        params.put("page_name", String.valueOf(pageName));
        TrackerUtil.onTraceEvent("A89|38|1|7", params);

    }



    /**
     * A89|38|1|10主页手表按钮点击事件
     */
    public static void trackDeviceButtonClick(@DeviceStatus int name, int pageName) {
        HashMap<String, String> params = new HashMap<>();
        // Collapses the status the same way as trackDeviceButtonExposure; only the event id
        // differs.
        int btnName = name == DeviceStatus.DISCONNECTED ? 1 : 2;
        params.put("btn_name", String.valueOf(btnName));
        params.put("page_name", String.valueOf(pageName));
        TrackerUtil.onTraceEvent("A89|38|1|10", params);
    }

    /**
     * A89|38|2|10手环主页面 运动-总览-我的 点击埋点
     *
     * @param name 点击位置
     */
    public static void trackMainTabClick(int name) {
        HashMap<String, String> params = new HashMap<>();
        params.put("btn_name", String.valueOf(name));
        TrackerUtil.onTraceEvent("A89|38|2|10", params);
    }

    /**
     * A89|39|1|7总览页面曝光/总览页SPM进入埋点
     */

    public static void trackOverviewPageExposure() {
        // This exposure has no parameters, so null is passed instead of an empty map.
        TrackerUtil.onTraceEvent("A89|39|1|7", null);
    }

    /**
     * A89|41|1|7跑步页面曝光/跑步页SPM进入埋点
     */
    public static void trackRunningPageExposure(Map<String, String> map) {
        // The caller's map is handed straight to the tracker, so the caller decides which keys are
        // sent.
        TrackerUtil.onTraceEvent("A89|41|1|7", map);

    }

    /**
     * A89|42|1|7骑行页面曝光/骑行页SPM进入埋点
     */

    public static void trackCyclingPageExposure() {
        TrackerUtil.onTraceEvent("A89|42|1|7", null);
    }

    /**
     * A89|51|1|7
     * 我的页面曝光/我的页SPM进入埋点
     */

    public static void trackMinePageExposure() {
        TrackerUtil.onTraceEvent("A89|51|1|7", null);
    }

    /**
     * A89|39|1|81总览页刷新
     */
    public static void trackOverviewRefresh(boolean flag) {
        HashMap<String, String> params = new HashMap<>();
        // true is sent as "1" and false as "0".
        params.put("result", String.valueOf(flag ? 1 : 0));
        TrackerUtil.onTraceEvent("A89|39|1|81", params);
    }

    /**
     * A89|39|3|10总览页-上次运动点击埋点
     */
    public static void trackAllSportClick() {

        TrackerUtil.onTraceEvent("A89|39|3|10", null);
    }

    /**
     * A89|39|4|10用户技能点击事件埋点
     */
    public static void trackUserSkillClick() {

        TrackerUtil.onTraceEvent("A89|39|4|10", null);
    }


    /**
     * type and from are dereferenced for their codes, so both must be non-null. The package name
     * is stored as passed.
     */
    public static void trackJumpOutsideSingleEvent(String name, JumpType type, JumpFrom from) {
        HashMap<String, String> params = new HashMap<>();
        params.put("pkg", name);
        params.put("j_type", String.valueOf(type.getType()));
        params.put("j_from", String.valueOf(from.getFrom()));
        TrackerUtil.onTraceEvent("A89|10063", params);
    }

    /**
     * A89|10065点击不支持snackbar
     */
    public static void trackShortcutSnackbar() {

        TrackerUtil.onTraceEvent("A89|10065", null);
    }

    /**
     * A89|10012添加快捷应用
     */
    public static void trackShortcutAdd(int n) {
        // n is recorded under btn_name, like the click events.
        HashMap<String, String> params = new HashMap<>();
        params.put("btn_name", String.valueOf(n));
        TrackerUtil.onTraceEvent("A89|10012", params);
    }


}
