package com.vivo.health.mine;

/**
 * Has one nested class per resource type, mirroring R. Every nested class here is empty, so there
 * are no R2 constants to reference.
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
