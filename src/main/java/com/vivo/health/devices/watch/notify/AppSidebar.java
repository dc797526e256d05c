/*
 * Draws the 27 letters of LETTERS in equal rows down its height and colors the active one. A touch
 * becomes a letter index that both highlights that letter and scrolls the attached RecyclerView.
 * scrollTo asks a SectionIndexer adapter for the section's position, or else spreads the rows
 * after the offset evenly over the letters. It then scrolls with the LinearLayoutManager offset
 * call or with plain scrollToPosition. setupWithRecyclerView must be called before a touch can
 * move the list.
 */
package com.vivo.health.devices.watch.notify;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SectionIndexer;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * The letter bar beside the app list: shows LETTERS, marks the active one, and touching a letter
 * scrolls the list to it. The first offset rows of the list (the apps already on) are not indexed.
 * Positions come from the adapter when it is a SectionIndexer; otherwise the letter's share of the
 * bar picks the row.
 */
public class AppSidebar extends View {

    public static final String LETTERS = "abcdefghijklmnopqrstuvwxyz#";

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RecyclerView recyclerView;
    /**
     * -1 means no letter is highlighted; onDraw compares this value with each index.
     */
    private int activePosition = -1;
    /**
     * Number of leading rows left out of the index; it is 0 unless setOffset is called.
     */
    private int offset;

    public AppSidebar(Context context) {
        this(context, null);
    }

    public AppSidebar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        // 12 scaled pixels, so the letters follow the user's font size setting.
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setupWithRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setActivePostion(int position) {
        // Redraws only when the highlight changes, since ACTION_MOVE fires repeatedly over the
        // same letter.
        if (position != activePosition) {
            activePosition = position;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cell = (float) getHeight() / LETTERS.length();
        for (int i = 0; i < LETTERS.length(); i++) {
            paint.setColor(i == activePosition ? Color.parseColor("#456FFF") : Color.GRAY);
            // Centers each letter in its row. ascent is negative, so subtracting half of descent
            // plus ascent moves the baseline down to the text's middle. For example, a 270-pixel
            // bar gives 10-pixel rows, with the first centered at 5.
            float y = cell * i + cell / 2 - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(String.valueOf(Character.toUpperCase(LETTERS.charAt(i))), getWidth() / 2f, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            // Maps the touch to a row. On a 270-pixel bar, y 95 gives 95/270*27 = 9.5, truncated
            // to 9, the letter j. The clamp below keeps drags above or below the bar at a or #.
            int index = (int) (event.getY() / getHeight() * LETTERS.length());
            index = Math.max(0, Math.min(LETTERS.length() - 1, index));
            setActivePostion(index);
            scrollTo(index);
            return true;
        }
        // Up and cancel are consumed so the gesture stays with the bar; other actions go to View.
        return action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL || super.onTouchEvent(event);
    }

    private void scrollTo(int letterIndex) {
        if (recyclerView == null || recyclerView.getAdapter() == null) {
            return;
        }
        RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        // Number of rows the letters cover. With no rows beyond the offset there is nothing to
        // scroll to.
        int count = adapter.getItemCount() - offset;
        if (count <= 0) {
            return;
        }
        int position;
        if (adapter instanceof SectionIndexer) {
            // The adapter's own index is used as it is, without adding offset.
            position = ((SectionIndexer) adapter).getPositionForSection(letterIndex);
        } else {
            // Even spread: with an offset of 3 and 54 indexed rows, m (index 12) goes to 3 +
            // 12*54/27 = 27.
            position = offset + letterIndex * count / LETTERS.length();
        }
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // scrollToPositionWithOffset places the row at the top edge, while scrollToPosition only
        // scrolls until the row is visible.
        if (manager instanceof LinearLayoutManager) {
            ((LinearLayoutManager) manager).scrollToPositionWithOffset(position, 0);
        } else {
            recyclerView.scrollToPosition(position);
        }
    }
}
