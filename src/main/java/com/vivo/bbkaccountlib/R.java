package com.vivo.bbkaccountlib;

/**
 * R值定义
 * @hide
 */
public final class R {

    private R() {
    }

    /**
     * string
     * @hide
     */
    public static final class string{
        public static final int accountsdk_bbk_account = 2131755068;
        public static final int accountsdk_register_user_agreement = 2131755112;

        public static final int accountsdk_login_one_key_title = 2131755086;
        public static final int accountsdk_sim_pwd_dialog_title = 2131755120;

        public static final int accountsdk_login_title_skip = 2131755087;
        public static final int accountsdk_sim_pwd_dialog_content = 2131755116;
        public static final int accountsdk_sim_pwd_dialog_skip = 2131755119;
        public static final int accountsdk_sim_pwd_dialog_logout = 2131755117;
        public static final int accountsdk_sim_pwd_dialog_reset = 2131755118;
        public static final int accountsdk_set_password_label = 2131755114;
        public static final int accountsdk_set_pwd_tips = 2131755115;
        public static final int accountsdk_confim_pwd_is_null = 2131755077;
        public static final int accountsdk_register_account_verify_input = 2131755110;
        /**
         * 注册
         */
        public static final int accountsdk_register_title = 2131755111;
        /**
         * 锁定
         */
        public static final int accountsdk_account_locked_tip = 2131755053;
        public static final int accountsdk_pwd_is_not_same = 2131755107;
        /**
         * 更多登入选项
         */
        public static final int accountsdk_more_login_ways = 2131755088;
        public static final int accountsdk_password_to_short = 2131755098;
        public static final int accountsdk_password_to_long = 2131755097;
        public static final int accountsdk_oauth_bind_register_account_tip = 2131755093;
        public static final int accountsdk_cue = 2131755079;
        public static final int accountsdk_account_agreement_title = 2131755051;
        public static final int accountsdk_account_findpassword = 2131755052;
        public static final int accountsdk_account_loginempty_wrong = 2131755056;
        public static final int accountsdk_account_reget_verify_code = 2131755060;
        public static final int accountsdk_phone_number_hint = 2131755106;
        public static final int accountsdk_account_num_label = 2131755058;
        public static final int accountsdk_account_password_label = 2131755059;
        public static final int accountsdk_vsb_app_name = 2131755131;
        public static final int accountsdk_input_email_name_hint = 2131755082;
        public static final int accountsdk_unlock_more_function = 2131755122;

        //提示信息
        public static final int accountsdk_toast_input_password = 2131755121;
        //密码复杂度提示
        public static final int accountsdk_password_complex_condition = 2131755096;
        public static final int accountsdk_ok_label = 2131755095;
        public static final int accountsdk_cancel = 2131755074;
        public static final int accountsdk_chose_region_name = 2131755075;
        public static final int accountsdk_chose_region_phone = 2131755076;
        public static final int accountsdk_login_one_key_set_pwd_hint = 2131755085;
        public static final int accountsdk_login_one_key_set_pwd_commit = 2131755084;

        public static final int accountsdk_verify_identify_tips = 2131755125;
        public static final int accountsdk_verify_identify_num_label = 2131755123;
        public static final int accountsdk_verify_identify_num_label_tip = 2131755124;
        public static final int accountsdk_bind_phone_title = 2131755073;
        public static final int accountsdk_bind_phone_tips = 2131755072;
        public static final int accountsdk_bind_msg_tips = 2131755070;
        public static final int accountsdk_bind_msg_tips_email = 2131755071;
        public static final int accountsdk_register_account_verify = 2131755109;
        public static final int accountsdk_bind_cancel_text = 2131755069;
        //手机验证码登录
        public static final int accountsdk_account_vsb_verify_title = 2131755067;
        public static final int accountsdk_account_vsb_verify_code = 2131755063;
        public static final int accountsdk_account_vsb_phone_hint = 2131755062;
        public static final int accountsdk_confirm_password_label = 2131755078;
        public static final int accountsdk_new_password_label = 2131755092;
        public static final int accountsdk_finish_label = 2131755081;
        public static final int accountsdk_register = 2131755108;
        public static final int accountsdk_account_vsb_verify_code_get = 2131755065;
        public static final int accountsdk_account_vsb_verify_code_empty_toast = 2131755064;
        public static final int accountsdk_account_vsb_verify_code_toast = 2131755066;
        public static final int accountsdk_account_vsb_network_error_tips = 2131755061;

