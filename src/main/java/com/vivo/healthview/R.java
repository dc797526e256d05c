package com.vivo.healthview;

public final class R {
    private R() { }

    public static final class anim {
        public static final int vigour_menu_enter_interpolator = 0x7f010047;
        public static final int vigour_menu_exit_interpolator = 0x7f010048;
        public static final int vigour_menu_window_enter = 0x7f010049;
        public static final int vigour_menu_window_enter_springback_interpolator = 0x7f01004a;
        public static final int vigour_menu_window_exit = 0x7f01004b;
        public static final int vigour_move_button_interpolator = 0x7f01004c;
        public static final int vigour_slipitem_cancle_interpolator = 0x7f01004e;

        private anim() { }
    }

    public static final class attr {
        public static final int boolButtonBgOff = 0x7f04005f;
        public static final int boolButtonBgOn = 0x7f040060;
        public static final int boolButtonCircleColor = 0x7f040061;
        public static final int boolButtonHand = 0x7f040062;
        public static final int boolButtonHandDisabled = 0x7f040063;
        public static final int boolButtonHandLeft = 0x7f040064;
        public static final int boolButtonHandLeftDisabled = 0x7f040065;
        public static final int boolButtonHandMaxWidth = 0x7f040066;
        public static final int boolButtonHandRight = 0x7f040067;
        public static final int boolButtonHandRightDisabled = 0x7f040068;
        public static final int boolButtonOff = 0x7f040069;
        public static final int boolButtonOffDisable = 0x7f04006a;
        public static final int boolButtonOn = 0x7f04006b;
        public static final int boolButtonOnDisable = 0x7f04006c;
        public static final int boolButtonPaddingBottom = 0x7f04006d;
        public static final int boolButtonPaddingTop = 0x7f04006e;
        public static final int btnTextColor = 0x7f040081;
        public static final int clearMark = 0x7f0400b7;
        public static final int contentBgDisable = 0x7f0400f4;
        public static final int contentBgEanble = 0x7f0400f5;
        public static final int defaultValue = 0x7f040117;
        public static final int dependency = 0x7f040119;
        public static final int enabled = 0x7f040145;
        public static final int fragment = 0x7f04016f;
        public static final int gapLen = 0x7f040175;
        public static final int icon = 0x7f040188;
        public static final int iconEntry = 0x7f04018b;
        public static final int iconPackageName = 0x7f04018d;
        public static final int iconPath = 0x7f04018f;
        public static final int iconSpaceReserved = 0x7f040191;
        public static final int imagePaddingOuter = 0x7f040197;
        public static final int key = 0x7f0401bd;
        public static final int layout = 0x7f0401c1;
        public static final int listViewStyle = 0x7f040221;
        public static final int order = 0x7f040242;
        public static final int p_arc_endColor = 0x7f040246;
        public static final int p_arc_startColor = 0x7f040247;
        public static final int pathInterpolator = 0x7f040255;
        public static final int persistent = 0x7f040258;
        public static final int pickerBanner = 0x7f040259;
        public static final int pickerTextColor = 0x7f04025a;
        public static final int pickerTextSize = 0x7f04025b;
        public static final int recycleEnabled = 0x7f0402a0;
        public static final int requestHeight = 0x7f0402a2;
        public static final int requestWidth = 0x7f0402a3;
        public static final int scrollItemColor = 0x7f0402ac;
        public static final int scrollItemHeight = 0x7f0402ad;
        public static final int scrollItemPickerGap = 0x7f0402ae;
        public static final int scrollItemSize = 0x7f0402af;
        public static final int scrollNumberPicker = 0x7f0402b0;
        public static final int searchBackground = 0x7f0402b6;
        public static final int searchMark = 0x7f0402b9;
        public static final int searchReslutBg = 0x7f0402ba;
        public static final int searchViewEditStyle = 0x7f0402bb;
        public static final int searchViewStyle = 0x7f0402bc;
        public static final int seekBarStyle = 0x7f0402bd;
        public static final int selectable = 0x7f0402be;
        public static final int selectedItemColor = 0x7f0402c1;
        public static final int selectedItemSize = 0x7f0402c2;
        public static final int shouldDisableView = 0x7f0402c7;
        public static final int singleLineTitle = 0x7f0402d3;
        public static final int summary = 0x7f040339;
        public static final int textAppearanceNormalContentNull = 0x7f04036c;
        public static final int textAppearancePreferenceSummary = 0x7f04036f;
        public static final int textAppearancePreferenceTitle = 0x7f040370;
        public static final int textColor = 0x7f040376;
        public static final int textPaddingInner = 0x7f04037c;
        public static final int textPaddingOuter = 0x7f04037d;
        public static final int textSize = 0x7f04037e;
        public static final int themeEffect = 0x7f040381;
        public static final int themeVisible = 0x7f040382;
        public static final int title = 0x7f04038f;
        public static final int titleBtnBack = 0x7f040390;
        public static final int titleBtnCreate = 0x7f040391;
        public static final int titleBtnIconStyle = 0x7f040392;
        public static final int titleBtnNew = 0x7f040393;
        public static final int titleBtnNormal = 0x7f040394;
        public static final int titleButtonStyle = 0x7f040395;
        public static final int titleViewStyle = 0x7f0403a1;
        public static final int widgetLayout = 0x7f0403cd;
        public static final int windowContentOverlay = 0x7f0403d1;
        public static final int windowTitleBackgroundStyle = 0x7f0403d9;
        public static final int windowTitleStyle = 0x7f0403da;

