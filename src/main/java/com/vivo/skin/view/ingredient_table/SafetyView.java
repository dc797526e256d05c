/*
 * Ten-segment bar. setSafetyCode reduces a text code to a from..to range, and onDraw colors the
 * segments inside it by each segment's own level while greying the rest.
 */
package com.vivo.skin.view.ingredient_table;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 安全风险等级条：1..10 共 10 格，风险范围内的格子按 1-3 绿、4-6 黄、7-10 红着色
 */
public class SafetyView extends View {
    public static final int MAX_LEVEL = 10;
    private static final Pattern NUMBER = Pattern.compile("\\d+");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF cell = new RectF();
    /**
     * Both values being 0 means no range, and then no segment is colored.
     */
    private int from;
    private int to;

    public SafetyView(Context context) {
        this(context, null);
    }

    public SafetyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SafetyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * @param code 风险等级，如 "2" 或 "3-5"；取其中第一个与最后一个数字为范围
     */
    public void setSafetyCode(String code) {
        from = 0;
        to = 0;
        if (code != null) {
            Matcher matcher = NUMBER.matcher(code);
            // Each number found is clamped to 1..10; the first becomes from and the last becomes
            // to. Examples: "3-5" gives 3..5, "12" gives 10..10 and "0" gives 1..1.
            while (matcher.find()) {
                int value = Math.max(1, Math.min(Integer.parseInt(matcher.group()), MAX_LEVEL));
                if (from == 0) {
                    from = value;
                }
                to = value;
            }
        }
        // Reversed codes are swapped: "7-2" becomes 2..7.
        if (to < from) {
            int t = to;
            to = from;
            from = t;
        }
        invalidate();
    }

    private static int colorOf(int level) {
        if (level <= 3) {
            return Color.parseColor("#3CC68A");
        } else if (level <= 6) {
            return Color.parseColor("#FFB300");
        }
        return Color.parseColor("#F2483A");
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float gap = getResources().getDisplayMetrics().density * 2;
        // The ten cells share the width left after nine 2dp gaps; at 200px and density 2, each
        // cell is (200 - 36) / 10 = 16.4px.
        float width = (getWidth() - gap * (MAX_LEVEL - 1)) / MAX_LEVEL;
        float radius = getHeight() / 2f;
        for (int level = 1; level <= MAX_LEVEL; level++) {
            float left = (level - 1) * (width + gap);
            cell.set(left, 0, left + width, getHeight());
            // Segments are colored by their own level, not by the range: for 3..5, segment 3 is
            // green and segments 4 and 5 are yellow.
            paint.setColor(level >= from && level <= to && from > 0 ? colorOf(level) : Color.parseColor("#14000000"));
            canvas.drawRoundRect(cell, radius, radius, paint);
        }
    }
}
