package com.vivo.health.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

/**
 * The app's image view. An icon may be named by a symbol of the system's icon font; this app ships
 * no such font, so the drawable given with the symbol is what is shown.
 */
public class HealthImageView extends AppCompatImageView {
    private int symbolCode;

    public HealthImageView(@NonNull Context context) {
        super(context);
    }

    public HealthImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HealthImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Shows the icon with the given font symbol, drawn from drawableRes. */
    public void setSymbolIcon(int symbolCode, @DrawableRes int drawableRes) {
        this.symbolCode = symbolCode;
        setImageResource(drawableRes);
    }

    /** The symbol of the icon shown, 0 when the image was not set by symbol. */
    public int getSymbolCode() {
        return symbolCode;
    }
}
