// Stand-in for android.util.FtFeature, the phone maker's ROM feature table (not in Android, not
// served by any registry); only the members this project calls.
package android.util;

/**
 * Answers whether the ROM offers a named feature. This stand-in runs on no such ROM, so it
 * offers none.
 */
public class FtFeature {

    public static boolean isFeatureSupport(String featureName) {
        return false;
    }
}
