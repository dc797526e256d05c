/*
 * Declares one empty nested class for each Android resource category, from anim through styleable,
 * each with a public no-argument constructor. None of these classes declares a field or constant,
 * so nothing here can be looked up by name.
 */
package com.vivo.health.share;

/**
 * Instances carry no state; R2 and its nested classes can be constructed but expose nothing beyond
 * their constructors.
 */
public final class R2 {

    public R2() {
    }

    public static final class anim {

        public anim() {
        }
    }

    public static final class array {

        public array() {
        }
    }

    public static final class attr {

        public attr() {
        }
    }

    public static final class bool {

        public bool() {
        }
    }

    public static final class color {

        public color() {
        }
    }

    public static final class dimen {

        public dimen() {
        }
    }

    public static final class drawable {

        public drawable() {
        }
    }

    public static final class id {

        public id() {
        }
    }

    public static final class integer {

        public integer() {
        }
    }

    public static final class layout {

        public layout() {
        }
    }

    public static final class menu {

        public menu() {
        }
    }

    public static final class string {

        public string() {
        }
    }

    public static final class style {

        public style() {
        }
    }

    public static final class styleable {

        public styleable() {
        }
    }
}