        public static final int accountsdk_msg_login_phone_hint = 2131755090;
        public static final int accountsdk_msg_login_phone_error = 2131755089;

        //login state
        public static final int accountsdk_loading = 2131755083;
        public static final int accountsdk_net_work_not_connect_title = 2131755091;
        public static final int accountsdk_set_network = 2131755113;

        public static final int accountsdk_account_net_work_not_connect_info = 2131755057;
        public static final int accountsdk_oauth_login_wait = 2131755094;
        public static final int accountsdk_vivo_account_login = 2131755126;
        public static final int accountsdk_vivo_account_web_ssl_error_content = 2131755127;
        public static final int accountsdk_vivo_account_web_ssl_error_continue = 2131755128;

        public static final int accountsdk_vivo_account_web_ssl_error_exit = 2131755129;
        public static final int accountsdk_vivo_account_web_ssl_error_title = 2131755130;

        public static final int accountsdk_permission_phone_tips = 2131755100;
        public static final int accountsdk_permission_sms_tips = 2131755102;
        public static final int accountsdk_permission_storage_tips = 2131755103;
        public static final int accountsdk_permission_tips = 2131755104;
        public static final int accountsdk_permission_set = 2131755101;
        public static final int accountsdk_permission_contacts_tips = 2131755099;
        public static final int accountsdk_email_name_login = 2131755080;
        public static final int accountsdk_phone_num_login = 2131755105;
        public static final int accountsdk_account_login_by_pwd = 2131755055;
        public static final int accountsdk_account_login = 2131755054;

        //Notification
        public static final int status_bar_notification_info_overflow = 2131757019;
        public static final int accountsdk_webview_error_hint = 2131755132;
        /**
         * 刷新
         */
        public static final int accountsdk_webview_refresh = 2131755133;

        private string() {
        }
    }

    /**
     * drawable
     * @hide
     */
    public static final class drawable{

        public static final int notification_bg = 2131231535;
        public static final int notification_bg_low = 2131231536;
        public static final int notification_bg_normal = 2131231539;
        public static final int notification_bg_low_normal = 2131231537;
        
        public static final int notification_icon_background = 2131231543;

        public static final int notification_template_icon_bg = 2131231547;
        public static final int notification_template_icon_low_bg = 2131231548;
        public static final int notify_panel_notification_icon_bg = 2131231552;
        public static final int notification_action_background = 2131231534;

        public static final int notification_bg_normal_pressed = 2131231540;
        public static final int notification_bg_low_pressed = 2131231538;
        public static final int notification_tile_bg = 2131231549;

        public static final int accountsdk_account_login_avatar_normal = 2131230899;
        public static final int accountsdk_account_title_bg = 2131230900;
        public static final int accountsdk_down_arrow = 2131230926;
        public static final int accountsdk_account_verify_layout_rom4_bg = 2131230901;
        public static final int accountsdk_account_vsb_verify_close = 2131230902;
        public static final int accountsdk_account_vsb_verify_layout_bg = 2131230903;
        public static final int accountsdk_account_webprogress_head = 2131230904;
        public static final int accountsdk_account_webprogress_highlight = 2131230905;
        public static final int accountsdk_account_webprogress_tail = 2131230906;

        /**
         * new
         */
        public static final int accountsdk_login_btn_new = 2131230930;

        //回退图标
        public static final int accountsdk_bbkcloud_btn_bbk_title_back_black = 2131230914;
        public static final int accountsdk_bbkcloud_btn_bbk_title_back_white = 2131230915;
        public static final int accountsdk_title_close_btn = 2131230937;
        public static final int accountsdk_new_pwd_hid = 2131230934;
        public static final int accountsdk_new_pwd_show = 2131230935;
        public static final int accountsdk_login_background_normal = 2131230927;
        public static final int accountsdk_common_btn_white_bg = 2131230925;
        public static final int accountsdk_bbkcloud_title_text = 2131230916;
        public static final int accountsdk_btn_selector = 2131230923;

