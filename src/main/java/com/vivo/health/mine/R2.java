package com.vivo.health.mine;

/**
 * Has one nested class per resource type, mirroring R: the names that this package's @BindView
 * annotations use, each equal to its R value.
 */
public final class R2 {

    /** R2 for {@link com.vivo.health.mine.R.anim} */
    public static final class anim{

    }
    /** R2 for {@link com.vivo.health.mine.R.array} */
    public static final class array{

    }
    /** R2 for {@link com.vivo.health.mine.R.attr} */
    public static final class attr{

    }
    /** R2 for {@link com.vivo.health.mine.R.bool} */
    public static final class bool{

    }
    /** R2 for {@link com.vivo.health.mine.R.color} */
    public static final class color{

    }
    /** R2 for {@link com.vivo.health.mine.R.dimen} */
    public static final class dimen{

    }
    /** R2 for {@link com.vivo.health.mine.R.drawable} */
    public static final class drawable{

    }
    /** R2 for {@link com.vivo.health.mine.R.id} */
    public static final class id{
        public static final int key_step_goal = R.id.key_step_goal;
        public static final int key_weight_goal = R.id.key_weight_goal;
    }
    /** R2 for {@link com.vivo.health.mine.R.integer} */
    public static final class integer{

    }
    /** R2 for {@link com.vivo.health.mine.R.layout} */
    public static final class layout{
        public static final int common_bottom_dialog_item = R.layout.common_bottom_dialog_item;
        public static final int fragment_card_detail_more_info = R.layout.fragment_card_detail_more_info;
        public static final int fragment_confirm_delete_app = R.layout.fragment_confirm_delete_app;
        public static final int fragment_create_mifare_failed = R.layout.fragment_create_mifare_failed;
        public static final int fragment_create_mifare_process = R.layout.fragment_create_mifare_process;
        public static final int fragment_data = R.layout.fragment_data;
        public static final int fragment_delete_app_course = R.layout.fragment_delete_app_course;
        public static final int fragment_delete_app_fail = R.layout.fragment_delete_app_fail;
        public static final int fragment_guidance = R.layout.fragment_guidance;
        public static final int mine_dialog_personal_info_location = R.layout.mine_dialog_personal_info_location;
        public static final int mine_dialog_personal_info_weight = R.layout.mine_dialog_personal_info_weight;
        public static final int notification_media_cancel_action = R.layout.notification_media_cancel_action;
        public static final int notification_ota = R.layout.notification_ota;
        public static final int notification_template_big_media_custom = R.layout.notification_template_big_media_custom;
        public static final int notification_template_big_media_narrow = R.layout.notification_template_big_media_narrow;
        public static final int notification_template_media = R.layout.notification_template_media;
        public static final int pay_activity_success_pay_for_sdk = R.layout.pay_activity_success_pay_for_sdk;
    }
    /** R2 for {@link com.vivo.health.mine.R.menu} */
    public static final class menu{

    }
    /** R2 for {@link com.vivo.health.mine.R.string} */
    public static final class string{

    }
    /** R2 for {@link com.vivo.health.mine.R.style} */
    public static final class style{

    }
    /** R2 for {@link com.vivo.health.mine.R.styleable} */
    public static final class styleable{

    }
}
