/*
 * Holds the int constants that ButterKnife annotations in this module use. Only the id class has
 * members, and SportMainSettingActivity reads them in @BindView and @OnClick to choose views and
 * click targets. Each value is either copied from another class's constant or written as a literal
 * number.
 */
package com.vivo.health.sport;

public final class R2 {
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
   * The annotation passes on the field's value, not its name. Renaming a field keeps the binding,
   * but changing its value changes which view gets bound.
   */
  public static final class id {
    public static final int item_rank_switcher = R.layout.dialog_delete_record_tip;

    public static final int item_voice_switcher = R.layout.dialog_file_progress;

    public static final int ll_voice_option = 2131493135;

    public static final int switcher_rank_notif = com.vivo.health.R.layout.sensor_data_listitem;

    public static final int tv_voice_type = 2131493452;

    public static final int item_voice_option = R.id.item_voice_option;

    public static final int layout_header = R.id.layout_header;

    public static final int recycler_sport_time_filter = R.id.recycler_sport_time_filter;

    public static final int recycler_sport_type_filter = R.id.recycler_sport_type_filter;

    public static final int rl_menu_sport_time_wrapper = R.id.rl_menu_sport_time_wrapper;

    public static final int rl_menu_sport_type_wrapper = R.id.rl_menu_sport_type_wrapper;

    public static final int tv_main_filter_time = R.id.tv_main_filter_time;

    public static final int tv_main_filter_type = R.id.tv_main_filter_type;

    public static final int view_bottom_time = R.id.view_bottom_time;

    public static final int view_bottom_type = R.id.view_bottom_type;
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
