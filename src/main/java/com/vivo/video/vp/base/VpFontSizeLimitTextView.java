/*
 * Text view that, at construction, shrinks its text size when the system font scale exceeds the
 * level set by the limit_size attribute (default 5), delegating the check and rescale to
 * VpFontSizeLimitUtils.
 */
package com.vivo.video.vp.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

@Keep
public class VpFontSizeLimitTextView extends AppCompatTextView {
    private Context mContext;

    public VpFontSizeLimitTextView(@NonNull Context context) {
        super(context);
        this.mContext = context;
        init(context, null, 0);
    }

    public VpFontSizeLimitTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init(context, attrs, 0);
    }

    public VpFontSizeLimitTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyle){
        TypedArray tp = context.obtainStyledAttributes(attrs, R.styleable.FontSizeLimitTextView, defStyle, 0);
        // Level 5 applies both when no TypedArray is returned and when the attribute is absent.
        int limitSize = 5;
        if (tp != null){
            limitSize = tp.getInt(R.styleable.FontSizeLimitTextView_limit_size , 5);
            tp.recycle();
        }
        VpFontSizeLimitUtils.resetFontsizeIfneeded(context, this, limitSize);
    }

    /**
     * Recomputes with a fixed level 5 rather than the XML limit. A result of 0 means either no
     * shrink applies or the computation failed, so the size is left alone.
     */
    public void reset(){
        float size = VpFontSizeLimitUtils.getSizeLimited(mContext, this, 5);
        if (size != 0){
            setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }
}
