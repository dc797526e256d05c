package utils;

import android.graphics.Typeface;
import android.os.Build;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Typefaces of the system font by weight. Weights are given on the font setting's scale, where 55
 * is the regular weight and each step of 10 is one step of 100 on the standard weight scale
 * (65 medium, 75 semi-bold).
 */
public class TypefaceUtils {

    private static final Pattern WEIGHT_SETTING = Pattern.compile("'wght'\\s+(\\d+)");

    /** Standard weight (100 to 900) of a weight on the font setting's scale. */
    public static int toFontWeight(int weight) {
        return Math.max(1, Math.min(1000, (weight - 15) * 10));
    }

    public static Typeface getDefaultSystemTypeface(int weight) {
        return createWithWeight(toFontWeight(weight));
    }

    public static void setDefaultSystemTypeface(TextView textView, int weight) {
        if (textView != null) {
            textView.setTypeface(getDefaultSystemTypeface(weight));
        }
    }

    /** Sets the weight; with monospacedDigits the digits take equal widths, so changing values do not shift. */
    public static void setSystemTypeface(TextView textView, int weight, boolean monospacedDigits) {
        if (textView == null) {
            return;
        }
        textView.setTypeface(getDefaultSystemTypeface(weight));
        textView.setFontFeatureSettings(monospacedDigits ? "tnum" : null);
    }

    /** The system font for font variation settings such as "'wght' 700"; without a weight, the default. */
    public static Typeface setHanYiTypeface(String variationSettings) {
        if (variationSettings != null) {
            Matcher matcher = WEIGHT_SETTING.matcher(variationSettings);
            if (matcher.find()) {
                return createWithWeight(Integer.parseInt(matcher.group(1)));
            }
        }
        return Typeface.DEFAULT;
    }

    private static Typeface createWithWeight(int fontWeight) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Typeface.create(Typeface.DEFAULT, Math.max(1, Math.min(1000, fontWeight)), false);
        }
        return fontWeight >= 600 ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT;
    }
}
