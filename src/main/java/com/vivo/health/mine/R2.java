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
        public static final int iv_avatar = R.id.iv_avatar;
        public static final int key_step_goal = R.id.key_step_goal;
        public static final int key_weight_goal = R.id.key_weight_goal;
        public static final int rl_account_bind_container = R.id.rl_account_bind_container;
        public static final int rl_avatar_container = R.id.rl_avatar_container;
        public static final int rl_date_container = R.id.rl_date_container;
        public static final int rl_gender_container = R.id.rl_gender_container;
        public static final int rl_goal_container = R.id.rl_goal_container;
        public static final int rl_height_container = R.id.rl_height_container;
        public static final int rl_location_container = R.id.rl_location_container;
        public static final int rl_modify_nick_name = R.id.rl_modify_nick_name;
        public static final int rl_vivo_account = R.id.rl_vivo_account;
        public static final int rl_weight_container = R.id.rl_weight_container;
        public static final int tv_account_bind = R.id.tv_account_bind;
        public static final int tv_date = R.id.tv_date;
        public static final int tv_gender = R.id.tv_gender;
        public static final int tv_height = R.id.tv_height;
        public static final int tv_location = R.id.tv_location;
        public static final int tv_logout = R.id.tv_logout;
        public static final int tv_nick_name = R.id.tv_nick_name;
        public static final int tv_weight = R.id.tv_weight;
    }
    /** R2 for {@link com.vivo.health.mine.R.integer} */
    public static final class integer{

    }
    /** R2 for {@link com.vivo.health.mine.R.layout} */
    public static final class layout{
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
