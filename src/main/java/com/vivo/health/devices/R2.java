package com.vivo.health.devices;

/**
 * One empty nested class per Android resource type. None declares a field yet, so there is no R2
 * entry to reference.
 */
public final class R2 {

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

    public static final class id {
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