        private attr() { }
    }

    public static final class color {
        public static final int colorAccent = 0x7f06006d;
        public static final int colorPrimary = 0x7f06006e;
        public static final int colorPrimaryDark = 0x7f06006f;
        public static final int color_communication_center_dark = 0x7f06009f;
        public static final int color_communication_center_light = 0x7f0600a0;
        public static final int color_internet_center_dark = 0x7f0600ac;
        public static final int color_internet_center_light = 0x7f0600ad;
        public static final int color_multimedia_center_dark = 0x7f0600af;
        public static final int color_multimedia_center_light = 0x7f0600b0;
        public static final int color_personal_center_dark = 0x7f0600b2;
        public static final int color_personal_center_light = 0x7f0600b3;
        public static final int color_tabwidget_unselect_dark = 0x7f0600b5;
        public static final int color_tabwidget_unselect_light = 0x7f0600b6;
        public static final int content_null_shadow_color_dark = 0x7f060156;
        public static final int content_null_shadow_color_light = 0x7f060157;
        public static final int edittext_hint_color_dark = 0x7f060171;
        public static final int edittext_hint_color_light = 0x7f060172;
        public static final int foreground_disabled_dark = 0x7f060181;
        public static final int foreground_disabled_light = 0x7f060182;
        public static final int foreground_normal_dark = 0x7f060185;
        public static final int foreground_normal_light = 0x7f060186;
        public static final int general_background_color_dark = 0x7f06018b;
        public static final int general_background_color_light = 0x7f06018c;
        public static final int material_deep_teal_100 = 0x7f0601c7;
        public static final int material_deep_teal_200 = 0x7f0601c8;
        public static final int material_deep_teal_300 = 0x7f0601c9;
        public static final int material_deep_teal_500 = 0x7f0601ca;
        public static final int normal_content_null_color_dark = 0x7f06020a;
        public static final int normal_content_null_color_light = 0x7f06020b;
        public static final int picker_text_color_dark = 0x7f060232;
        public static final int picker_text_color_light = 0x7f060233;
        public static final int preference_summary_text_color = 0x7f060239;
        public static final int preference_summary_text_color_disabled = 0x7f06023a;
        public static final int preference_title_text_color = 0x7f06023b;
        public static final int preference_title_text_color_disabled = 0x7f06023c;
        public static final int primary_text_disabled_dark = 0x7f060243;
        public static final int primary_text_disabled_light = 0x7f060244;
        public static final int primary_text_inverse_disabled_dark = 0x7f060247;
        public static final int primary_text_inverse_disabled_light = 0x7f060248;
        public static final int primary_text_inverse_normal_dark = 0x7f060249;
        public static final int primary_text_inverse_normal_light = 0x7f06024a;
        public static final int primary_text_normal_dark = 0x7f06024b;
        public static final int primary_text_normal_light = 0x7f06024c;
        public static final int round_edittext_color_dark = 0x7f060259;
        public static final int round_edittext_color_light = 0x7f06025a;
        public static final int scroll_item_color_dark = 0x7f06025c;
        public static final int scroll_item_color_light = 0x7f06025d;
        public static final int secondary_text_disabled_dark = 0x7f060260;
        public static final int secondary_text_disabled_light = 0x7f060261;
        public static final int secondary_text_inverse_disabled_dark = 0x7f060264;
        public static final int secondary_text_inverse_disabled_light = 0x7f060265;
        public static final int secondary_text_inverse_normal_dark = 0x7f060266;
        public static final int secondary_text_inverse_normal_light = 0x7f060267;
        public static final int secondary_text_normal_dark = 0x7f060268;
        public static final int secondary_text_normal_light = 0x7f060269;
        public static final int selected_item_color_dark = 0x7f06026a;
        public static final int selected_item_color_light = 0x7f06026b;
        public static final int small_content_null_color_dark = 0x7f060279;
        public static final int small_content_null_color_light = 0x7f06027a;
        public static final int tertiary_text_color_dark = 0x7f060294;
        public static final int tertiary_text_color_light = 0x7f060295;
        public static final int title_btn_text_defualt_normal_dark = 0x7f0602a5;
        public static final int title_btn_text_defualt_normal_light = 0x7f0602a6;
        public static final int title_btn_text_defualt_pressed_dark = 0x7f0602a8;
        public static final int title_btn_text_defualt_pressed_light = 0x7f0602a9;
        public static final int vigour_preference_summary_text_color = 0x7f0602cb;
        public static final int vigour_preference_title_text_color = 0x7f0602cc;
        public static final int vigour_progressloading_check_on_enable_focused_light = 0x7f0602cd;
        public static final int vigour_text_color_highlight_dark = 0x7f0602ce;
        public static final int vigour_text_color_highlight_inverse_dark = 0x7f0602cf;
        public static final int vigour_text_color_highlight_inverse_light = 0x7f0602d0;
        public static final int vigour_text_color_highlight_light = 0x7f0602d1;
        public static final int vigour_title_btn_text_default_light = 0x7f0602d2;
        public static final int vigour_title_btn_text_internet_dark = 0x7f0602d3;
        public static final int window_Titlle_Button_Shadow_Color_Dark = 0x7f0602f2;
        public static final int window_Titlle_Button_Shadow_Color_Light = 0x7f0602f3;

