/*
 * Mirrors resource ids as constants for this package's annotations. Only the nested id class has
 * entries, each copying the R.id field of the same name, and every other resource kind is an empty
 * class. Because each entry reads R.id directly, deleting or renaming an id in the layouts breaks
 * compilation here until the matching line is changed.
 */
package com.vivo.health.main;

/**
 * The ids that this package's @BindView and @OnClick annotations name, each equal to its R id.
 */
public final class R2 {
    /**
     * This class and the other empty ones declare nothing, so no anim, array, attr, bool, color,
     * dimen, drawable, integer, layout, menu, string, style or styleable resource can be named
     * through R2.
     */
    public static final class anim {
    }
    public static final class array {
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
     * Entries run in ASCII name order, where capitals sort before lowercase letters: btTemperature
     * precedes btn_personal_info because 'T' is below 'n'. Keeping that order makes it quick to
     * see whether an id is already present.
     */
    public static final class id {
        /**
         * Field names repeat layout id names exactly, including camelCase ones such as
         * btBloodPressure and tabLayout, so the same name works on both R.id and R2.id.
         */
        public static final int animation_header_view_wrapper = R.id.animation_header_view_wrapper;
        public static final int blood_pressure = R.id.blood_pressure;
        public static final int btBloodPressure = R.id.btBloodPressure;
        public static final int btClimb = R.id.btClimb;
        public static final int btConsumption = R.id.btConsumption;
        public static final int btDistance = R.id.btDistance;
        public static final int btEcg = R.id.btEcg;
        public static final int btExercise = R.id.btExercise;
        public static final int btHeart = R.id.btHeart;
        public static final int btMedicine = R.id.btMedicine;
        public static final int btOxygen = R.id.btOxygen;
        public static final int btPressure = R.id.btPressure;
        public static final int btSkin = R.id.btSkin;
        public static final int btSleep = R.id.btSleep;
        public static final int btStand = R.id.btStand;
        public static final int btStep = R.id.btStep;
        public static final int btTemperature = R.id.btTemperature;
        public static final int btn_personal_info = R.id.btn_personal_info;
        public static final int cl_banner_card = R.id.cl_banner_card;
        /**
         * device_bind_test precedes device_bind_view_test because 't' sorts before 'v' at the
         * first differing character.
         */
        public static final int device_bind_test = R.id.device_bind_test;
        public static final int device_bind_view_test = R.id.device_bind_view_test;
        public static final int device_bt_mac_edit = R.id.device_bt_mac_edit;
        public static final int device_scan = R.id.device_scan;
        public static final int hpb_load = R.id.hpb_load;
        public static final int iv_banner = R.id.iv_banner;
        public static final int iv_close = R.id.iv_close;
        public static final int iv_error = R.id.iv_error;
        public static final int iv_pre = R.id.iv_pre;
        public static final int iv_right_title = R.id.iv_right_title;
        public static final int iv_running_cycling_bg = R.id.iv_running_cycling_bg;
        public static final int iv_set_update_tip = R.id.iv_set_update_tip;
        public static final int iv_sport_record_choice = R.id.iv_sport_record_choice;
        public static final int iv_sport_record_item_cover = R.id.iv_sport_record_item_cover;
        public static final int iv_user_avatar = R.id.iv_user_avatar;
        public static final int layout_set_update = R.id.layout_set_update;
        public static final int ll_ranking = R.id.ll_ranking;
        public static final int ll_sports_weekly = R.id.ll_sports_weekly;
        public static final int ll_sync_step = R.id.ll_sync_step;
        public static final int mac_input = R.id.mac_input;
        public static final int nested_scrollview = R.id.nested_scrollview;
        public static final int noise = R.id.noise;
        public static final int ok = R.id.ok;
        public static final int period = R.id.period;
        public static final int personal_info = R.id.personal_info;
        public static final int pre_layout = R.id.pre_layout;
        public static final int punch_clock = R.id.punch_clock;
        /**
         * The four radio_ colour suffixes (black, blue, red and yellow) match the four view_
         * entries near the end of the list, one for one.
         */
        public static final int radio_black = R.id.radio_black;
        public static final int radio_blue = R.id.radio_blue;
        public static final int radio_group = R.id.radio_group;
        public static final int radio_red = R.id.radio_red;
        public static final int radio_yellow = R.id.radio_yellow;
        public static final int rl_device_manager_layout = R.id.rl_device_manager_layout;
        public static final int rl_user_info_layout = R.id.rl_user_info_layout;
        public static final int rv_container = R.id.rv_container;
        public static final int rv_devices = R.id.rv_devices;
        public static final int rv_upper_background = R.id.rv_upper_background;
        public static final int scan = R.id.scan;
        public static final int sport_time_recycler = R.id.sport_time_recycler;
        public static final int sport_time_wrapper = R.id.sport_time_wrapper;
        public static final int sport_type_recycler = R.id.sport_type_recycler;
        public static final int sport_type_wrapper = R.id.sport_type_wrapper;
        /**
         * tabLayout sits after sport_type_wrapper and before time_bottom_view: 's' sorts before
         * 't', then 'a' before 'i'.
         */
        public static final int tabLayout = R.id.tabLayout;
        public static final int time_bottom_view = R.id.time_bottom_view;
        public static final int tv_device_manager_content = R.id.tv_device_manager_content;
        public static final int tv_filter_time = R.id.tv_filter_time;
        public static final int tv_filter_type = R.id.tv_filter_type;
        public static final int tv_left_title = R.id.tv_left_title;
        public static final int tv_loading_status = R.id.tv_loading_status;
        public static final int tv_protocol = R.id.tv_protocol;
        /**
         * tv_set_about through tv_set_version are seven entries sharing the tv_set_ prefix;
         * tv_set_version is the id name AboutActivity binds its version text to.
         */
        public static final int tv_set_about = R.id.tv_set_about;
        public static final int tv_set_feedback = R.id.tv_set_feedback;
        public static final int tv_set_help = R.id.tv_set_help;
        public static final int tv_set_launch = R.id.tv_set_launch;
        public static final int tv_set_skin = R.id.tv_set_skin;
        public static final int tv_set_sport = R.id.tv_set_sport;
        public static final int tv_set_version = R.id.tv_set_version;
        /**
         * Twelve tv_sport_record_ ids form this run, while the iv_sport_record_ ones sit among the
         * iv_ entries, because ordering goes by the full name.
         */
        public static final int tv_sport_record_count = R.id.tv_sport_record_count;
        public static final int tv_sport_record_date = R.id.tv_sport_record_date;
        public static final int tv_sport_record_hot = R.id.tv_sport_record_hot;
        public static final int tv_sport_record_item_from = R.id.tv_sport_record_item_from;
        public static final int tv_sport_record_item_header_date = R.id.tv_sport_record_item_header_date;
        public static final int tv_sport_record_item_header_distance = R.id.tv_sport_record_item_header_distance;
        public static final int tv_sport_record_main_field = R.id.tv_sport_record_main_field;
        public static final int tv_sport_record_main_field_unit = R.id.tv_sport_record_main_field_unit;
        public static final int tv_sport_record_name = R.id.tv_sport_record_name;
        public static final int tv_sport_record_option = R.id.tv_sport_record_option;
        public static final int tv_sport_record_speed = R.id.tv_sport_record_speed;
        public static final int tv_sport_record_time = R.id.tv_sport_record_time;
        public static final int tv_user_name = R.id.tv_user_name;
        public static final int type_bottom_view = R.id.type_bottom_view;
        public static final int view_black = R.id.view_black;
        public static final int view_blue = R.id.view_blue;
        public static final int view_red = R.id.view_red;
        public static final int view_yellow = R.id.view_yellow;
        public static final int vp_fg_home_vp = R.id.vp_fg_home_vp;
    }
    public static final class integer {
    }
    public static final class layout {
    }
    public static final class menu {
    }
    public static final class string {
    }
    public static final class style {
    }
    public static final class styleable {
    }
}
