/*
 * Subclass of AnimRelativeLayout that reads anim_type and anim_enable from the same
 * HealthAnimLinearLayout attribute set at construction. Both values pass through overridden
 * setters, which allow animation only when Utils.isOs13() is true. Each shorter constructor
 * delegates to the four-argument one, using null, 0 and 0 as defaults.
 */
package com.vivo.framework.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import utils.Utils;
import com.vivo.health.framework.R;
import com.vivo.widget.common.AnimRelativeLayout;

public class HealthAnimRelativeLayout extends AnimRelativeLayout {

    public int animType;
    public boolean animEnable;

    public HealthAnimRelativeLayout(Context context) {
        this(context,null);
    }

    public HealthAnimRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public HealthAnimRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr,0);
    }

    public HealthAnimRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        animType = 0;
        animEnable = false;
        readAttributes(context,attrs);
    }

    /**
     * The fields hold the raw attribute values; the setters gate only what reaches the superclass,
     * since their parameters shadow these fields.
     */
    public final void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HealthAnimLinearLayout);
        animType = typedArray.getInt(R.styleable.HealthAnimLinearLayout_anim_type,0);
        animEnable = typedArray.getBoolean(R.styleable.HealthAnimLinearLayout_anim_enable,false);
        typedArray.recycle();
        setAnimEnable(animEnable);
        setAnimType(animType);
    }

    @Override
    public void setAnimEnable(boolean animEnable) {
        // Any call, from the constructor or later, disables animation unless Utils.isOs13() is
        // true.
        animEnable = Utils.isOs13() ? animEnable : false;
        super.setAnimEnable(animEnable);
    }

    @Override
    public void setAnimType(int animType) {
        // The type is reset to 0 unless Utils.isOs13() is true.
        animType = Utils.isOs13() ? animType : 0;
        super.setAnimType(animType);
    }
}