        private color() { }
    }

    public static final class dimen {
        public static final int AbcThumbsSelectWidth = 0x7f070000;
        public static final int VigourDailogButtonTextSize = 0x7f070001;
        public static final int app_icon_size_has_bg = 0x7f070064;
        public static final int bbkDailogItemHeight = 0x7f070068;
        public static final int bbkDailogItemTextSize = 0x7f070069;
        public static final int bbkDailogTitleTextSize = 0x7f07006a;
        public static final int bbkPreferenceCategoryTextSize = 0x7f07006b;
        public static final int bbkPreferenceHeight = 0x7f07006c;
        public static final int bbkPreferenceSummaryTextSize = 0x7f07006d;
        public static final int bbkPreferenceTitleTextSize = 0x7f07006e;
        public static final int bbkPreferenceTwoLineHeight = 0x7f07006f;
        public static final int bbkwindowTitleButtonTextSize = 0x7f070070;
        public static final int bbkwindowTitleTextSize = 0x7f070071;
        public static final int bottom_bar_height = 0x7f070072;
        public static final int calendar_icon_date_height = 0x7f070076;
        public static final int calendar_icon_week_height = 0x7f070077;
        public static final int date_picker_padding_end = 0x7f070238;
        public static final int date_picker_padding_start = 0x7f070239;
        public static final int divider_height = 0x7f07026c;
        public static final int icon_panel_height = 0x7f07028d;
        public static final int listItemHeightSmall = 0x7f070298;
        public static final int luna_vigour_scroll_selected_item_text_size = 0x7f0702a0;
        public static final int normal_content_null_font_size = 0x7f0702ed;
        public static final int preference_category_minHeight = 0x7f07032c;
        public static final int preference_explain_category_minHeight = 0x7f07032d;
        public static final int preference_left_margin = 0x7f07032e;
        public static final int preference_right_margin = 0x7f07032f;
        public static final int scene_app_bg_size = 0x7f070345;
        public static final int scene_app_icon_size = 0x7f070346;
        public static final int scroll_number_picker_item_picker_gap = 0x7f070347;
        public static final int scroll_number_picker_scroll_item_height = 0x7f070348;
        public static final int seek_bar_padding_left = 0x7f070349;
        public static final int seek_bar_padding_right = 0x7f07034a;
        public static final int seekbar_thumb_offset = 0x7f07034b;
        public static final int small_null_content_text_size = 0x7f070436;
        public static final int time_picker_padding_end = 0x7f07045a;
        public static final int time_picker_padding_start = 0x7f07045b;
        public static final int time_picker_scroll_item_size = 0x7f07045c;
        public static final int time_picker_select_item_size = 0x7f07045d;
        public static final int titleview_image_padding_outer = 0x7f070460;
        public static final int titleview_label_button_text_offset = 0x7f070461;
        public static final int titleview_minmap_diff_distance = 0x7f070462;
        public static final int titleview_sub_text_size = 0x7f070463;
        public static final int titleview_text_padding_inner = 0x7f070464;
        public static final int titleview_text_padding_outer = 0x7f070465;
        public static final int touch_area_min_height = 0x7f07046e;
        public static final int touch_area_min_width = 0x7f07046f;
        public static final int vigour_bool_btn_hand_maxwidth = 0x7f070488;
        public static final int vigour_boolbutton_bottompadding = 0x7f070489;
        public static final int vigour_boolbutton_toppadding = 0x7f07048a;
        public static final int vigour_disabled_alpha = 0x7f07048b;
        public static final int vigour_edit_text_size = 0x7f07048c;
        public static final int vigour_layout_corner_Radius = 0x7f07048d;
        public static final int vigour_picker_text_size = 0x7f07048e;
        public static final int vigour_pressed_alpha = 0x7f07048f;
        public static final int vigour_scroll_item_text_size = 0x7f070490;
        public static final int vigour_scroll_selected_item_text_size = 0x7f070491;
        public static final int vigour_searchimage_padding = 0x7f070492;
        public static final int vigour_searchview_button_max_width = 0x7f070493;
        public static final int vigour_searchview_button_min_width = 0x7f070494;
        public static final int vigour_searchview_button_size = 0x7f070495;
        public static final int vigour_searchview_gap_len = 0x7f070496;
        public static final int vigour_searchview_textsize = 0x7f070497;
        public static final int vigour_titleproxy_padding = 0x7f070498;
        public static final int vigour_titleview_center_title_space = 0x7f070499;
        public static final int vivo_icons_border_width = 0x7f0704ae;
        public static final int window_title_height = 0x7f0704d4;

