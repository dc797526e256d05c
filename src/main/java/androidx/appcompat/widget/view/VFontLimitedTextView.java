/*
 * Keeps the text size and autosize settings the caller asked for, and passes them to
 * VAppCompatTextViewAutoSizeHelper only after VFontSizeLimitUtils has applied the current
 * font-limit level. It reaches into TextView's private state by reflection: it reads the marquee
 * object and calls its isRunning method, calls startMarquee and stopMarquee, and writes mLayout
 * with a collapse layout from createCollapseLayout. On API 35 and above, makeNewLayout records its
 * last inputs so that an installed collapse layout is not rebuilt needlessly. When a marquee line
 * overflows, the view reports itself selected and enables its horizontal fading edge. onMeasure
 * records its specs so that forceLayoutImmediately can re-measure this view and its ancestors
 * during a layout pass.
 */
package androidx.appcompat.widget.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.Build;
import android.text.BoringLayout;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;
import androidx.appcompat.widget.view.autosize.IOnTextChangedListener;
import androidx.appcompat.widget.view.autosize.VAppCompatTextViewAutoSizeHelper;
import androidx.core.widget.AutoSizeableTextView;

import com.torviria.core.utils.VCollectionUtils;
import com.torviria.core.utils.VFontSizeLimitUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VStringUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.widget.vcoordinatorbase.collapsing.VCollapseTextViewLayout;
import com.torviria.widget.vcoordinatorbase.collapsing.VCollapseUtils;

import java.lang.reflect.Method;
import java.util.Arrays;

@SuppressLint("RestrictedApi")
public class VFontLimitedTextView extends TextView implements AutoSizeableTextView {


    /**
     * Created in the constructor; callers still null-check it because super constructors may call
     * overridden methods before it exists.
     */
    public VAppCompatTextViewAutoSizeHelper autoSizeHelper;
    /**
     * Last specs seen by onMeasure; MIN_VALUE until the first measure.
     */
    public int oldWidthMeasureSpec = Integer.MIN_VALUE;
    public int oldHeightMeasureSpec = Integer.MIN_VALUE;
    public float originalFontSize;//this is original font size value, unit is fontUnit
    /**
     * The constructor reads the size in pixels, and 0 is the pixel unit constant, so the two match
     * until setTextSize runs.
     */
    public int fontUnit = 0;
    /**
     * -1 until a level is set; setFontLimitedLevel returns early when the level is unchanged.
     */
    public int fontLimitedLevel = -1;
    /**
     * The value -1 means unset, so the getters ask the helper instead, and the uniform setter
     * ignores these values because they are not positive.
     */
    public int autoSizeMin = -1;
    public int autoSizeMax = -1;
    public int autoSizeStepGranularity = -1;
    /**
     * The unit that getTextSizeUnit reports while autosize is enabled.
     */
    public int uniformTextSizeUnit;
    public int[] presetSizes;//记录预设的autoSize尺寸
    /**
     * These flags make each reflective lookup run only once, even when it finds nothing.
     */
    public boolean startMarqueeLookedUp;
    public Method startMarqueeMethod;
    public boolean stopMarqueeLookedUp;
    public Method stopMarqueeMethod;
    /**
     * TextView's private mMarquee, cached once it is non-null.
     */
    public Object marquee;
    public Method isRunningMethod;
    public IOnTextChangedListener onTextChangedListener;

    public VFontLimitedTextView(Context context) {
        this(context, null);
    }

    private Object getMarqueeObj() {
        // Still null means TextView has not created its marquee yet, so the lookup is retried on
        // each call.
        if (marquee == null) {
            marquee = VReflectionUtils.getDeclaredFieldValue(this, "mMarquee");
        }
        return marquee;
    }

