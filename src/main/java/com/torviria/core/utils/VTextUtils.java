/*
 * Adjusts TextView line spacing for the device language and shrinks multi-line text until it fits.
 * adjustLineSpace applies extra spacing only when needAdjustLineSpace passes a VRomVersionUtils
 * version check and the first configured locale is neither in the high-ascender set nor Chinese,
 * Japanese or Korean. adjustMultiLineTextSize reads an AutoTextChangeRule and measures the text
 * with a StaticLayout at the starting size. It keeps that size when everything fits, and otherwise
 * calls findFittingTextSize to step the size down toward the rule's floor. All sizes pass through
 * sp2px with one px-per-sp ratio, chosen from the font level limit.
 */
package com.torviria.core.utils;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.TextView;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/*
    * * TextView控件自动适配系统语言，调大行间距工具类
*/
public class VTextUtils {

    private final static String TAG = "VTextUtils";

    public static void clear() {
    }

    /**
     * * 按不同语言特性调整多行文本框的行距。
     * * 该方法会根据上下文和语言特性判断是否需要调整行距。如果需要调整，它会将指定的 TextView 的行距更改为给定的值。
     *
     * @param context   上下文
     * @param textView  需要调整行距的 TextView。
     * @param lineSpace 目标行距，以sp为单位。
     */
    public static void adjustLineSpace(Context context, TextView textView, float lineSpace) {
        // textView must be non-null whenever this check passes, since increaseLineSpacing reads
        // its resources directly.
        if (needAdjustLineSpace(context)) {
            increaseLineSpacing(textView, lineSpace);
        }
    }

    /**
     * Wraps the arguments in a rule: textSize is the starting size in sp (-1 means the view's
     * current size), maxSp is the smallest size allowed, and the int stepSize is widened to a
     * float sp step.
     */
    public static void adjustMultiLineTextSize(TextView textView, float maxSp, float textSize, int stepSize, boolean singleShot) {
        adjustMultiLineTextSize(textView, new AutoTextChangeRule(stepSize, textSize, maxSp, singleShot));
    }