        public static final int accountsdk_account_delete_all_input = 2131230895;
        public static final int accountsdk_account_loading_pic = 2131230898;

        public static final int accountsdk_account_loading_dialog_progress = 2131230897;
        public static final int accountsdk_login_background_normal_bg = 2131230928;

        public static final int accountsdk_account_webview_connect_fail = 2131230907;

        public static final int accountsdk_account_dialog_background = 2131230896;
        
        public static final int accountsdk_bbk_title_back_black = 2131230908;
        public static final int accountsdk_bbk_title_back_black_normal = 2131230909;
        public static final int accountsdk_bbk_title_back_black_pressed = 2131230910;
        public static final int accountsdk_bbk_title_back_white = 2131230911;
        public static final int accountsdk_bbk_title_back_white_normal = 2131230912;
        public static final int accountsdk_bbk_title_back_white_pressed = 2131230913;
        public static final int accountsdk_bind_phone_cancel_default = 2131230919;
        public static final int accountsdk_bind_phone_cancel_pressed = 2131230920;
        public static final int accountsdk_bind_phone_commit_default = 2131230921;
        public static final int accountsdk_bind_phone_commit_pressed = 2131230922;
        public static final int accountsdk_login_btn = 2131230929;
        public static final int accountsdk_login_color_selector = 2131230931;
        public static final int accountsdk_bind_commit_btn = 2131230918;
        public static final int accountsdk_bind_cancel_btn = 2131230917;
        public static final int accountsdk_new_account_login_btn_pressed = 2131230932;
        public static final int accountsdk_new_account_reg_btn_pressed = 2131230933;
        public static final int accountsdk_new_reg_btn = 2131230936;
        public static final int accountsdk_title_close_btn_bg_default = 2131230938;
        public static final int accountsdk_title_close_btn_bg_selected = 2131230939;
        public static final int accountsdk_color_cursor = 2131230924;

        private drawable() {
        }
    }

    /**
     * id标识
     */
    public static final class id{
        public static final int content_main_layout = 2131296582;
        public static final int account_login;
        public static final int account_register;
        public static final int account_findpassword;
        static{
        	account_login = 2131296270;
        	account_register = 2131296275;
        	account_findpassword = 2131296269;
        }

        public static final int iv_net_error = 2131296940;
        public static final int left_text = 2131297030;
        public static final int cancel_action = 2131296481;
        public static final int tv_net_error_hint = 2131297837;
        public static final int action_container = 2131296290;
        public static final int action_divider = 2131296292;
        public static final int action_image = 2131296293;
        public static final int action_text = 2131296300;
        public static final int line3 = 2131297038;
        public static final int async = 2131296336;
        public static final int blocking = 2131296378;
        public static final int chronometer = 2131296520;
        public static final int forever = 2131296791;
        public static final int info = 2131296875;
        public static final int icon_group = 2131296847;
        public static final int italic = 2131296880;
        public static final int line1 = 2131297036;
        public static final int normal = 2131297201;
        public static final int tv_more_auth_login_type = 2131297831;
        public static final int text = 2131297611;
        public static final int text2 = 2131297612;
        public static final int title = 2131297633;
        public static final int action0 = 2131296279;
        public static final int actions = 2131296301;
        public static final int end_padder = 2131296714;
        public static final int media_actions = 2131297135;
        public static final int notification_background = 2131297204;
        public static final int notification_main_column = 2131297205;
        public static final int notification_main_column_container = 2131297206;
        public static final int progressBar = 2131297328;
        public static final int right_button = 2131297396;
        public static final int right_button_layout = 2131297397;
        public static final int title_bar = 2131297644;
        public static final int titleLayout = 2131297637;
        public static final int webview_layout = 2131298089;
        public static final int web_progress = 2131298087;
        public static final int time = 2131297627;
        public static final int right_side = 2131297402;
        public static final int left_button = 2131297026;
        public static final int small_title = 2131297521;
        public static final int middle_title = 2131297146;
        public static final int cet_login_account_input = 2131296507;
        public static final int region_phone_text = 2131297372;
        public static final int right_icon = 2131297398;
        public static final int iv_login_avatar = 2131296934;
        public static final int tv_region_phone_code = 2131297870;
        public static final int tv_account_name = 2131297728;
        public static final int status_bar_latest_event_content = 2131297580;

