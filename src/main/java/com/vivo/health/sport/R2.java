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

  public static final class id {
    public static final int item_rank_switcher = R.layout.dialog_delete_record_tip;

    public static final int item_voice_switcher = R.layout.dialog_file_progress;

    public static final int ll_voice_option = 2131493135;

    public static final int switcher_rank_notif = com.vivo.health.R.layout.sensor_data_listitem;

    public static final int tv_voice_type = 2131493452;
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
