package com.vivo.health.framework;

/**
 * Resource id holders grouped by type: the ids that the @BindView annotations name, each equal to
 * its R id.
 */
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
        public static final int loading_view = R.id.loading_view;
        public static final int wv_base_container = R.id.wv_base_container;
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
