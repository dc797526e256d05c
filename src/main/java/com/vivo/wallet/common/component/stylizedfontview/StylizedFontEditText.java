/*
 * An EditText that reads a font asset name from the CommonStylizedFontView styled attribute and
 * applies the matching FontCache typeface during construction. Every constructor ends in initView.
 */
package com.vivo.wallet.common.component.stylizedfontview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

import com.vivo.wallet.common.R;

public class StylizedFontEditText extends EditText {
    //字体名称
    private String mFontName = "";

    public StylizedFontEditText(Context context) {
        super(context);
        initView(null);
    }

    public StylizedFontEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(attrs);
    }

    public StylizedFontEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(attrs);
    }

    private void initView(AttributeSet attrs) {
        if (null != attrs) {
            TypedArray tpArray = getContext().obtainStyledAttributes(attrs, R.styleable.CommonStylizedFontView);
            // getString gives null when the attribute is absent. FontCache treats null like an
            // empty name, so no font is set.
            mFontName = tpArray.getString(R.styleable.CommonStylizedFontView_common_stylized_font_name);
            tpArray.recycle();
        }
        applyCustomFont(getContext());
    }

    //应用字体
    private void applyCustomFont(Context context) {
        Typeface customFont = FontCache.getTypeFace(context, mFontName);
        // Null means there was no name or the asset failed to load. In that case the inherited
        // typeface stays.
        if(null != customFont){
            setTypeface(customFont);
        }
    }
}