        private dimen() { }
    }

    public static final class drawable {
        public static final int activity_title_bar = 0x7f0800dc;
        public static final int search_resoult_bg_light = 0x7f080477;
        public static final int sym_def_app_icon_background = 0x7f08053c;
        public static final int title_bar = 0x7f08053f;
        public static final int vigour_bool_btn_bg = 0x7f080564;
        public static final int vigour_bool_btn_bg_normal = 0x7f080565;
        public static final int vigour_bool_btn_bg_off_dark = 0x7f080566;
        public static final int vigour_bool_btn_bg_off_light = 0x7f080567;
        public static final int vigour_bool_btn_bg_on_dark = 0x7f080568;
        public static final int vigour_bool_btn_bg_on_light = 0x7f080569;
        public static final int vigour_bool_btn_bg_press = 0x7f08056a;
        public static final int vigour_bool_btn_hand_disabled_dark = 0x7f08056b;
        public static final int vigour_bool_btn_hand_disabled_light = 0x7f08056c;
        public static final int vigour_bool_btn_hand_normal_dark = 0x7f08056d;
        public static final int vigour_bool_btn_hand_normal_light = 0x7f08056e;
        public static final int vigour_bool_btn_handleft_disabled_dark = 0x7f08056f;
        public static final int vigour_bool_btn_handleft_disabled_light = 0x7f080570;
        public static final int vigour_bool_btn_handleft_normal_dark = 0x7f080571;
        public static final int vigour_bool_btn_handleft_normal_light = 0x7f080572;
        public static final int vigour_bool_btn_handright_disabled_dark = 0x7f080573;
        public static final int vigour_bool_btn_handright_disabled_light = 0x7f080574;
        public static final int vigour_bool_btn_handright_normal_dark = 0x7f080575;
        public static final int vigour_bool_btn_handright_normal_light = 0x7f080576;
        public static final int vigour_bool_btn_off_disable_light = 0x7f080577;
        public static final int vigour_bool_btn_off_light = 0x7f080578;
        public static final int vigour_bool_btn_on_disable_light = 0x7f080579;
        public static final int vigour_bool_btn_on_light = 0x7f08057a;
        public static final int vigour_btn_check = 0x7f08057b;
        public static final int vigour_btn_check_vector = 0x7f08057c;
        public static final int vigour_btn_list_search_delete_light = 0x7f08057d;
        public static final int vigour_btn_switch = 0x7f08057e;
        public static final int vigour_btn_title_default = 0x7f08057f;
        public static final int vigour_btn_title_normal = 0x7f080580;
        public static final int vigour_btn_title_pressed = 0x7f080581;
        public static final int vigour_btn_uncheck = 0x7f080582;
        public static final int vigour_btn_uncheck_vector = 0x7f080583;
        public static final int vigour_check = 0x7f080584;
        public static final int vigour_check_vector = 0x7f080585;
        public static final int vigour_corner_clone_theme_default = 0x7f080586;
        public static final int vigour_corner_clone_theme_global = 0x7f080587;
        public static final int vigour_corner_clone_theme_variableradius = 0x7f080588;
        public static final int vigour_dialog_bottom_light = 0x7f080589;
        public static final int vigour_dialog_full_light = 0x7f08058a;
        public static final int vigour_dialog_middle_light = 0x7f08058b;
        public static final int vigour_dialog_top_light = 0x7f08058c;
        public static final int vigour_divider_horizontal_light = 0x7f08058d;
        public static final int vigour_divider_horizontal_without_theme_light = 0x7f08058e;
        public static final int vigour_edit_text_light = 0x7f08058f;
        public static final int vigour_icon_bg_one = 0x7f080590;
        public static final int vigour_icon_cover = 0x7f080591;
        public static final int vigour_icon_mask = 0x7f080592;
        public static final int vigour_list_search_bar_bg_light = 0x7f080593;
        public static final int vigour_list_search_bg_disable_light = 0x7f080594;
        public static final int vigour_list_search_bg_normal_light = 0x7f080595;
        public static final int vigour_list_search_icon_light = 0x7f080596;
        public static final int vigour_list_selector_bg_disabled_light = 0x7f080597;
        public static final int vigour_listview_divider = 0x7f080598;
        public static final int vigour_picker_banner_dark = 0x7f080599;
        public static final int vigour_picker_banner_light = 0x7f08059a;
        public static final int vigour_progress_horizontal_background_bg_dark = 0x7f08059c;
        public static final int vigour_progress_horizontal_background_bg_light = 0x7f08059d;
        public static final int vigour_progress_horizontal_light = 0x7f08059e;
        public static final int vigour_progress_horizontal_progress_bg_dark = 0x7f08059f;
        public static final int vigour_progress_horizontal_progress_bg_light = 0x7f0805a0;
        public static final int vigour_progress_horizontal_secondery_bg_dark = 0x7f0805a1;
        public static final int vigour_progress_horizontal_secondery_bg_light = 0x7f0805a2;
        public static final int vigour_seek_thumb_dark = 0x7f0805a4;
        public static final int vigour_seek_thumb_light = 0x7f0805a5;
        public static final int vigour_seek_thumb_normal_dark = 0x7f0805a6;
        public static final int vigour_seek_thumb_normal_light = 0x7f0805a7;
        public static final int vigour_seek_thumb_pressed_dark = 0x7f0805a8;
        public static final int vigour_seek_thumb_pressed_light = 0x7f0805a9;
        public static final int vigour_seek_thumb_selected_dark = 0x7f0805aa;
        public static final int vigour_seek_thumb_selected_light = 0x7f0805ab;
        public static final int vigour_seekbar_horizontal = 0x7f0805ac;
        public static final int vigour_textfield_disabled_dark = 0x7f0805ad;
        public static final int vigour_textfield_disabled_light = 0x7f0805ae;
        public static final int vigour_textfield_normal_dark = 0x7f0805af;
        public static final int vigour_textfield_normal_light = 0x7f0805b0;
        public static final int vigour_textfield_selected_dark = 0x7f0805b1;
        public static final int vigour_textfield_selected_light = 0x7f0805b2;
        public static final int vigour_uncheck = 0x7f0805b3;
        public static final int vigour_uncheck_vector = 0x7f0805b4;

