/*
 * Vertical index bar that renders header bitmaps, text labels and footer bitmaps into one bitmap
 * set as the button's image, and turns the finger's vertical position into an item index reported
 * to an OnSlideListener. setAlphabet stores the caller's list in both alphabetBackup and alphabet;
 * in simplified mode rebuildAlphabet replaces alphabet with the leading non-letters plus
 * defaultAlphabet and records in indexes where each shown label sits in alphabetBackup. Every
 * change goes through refresh, which flags needsRelayout; onMeasure, which can switch modes
 * automatically, then onLayout and updateBitmap redraw the bitmap and refill positions. Touch
 * handling reads positions and indexes, so it relies on a bitmap drawn for the current alphabet.
 */
package com.vivo.health.widget.toastthumb;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageButton;

import com.vivo.health.ui.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ThumbSelector extends AppCompatImageButton {
    public Vibrator vibrator; //震动器
    /**
     * In simplified mode a touch within this distance of the top or bottom snaps to the first or
     * last entry of alphabetBackup; it stays 0 unless a caller sets it.
     */
    public float edgeMargin;    //顶部 底部间距，避免滑动到顶和底时越界

    /** 当前视图高度用于自动切换模式， 默认高度为1000dp，在xml 指定ThumbSelector_autoSwitchHeight 属性 */
    public int autoSwitchHeight;

    /**
     * 画笔
     */
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);  // 抗锯齿

    /**
     * 条目的高度
     */
    public int itemHeight = 0;

    /**
     * 条目的宽度
     */
    public int itemWidth = 0;

    /**
     * 组件的宽度
     */
    public int viewWidth = 0;

    /**
     * 组件的高度
     */
    public int viewHeight = 0;

    /**
     * 字母表 (计算index使用)
     * 英文字符表
     */
    public List<String> alphabet = new ArrayList<>();

    /**
     * Filled only in simplified mode: for each shown label, the position in alphabetBackup of
     * every entry with the same first character, or -1 when there is none. It stays parallel to
     * alphabet only while each first character occurs at most once in alphabetBackup.
     */
    public List<Integer> indexes = new ArrayList<>();
    /**
     * One entry per alphabet label, headers and footers excluded: the label's vertical centre in
     * bitmap coordinates, or -1 for a "·" separator.
     */
    public List<Float> positions = new ArrayList<>();

    /**
     * The caller's full list; alphabet is either a copy of it or its simplified rebuild, and
     * simplified touches return indexes into this list.
     */
    public List<String> alphabetBackup = new ArrayList<>();


    /**
     * 头顶按钮集合
     */
    public List<Bitmap> header = new ArrayList<>();

    /**
     * 底部按钮集合
     */
    public List<Bitmap> footer = new ArrayList<>();

    /**
     * 是否需要重新设置位图
     */
    public boolean needsRelayout = true;

    public boolean simpledMode = false;

    public boolean enableAutoSwitch = false;

    /**
     * Set only as a side effect of isAllLetters, which can turn it on but never off.
     */
    public boolean hasLowercase = false;

    /**
     * Fifteen entries, letters with separators between them; isAllLetters accepts only lists
     * longer than this.
     */
    public List<String> defaultAlphabet = Arrays.asList("A", "·", "D", "·", "G", "·", "J", "·", "M", "·", "Q", "·", "T", "·", "Z");

    /**
     * Index last passed to onSlideChanged; -1 between gestures, so the first move over any item is
     * reported.
     */
    public int lastIndex = -1;
    /**
     * Vertical gap above the first item, half of what is left when the content height is not a
     * multiple of the item count.
     */
    public int offsetY = 0;
    public boolean pressed = false;
    public ThumbSelector.OnSlideListener slideListener = null;

    /**
     * Its Handler takes the Looper of the constructing thread, so the view must be created on a
     * thread that has one, such as the UI thread.
     */
    public ContentObserver observer = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) { }
    };

    public ThumbSelector(Context context) {
        this(context, null);
    }

    public ThumbSelector(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.ThumbSelectorStyle);
    }

    public ThumbSelector(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        float screenDensity=context.getResources().getDisplayMetrics().density;  // 获取到当前屏幕的密度

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ThumbSelector, defStyleAttr, R.style.Widget_Vigour_ThumbSelector); //第四个参数应用样式
        // The fallback is 1000dp in pixels, e.g. 3000px at density 3; onMeasure compares the
        // measured height in pixels against it.
        autoSwitchHeight = (int) typedArray.getDimension(R.styleable.ThumbSelector_autoSwitchHeight,(1000*screenDensity));  // 获取进行自动切换时候的参考高度

        // The 14dp fallback becomes 42px at density 3.
        paint.setTextSize(typedArray.getDimension(R.styleable.ThumbSelector_thumbSelectorTextSize, 14*screenDensity));  // 获取ThumbSelector_thumbSelectorTextSize 的值，没有的话那么使用默认的14dp
        paint.setColor(typedArray.getColor(R.styleable.ThumbSelector_thumbSelectorTextColor, Color.BLACK));   // 给paint 设置颜色-----默认是黑色

        paint.setAntiAlias(true);
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        typedArray.recycle();
    }


    /**
     * 设置视图 是否自动切换2级模式与一级模式
     * @param enableAuto  是否设置为自动切换
     * 当自动模式设为true时需要调用 {@link ThumbSelector#setAutoSwitchHeight 切换的高度设置}
     *
     */
    public void setEnableAutoSwitchMode(boolean enableAuto){
        // Takes effect at the next onMeasure; nothing is relaid out here.
        enableAutoSwitch = enableAuto;
    }

    /**
     * 设置自动切换时使用的高度
     */
    public void setAutoSwitchHeight(int switchHeight){
        // Given in pixels, as it is compared directly with the measured height.
        this.autoSwitchHeight = switchHeight;
    }

    public int getAutoSwitchHeight(){
        return autoSwitchHeight;
    }

    /**
     * 字母表重排
     */
    public final void rebuildAlphabet(boolean simpleRebuild) {
        // Simplified rebuild: leading entries of alphabetBackup are kept up to the first single
        // letter, then defaultAlphabet follows, lowercased if any lowercase letter was seen. E.g.
        // backup "#", "A".."Z" gives "#", "A", "·", "D", ... with indexes 0, 1, -1, 4, ... The
        // full rebuild copies the backup and leaves indexes empty.
        alphabet.clear();
        indexes.clear();
        if (simpleRebuild) {
            for (String alp : alphabetBackup) {
                if (isLetter(alp)) {
                    break;
                }
                alphabet.add(alp);
            }

            for (String alp : defaultAlphabet) {
                alphabet.add(hasLowercase ? alp.toLowerCase() : alp);
            }
            for (String alp : alphabet) {
                boolean notInIndex = true;
                for (int i = 0; i < alphabetBackup.size(); i++) {
                    if (alp.charAt(0) == alphabetBackup.get(i).charAt(0)) {
                        indexes.add(i);
                        notInIndex = false;
                    }
                }
                if (notInIndex) {
                    indexes.add(-1);
                }
            }

        } else {
            for (String s : alphabetBackup) {
                alphabet.add(s);
            }
        }

        refresh();
    }

    /**
     * 刷新控件
     */
    public void refresh() {
        // While the view is not VISIBLE only the flag is set, so the bitmap is redrawn at the
        // next layout.
        needsRelayout = true;
        if (getVisibility() == VISIBLE) {
            requestLayout();
        }
    }


    /**
     * View 绑定到Window 上
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /**
     * View 从Window上移除
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }


    /**绘制
     * @param viewWidth  view宽
     * @param viewHeight  view 高
     */
    public final Bitmap drawAlphabetBitmap(int viewWidth, int viewHeight) {
        // Draws slot by slot: headers, then labels, then footers, with the running counter i
        // carried across all three loops so footers follow the last label. Each slot is itemHeight
        // tall, shifted down by offsetY. The parameters are the content size with padding removed.
        Canvas canvas = new Canvas();
        Bitmap charBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888); //创建一个位图

        Paint.FontMetrics fontMetrics = paint.getFontMetrics();// 获取前面设定的paint 对象的字体属性
        int itemWidth = this.itemWidth;
        int itemHeight = this.itemHeight;

        canvas.setBitmap(charBitmap); //画布 绑定 位图
        //画头顶
        int i = 0;
        for (Bitmap header : header) { //绘制header  items 的个数 从 i = 0 开始
            Rect headerSrc = new Rect(0, 0, header.getWidth(), header.getHeight());
            float cx = 0;
            // Bitmaps narrower than the slot are shifted right by half the spare width using
            // integer division; the destination runs from there to itemWidth, and the bitmap is
            // scaled to fit it.
            if (itemWidth > header.getWidth()) {
                cx = (itemWidth - header.getWidth()) / 2;
            }
            float top = i * itemHeight + offsetY;
            Rect headerDest = new Rect((int) cx, (int) top, itemWidth, (int) (top + itemHeight));
            canvas.drawBitmap(header, headerSrc, headerDest, paint); //drawBitmap(Bitmap, Rect, Rect, Paint);
            i++; //计数手动++
        }
        positions.clear();
        //画字
        int fontHeight = (int) Math.abs(fontMetrics.top - fontMetrics.bottom);
        for (int j = 0; j < alphabet.size(); j++, i++) { //绘制正常索引 i++计数（0+alphabet.size()）个
            String label = alphabet.get(j);
            float cx = 0;
            if (itemWidth > paint.measureText(label)) {
                cx = (itemWidth - paint.measureText(label)) / 2;
            }
            //计算出label的Y轴坐标        ---- 最重要的计算
            float cy = offsetY;
            // E.g. offsetY 5, itemHeight 60, fontHeight 40, descent 10 and slot i = 2: 5 + 120 +
            // 10 + 40 - 10 puts the baseline at 165, centring the text block in the slot from 125
            // to 185. When the font is taller, the baseline sits descent above the slot's bottom
            // and the text spills upward.
            if (itemHeight > fontHeight) { //条目高大于文字高
                cy = cy + ((i) * (itemHeight) + (itemHeight - fontHeight) / 2
                        + fontHeight - Math.abs(fontMetrics.descent));
            } else {
                cy = cy + ((i + 1) * (itemHeight) - Math.abs(fontMetrics.descent)); // 条目高小于文字高，文字会超出条目
            }

            if (label.equals("·")) {
                positions.add(-1F);
            } else {
                // Baseline minus half the ascent approximates the glyphs' visual middle. The -1
                // for separators keeps them out of findIndex and findSection.
                positions.add(cy - (Math.abs(fontMetrics.ascent) / 2)); //使用ascent居中
            }
            canvas.drawText(label, cx, cy, paint);
        }

        //画脚脚
        for (Bitmap f : footer) { //绘制尾部索引  从 header个数 + alphabet个数 开始
            Rect footerSrc = new Rect(0, 0, f.getWidth(), f.getHeight());
            float cx = 0;
            if (itemWidth > f.getWidth()) {
                cx = (itemWidth - f.getWidth()) / 2;
            }
            float top = i * itemHeight + offsetY;
            Rect footerDest = new Rect((int) cx, (int) top, itemWidth, (int) (top + itemHeight));
            canvas.drawBitmap(f, footerSrc, footerDest, paint);
            i++;
        }
        return charBitmap;
    }

    /**
     * 计算每一个字符的位置，然后重新绘制图片并设置
     */
    public final void updateBitmap(int width, int height) {
        int measuredWidth = width - getPaddingLeft() - getPaddingRight();
        int measuredHeight = height - getPaddingTop() - getPaddingBottom();
        if (measuredWidth <= 0 || measuredHeight <= 0) {
            return;
        }

        if (viewWidth != width || viewHeight != height) {
            viewWidth = width;
            viewHeight = height;
            needsRelayout = true;
        }

        if (needsRelayout && getItemCount() > 0) {
            // Integer division: 1000px for 26 items gives itemHeight 38, using 988px, so offsetY
            // is 12 / 2 = 6. With no items the flag stays set and the bitmap is drawn once items
            // exist.
            itemHeight = measuredHeight / getItemCount();
            itemWidth = measuredWidth;
            offsetY = (measuredHeight - (getItemCount() * itemHeight)) / 2;     //离上下间隔
            if (offsetY <= 0) {
                offsetY = 0;
            }
            setImageBitmap(drawAlphabetBitmap(measuredWidth, measuredHeight));
            needsRelayout = false;
        }
    }

    /**
     * 返回第一个位置在给定y坐标下方的元素下标，没有则返回最后一个
     */
    public final int findIndex(float cy) {
        // Returns the first label whose centre lies below cy, i.e. the next label down; separators
        // at -1 never match a non-negative cy. With an empty list the result is -1.
        for (int i = 0; i < positions.size(); i++) {
            float label_cy = positions.get(i);
            if (cy < label_cy) { //  先记住label_cy  索引
                return i;
            }
        }
        return positions.size() - 1; //最后一个
    }

    /**
     * 按下时禁止父布局拦截事件，抬起时恢复
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While a finger is down the parent may not intercept, so a scrolling container cannot
        // take over the drag.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_UP:
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Simple 模式下，根据点的坐标返回对应所在的区域
     */
    public final int findSection(float cy) {
        // Finds the nearest real label above cy: the first label below it is found, then the one
        // before it, or two before when that one is a separator. E.g. "#", "A", "·", "D" with cy
        // between A and D gives 1. When the first label below is at position 1 or 2, the result is
        // 0.
        for (int i = 0; i < positions.size(); i++) {
            float label_cy = positions.get(i);
            if (cy < label_cy) {
                if (i > 1 && positions.get(i - 1) > 0) {
                    return i - 1;
                }
                if (i > 2 && positions.get(i - 2) > 0) {
                    return i - 2;
                }
                return 0;
            }
        }
        return positions.size() - 1;
    }

    /**
     * In full mode the slot from onTouchEvent is returned unchanged. In simplified mode the touch
     * is interpolated between the real labels around it. E.g. A at 200 (backup index 1) and D at
     * 260 (index 4): height = 60 / 6 = 10; y = 225 gives click 2.5 and (int) (3.5 / 2) = 1, so
     * index 2 (B). Each letter gets a band 20 wide centred on its interpolated place.
     */
    public final int getTouchedIndex(MotionEvent event, int origin, int paddingTop) {
        if(!simpledMode){
            return origin;
        }

        float y = event.getY() - paddingTop;
        if(y <= edgeMargin){
            return 0;
        }else if(y >= getHeight() - edgeMargin){
            return alphabetBackup.size() - 1;
        }


        int section = findSection(y);
        int now = findIndex(y);

        float startY = positions.get(section);
        float endY = positions.get(now);

        float height = (endY - startY) / ((indexes.get(now) - indexes.get(section)) * 2);
        float click = (y - startY) / height;
        int perTmp = (int) ((click + 1) / 2);
        return indexes.get(section) + perTmp;
    }

    /**
     * 测试文本对应的字符是否是一个字母
     */
    public final boolean isLetter(String str) {
        // Only a single ASCII letter counts; anything longer, empty or null is false.
        if (str == null || str.length() != 1) {
            return false;
        }
        char c = str.charAt(0);

        return (c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z');
    }


    /**
     * 获取索引所有字符
     */

    public List<String> getAlphabet() {
        return alphabet;
    }

    public List<String> getAlphabetBackup() {
        return alphabetBackup;
    }

    public List<Bitmap> getFooter() {
        return footer;
    }

    public List<Bitmap> getHeader() {
        return header;
    }

    public int getTextColor() {
        return paint.getColor();
    }

    public float getTextSize() {
        return paint.getTextSize();
    }


    /**
     * 判断是否全为字母
     */
    public final boolean isAllLetters(List<String> letters) {
        // Needs more than fifteen entries and checks only the first character of each, skipping
        // the first two entries, which may be symbols. E.g. "#", "★", "A".."Z" passes. It also
        // records whether any lowercase letter was seen.
        boolean result = true;
        if (null != letters && letters.size() > defaultAlphabet.size()) {
            for (int i = 2; i < letters.size(); i++) {
                char c = letters.get(i).charAt(0);
                if ((c < 'A' || c > 'Z') && (c < 'a' || c > 'z')) {
                    result = false;
                }
                if ('a' <= c && c <= 'z') {
                    hasLowercase = true;
                }
            }
        } else {
            result = false;
        }
        return result;
    }

    /**
     * 获取所有元素数量
     */
    public final int getItemCount() {
        return alphabet.size() + header.size() + footer.size();
    }

    /**
     * 布局完成后更新位图
     */
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Receives the full size; updateBitmap removes the padding itself.
        updateBitmap(right - left, bottom - top);
    }

    /**
     * 测量
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The first super call supplies the measured size that the auto switch compares with
        // autoSwitchHeight. Switching may rebuild the alphabet, so the width below is measured
        // from the new labels.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        //自动切换是-》 根据设定的切换高度进行匹配， 切换到2级，或者1级
        if(enableAutoSwitch) {
            if (height > autoSwitchHeight) {
                setSimpledMode(false);
            } else {
                setSimpledMode(true);
            }
        }

        // Unless the width is exact, it grows to the widest label plus padding; header and footer
        // bitmaps are not measured.
        if (widthSpecMode != MeasureSpec.EXACTLY) {
            int max = 0;
            for (String c : alphabet) {
                if (max < (int) paint.measureText(c)) {
                    max = (int) paint.measureText(c);
                }
            }

            int widthNeeded = max + (getPaddingLeft() + getPaddingRight());
            if (widthNeeded > width) {
                width = widthNeeded;
            }
        }


        if (heightSpecMode != MeasureSpec.EXACTLY) {
            Paint.FontMetrics fontMetrics = paint.getFontMetrics();
            int fontHeight = (int) Math.abs(fontMetrics.bottom - fontMetrics.top);
            // E.g. fontHeight 19, 28 items and 10px padding top and bottom need 552px.
            int heightNeeded = fontHeight * getItemCount() + getPaddingTop() + getPaddingBottom();
            if (heightNeeded > height) {
                height = heightNeeded;
            }
        }

        // Measuring again with exact specs fixes the final size to the values worked out above.
        super.onMeasure(
                MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
        );
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Slots are measured from below the top padding plus offsetY, matching where the bitmap's
        // items begin.
        int paddingTop = offsetY + getPaddingTop();
        if (getItemCount() > 0 && itemHeight > 0) {
            int origin = (int) ((event.getY() - paddingTop) / itemHeight);

            if (origin < getItemCount() && origin >= 0) {
            } else {
                origin = -1;
            }
            int index = getTouchedIndex(event, origin, paddingTop);

            // DOWN is always reported, even with index -1; other actions are handled only over an
            // item.
            if (index >= 0 || event.getAction() == MotionEvent.ACTION_DOWN) { //两种情况赋值
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (null != slideListener) {
                            slideListener.onSlideStart(this, index);
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Comparing with lastIndex reports each item once while the finger stays
                        // on it.
                        if (null != slideListener && index >= 0 && index != lastIndex) {
                            slideListener.onSlideChanged(this, index);
                            lastIndex = index;
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        lastIndex = -1;
                        if (null != slideListener) {
                            slideListener.onSlideEnd(this);
                        }
                        break;
                    default:
                        break;
                }
            }

            // Called for every event while items exist, with an index that may be -1.
            onTouchIndex(event, index);
        }

        return super.onTouchEvent(event);
    }

    /**
     * 以下是外部提供API
     */

    /**
     * View 手势响应监听
     */
    public interface OnSlideListener {
        void onSlideStart(View view, int index);

        void onSlideEnd(View view);

        void onSlideChanged(View view, int index);
    }

    /**
     * 触摸事件提供
     */
    public void onTouchIndex(MotionEvent event, int index){}

    /**
     * 提供给外部 来设置ThumbSelector 的响应监听
     */
    public void setSlideListener(OnSlideListener listener) {
        // Replaces any earlier listener; null stops the callbacks.
        slideListener = listener;
    }
    /**
     * 外部设定 字母索引属性
     */

    public void setAlphabet(List<String> alphabet) {
        // A null list clears both lists, leaving no items.
        this.alphabet.clear();
        this.alphabetBackup.clear();
        if (null != alphabet) {
            for (String a : alphabet) {
                this.alphabet.add(a);
                this.alphabetBackup.add(a);
            }
        }
        // Clearing the flag first lets setSimpledMode(true) see a change and rebuild from the new
        // list; if the list fails isAllLetters, the view stays in full mode.
        if (simpledMode) {
            simpledMode = false;
            setSimpledMode(true);
        }
        refresh();
    }

    public void setSimpledMode(boolean enable) {
        // The check applies in both directions: a list that fails isAllLetters leaves the mode as
        // it is. Calling isAllLetters first also sets hasLowercase before the rebuild reads it.
        if (null != alphabetBackup && isAllLetters(alphabetBackup) && simpledMode != enable) {
            simpledMode = enable;
            rebuildAlphabet(enable);
        }
    }



    public void setTextColor(int color) {
        paint.setColor(color);
        // The paint colour only shows after the bitmap is redrawn, which refresh schedules.
        refresh();
    }

    public void setTextSize(float size) {
        // Paint text size is in pixels, not sp; refresh redraws the bitmap at the new size.
        paint.setTextSize(size);
        refresh();
    }
}