        public static final int icon_normal = 2131296848;
        public static final int icon = 2131296846;

        public static final int confirm_password_input = 2131296570;
        public static final int account_login_layout = 2131296271;
        public static final int bind_region_phone_code_text = 2131296371;
        public static final int bind_phone_number_input = 2131296369;
        public static final int login_by_account_pwd = 2131297109;
        public static final int switch_login_acc_btn = 2131297599;
        public static final int login_layout = 2131297110;
        public static final int custom_delete_btn = 2131296597;
        public static final int layout_page_fore = 2131297008;
        public static final int commit_verify_btn = 2131296545;
        public static final int account_vsb_verify_close_btn = 2131296278;
        public static final int verify_code_label = 2131298006;
        public static final int verify_code_input_label = 2131298005;
        public static final int region_phone_layout = 2131297371;
        public static final int identify_tip_text = 2131296853;
        public static final int bind_get_verify_code_btn = 2131296366;
        public static final int bind_commit_verify_code_btn = 2131296364;
        public static final int account_num_input = 2131296273;

        public static final int verify_identify_tip = 2131298011;
        public static final int logintips_normal = 2131297114;
        public static final int account_tips_layout = 2131296277;

        public static final int account_login_pwd_lable = 2131296272;
        public static final int tv_account_dialog_title = 2131297727;
        public static final int account_register_lable = 2131296276;
        public static final int bind_cancel_btn = 2131296363;
        public static final int layout_page_root = 2131297009;
        public static final int account_password_input = 2131296274;
        public static final int commit_pwd_btn = 2131296544;
        public static final int confirm_password_input_label = 2131296571;
        public static final int vivo_verify_webview = 2131298067;

        public static final int bind_verify_code_input = 2131296372;

        //新的提示框
        public static final int btn_account_dialog_positive = 2131296410;
        public static final int btn_account_dialog_negative = 2131296409;
        public static final int tv_account_dialog_message = 2131297726;
        public static final int tv_login_verify_input_label = 2131297822;
        public static final int phone_num_verify_input = 2131297281;
        public static final int layout_more_login_type = 2131297005;
        public static final int title_bottom_line = 2131297646;
        public static final int cet_login_verify_input = 2131296508;
        public static final int bind_down_arrow = 2131296365;
        public static final int get_verify_code = 2131296800;

        public static final int new_password_input_label = 2131297185;
        public static final int new_password_input = 2131297184;
        public static final int left_button_layout = 2131297027;

        public static final int oauth_icon_layout = 2131297211;
        public static final int edit_Text = 2131296704;
        public static final int login_tips_big_normal = 2131297112;
        public static final int tv_loading_message = 2131297818;
        public static final int login_msg_layout = 2131297111;
        public static final int cet_password = 2131296509;
        public static final int tv_password_label = 2131297850;
        public static final int custom_switch_pwd_btn = 2131296598;
        public static final int btn_login = 2131296440;
        public static final int btn_register = 2131296450;
        //new
        public static final int comm_retry_btn = 2131296543;
        public static final int layout_error_page = 2131296993;
        public static final int login_tips_small_normal = 2131297113;
        public static final int tv_get_verification_code = 2131297794;

        public static final int tv_user_agreement = 2131297944;

        private id() {
        }
    }

    /**
     * layout
     */
    public static final class layout{
        public static final int accountsdk_account_dialog_alert_layout = 2131492893;
        public static final int accountsdk_account_dialog_loading_layout = 2131492894;