        private drawable() { }
    }

    public static final class id {
        public static final int alertTitle = 0x7f090039;
        public static final int bbk_ampm = 0x7f090065;
        public static final int bbk_hour = 0x7f090066;
        public static final int bbk_minute = 0x7f090067;
        public static final int bbk_time_parent = 0x7f090069;
        public static final int body = 0x7f090080;
        public static final int button1 = 0x7f0900d8;
        public static final int button2 = 0x7f0900d9;
        public static final int button3 = 0x7f0900da;
        public static final int buttonPanel = 0x7f0900dd;
        public static final int check = 0x7f090101;
        public static final int contentPanel = 0x7f090144;
        public static final int custom = 0x7f090153;
        public static final int customPanel = 0x7f090154;
        public static final int icon = 0x7f09024e;
        public static final int message = 0x7f090374;
        public static final int parentPanel = 0x7f0903cd;
        public static final int progress = 0x7f09042f;
        public static final int progress_number = 0x7f090435;
        public static final int progress_percent = 0x7f090436;
        public static final int scrollView = 0x7f0904be;
        public static final int select_dialog_listview = 0x7f0904d1;
        public static final int titleDivider = 0x7f090562;
        public static final int title_template = 0x7f090577;
        public static final int topPanel = 0x7f090588;
        public static final int uncheck = 0x7f0906bb;