    public VFontLimitedTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VFontLimitedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public VFontLimitedTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // This reads super.getTextSize because the overridden getTextSize returns this very field,
        // which is still 0 here.
        originalFontSize = super.getTextSize();
        autoSizeHelper = new VAppCompatTextViewAutoSizeHelper(this);
        autoSizeHelper.loadFromAttributes(attrs, defStyleAttr);
        setTextDirection(View.TEXT_DIRECTION_LOCALE);
    }

    /**
     * Result of the last createCollapseLayout call; when it is non-null, it has replaced
     * TextView's mLayout.
     */
    public VCollapseTextViewLayout collapseLayout;

    /**
     * Inputs of the last real layout build, compared on API 35 and above to decide whether to skip
     * the next one.
     */
    public int wantWidth;
    public int ellipsisWidth;
    public boolean isEllipsize;
    public CharSequence layoutText;

    /**
     * Returns -1 without a helper, whereas getAutoSizeBestSizeIndex returns 0 whenever autosize is
     * inactive.
     */
    public int getAutoBestSizeIndex() {
        if (autoSizeHelper != null) return autoSizeHelper.getBestSizeIndex();
        return -1;
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void makeNewLayout(int wantWidth, int hintWidth, BoringLayout.Metrics boring, BoringLayout.Metrics hintBoring,
                                 int ellipsisWidth, boolean bringIntoView) {
        // On API 35 and above, a rebuild is skipped when a collapse layout is installed and the
        // drawing box, widths, ellipsize flag and text all match the last build. This keeps the
        // installed collapse layout in place.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            boolean jump = false;
            // A skip is only considered when both a collapse layout and a current layout exist;
            // otherwise the layout is always rebuilt.
            if ((collapseLayout != null && getLayout() != null)) {
                // A null boring metrics skips the bounding-box test entirely.
                if (boring != null && !drawingBounds.equals(boring.getDrawingBoundingBox())) {
                    jump = false;
                } else if (this.wantWidth != wantWidth || this.ellipsisWidth != ellipsisWidth || this.isEllipsize != bringIntoView || this.layoutText != getText()) {
                    jump = false;
                } else {
                    jump = true;
                }
            }
            if (!jump) {
                // The inputs are recorded before building, so the next call compares against this
                // build.
                if (boring != null) drawingBounds.set(boring.getDrawingBoundingBox());
                this.wantWidth = wantWidth;
                this.ellipsisWidth = ellipsisWidth;
                this.isEllipsize = bringIntoView;
                this.layoutText = getText();
                makeNewLayoutInternal(wantWidth, hintWidth, boring, hintBoring, ellipsisWidth, bringIntoView);
            }
        } else {
            makeNewLayoutInternal(wantWidth, hintWidth, boring, hintBoring, ellipsisWidth, bringIntoView);
        }
    }


    /**
     * The boring drawing box recorded at the last build on API 35 and above.
     */
    public RectF drawingBounds = new RectF(-1, -1, -1, -1);

    /**
     * Builds through TextView, then writes any collapse layout into the private mLayout field,
     * which TextView draws and getLayout returns.
     */
    public final void makeNewLayoutInternal(int wantWidth, int hintWidth, BoringLayout.Metrics boring, BoringLayout.Metrics hintBoring,
                                       int ellipsisWidth, boolean bringIntoView) {
        super.makeNewLayout(wantWidth, hintWidth, boring, hintBoring, ellipsisWidth, bringIntoView);
        collapseLayout = createCollapseLayout(getLayout());
        if (collapseLayout != null) {
            //反射layout
            VReflectionUtils.setFieldValue(this, "mLayout", collapseLayout);
        }
    }

    /**
     * The base class returns null, so no replacement happens unless a subclass supplies a layout.
     */
    public VCollapseTextViewLayout createCollapseLayout(Layout oteLayoutl) {
        return null;
    }


    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // Runs after every draw, so the fading edge appears only while the marquee is actually
        // running.
        updateFadingEdge();
        if (VCollapseUtils.DEBUG) {
            VLogUtils.d("VFontLimitedTextView", "draw:  ");
        }
    }

    public final void updateFadingEdge() {
        if (isMarqueeRunning()) {
            setHorizontalFadingEdgeEnabled(true);
        } else {
            setHorizontalFadingEdgeEnabled(false);
        }
    }

    /**
     * Returns false unless ellipsize is MARQUEE and TextView has a marquee object. The isRunning
     * method is looked up once, and a null or non-boolean result counts as false.
     */
    public final boolean isMarqueeRunning() {
        if (getEllipsize() != TextUtils.TruncateAt.MARQUEE) {
            return false;
        }
        Object marquee = getMarqueeObj();
        if (marquee == null) {
            return false;
        }
        if (isRunningMethod == null) {
            isRunningMethod = VReflectionUtils.getDeclaredMethod(this.marquee, "isRunning");
        }
        return VStringUtils.safeUnboxBoolean(VReflectionUtils.invokeMethod(this.marquee, isRunningMethod), false);
    }


    /**
     * Acts only while attached and inside a layout pass; at other times it only logs. It forces
     * and re-measures this view with its last specs, re-measures the parent and grandparent, and
     * requests layout. On the next animation frame it requests layout again if one is still
     * pending or in progress.
     */
    public void forceLayoutImmediately() {
        if (!isAttachedToWindow()) {
            return;
        }
        boolean inLayout = isInLayout();
        boolean layoutRequested = isLayoutRequested();
        VLogUtils.d("VFontLimitedTextView", "forceLayoutImmeditily: " +
                new StringBuffer()
                        .append("isLayoutRequested  = " + layoutRequested + ";")
                        .append("isInLayout  = " + inLayout + ";")
        );
        if (inLayout) {//if in layouting will loop remeasure
            forceLayout();
            // Reuses the specs recorded by onMeasure, because this view cannot receive new ones
            // from its parent here.
            measure(oldWidthMeasureSpec, oldHeightMeasureSpec);
            postInvalidate();
            if (getParent() instanceof View) {
                remeasureView((View) getParent());
            }
            if (getParent().getParent() instanceof View) {
                remeasureView((View) getParent().getParent());
            }
            requestLayout();
            // This second check runs after the current pass, when requestLayout is no longer
            // swallowed by the ongoing layout.
            postOnAnimation(new Runnable() {
                @Override
                public void run() {
                    boolean layoutRequested = isLayoutRequested();
                    boolean inLayout = isInLayout();
                    if (VCollapseUtils.DEBUG) {
                        VLogUtils.d("VFontLimitedTextView", "forceLayoutImmeditily$run: " +
                                new StringBuffer()
                                        .append("isLayoutRequested  = " + layoutRequested + ";")
                                        .append("isInLayout  = " + inLayout + ";")
                        );
                    }
                    if (inLayout||layoutRequested) {
                        requestLayout();
                    }
                }
            });
        }


    }

    /**
     * Reads the view's private last measure specs by reflection and stops if either is missing,
     * since without them it cannot measure. It then forces and measures the view and lays it out
     * twice, first with left shifted by one pixel and then restored. Each call therefore sees
     * bounds that differ from the previous ones and counts as a change.
     */
    public static void remeasureView(View view) {
        Object mOldWidthMeasureSpecObj = VReflectionUtils.getDeclaredFieldValue(view, "mOldWidthMeasureSpec");
        Object mOldHeightMeasureSpecObj = VReflectionUtils.getDeclaredFieldValue(view, "mOldHeightMeasureSpec");
        int mOldWidthMeasureSpec = VStringUtils.safeUnboxInteger(mOldWidthMeasureSpecObj, Integer.MIN_VALUE);
        int mOldHeightMeasureSpec = VStringUtils.safeUnboxInteger(mOldHeightMeasureSpecObj, Integer.MIN_VALUE);
        if (mOldHeightMeasureSpec == Integer.MIN_VALUE || mOldWidthMeasureSpec == Integer.MIN_VALUE) {
            return;
        }
        view.forceLayout();
        view.measure(mOldWidthMeasureSpec, mOldHeightMeasureSpec);
        int left = view.getLeft(), top = view.getTop(), right = view.getRight(), bottom = view.getBottom();
        view.layout(left + 1, top, right, bottom);
        view.layout(left, top, right, bottom);
        view.postInvalidate();
    }


    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        // An overflowing marquee view reports itself selected to keep scrolling, but tells
        // accessibility that it is not selected.
        if (isTextOverflowing()) {
            info.setSelected(false);
        }
    }

    /**
     * Only the first line is checked against the width available for text. That width is the max
     * width if one is set, otherwise the laid-out width, otherwise the measured width, minus the
     * compound paddings. For example, max width 200 and paddings of 16 each leave 168, so a first
     * line of 170 counts as overflowing. An available width of zero or less also counts as
     * overflowing.
     */
    public final boolean isTextOverflowing() {
        if (getEllipsize() != TextUtils.TruncateAt.MARQUEE) {
            return false;
        }
        if (VStringUtils.isEmpty("" + getText())) {
            return false;
        }
        if (getLayout() == null) {
            return false;
        }
        //获取控件实际宽度（包含 padding 和 margin）
        int viewWidth = 0;
        if (getMaxWidth() > 0 && getMaxWidth() < Integer.MAX_VALUE) {
            viewWidth = getMaxWidth();
        } else {
            viewWidth = getWidth();
            int measuredWidth = getMeasuredWidth();
            if (viewWidth <= 0) viewWidth = measuredWidth;
        }
        // 计算可用文本宽度（控件宽度 - 左右 padding）
        int availableWidth = viewWidth - getCompoundPaddingLeft() - getCompoundPaddingRight();
        boolean overflowing = (availableWidth <= 0) || !(getLayout().getLineWidth(0) <= availableWidth);
        return overflowing;
    }


    public int getAutoSizeBestSizeIndex() {
        if (!isAutoSizeActive()) {
            return 0;
        }
        return autoSizeHelper.getBestSizeIndex();
    }

    @Override
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
    public int getAutoSizeMaxTextSize() {
        // The stored value is used once set; -1 falls back to the helper's current value.
        if (autoSizeMax == -1 && autoSizeHelper != null) return autoSizeHelper.getAutoSizeMaxTextSize();
        return autoSizeMax;
    }

    @Override
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
    public int getAutoSizeMinTextSize() {
        if (autoSizeMin == -1 && autoSizeHelper != null) return autoSizeHelper.getAutoSizeMinTextSize();
        return autoSizeMin;
    }

    @Override
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
    public int getAutoSizeStepGranularity() {
        if (autoSizeStepGranularity == -1 && autoSizeHelper != null) return autoSizeHelper.getAutoSizeStepGranularity();
        return autoSizeStepGranularity;
    }

    @Override
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
    public int[] getAutoSizeTextAvailableSizes() {
        // Returns an empty array rather than null when there is no helper.
        return (autoSizeHelper != null) ? autoSizeHelper.getAutoSizeTextAvailableSizes() : new int[0];
    }

    @Override
    @SuppressLint("WrongConstant")
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
    public int getAutoSizeTextType() {
        return (autoSizeHelper != null) ? autoSizeHelper.getAutoSizeTextType()
                : TextView.AUTO_SIZE_TEXT_TYPE_NONE;
    }


    public int getFontLimitedLevel() {
        return fontLimitedLevel;
    }

    /**
     * Returns the size TextView actually applied, after limiting, in pixels.
     */
    @Deprecated
    public float getFontLimitedSize() {
        return super.getTextSize();
    }

    public int getFontUnit() {
        return fontUnit;
    }

    public int getOldHeightMeasureSpec() {
        return oldHeightMeasureSpec;
    }

    public int getOldWidthMeasureSpec() {
        return oldWidthMeasureSpec;
    }

    public float getOriginalFontSizeLimited() {
        return originalFontSize;
    }

    /**
     * Returns the size the caller asked for, before limiting and in fontUnit, not the pixel size
     * TextView applied.
     */
    @Override
    public float getTextSize() {
        return getOriginalFontSizeLimited();
    }

    @Override
    public int getTextSizeUnit() {
        if (autoSizeHelper != null && autoSizeHelper.isAutoSizeEnabled()) {
            return uniformTextSizeUnit;
        }
        return fontUnit;
    }

    private void setTextColorInternal(ColorStateList textColorStateList) {
        // Colours pass through here whenever the view may report itself selected because of
        // marquee overflow.
        VViewUtils.setStateColorConsistentWithDefaultColor(textColorStateList, android.R.attr.state_selected);
        super.setTextColor(textColorStateList);
    }

    public boolean isAutoSizeActive() {
        return autoSizeHelper != null && autoSizeHelper.isAutoSizeEnabled();
    }

    @Override
    public boolean isSelected() {
        // TextView runs its marquee only while the view is selected or focused, so overflow alone
        // starts it.
        if (isTextOverflowing()) {
            return true;
        }
        return super.isSelected();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Layout is requested again 150 ms after the configuration change, on the animation
        // timeline.
        postOnAnimationDelayed(new Runnable() {
            @Override
            public void run() {
                requestLayout();
            }
        }, 150);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        if (autoSizeHelper != null) {
            // The helper re-fits the text after every layout pass, when the final size is known.
            autoSizeHelper.autoSizeText();
        }
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The specs are recorded for forceLayoutImmediately.
        oldWidthMeasureSpec = widthMeasureSpec;
        oldHeightMeasureSpec = heightMeasureSpec;
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // The listener is told after autosize has re-fitted the new text.
        if (autoSizeHelper != null && autoSizeHelper.isAutoSizeEnabled()) autoSizeHelper.autoSizeText();
        if (onTextChangedListener != null) {
            onTextChangedListener.onTextChanged(text, start, lengthBefore, lengthAfter);
        }
    }


    @Override
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
    public void setAutoSizeTextTypeUniformWithConfiguration(int autoSizeMinTextSize, int autoSizeMaxTextSize,
                                                            int autoSizeStepGranularity, int unit) {
        // Non-positive values are ignored; this includes the stored -1 defaults that
        // setFontLimitedLevel passes before any configuration exists.
        if (autoSizeMinTextSize <= 0 || autoSizeMaxTextSize <= 0 || autoSizeStepGranularity <= 0) {
            return;
        }
        // The raw values are compared with the stored ones before they are overwritten.
        boolean isSameStr = this.autoSizeMin == autoSizeMinTextSize && this.autoSizeMax == autoSizeMaxTextSize && this.autoSizeStepGranularity == autoSizeStepGranularity;
        this.autoSizeMin = autoSizeMinTextSize;
        this.autoSizeMax = autoSizeMaxTextSize;
        this.autoSizeStepGranularity = autoSizeStepGranularity;
        this.uniformTextSizeUnit = unit;

        if (autoSizeHelper != null) {
            // Each value is limited at the current level and truncated to int before it reaches
            // the helper.
            int autoSizeMinTextSize1 = (int) VFontSizeLimitUtils.resetFontsizeIfneeded(mContext, autoSizeMinTextSize, fontLimitedLevel);
            int autoSizeMaxTextSize1 = (int) VFontSizeLimitUtils.resetFontsizeIfneeded(mContext, autoSizeMaxTextSize, fontLimitedLevel);
            int autoSizeStepGranularity1 = (int) VFontSizeLimitUtils.resetFontsizeIfneeded(mContext, autoSizeStepGranularity, fontLimitedLevel);
            int uniformMin = autoSizeHelper.getAutoSizeMinTextSize();
            int uniformMax = autoSizeHelper.getAutoSizeMaxTextSize();
            int uniformStepSize = autoSizeHelper.getAutoSizeStepGranularity();
            boolean isSameStrLimited = uniformMin == autoSizeMinTextSize1 && uniformMax == autoSizeMaxTextSize1 && uniformStepSize == autoSizeStepGranularity1;
            // The helper is left alone only when both the raw values and the limited values
            // already match.
            if (isSameStr && isSameStrLimited) {
                return;
            }
            autoSizeHelper.setAutoSizeTextTypeUniformWithConfiguration(autoSizeMinTextSize1, autoSizeMaxTextSize1, autoSizeStepGranularity1, unit);
        }
    }

    @Override
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
    public void setAutoSizeTextTypeUniformWithPresetSizes(@NonNull int[] presetSizes, int unit) {
        // An empty array is ignored, which also covers a level change made before any presets were
        // set.
        if (VCollectionUtils.size(presetSizes) <= 0) {
            return;
        }
        this.presetSizes = presetSizes;
        this.uniformTextSizeUnit = unit;
        if (autoSizeHelper != null) {
            // Each preset is limited at the current level and truncated, keeping its position in
            // the array.
            int[] sizesLimited = new int[presetSizes.length];
            for (int i = 0; i < VCollectionUtils.size(presetSizes); i++) {
                int presetSize = presetSizes[i];
                float fontSize = VFontSizeLimitUtils.resetFontsizeIfneeded(mContext, presetSize, fontLimitedLevel);
                sizesLimited[i] = (int) fontSize;
            }
            int[] filterValueString = autoSizeHelper.getPresetSizes();
            boolean isSameStr = Arrays.equals(this.presetSizes, presetSizes);
            boolean isSameStrLimited = Arrays.equals(filterValueString, sizesLimited);
            // The helper is left alone when its current presets already equal the newly limited
            // ones.
            if (isSameStr && isSameStrLimited) {
                return;
            }
            autoSizeHelper.setAutoSizeTextTypeUniformWithPresetSizes(sizesLimited, unit);
        }
    }

    @Override
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
    public void setAutoSizeTextTypeWithDefaults(int autoSizeTextType) {
        if (autoSizeHelper != null) {
            autoSizeHelper.setAutoSizeTextTypeWithDefaults(autoSizeTextType);
        }
    }

    @Override
    public void setEllipsize(TextUtils.TruncateAt where) {
        // Only a switch into MARQUEE from another mode re-applies the text colour.
        final boolean marquee = where == TextUtils.TruncateAt.MARQUEE && getEllipsize() != where;
        super.setEllipsize(where);
        if (!marquee) {
            return;
        }
        setTextColorInternal(getTextColors());

    }

    public void setFontLimitedLevel(int level) {
        // The stored sizes are re-applied in order (text size, then the min/max/step
        // configuration, then the presets), and each setter drops unset values.
        if (this.fontLimitedLevel == level) return;
        this.fontLimitedLevel = level;
        // re-apply the stored sizes with the new limit level
        setTextSize(fontUnit, originalFontSize);
        setAutoSizeTextTypeUniformWithConfiguration(autoSizeMin, autoSizeMax, autoSizeStepGranularity, uniformTextSizeUnit);
        setAutoSizeTextTypeUniformWithPresetSizes(presetSizes, uniformTextSizeUnit);
    }


    /**
     * Both calls do nothing unless ellipsize is MARQUEE.
     */
    public void setMarqueeState(boolean isNeedStart) {
        if (isNeedStart) {
            startMarqueeReflective();
        } else {
            stopMarqueeReflective();
        }
    }

    public void setOnTextChangedListener(IOnTextChangedListener onTextChangedListener) {
        this.onTextChangedListener = onTextChangedListener;
        if (this.onTextChangedListener != null) {
            // The listener is told about the current text at once, with -1 for start and both
            // lengths.
            onTextChangedListener.onTextChanged(getText(), -1, -1, -1);
        }

    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
    }

    @Override
    public void setTextColor(ColorStateList textColorStateList) {
        // Overflowing marquee text takes the same colour path as setEllipsize.
        if (isTextOverflowing()) {
            setTextColorInternal(textColorStateList);
        } else {
            super.setTextColor(textColorStateList);
        }
    }

    @Override
    public void setTextSize(int unit, float size) {
        // The requested size and unit are stored unconditionally, so a later level change can
        // recompute from them.
        originalFontSize = size;
        fontUnit = unit;

        float fontSizeIfNeeded = VFontSizeLimitUtils.resetFontsizeIfneeded(mContext, size, fontLimitedLevel);
        if (VCollapseUtils.DEBUG) {
            VLogUtils.d("VFontLimitedTextView", "setTextSize: sb = " + new StringBuffer().append("this  = " + this + ";")
                    .append("originalFontSizeLimited  = " + originalFontSize + ";")
                    .append("fontUnit  = " + fontUnit + ";")
                    .append("fontSizeIfNeeded  = " + fontSizeIfNeeded + ";"));
        }
        // While autosize is enabled the helper owns the size, so only the stored values change.
        if (autoSizeHelper == null || autoSizeHelper.isAutoSizeEnabled()) {
            return;
        }
        autoSizeHelper.setTextSizeInternal(unit, fontSizeIfNeeded);
    }

    public final void startMarqueeReflective() {
        if (getEllipsize() != TextUtils.TruncateAt.MARQUEE) {
            return;
        }
        // The private method is looked up once; later calls reuse the result, even if it is null.
        if (startMarqueeMethod == null && !startMarqueeLookedUp) {
            startMarqueeMethod = VReflectionUtils.getDeclaredMethod(this, "startMarquee");
            startMarqueeLookedUp = true;
        }
        VReflectionUtils.invokeMethod(this, startMarqueeMethod);
    }

    public final void stopMarqueeReflective() {
        if (getEllipsize() != TextUtils.TruncateAt.MARQUEE) {
            return;
        }
        if (stopMarqueeMethod == null && !stopMarqueeLookedUp) {
            stopMarqueeMethod = VReflectionUtils.getDeclaredMethod(this, "stopMarquee");
            stopMarqueeLookedUp = true;
        }
        VReflectionUtils.invokeMethod(this, stopMarqueeMethod);
    }


}