        public static final int accountsdk_activity_login_layout = 2131492900;
        public static final int accountsdk_activity_common_web = 2131492899;
        public static final int accountsdk_activity_login_msg_verify = 2131492901;
        public static final int accountsdk_setpwd_msg_register_activity = 2131492906;
        public static final int accountsdk_account_custom_editview = 2131492892;
        public static final int accountsdk_account_login_tips_layout_new = 2131492895;
        public static final int accountsdk_activity_verify_popup = 2131492902;
        public static final int accountsdk_activity_verify_popup_rom4 = 2131492903;

        public static final int accountsdk_account_register_activity = 2131492896;
        public static final int accountsdk_activity_bind_phone_layout = 2131492897;

        public static final int accountsdk_activity_change_password = 2131492898;
        public static final int accountsdk_bbkaccount_common_header_view = 2131492904;
        public static final int accountsdk_phone_email_verify_activity = 2131492905;

        public static final int notification_action = 2131493224;
        public static final int notification_action_tombstone = 2131493225;
        public static final int notification_media_action = 2131493227;
        public static final int notification_media_cancel_action = 2131493228;
        public static final int notification_template_big_media = 2131493232;
        public static final int notification_template_big_media_narrow = 2131493234;
        public static final int notification_template_lines_media = 2131493238;
        public static final int notification_template_media = 2131493239;
        public static final int notification_template_big_media_custom = 2131493233;
        public static final int notification_template_big_media_narrow_custom = 2131493235;
        public static final int notification_template_custom_big = 2131493236;
        public static final int notification_template_icon_group = 2131493237;
        public static final int notification_template_media_custom = 2131493240;
        public static final int notification_template_part_chronometer = 2131493241;
        public static final int notification_template_part_time = 2131493242;

        private layout() {
        }
    }

    /**
     * dimen
     * @hide
     */
    public static final class dimen{

        public static final int account_activity_title_size = 2131165261;
        public static final int account_lable_width = 2131165265;

        public static final int account_input_text_size = 2131165264;
        public static final int account_text_hint_text_size = 2131165271;

        public static final int small_title_text_size = 2131166263;
        public static final int account_verification_code_size = 2131165273;
        public static final int account_input_list_height = 2131165263;
        public static final int account_list_item_height = 2131165267;
        public static final int account_input_box_hint_width = 2131165262;
        public static final int loginLayout_marginTop = 2131165851;

        public static final int logintips_marginTop = 2131165855;
        public static final int logintips_marginBottom = 2131165854;
        public static final int identify_top_margin = 2131165838;

        public static final int account_title_line_height = 2131165272;
        public static final int one_key_pwd_lable = 2131165952;
        public static final int one_key_tips_size = 2131165953;
        public static final int reg_account_lable_width = 2131166009;
        public static final int reg_account_height = 2131166008;
        public static final int reg_account_right_marigin = 2131166010;

        public static final int reg_btn_top_marigin = 2131166011;
        public static final int reg_line_height = 2131166012;
        public static final int reg_verify_btn = 2131166013;
        public static final int account_vsb_verify_height_50dip = 2131165278;
        public static final int account_vsb_verify_height_257dip = 2131165277;
        public static final int account_vsb_verify_width_315dip = 2131165279;

        public static final int account_vsb_textsize_19sp = 2131165276;
        public static final int account_vsb_textsize_14sp = 2131165275;
        public static final int account_vsb_reg_suc_margin_top = 2131165274;
        public static final int account_page_content_padding = 2131165270;
        public static final int account_page_content_margin_top = 2131165269;
        public static final int account_layout_page_fore_height = 2131165266;

        public static final int account_login_page_content_margin_top = 2131165268;
        public static final int phone_or_email_verify_intro_marginTop = 2131165995;
        public static final int compat_button_inset_horizontal_material = 2131165732;
        public static final int compat_button_inset_vertical_material = 2131165733;
        public static final int compat_button_padding_horizontal_material = 2131165734;

        public static final int compat_button_padding_vertical_material = 2131165735;
        public static final int compat_control_corner_material = 2131165736;
        public static final int notification_action_icon_size = 2131165934;
        public static final int notification_action_text_size = 2131165935;
        public static final int notification_big_circle_margin = 2131165936;
        public static final int notification_content_margin_start = 2131165937;

