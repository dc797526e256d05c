/*
 * Inflates a title bar layout holding a back icon and a title, sets the title text and a dark or
 * white color scheme from XML attributes, and finishes the hosting Activity when the back icon is
 * tapped. Every constructor routes through initView, so the child views, attributes and click
 * listener are all set up once, at construction.
 */
package com.vivo.health.sport.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.health.sport.R;

public class AutoColorTitleBar extends LinearLayout {
    private Context context;
    private View rootView;
    /**
     * Read from the ColorMode attribute, defaulting to 1 when the attribute is absent.
     */
    private int colorMode;


    ImageView backIcon;
    TextView titleText;

    public AutoColorTitleBar(Context context, AttributeSet attr) {
        super(context, attr);
        initView(context, attr);
    }

    public AutoColorTitleBar(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        initView(context, attr);
    }

    public AutoColorTitleBar(Context context, AttributeSet attr, int defStyle, int defStyeRes) {
        super(context, attr, defStyle, defStyeRes);
        initView(context, attr);
    }

    private void initView(Context context, AttributeSet attr) {
        this.context = context;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot true the layout is added directly to this LinearLayout and the call
        // returns this view, so the lookups below find the inflated children.
        rootView = inflater.inflate(R.layout.titlebar, this, true);
        backIcon = rootView.findViewById(R.id.back);
        titleText = rootView.findViewById(R.id.title_text);

        TypedArray a = this.context.obtainStyledAttributes(attr, R.styleable.AutoColorTitleBar);
        // Falls back to the app_name string when no TitleText resource is given.
        int titleTextId = a.getResourceId(R.styleable.AutoColorTitleBar_TitleText, R.string.app_name);
        titleText.setText(titleTextId);
        colorMode = a.getInt(R.styleable.AutoColorTitleBar_ColorMode, 1);

        // color mode 1: black title and dark back icon, otherwise white ones
        if (colorMode == 1) {
            titleText.setTextColor(getResources().getColor(R.color.black, null));
            backIcon.setImageResource(R.drawable.lib_back);
        } else {
            titleText.setTextColor(getResources().getColor(R.color.white, null));
            backIcon.setImageResource(R.drawable.lib_back_white);
        }

        // Recycled only after both attributes are read; the TypedArray must not be touched
        // afterwards.
        a.recycle();

        backIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the constructor's context, so when the view is inflated with a context that
                // is not an Activity (such as a wrapper), the tap does nothing.
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }
        });
    }

    public class ColorMode {
    }
}
