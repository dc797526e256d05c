/*
 * Keyboard view that paints custom graphics over two special keys after the normal keys are drawn.
 * The KEY_CODE_TITLE key gets a selector background and a title image centered horizontally on the
 * screen. The KEY_CODE_HIDE key gets the same background and an arrow image centered in the key.
 * Both images are decoded once in init and reused on every frame.
 */
package com.vivo.wallet.common.component;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import com.vivo.wallet.common.R;

import java.util.List;

public class CusKeyboardView extends KeyboardView {
    private static final int KEY_CODE_TITLE = -20000;
    private static final int KEY_CODE_HIDE = -30000;

    private Resources mRes;
    private int mScreenWidth;
    private Bitmap mArrowBitmap;
    private Bitmap mTitleBitmap;

    public CusKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CusKeyboardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public CusKeyboardView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        mRes = getResources();
        mArrowBitmap = BitmapFactory.decodeResource(mRes, R.drawable.common_keyboard_hide);
        mTitleBitmap = BitmapFactory.decodeResource(mRes, R.drawable.common_keyboard_title);
        DisplayMetrics dm = mRes.getDisplayMetrics();
        // Screen width is used to center the title image on the screen rather than on its key.
        mScreenWidth = dm.widthPixels;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The keys are drawn first, so the graphics below paint over them.
        super.onDraw(canvas);

        List<Keyboard.Key> keys = getKeyboard().getKeys();
        for (Keyboard.Key key : keys) {
            // Only the first code of each key is checked.
            if (key.codes[0] == KEY_CODE_TITLE || key.codes[0] == KEY_CODE_HIDE) {
                Drawable drawable = mRes.getDrawable(R.drawable.common_keyboard_hide_view_selector);
                drawable.setBounds(key.x, key.y, key.x+key.width, key.y+key.height);
                drawable.draw(canvas);
            }

            if (key.codes[0] == KEY_CODE_TITLE) {
                int iconWidth = mTitleBitmap.getWidth();
                int iconHeight = mTitleBitmap.getHeight();

                // On a 1080 px wide screen, a 300 px image is drawn at x = 390; this lines up with
                // the key only when the keyboard spans the full width.
                int x = (mScreenWidth / 2) - (iconWidth / 2);
                // Vertical centering within the key: a key at y = 0 that is 120 px high, with a 60
                // px image, gives y = 30.
                int y = (key.y + key.height / 2) - (iconHeight / 2);

                canvas.drawBitmap(mTitleBitmap, x, y, null);
            }

            if (key.codes[0] == KEY_CODE_HIDE) {
                int iconWidth = mArrowBitmap.getWidth();
                int iconHeight = mArrowBitmap.getHeight();

                // Centers the arrow in both directions within its own key.
                int x = (key.x + key.width / 2) - (iconWidth / 2);
                int y = (key.y + key.height / 2) - (iconHeight / 2);

                canvas.drawBitmap(mArrowBitmap, x, y, null);
            }
        }
    }
}
