package com.vivo.upgradelibrary;

/**
 * What one query asks for: the request flags (UpgrageModleHelper.FLAG_*) and whether they add to the
 * default flags or replace them.
 */
public class UpgradeConfigure {
    public final int mFlags;
    public final boolean mUseDefultFlags;

    private UpgradeConfigure(int flags, boolean useDefaultFlags) {
        mFlags = flags;
        mUseDefultFlags = useDefaultFlags;
    }

    /** A configure whose flags are added to the default flags. */
    public static UpgradeConfigure getConfigure(int flags) {
        return new UpgradeConfigure(flags, true);
    }

    @Override
    public String toString() {
        return "UpgradeConfigure{flags=" + String.format("0x%08x", mFlags) + ", useDefaultFlags=" + mUseDefultFlags + "}";
    }
}