        public static final int notification_large_icon_height = 2131165938;
        public static final int notification_large_icon_width = 2131165939;
        public static final int notification_main_column_padding_top = 2131165940;
        public static final int notification_media_narrow_margin = 2131165941;
        public static final int notification_right_icon_size = 2131165942;
        public static final int notification_right_side_padding_top = 2131165943;

        public static final int notification_small_icon_background_padding = 2131165944;
        public static final int notification_small_icon_size_as_large = 2131165945;
        public static final int notification_subtext_size = 2131165946;
        public static final int notification_top_pad = 2131165947;
        public static final int notification_top_pad_large_text = 2131165948;
        public static final int one_key_title_sub_size = 2131165954;
        public static final int oauth_title_textsize = 2131165949;
        public static final int appname_textsize = 2131165285;

        public static final int change_pwd_lable_paddingLeft = 2131165324;
        public static final int change_pwd_lable_paddingRight = 2131165325;


        public static final int text_size_button = 2131166295;
        public static final int text_size_middle = 2131166296;
        public static final int text_size_small = 2131166297;
        public static final int header_view_left_right_padding = 2131165827;
        public static final int green_btn_hight = 2131165811;
        public static final int green_btn_marginLeft = 2131165812;
        public static final int green_btn_marginRight = 2131165813;
        public static final int first_view_marginTop = 2131165810;
        public static final int login_find_pwd_top_margin = 2131165852;
        public static final int login_second_view_marginTop = 2131165853;

        public static final int titleBarDefaultHeight = 2131166302;

        private dimen() {
        }
    }

    /**
     * color
     * @hide
     */
    public static final class color{
        public static final int transparent = 2131100336;

        public static final int account_vsb_name_title = 2131099684;
        public static final int accountsdk_account_vsb_verify_code_btn_color = 2131099688;
        public static final int account_vsb_verify_select = 2131099686;
        public static final int text_color_small = 2131100319;
        public static final int account_tips_text_color = 2131099680;
        public static final int account_input_label_text_color = 2131099675;
        public static final int account_text_hint_text_color = 2131099679;
        public static final int account_normal_text_color = 2131099678;
        public static final int account_vsb_title_bg_color = 2131099685;
        public static final int accountsdk_account_other_login_btn_color = 2131099687;
        public static final int common_label_light = 2131099906;
        public static final int func_list_item_bg = 2131100039;
        public static final int func_list_item_select_bg = 2131100040;
        public static final int func_list_item_space_line_bg = 2131100041;
        public static final int notification_icon_bg_color = 2131100185;
        public static final int notification_material_background_media_default_color = 2131100186;
        public static final int primary_text_default_material_dark = 2131100225;
        public static final int ripple_material_light = 2131100248;
        public static final int secondary_text_default_material_dark = 2131100254;
        public static final int secondary_text_default_material_light = 2131100255;
        public static final int bind_cancel_color = 2131099710;
        public static final int login_onekey_other_way = 2131100090;
        public static final int login_onekey_pwd_hint = 2131100091;
        public static final int reg_account_bg = 2131100244;
        public static final int small_title_text_color = 2131100283;
        public static final int input_layout_bg = 2131100079;
        public static final int account_title_line_bg = 2131099682;

        public static final int account_title_bg = 2131099681;
        public static final int account_title_new_bg = 2131099683;
        public static final int account_layout_bg = 2131099676;
        public static final int account_login_bg_new = 2131099677;
        public static final int account_common_activity_bg = 2131099674;

        public static final int title_btn_text_defualt_normal = 2131100324;
        public static final int title_btn_text_defualt_disable = 2131100323;
        public static final int title_btn_text_defualt_pressed = 2131100327;
        public static final int text_color_login_color = 2131100314;
        public static final int text_color_login_color_selected = 2131100315;
        public static final int text_color_register_color = 2131100317;
        public static final int text_color_register_color_selected = 2131100318;
        public static final int text_color_middle = 2131100316;
        public static final int text_color_title = 2131100320;
        public static final int header_view_middle_title_color = 2131100068;
        public static final int notification_action_color_filter = 2131100184;
        public static final int login_title_new = 2131100092;
        public static final int login_title_sub = 2131100093;