        private id() { }
    }

    public static final class integer {
        public static final int bbkStatusbarBackgroundIndex = 0x7f0a0003;
        public static final int bbkThirdpartyAppsStatusbarBackgroundIndex = 0x7f0a0004;
        public static final int toolbar_item_padding_bottom = 0x7f0a0011;

        private integer() { }
    }

    public static final class layout {
        public static final int vigour_alert_dialog = 0x7f0c0218;
        public static final int vigour_progress_dialog = 0x7f0c0219;
        public static final int vigour_progress_horizontal_dialog = 0x7f0c021a;
        public static final int vigour_select_dialog = 0x7f0c021b;
        public static final int vigour_select_dialog_item = 0x7f0c021c;
        public static final int vigour_select_dialog_multichoice = 0x7f0c021d;
        public static final int vigour_select_dialog_singlechoice = 0x7f0c021e;
        public static final int vigour_slide_alert_dialog = 0x7f0c021f;
        public static final int vigour_time_picker = 0x7f0c0220;

        private layout() { }
    }

    public static final class string {
        public static final int common_cancel = 0x7f10013c;
        public static final int common_sure = 0x7f10020e;
        public static final int per_day = 0x7f10063f;
        public static final int per_hour = 0x7f100640;
        public static final int per_leapmonth = 0x7f100641;
        public static final int per_min = 0x7f100642;
        public static final int per_month = 0x7f100643;
        public static final int per_year = 0x7f100644;
        public static final int super_power_save_not_allowed = 0x7f1007e3;
        public static final int vivo_common_app_name = 0x7f10085a;

        private string() { }
    }

    public static final class style {
        public static final int AlertDialog_Vigour = 0x7f110002;
        public static final int Animation_Vigour_Menu = 0x7f110009;
        public static final int Theme_Vigour_Light_Dialog_Alert = 0x7f1101c6;
        public static final int SearchView_Edit = 0x7f110122;
        public static final int TextAppearance = 0x7f110129;
        public static final int TextAppearance_Vigour = 0x7f11017b;
        public static final int TextAppearance_Vigour_PrefenceSummary = 0x7f11017c;
        public static final int TextAppearance_Vigour_PrefenceTitle = 0x7f11017d;
        public static final int TextAppearance_WindowTitle = 0x7f110181;
        public static final int Vigour = 0x7f1101cc;
        public static final int Vigour_TitleBtnIcon = 0x7f1101cd;
        public static final int Widget_Vigour = 0x7f110247;
        public static final int Widget_Vigour_EditText = 0x7f110248;
        public static final int Widget_Vigour_SeekBar = 0x7f11024a;
        public static final int Widget_Vigour_TitleView = 0x7f11024b;
        public static final int WindowTitle = 0x7f11024d;
        public static final int WindowTitleBackground = 0x7f11024e;
        public static final int moveBoolButton = 0x7f11025e;
        public static final int moveBoolButtonStyle = 0x7f11025f;
        public static final int scrollNumberPicker = 0x7f110262;
        public static final int seekBarStyle = 0x7f110263;
        public static final int textAppearanceNormalContentNull = 0x7f110264;
        public static final int textAppearancePreferenceSummary = 0x7f110265;
        public static final int textAppearancePreferenceTitle = 0x7f110266;
        public static final int titleBtnIconStyle = 0x7f110267;
        public static final int titleButtonStyle = 0x7f110268;
        public static final int titleViewStyle = 0x7f110269;
        public static final int windowContentOverlay = 0x7f110275;
        public static final int windowTitleBackgroundStyle = 0x7f110276;
        public static final int windowTitleStyle = 0x7f110277;

        private style() { }
    }

