package com.torviria.resmap;

import android.content.Context;
import android.content.ContextWrapper;

import com.torviria.core.utils.VRomVersionUtils;

/**
 * Gives widgets a context that knows which ROM version's resources they style themselves by
 * (the merged ROM version, see {@link VRomVersionUtils}).
 */
public final class ResMapManager {

    /** A context carrying the ROM version its resources are picked for. */
    public static final class RomVersionContext extends ContextWrapper {
        public final float romVersion;

        RomVersionContext(Context base, float romVersion) {
            super(base);
            this.romVersion = romVersion;
        }

        public float getRomVersion() {
            return romVersion;
        }
    }

    private ResMapManager() {
    }

    public static Context byRomVer(Context context) {
        if (context == null || context instanceof RomVersionContext) {
            return context;
        }
        return new RomVersionContext(context, VRomVersionUtils.getMergedRomVersion(context));
    }
}
