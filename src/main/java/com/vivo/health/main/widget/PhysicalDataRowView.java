/*
 * A ConstraintLayout row that inflates view_physical_data_row into itself and shows an icon and a
 * title. It takes their resource ids from two XML attributes, and each has a default. The getters
 * look up the icon and title child views on first use and keep them. The setters then fill those
 * views in, and they do nothing if a view is absent.
 */
package com.vivo.health.main.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.vivo.health.main.R;

public class PhysicalDataRowView extends ConstraintLayout {

    @Nullable
    private TextView titleView;
    @Nullable
    private ImageView headIconView;

    public PhysicalDataRowView(Context context) {
        this(context, null);
    }

    public PhysicalDataRowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The shorter constructors chain here with a null attribute set and style 0, so code-built
     * rows get the loading drawable and the physical-data title.
     */
    public PhysicalDataRowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        View.inflate(context, R.layout.view_physical_data_row, this);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PhysicalDataRowView);
        // If the attribute is missing, getResourceId returns the default given here, for both the
        // icon and the title.
        int iconResId = typedArray.getResourceId(R.styleable.PhysicalDataRowView_iconDrawableId, R.drawable.loading);
        int titleResId = typedArray.getResourceId(R.styleable.PhysicalDataRowView_titleId, R.string.main_physical_data);
        // Recycled before the setters run; they only need the two ids read above.
        typedArray.recycle();

        setHeadIcon(iconResId);
        setTitle(titleResId);
    }

    public void setHeadIcon(int resId) {
        ImageView iconView = getIvHeadIcon();
        if (iconView != null) {
            iconView.setImageDrawable(getContext().getDrawable(resId));
        }
    }

    public void setTitle(int resId) {
        TextView title = getTvTitle();
        if (title != null) {
            title.setText(getContext().getString(resId));
            // Each call also resets the size to 14dp, which overrides any text size set in the
            // inflated layout.
            title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        }
    }

    /**
     * The result is cached only when found; if findViewById returns null, the next call searches
     * again.
     */
    @Nullable
    public ImageView getIvHeadIcon() {
        if (headIconView != null) {
            return headIconView;
        }

        headIconView = (ImageView) findViewById(R.id.ivIcon);
        return headIconView;
    }

    @Nullable
    public TextView getTvTitle() {
        if (titleView != null) {
            return titleView;
        }

        titleView = (TextView) findViewById(R.id.tvName);
        return titleView;
    }

}