    public static final class styleable {
        public static final int LKTextView_textColor = 0;
        public static final int LKTextView_textSize = 1;
        public static final int LayoutDrawable_android_autoMirrored = 8;
        public static final int LayoutDrawable_android_drawable = 5;
        public static final int LayoutDrawable_android_gravity = 0;
        public static final int LayoutDrawable_android_minHeight = 4;
        public static final int LayoutDrawable_android_minWidth = 3;
        public static final int LayoutDrawable_android_paddingBottom = 2;
        public static final int LayoutDrawable_android_paddingEnd = 7;
        public static final int LayoutDrawable_android_paddingStart = 6;
        public static final int LayoutDrawable_android_paddingTop = 1;
        public static final int LayoutDrawable_requestHeight = 9;
        public static final int LayoutDrawable_requestWidth = 10;
        public static final int LayoutDrawable_themeEffect = 11;
        public static final int LayoutDrawable_themeVisible = 12;
        public static final int MoveBoolButton_boolButtonBgOff = 0;
        public static final int MoveBoolButton_boolButtonBgOn = 1;
        public static final int MoveBoolButton_boolButtonCircleColor = 2;
        public static final int MoveBoolButton_boolButtonHand = 3;
        public static final int MoveBoolButton_boolButtonHandDisabled = 4;
        public static final int MoveBoolButton_boolButtonHandLeft = 5;
        public static final int MoveBoolButton_boolButtonHandLeftDisabled = 6;
        public static final int MoveBoolButton_boolButtonHandMaxWidth = 7;
        public static final int MoveBoolButton_boolButtonHandRight = 8;
        public static final int MoveBoolButton_boolButtonHandRightDisabled = 9;
        public static final int MoveBoolButton_boolButtonOff = 10;
        public static final int MoveBoolButton_boolButtonOffDisable = 11;
        public static final int MoveBoolButton_boolButtonOn = 12;
        public static final int MoveBoolButton_boolButtonOnDisable = 13;
        public static final int MoveBoolButton_boolButtonPaddingBottom = 14;
        public static final int MoveBoolButton_boolButtonPaddingTop = 15;
        public static final int MoveBoolButton_pathInterpolator = 16;
        public static final int PerfectArcView_p_arc_endColor = 0;
        public static final int PerfectArcView_p_arc_startColor = 1;
        public static final int Preference_defaultValue = 0;
        public static final int Preference_dependency = 1;
        public static final int Preference_enabled = 2;
        public static final int Preference_fragment = 3;
        public static final int Preference_icon = 4;
        public static final int Preference_iconSpaceReserved = 5;
        public static final int Preference_key = 6;
        public static final int Preference_layout = 7;
        public static final int Preference_order = 8;
        public static final int Preference_persistent = 9;
        public static final int Preference_recycleEnabled = 10;
        public static final int Preference_selectable = 11;
        public static final int Preference_shouldDisableView = 12;
        public static final int Preference_singleLineTitle = 13;
        public static final int Preference_summary = 14;
        public static final int Preference_title = 15;
        public static final int Preference_widgetLayout = 16;
        public static final int ScrollNumberPicker_android_gravity = 0;
        public static final int ScrollNumberPicker_pickerBanner = 1;
        public static final int ScrollNumberPicker_pickerTextColor = 2;
        public static final int ScrollNumberPicker_pickerTextSize = 3;
        public static final int ScrollNumberPicker_scrollItemColor = 4;
        public static final int ScrollNumberPicker_scrollItemHeight = 5;
        public static final int ScrollNumberPicker_scrollItemPickerGap = 6;
        public static final int ScrollNumberPicker_scrollItemSize = 7;
        public static final int ScrollNumberPicker_selectedItemColor = 8;
        public static final int ScrollNumberPicker_selectedItemSize = 9;
        public static final int ThemeIcon_iconEntry = 0;
        public static final int ThemeIcon_iconPackageName = 1;
        public static final int ThemeIcon_iconPath = 2;
        public static final int TitleBtnIcon_titleBtnBack = 0;
        public static final int TitleBtnIcon_titleBtnCreate = 1;
        public static final int TitleBtnIcon_titleBtnNew = 2;
        public static final int TitleBtnIcon_titleBtnNormal = 3;
        public static final int TitleView_android_dividerHeight = 0;
        public static final int TitleView_android_minHeight = 1;
        public static final int TitleView_android_dividerHorizontal = 2;
        public static final int TitleView_imagePaddingOuter = 3;
        public static final int TitleView_textPaddingInner = 4;
        public static final int TitleView_textPaddingOuter = 5;
        public static final int VivoSearchView_btnTextColor = 0;
        public static final int VivoSearchView_clearMark = 1;
        public static final int VivoSearchView_contentBgDisable = 2;
        public static final int VivoSearchView_contentBgEanble = 3;
        public static final int VivoSearchView_gapLen = 4;
        public static final int VivoSearchView_searchBackground = 5;
        public static final int VivoSearchView_searchMark = 6;
        public static final int VivoSearchView_searchReslutBg = 7;
        public static final int VivoSupport_listViewStyle = 0;
        public static final int VivoSupport_scrollNumberPicker = 1;
        public static final int VivoSupport_searchViewEditStyle = 2;
        public static final int VivoSupport_searchViewStyle = 3;
        public static final int VivoSupport_seekBarStyle = 4;
        public static final int VivoSupport_textAppearanceNormalContentNull = 5;
        public static final int VivoSupport_textAppearancePreferenceSummary = 6;
        public static final int VivoSupport_textAppearancePreferenceTitle = 7;
        public static final int VivoSupport_titleBtnIconStyle = 8;
        public static final int VivoSupport_titleButtonStyle = 9;
        public static final int VivoSupport_titleViewStyle = 10;
        public static final int VivoSupport_windowContentOverlay = 11;
        public static final int VivoSupport_windowTitleBackgroundStyle = 12;
        public static final int VivoSupport_windowTitleStyle = 13;
        public static final int[] LKTextView = {
            R.attr.textColor, R.attr.textSize
        };
        public static final int[] LayoutDrawable = {
            android.R.attr.gravity, android.R.attr.paddingTop, android.R.attr.paddingBottom, android.R.attr.minWidth,
            android.R.attr.minHeight, android.R.attr.drawable, android.R.attr.paddingStart, android.R.attr.paddingEnd,
            android.R.attr.autoMirrored, R.attr.requestHeight, R.attr.requestWidth, R.attr.themeEffect, R.attr.themeVisible
        };
        public static final int[] MoveBoolButton = {
            R.attr.boolButtonBgOff, R.attr.boolButtonBgOn, R.attr.boolButtonCircleColor, R.attr.boolButtonHand,
            R.attr.boolButtonHandDisabled, R.attr.boolButtonHandLeft, R.attr.boolButtonHandLeftDisabled, R.attr.boolButtonHandMaxWidth,
            R.attr.boolButtonHandRight, R.attr.boolButtonHandRightDisabled, R.attr.boolButtonOff, R.attr.boolButtonOffDisable,
            R.attr.boolButtonOn, R.attr.boolButtonOnDisable, R.attr.boolButtonPaddingBottom, R.attr.boolButtonPaddingTop,
            R.attr.pathInterpolator
        };
        public static final int[] PerfectArcView = {
            R.attr.p_arc_endColor, R.attr.p_arc_startColor
        };
        public static final int[] Preference = {
            R.attr.defaultValue, R.attr.dependency, R.attr.enabled, R.attr.fragment,
            R.attr.icon, R.attr.iconSpaceReserved, R.attr.key, R.attr.layout,
            R.attr.order, R.attr.persistent, R.attr.recycleEnabled, R.attr.selectable,
            R.attr.shouldDisableView, R.attr.singleLineTitle, R.attr.summary, R.attr.title,
            R.attr.widgetLayout
        };
        public static final int[] ScrollNumberPicker = {
            android.R.attr.gravity, R.attr.pickerBanner, R.attr.pickerTextColor, R.attr.pickerTextSize,
            R.attr.scrollItemColor, R.attr.scrollItemHeight, R.attr.scrollItemPickerGap, R.attr.scrollItemSize,
            R.attr.selectedItemColor, R.attr.selectedItemSize
        };
        public static final int[] ThemeIcon = {
            R.attr.iconEntry, R.attr.iconPackageName, R.attr.iconPath
        };
        public static final int[] TitleBtnIcon = {
            R.attr.titleBtnBack, R.attr.titleBtnCreate, R.attr.titleBtnNew, R.attr.titleBtnNormal
        };
        public static final int[] TitleView = {
            android.R.attr.dividerHeight, android.R.attr.minHeight, android.R.attr.dividerHorizontal, R.attr.imagePaddingOuter,
            R.attr.textPaddingInner, R.attr.textPaddingOuter
        };
        public static final int[] VivoSearchView = {
            R.attr.btnTextColor, R.attr.clearMark, R.attr.contentBgDisable, R.attr.contentBgEanble,
            R.attr.gapLen, R.attr.searchBackground, R.attr.searchMark, R.attr.searchReslutBg
        };
        public static final int[] VivoSupport = {
            R.attr.listViewStyle, R.attr.scrollNumberPicker, R.attr.searchViewEditStyle, R.attr.searchViewStyle,
            R.attr.seekBarStyle, R.attr.textAppearanceNormalContentNull, R.attr.textAppearancePreferenceSummary, R.attr.textAppearancePreferenceTitle,
            R.attr.titleBtnIconStyle, R.attr.titleButtonStyle, R.attr.titleViewStyle, R.attr.windowContentOverlay,
            R.attr.windowTitleBackgroundStyle, R.attr.windowTitleStyle
        };

        private styleable() { }
    }
}