        private color() {
        }
    }

    /**
     * bool
     * @hide
     */
    public static final class bool{
        public static final int abc_action_bar_embed_tabs = 2131034112;

        private bool() {
        }
    }
    
    public static final class integer{
        public static final int status_bar_notification_info_maxnum = 2131361808;
        public static final int cancel_button_image_alpha = 2131361798;

        private integer() {
        }
    }

    /**
     * style
     * @hide
     */
    public static final class style{
        public static final int TextAppearance_Compat_Notification = 2131820890;
        public static final int TextAppearance_Compat_Notification_Info = 2131820891;
        public static final int TextAppearance_Compat_Notification_Info_Media = 2131820892;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131820893;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 2131820894;
        public static final int TextAppearance_Compat_Notification_Media = 2131820895;
        public static final int TextAppearance_Compat_Notification_Time = 2131820896;
        public static final int TextAppearance_Compat_Notification_Time_Media = 2131820897;
        public static final int TextAppearance_Compat_Notification_Title = 2131820898;
        public static final int TextAppearance_Compat_Notification_Title_Media = 2131820899;
        public static final int Widget_Compat_NotificationActionContainer = 2131821078;
        public static final int Widget_Compat_NotificationActionText = 2131821079;

        public static final int accountsdk_account_dialog = 2131821135;
        public static final int accountsdk_theme = 2131821136;
        public static final int accountsdk_verify_dialog = 2131821137;

        private style() {
        }
    }


    /**
     * attr
     * @hide
     */
    @SuppressWarnings("unused")
    public static final class attr {
        public static final int font = 0x7f040161;
        /**
         * <p>Must be a string corresponding to the authority of the font provider.
         * 
         */
        public static final int fontProviderAuthority = 0x7f040163;
        /**
         * <p>Must be a reference to an array resource.
         * <p>This may also be a reference to a resource (in the form
         * "<code>@[<i>package</i>:]array/<i>resource_name</i></code>") or
         * theme attribute (in the form
         * "<code>?[<i>package</i>:][<i>type</i>:]<i>theme_name</i></code>")
         * containing a value of this type.
         * 
         */
        public static final int fontProviderCerts = 0x7f040164;
        /**
         * <p>Must be an enum corresponding to the FontRequest fetch strategy.
         * 
         */
        public static final int fontProviderFetchStrategy = 0x7f040165;
        /**
         * <p>Must be an integer, corresponding to the fetch timeout value in milliseconds.
         * 
         */
        public static final int fontProviderFetchTimeout = 0x7f040166;
        /**
         * <p>Must be a string corresponding to the provider package name.
         * 
         */
        public static final int fontProviderPackage = 0x7f040167;
        /**
         * <p>Must be a string corresponding to the query inputted to the provider.
         * 
         */
        public static final int fontProviderQuery = 0x7f040168;
        /**
         * <p>Must be a string, corresponding to the android:fontStyle attribute.
         * 
         */
        public static final int fontStyle = 0x7f040169;
        /**
         * <p>Must be an integer, corresponding to the android:fontWeight attribute.
         * 
         */
        public static final int fontWeight = 0x7f04016b;

        private attr() {
        }
    }

    /**
     * styleable
     * @hide
     */
    public static final class styleable{
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontVariationSettings = 4;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_android_ttcIndex = 3;
        public static final int FontFamilyFont_font = 5;
        public static final int FontFamilyFont_fontStyle = 6;
        public static final int FontFamilyFont_fontVariationSettings = 7;
        public static final int FontFamilyFont_fontWeight = 8;
        public static final int FontFamilyFont_ttcIndex = 9;
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int[] FontFamily = {2130968931, 2130968932, 2130968933, 2130968934, 2130968935, 2130968936};
        public static final int[] FontFamilyFont = {16844082, 16844083, 16844095, 16844143, 16844144, 2130968929,
                2130968937, 2130968938, 2130968939, 2130969518};

        private styleable() {
        }
    }
}