    /**
     * * 根据行数、字号和文本框的大小自适应文本的大小
     * *
     *
     * @param textView           需要调整字号的 TextView。
     * @param autoTextChangeRule autoTextChangeRule
     */
    @SuppressWarnings("ConstantConditions")
    public static void adjustMultiLineTextSize(TextView textView, AutoTextChangeRule autoTextChangeRule) {
        // Returns without change on a null view, context or rule, and also on empty text below.
        if (textView == null || textView.getContext() == null || autoTextChangeRule == null) {
            return;
        }
        CharSequence text = textView.getText();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (VLogUtils.DEBUG) {
            VLogUtils.d(TAG, "adjustMultiLineTextSize textView=" + textView.getText() + ",context=" + textView.getContext());
        }
        int fontLevel = autoTextChangeRule.getFontLevel();
        float fontScale = textView.getContext().getResources().getConfiguration().fontScale;
        // Starting size in sp; -1 in the rule means the view's current pixel size is converted
        // through VPixelUtils.
        float minSp = autoTextChangeRule.getTextSize() == -1 ? VPixelUtils.px2sp(textView.getContext(), textView.getTextSize()) : autoTextChangeRule.getTextSize();
        float maxSp = autoTextChangeRule.getMaxSize();

        float stepSize = autoTextChangeRule.getStepSize(); // 精确度
        boolean singleShot = autoTextChangeRule.isSingleShot();
        int maxIterations = autoTextChangeRule.getMaxIterations();  // 最大迭代次数


        // This is the px-per-sp ratio used by every sp2px call below; by default it is
        // scaledDensity, which already includes the system font scale.
        float targetSp = textView.getContext().getResources().getDisplayMetrics().scaledDensity;
        // When a fontLevel limit is set and the current level exceeds it, the ratio becomes the
        // limited scale times density, e.g. density 3 and limit scale 1.15 give 3.45 px per sp.
        if (fontLevel != 0 && VFontSizeLimitUtils.getCurFontLevel(textView.getContext()) > fontLevel) { // 用户设定的字号
            fontScale = VFontSizeLimitUtils.getCurrentLimitScale(textView.getContext(), fontLevel);
            targetSp = fontScale * textView.getContext().getResources().getDisplayMetrics().density;
        }
        // Despite the names, minSp is the starting (largest) size and maxSp is the floor passed as
        // the search minimum, so a start below the floor aborts.
        if (minSp < maxSp) {
            VLogUtils.i(TAG, "minSp big maxSp");
            return;
        }
        //最小步长
        stepSize *= targetSp;
        //计算可用宽度和高度
        int availableWidth = (autoTextChangeRule.getMaxWidth() > 0 ? autoTextChangeRule.getMaxWidth() : textView.getMeasuredWidth()) - textView.getPaddingLeft() - textView.getPaddingRight();
        int availableHeight = textView.getHeight() - textView.getPaddingTop() - textView.getPaddingBottom();

        // Width comes from the rule's maxWidth when positive, else the measured width, less
        // horizontal padding; height is only checked here, and either being zero or negative ends
        // the call.
        if (availableWidth <= 0 || availableHeight <= 0) {
            VLogUtils.i(TAG, "availableWidth <= 0 || availableHeight <= 0");
            return;
        }
        int maxLine = -1;
        // Line limit precedence: the rule's maxLines unless -1, then the view's maxLines if
        // positive, else no limit.
        if (AutoTextChangeRule.getMaxLines(autoTextChangeRule) != -1) {
            maxLine = AutoTextChangeRule.getMaxLines(autoTextChangeRule);
        } else {
            if (textView.getMaxLines() > 0) {
                maxLine = textView.getMaxLines();
            } else {
                maxLine = Integer.MAX_VALUE;
            }
        }
        // Measures on a copy so the view's own paint and size stay untouched until a size is
        // chosen.
        TextPaint textPaintClone = new TextPaint(textView.getPaint());
        // COMPLEX_UNIT_PX returns the value unchanged, so the paint gets the start size in px,
        // e.g. 14sp at ratio 3 gives 42px.
        textPaintClone.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, minSp == -1 ? textView.getTextSize() : sp2px(minSp, targetSp), textView.getContext().getResources().getDisplayMetrics()));
        // Mirrors the view's spacing, font padding, ellipsize and line limit so that ellipsis
        // counts reveal truncation.
        StaticLayout mStaticLayout = StaticLayout.Builder.obtain(text, 0, text.length(), textPaintClone, availableWidth)
                .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                .setLineSpacing(textView.getLineSpacingExtra(), textView.getLineSpacingMultiplier())
                .setIncludePad(textView.getIncludeFontPadding())
                .setEllipsize(textView.getEllipsize())
                .setMaxLines(maxLine > 0 ? maxLine : Integer.MAX_VALUE)
                .build();
        int textWidth = 0;
        int record = 0;
        // Collects the widest line and the largest per-line ellipsis count.
        for (int i = 0; i < mStaticLayout.getLineCount(); i++) {
            float tempWidth = mStaticLayout.getLineWidth(i);
            if (tempWidth > textWidth) {
                textWidth = (int) tempWidth;
            }
            if (record < mStaticLayout.getEllipsisCount(i)) {
                record = mStaticLayout.getEllipsisCount(i);
            }
        }
        // Fits at the start size, so apply it in px and skip the search.
        if (mStaticLayout.getLineCount() <= maxLine && textWidth <= availableWidth && record == 0) {
            VViewUtils.setTextSize(textView, TypedValue.COMPLEX_UNIT_PX, sp2px(minSp, targetSp));
            textView.setEllipsize(textView.getEllipsize());
            return;
        }
        // Searches from the start size down to the floor in px; stepSize was already multiplied by
        // the ratio, so 1sp at ratio 3 steps 3px. Only a result smaller than the start is applied.
        float result = findFittingTextSize(textView, textPaintClone, text, availableWidth, maxIterations, sp2px(minSp, targetSp), sp2px(maxSp, targetSp), stepSize, singleShot);
        if (result < sp2px(minSp, targetSp)) {
            VViewUtils.setTextSize(textView, TypedValue.COMPLEX_UNIT_PX, result);
        }
    }

    public static int sp2px(float spValue, float targetRatio) {
        float fontScale = spValue * targetRatio;
        // Values within 0.2px of zero map to 0; others round to nearest, e.g. 14sp at ratio 3.45
        // gives 48.3, rounded to 48.
        if (Math.abs(fontScale) <= 0.2f) {
            return 0;
        }
        return Math.round(fontScale);
    }

    /**
     * Steps down from startSize by precision, clamped at minSize, measuring each candidate with a
     * new StaticLayout on the passed paint, which keeps the last size tried. Returns a candidate
     * once the count reaches zero, when fromDefaultSize is set, or when it fits; e.g. start 42,
     * min 30, precision 3, count 2 tries 39, then returns 36 even if 36 does not fit. Otherwise
     * the result is minSize.
     */
    public static float findFittingTextSize(TextView mTextView, TextPaint paint, CharSequence text, int availableWidth, int maxIterationCount, float startSize, float minSize,
                                             float precision, boolean fromDefaultSize) {
        // The line limit here comes from the view only, not from the rule's maxLines.
        int maxLines = mTextView.getMaxLines() > 0 ? mTextView.getMaxLines() : Integer.MAX_VALUE;
        float bestSize = minSize;
        float targetSize = startSize;

        while (targetSize <= startSize && targetSize > minSize) {
            targetSize -= precision;
            if (targetSize < minSize) {
                targetSize = minSize;
            }
            paint.setTextSize(targetSize);
            StaticLayout layout = new StaticLayout(text, paint, availableWidth, Layout.Alignment.ALIGN_NORMAL, mTextView.getLineSpacingMultiplier(), mTextView.getLineSpacingExtra(),
                    true);
            // 迭代次数用尽、只需一次，或当前字号已能完整显示时返回当前字号
            if (--maxIterationCount <= 0 || fromDefaultSize
                    || layout.getLineCount() <= maxLines && layout.getWidth() <= availableWidth && layout.getEllipsisCount(layout.getLineCount() - 1) == 0) {
                return targetSize;
            }
        }
        return bestSize;
    }

    public static boolean isHighAscenderLanguage(Context context) {
        // A null context counts as not high-ascender; otherwise the first configured locale
        // decides.
        if (context == null) {
            return false;
        }
        return isHighAscenderLanguage(getLocale(context));
    }

    /**
     * * 增加行距
     *
     * @param textView   TextView 指定textView
     * @param lineHeigth float 行间距
     */
    public static void increaseLineSpacing(TextView textView, float lineHeigth) {
        //动态设置textView行间距
        float lineSpace = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, lineHeigth, textView.getResources().getDisplayMetrics());//参数为行间距的像素数
        // Sets extra spacing in px converted from sp and resets the multiplier to 1, replacing any
        // multiplier set earlier.
        textView.setLineSpacing(lineSpace, 1.0f);//(行间距(px) , 默认是1，行间距的倍数，一般不需要设置，那就直接设置成1吧)
    }

    /**
     * * 判断是否需要调整行距。
     * * 该方法会根据上下文和语言特性判断是否需要调整行距。
     * *
     *
     * @param context 上下文
     * @return 如果需要调整行距，则返回 true;否则返回 false。
     */
    public static boolean needAdjustLineSpace(Context context) {
        // Below the VRomVersionUtils check with 6f, no adjustment is made.
        if (!VRomVersionUtils.isGreaterThanVosX_0(context, 6f)) {
            return false;
        }
        Locale displayLanguage3 = getLocale(context);
        // A null first locale also means no adjustment.
        if (displayLanguage3 == null) {
            return false;
        }
        // Only languages outside both the high-ascender set and CJK get extra spacing, e.g. en or
        // de but not th or ja.
        return !isHighAscenderLanguage(displayLanguage3) && !isCJKLanguage(displayLanguage3);
    }

    /**
     * * 检查是否为CJK语言（中文、日文或韩文）。
     * *
     *
     * @param locale Locale 对象
     * @return 如果为CJK语言，则返回true；否则返回false。
     */
    public static boolean isCJKLanguage(Locale locale) {

        // Only the language code is compared, so region and script are ignored: zh-TW and zh-CN
        // both match.
        String language = locale.getLanguage();
        return "zh".equals(language) || "ja".equals(language) || "ko".equals(language);
    }


    public static boolean isHighAscenderLanguage(Locale locale) {
        String language = locale.getLanguage();
        // The set is rebuilt on each call; membership is by language code alone, as in
        // isCJKLanguage.
        Set<String> highAscenderLanguages = new HashSet<>(Arrays.asList("ar", "lo", "my", "ta", "gu", "kn", "ml", "or", "te", "th"));
        return highAscenderLanguages.contains(language);
    }


    public static Locale getLocale(Context context) {
        // Takes the first locale in the configuration's list; context must be non-null, and
        // getLocales needs API level 24.
        return context.getResources().getConfiguration().getLocales().get(0);
    }

    /**
     * Parameters for adjustMultiLineTextSize; the defaults give a 1sp step, two candidate sizes,
     * no font level cap, the measured width and the view's line limit.
     */
    public static class AutoTextChangeRule {
        /**
         * 0 disables the font level cap; otherwise it is compared with
         * VFontSizeLimitUtils.getCurFontLevel.
         */
        public int fontLevel;

        /**
         * Positive values replace the measured width before padding is subtracted.
         */
        public int maxWidth;

        public float stepSize = 1f;

        /**
         * -1 means start from the view's current size.
         */
        public float textSize = -1;

        /**
         * Smallest size in sp the search may reach; adjustMultiLineTextSize returns early when the
         * start is below it.
         */
        public float maxSize = 0;

        /**
         * Counts candidate sizes in findFittingTextSize; with 2, the second step is returned
         * whether or not it fits.
         */
        public int maxIterations = 2;

        /**
         * -1 defers to the view's maxLines, then to no limit.
         */
        public int maxLines = -1;

        /**
         * When true, the search returns after the first step down.
         */
        public boolean singleShot;

        public AutoTextChangeRule(float stepSize, float textSize, float maxSp, boolean singleShot) {
            this.stepSize = stepSize;
            this.textSize = textSize;
            this.maxSize = maxSp;
            this.singleShot = singleShot;
        }

        public int getMaxIterations() {
            return maxIterations;
        }

        public AutoTextChangeRule() {
        }

        public float getTextSize() {
            return textSize;
        }

        public int getFontLevel() {
            return fontLevel;
        }

        public int getMaxWidth() {
            return maxWidth;
        }

        public float getMaxSize() {
            return maxSize;
        }

        public float getStepSize() {
            return stepSize;
        }

        public boolean isSingleShot() {
            return singleShot;
        }

        public AutoTextChangeRule setFontLevel(int fontLevel) {
            this.fontLevel = fontLevel;
            return this;
        }

        /**
         * Unlike the other setters, this returns nothing, so it cannot be chained.
         */
        public void setMaxWidth(int maxWidth) {
            this.maxWidth = maxWidth;
        }

        public AutoTextChangeRule setStepSize(float stepSize) {
            this.stepSize = stepSize;
            return this;
        }

        /**
         * Static accessor; there is no instance getter for maxLines.
         */
        public static int getMaxLines(AutoTextChangeRule rule) {
            return rule.maxLines;
        }
    }
}
