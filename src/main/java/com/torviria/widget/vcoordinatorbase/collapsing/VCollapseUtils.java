package com.torviria.widget.vcoordinatorbase.collapsing;

/** Switches of the collapsing title and layout code. */
public final class VCollapseUtils {

    /** Verbose logs of collapsing and text layout, on while debug.torviria.collapse is true. */
    public static final boolean DEBUG = "true".equals(prop("debug.torviria.collapse"));

    private VCollapseUtils() {
    }

    static String prop(String key) {
        try {
            return (String) Class.forName("android.os.SystemProperties").getMethod("get", String.class, String.class)
                    .invoke(null, key, "false");
        } catch (ReflectiveOperationException | RuntimeException e) {
            return "false";
        }
    }
}
