/*
 * Gives listed resource ids a second name so callers can write R2.id.name wherever R.id.name would
 * serve. It has no methods and keeps no state: only R2.id has members, and each of them takes its
 * value from the R.id field with the same identifier. So R2 must be edited whenever a mirrored id
 * is renamed or removed in R, or the build fails, while ids added to R stay unreachable here until
 * a matching field is written.
 */
package com.vivo.health.devices;

/**
 * One nested class per Android resource type. The id class holds the ids that the @BindView and
 * @OnClick annotations of the watch code name, each equal to its R.id value; the other classes are
 * empty because no annotation names them.
 */
public final class R2 {

    /**
     * Empty, so any R2.anim reference fails to compile; a constant added here would have to point
     * at an existing R.anim field the same way the id constants do.
     */
    public static final class anim {
    }

    public static final class attr {
    }

    public static final class bool {
    }

    public static final class color {
    }

    public static final class dimen {
    }

    public static final class drawable {
    }

    /**
     * Each field is a static final int copied from R.id. If that R.id field is a compile-time
     * constant, Java inlines the value here and into every user; otherwise it is assigned when
     * R2.id is first loaded. No two fields share a name, though two of them hold the same number
     * if R gives their ids the same value.
     */
    public static final class id {
        /**
         * Field name and R.id name are identical on every line, so a search for either finds both,
         * and renaming one side alone breaks compilation.
         */
        public static final int about_me = R.id.about_me;
        public static final int access_card = R.id.access_card;
        public static final int alarm_clock = R.id.alarm_clock;
        public static final int all_dial = R.id.all_dial;
        public static final int back = R.id.back;
        public static final int background = R.id.background;
        public static final int battery = R.id.battery;
        public static final int battery_progress = R.id.battery_progress;
        public static final int bb_display_raise = R.id.bb_display_raise;
        public static final int bind_help = R.id.bind_help;
        public static final int bind_layout = R.id.bind_layout;
        public static final int bind_progress = R.id.bind_progress;
        public static final int binding = R.id.binding;
        public static final int binding_anim = R.id.binding_anim;
        public static final int binding_status = R.id.binding_status;
        public static final int blank_view = R.id.blank_view;
        public static final int bluetooth_disable = R.id.bluetooth_disable;
        public static final int bluetooth_info_viewgroup = R.id.bluetooth_info_viewgroup;
        public static final int bluetooth_status = R.id.bluetooth_status;
        /**
         * The list is mostly alphabetical, but these two alarm ids sit after the bluetooth ones;
         * order has no effect on the values, so a new entry compiles wherever it is placed.
         */
        public static final int alarm_none = R.id.alarm_none;
        public static final int alarms_list = R.id.alarms_list;
        public static final int btn_delete = R.id.btn_delete;
        public static final int btn_update_or_install = R.id.btn_update_or_install;
        public static final int bus_card = R.id.bus_card;
        public static final int cancel_bind = R.id.cancel_bind;
        public static final int cb_manage_selector = R.id.cb_manage_selector;
        public static final int connected = R.id.connected;
        public static final int connected_layout = R.id.connected_layout;
        /**
         * Names like this one, frament_layout and musuc_storage must stay letter for letter as R
         * declares them, since each initializer refers to R.id by the same identifier.
         */
        public static final int danwei = R.id.danwei;
        public static final int dial_bg_layout = R.id.dial_bg_layout;
        public static final int dial_content = R.id.dial_content;
        public static final int dial_shop = R.id.dial_shop;
        public static final int dialog = R.id.dialog;
        public static final int disconnected_info = R.id.disconnected_info;
        public static final int edit = R.id.edit;
        public static final int empty_info = R.id.empty_info;
        public static final int empty_layout = R.id.empty_layout;
        public static final int fall_detection = R.id.fall_detection;
        public static final int fall_detection_status = R.id.fall_detection_status;
        public static final int fastbind_ok = R.id.fastbind_ok;
        public static final int fastbind_subtitle = R.id.fastbind_subtitle;
        public static final int fastbind_title = R.id.fastbind_title;
        public static final int fastbind_watch = R.id.fastbind_watch;
        public static final int find_phone = R.id.find_phone;
        public static final int frament_layout = R.id.frament_layout;
        public static final int health = R.id.health;
        public static final int help = R.id.help;
        public static final int info = R.id.info;
        public static final int iv_manage_device = R.id.iv_manage_device;
        public static final int iv_manage_product = R.id.iv_manage_product;
        public static final int iv_update_point = R.id.iv_update_point;
        public static final int iv_watch = R.id.iv_watch;
        public static final int iv_watch_widget_drag = R.id.iv_watch_widget_drag;
        public static final int iv_watch_widget_option = R.id.iv_watch_widget_option;
        public static final int left_title = R.id.left_title;
        public static final int less_elect_text = R.id.less_elect_text;
        public static final int ll_bottom = R.id.ll_bottom;
        public static final int ll_repeat = R.id.ll_repeat;
        public static final int ll_sleep = R.id.ll_sleep;
        public static final int ll_watch_screen_off = R.id.ll_watch_screen_off;
        public static final int ll_week = R.id.ll_week;
        /**
         * Camel-case names such as loadingView, myDial and scrollView sit beside snake_case ones
         * because each copies the case of its R.id field; Java names are case-sensitive, so
         * loadingview would not resolve.
         */
        public static final int loadingView = R.id.loadingView;
        public static final int log_watch = R.id.log_watch;
        public static final int lottie_anim = R.id.lottie_anim;
        public static final int manage_pendant = R.id.manage_pendant;
        /**
         * Five numbered ids, 01 to 05, each mapped on its own; code that wants them in sequence
         * has to list them one by one, since nothing here groups them into an array.
         */
        public static final int medal_test_01 = R.id.medal_test_01;
        public static final int medal_test_02 = R.id.medal_test_02;
        public static final int medal_test_03 = R.id.medal_test_03;
        public static final int medal_test_04 = R.id.medal_test_04;
        public static final int medal_test_05 = R.id.medal_test_05;
        public static final int menu_layout = R.id.menu_layout;
        public static final int middle_title = R.id.middle_title;
        public static final int music = R.id.music;
        public static final int music_info = R.id.music_info;
        public static final int musuc_storage = R.id.musuc_storage;
        public static final int musuc_sync_status = R.id.musuc_sync_status;
        public static final int myDial = R.id.myDial;
        public static final int my_schedule = R.id.my_schedule;
        public static final int my_schedule_switch = R.id.my_schedule_switch;
        public static final int not_find = R.id.not_find;
        public static final int notify = R.id.notify;
        public static final int notity_status = R.id.notity_status;
        /**
         * Short names such as ok, info and show are public constants like all the rest, and any
         * class importing R2.id can read them, so qualifying them avoids clashes with local names.
         */
        public static final int ok = R.id.ok;
        public static final int open_closed_notify = R.id.open_closed_notify;
        public static final int open_closed_wlan = R.id.open_closed_wlan;
        public static final int password = R.id.password;
        public static final int progress_bar = R.id.progress_bar;
        public static final int reconnect_bluetooth = R.id.reconnect_bluetooth;
        public static final int recyclerview = R.id.recyclerview;
        public static final int retry_bind = R.id.retry_bind;
        public static final int retry_bind_layout = R.id.retry_bind_layout;
        public static final int retry_scan = R.id.retry_scan;
        public static final int rl_progress = R.id.rl_progress;
        public static final int rv_container = R.id.rv_container;
        public static final int rv_device_add = R.id.rv_device_add;
        public static final int rv_device_manage = R.id.rv_device_manage;
        public static final int rv_widget_manager = R.id.rv_widget_manager;
        public static final int scan_result = R.id.scan_result;
        public static final int scrollView = R.id.scrollView;
        public static final int selected = R.id.selected;
        public static final int service_agreement = R.id.service_agreement;
        public static final int show = R.id.show;
        public static final int sideBar = R.id.sideBar;
        public static final int sports = R.id.sports;
        public static final int status = R.id.status;
        public static final int storage = R.id.storage;
        public static final int storage_progress = R.id.storage_progress;
        public static final int sync_music_recycler = R.id.sync_music_recycler;
        public static final int time_pick = R.id.time_pick;
        public static final int title = R.id.title;
        /**
         * titlebar_back and titlebar_title are separate constants from back and title above, each
         * tied to its own R.id field even though the names look alike.
         */
        public static final int titlebar_back = R.id.titlebar_back;
        public static final int titlebar_title = R.id.titlebar_title;
        public static final int top_layout = R.id.top_layout;
        public static final int tv_battery = R.id.tv_battery;
        public static final int tv_current_version = R.id.tv_current_version;
        public static final int tv_device_add_empty = R.id.tv_device_add_empty;
        public static final int tv_device_battery = R.id.tv_device_battery;
        public static final int tv_device_connected = R.id.tv_device_connected;
        public static final int tv_device_disconnect = R.id.tv_device_disconnect;
        public static final int tv_device_manage_add = R.id.tv_device_manage_add;
        public static final int tv_device_manage_empty = R.id.tv_device_manage_empty;
        public static final int tv_device_manage_purchase = R.id.tv_device_manage_purchase;
        public static final int tv_device_purchase_template = R.id.tv_device_purchase_template;
        public static final int tv_mac = R.id.tv_mac;
        public static final int tv_manage_device_name = R.id.tv_manage_device_name;
        public static final int tv_model = R.id.tv_model;
        public static final int tv_name = R.id.tv_name;
        public static final int tv_new_version_status = R.id.tv_new_version_status;
        public static final int tv_progress = R.id.tv_progress;
        public static final int tv_repeat = R.id.tv_repeat;
        public static final int tv_serial = R.id.tv_serial;
        public static final int tv_sleep = R.id.tv_sleep;
        public static final int tv_status = R.id.tv_status;
        public static final int tv_store = R.id.tv_store;
        public static final int tv_title = R.id.tv_title;
        public static final int tv_update_content = R.id.tv_update_content;
        public static final int tv_update_title = R.id.tv_update_title;
        public static final int tv_version = R.id.tv_version;
        public static final int tv_warn = R.id.tv_warn;
        public static final int tv_warn_bottom = R.id.tv_warn_bottom;
        public static final int tv_watch_screen_off_time = R.id.tv_watch_screen_off_time;
        /**
         * Seven ids numbered 0 through 6; nothing maps an index to them, so code that picks one by
         * number must list them in this order itself, and an index of 7 has no matching id.
         */
        public static final int tv_week_0 = R.id.tv_week_0;
        public static final int tv_week_1 = R.id.tv_week_1;
        public static final int tv_week_2 = R.id.tv_week_2;
        public static final int tv_week_3 = R.id.tv_week_3;
        public static final int tv_week_4 = R.id.tv_week_4;
        public static final int tv_week_5 = R.id.tv_week_5;
        public static final int tv_week_6 = R.id.tv_week_6;
        public static final int tv_widget_name = R.id.tv_widget_name;
        public static final int tv_widget_title = R.id.tv_widget_title;
        public static final int unbind = R.id.unbind;
        public static final int unbind_info = R.id.unbind_info;
        public static final int unbind_layout = R.id.unbind_layout;
        public static final int update_watch = R.id.update_watch;
        public static final int vh_RecyclerView = R.id.vh_RecyclerView;
        public static final int view_pupet = R.id.view_pupet;
        public static final int weather_switch = R.id.weather_switch;
        public static final int weather_sync = R.id.weather_sync;
        public static final int weather_temperatrue_unit = R.id.weather_temperatrue_unit;
        public static final int weather_tips = R.id.weather_tips;
        public static final int weather_unit_select = R.id.weather_unit_select;
        /**
         * Last id constant; an id that R.id has but this list lacks cannot be referenced through
         * R2.
         */
        public static final int weather_unit_tips = R.id.weather_unit_tips;
    }

    /**
     * Empty like anim; an R2.integer reference fails to compile until a field is added here.
     */
    public static final class integer {
    }

    /**
     * No layout names are mirrored here; only the view ids listed in R2.id have R2 names.
     */
    public static final class layout {
    }

    public static final class menu {
    }

    public static final class string {
    }

    public static final class style {
    }

    /**
     * Empty, so any attribute arrays and indexes that R.styleable holds are not reachable through
     * R2.
     */
    public static final class styleable {
    }

}
