/*
 * A TextView that applies a typeface named by the CommonStylizedFontView styled attribute, taken
 * from FontCache when the view is constructed. Each of the four constructors, including the one
 * taking a style resource, ends in initView.
 */
package com.vivo.wallet.common.component.stylizedfontview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.vivo.wallet.common.R;

public class StylizedFontTextView extends TextView {

    //字体名称
    private String mFontName = "";

    public StylizedFontTextView(Context context) {
        super(context);
        initView(null);
    }

    public StylizedFontTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(attrs);
    }

    public StylizedFontTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(attrs);
    }

    public StylizedFontTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(attrs);
    }

    private void initView(AttributeSet attrs) {
        if (null != attrs) {
            TypedArray tpArray = getContext().obtainStyledAttributes(attrs, R.styleable.CommonStylizedFontView);
            // An unset attribute yields null, which FontCache handles like an empty name by
            // returning null.
            mFontName = tpArray.getString(R.styleable.CommonStylizedFontView_common_stylized_font_name);
            tpArray.recycle();
        }
        applyCustomFont(getContext());
    }

    //应用字体
    private void applyCustomFont(Context context) {
        Typeface customFont = FontCache.getTypeFace(context, mFontName);
        // A null result leaves the typeface resolved by the superclass from its attributes and
        // style.
        if(null != customFont){
            setTypeface(customFont);
        }
    }
}
