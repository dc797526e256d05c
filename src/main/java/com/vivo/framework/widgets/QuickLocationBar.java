/*
 * A vertical index strip that draws "#" and A–Z in equal slots from top to bottom. A touch maps to
 * a letter by the fraction of the height it falls at. On each change of letter the view notifies
 * the listener, shows the letter in an optional TextView and redraws. When the finger lifts or the
 * gesture is cancelled, it clears the selection, sets a transparent background and hides that
 * TextView. dispatchTouchEvent returns true for every action, so the strip consumes every gesture
 * it receives.
 */
package com.vivo.framework.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.vivo.health.framework.R;

public class QuickLocationBar extends View {

    /**
     * There are 27 entries; index 0 is "#", so A is 1 and Z is 26.
     */
    private String[] letters = { "#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N",
            "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };
    /**
     * -1 means no letter is selected.
     */
    private int currentIndex = -1;

    private OnTouchLetterChangedListener letterListener;

    private TextView textDialog;

    private Paint paint = new Paint();

    public QuickLocationBar(Context context) {
        super(context);
    }

    public QuickLocationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QuickLocationBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnTouchLitterChangedListener(OnTouchLetterChangedListener listener) {
        letterListener = listener;
    }

    public void setTextDialog(TextView dialog) {
        textDialog = dialog;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        // Integer division: a height of 540 gives 20 px per slot, and any remainder is left empty
        // at the bottom.
        int singleHeight = height / letters.length;
        float x;
        float y;

        for (int i = 0; i < letters.length; i++) {
            paint.setColor(getResources().getColor(R.color.black));
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            paint.setAntiAlias(true);
            // Text size follows the view's width: 32 px wide gives 15 px text.
            paint.setTextSize(width * 150.0f / 320.0f);
            // The selected letter keeps the same color; its only difference is fake bold on top of
            // DEFAULT_BOLD.
            if (i == currentIndex) {
                paint.setColor(getResources().getColor(R.color.black));
                paint.setFakeBoldText(true);
            }
            x = width / 2 - paint.measureText(letters[i]) / 2;
            // y is the baseline at the bottom of slot i: with 20 px slots, "#" sits at 20 and "A"
            // at 40.
            y = singleHeight * i + singleHeight;
            canvas.drawText(letters[i], x, y, paint);
            // The reset stops the selected letter's fake bold from carrying over to the next
            // letter; all settings are applied again at the top of the loop.
            paint.reset();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        final int action = ev.getAction();
        final float y = ev.getY();
        final int oldIndex = currentIndex;
        final float h = getHeight();
        // Example: y 270 in a height of 540 gives 0.5 × 27 = 13.5, truncated to 13, which is "M".
        // Touches past the top or bottom give indices that the range check below ignores.
        final int index = (int) ((y / h) * letters.length);

        switch (action) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:

                // Reacts only when the letter changes, so holding a finger on one letter does not
                // repeat the callback.
                if (oldIndex != index && index >= 0 && index < letters.length) {
                    if (letterListener != null) {
                        letterListener.onLetterChanged(letters[index]);
                    }
                    if (textDialog != null) {
                        textDialog.setText(letters[index]);
                        textDialog.setVisibility(VISIBLE);
                    }
                    currentIndex = index;
                    QuickLocationBar.this.invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                currentIndex = -1;
                // Every release also resets the view's background to transparent.
                setBackgroundColor(Color.TRANSPARENT);
                invalidate();
                if (textDialog != null) {
                    textDialog.setVisibility(GONE);
                }
                break;
            default:
                break;
        }
        return true;
    }


    public interface OnTouchLetterChangedListener {
        void onLetterChanged(String letter);
    }
}
