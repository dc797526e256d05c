/*
 * A grid cell that shows a round icon background above a text label and switches between a normal
 * and a selected look. Icons come from one of three sources, each held as a normal/selected pair:
 * image URLs loaded with Glide, Drawables, or resource ids. Rendering picks a non-empty URL first,
 * then a Drawable, then the resource id. Each setter stores its pair and then calls
 * setDefaultState with the negated flag, which redraws the current state with the new values. A
 * click on the icon layout toggles the state and then notifies the caller's listener, but only
 * while the clickable flag is true.
 */
package com.vivo.video.vp.grid;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;

import com.bumptech.glide.Glide;
import com.vivo.video.vp.base.R;
import com.vivo.video.vp.base.VpFontTypeFaceUtils;
import com.vivo.video.vp.base.VpG2RoundRectUtils;
import com.vivo.video.vp.base.VpOnSingleClickListener;
import com.vivo.video.vp.base.VpResource;

/**
 * 描述：grid item
 */
public class VpGridItemView extends RelativeLayout {
    /**
     * root view
     */
    public RelativeLayout contentView;
    /**
     * 描述
     */
    public TextView descView;
    /**
     * icon
     */
    public ImageView icon;
    /**
     * icon bg
     */
    public RelativeLayout iconLayout;
    /**
     * normal资源
     */
    public int normalIconRes;
    /**
     * selected资源
     */
    public int selectedIconRes;
    /**
     * normal icon url
     */
    public String normalIconUrl;
    /**
     * selected icon url
     */
    public String selectedIconUrl;
    /**
     * normal drawable
     */
    public Drawable normalIconDrawable;
    /**
     * selected drawable
     */
    public Drawable selectedIconDrawable;
    /**
     * normal状态下的背景颜色
     */
    public int normalBgColor = Color.parseColor("#33FFFFFF");
    /**
     * selected状态下的背景颜色
     */
    public int selectedBgColor = Color.parseColor("#E5FFFFFF");
    /**
     * selected标志位，初始状态为false
     */
    public boolean selected;
    /**
     * 是否可以点击，默认可点击
     */
    public boolean clickable = true;

    /**
     * item唯一id
     */
    public String itemId;

    /**
     * Every constructor ends by calling initView, so all child view fields are assigned once
     * construction returns.
     */
    public VpGridItemView(Context context) {
        super(context);
        initView(context);
    }

    public VpGridItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VpGridItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    // 初始化
    public final void initView(Context context) {
        // The layout is inflated with attachToRoot false, so the returned view is the layout's own
        // RelativeLayout root. It is cast and configured first, and addView attaches it at the
        // end. initView is final because the constructors call it, so no subclass can override it
        // while the object is half built.
        contentView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.common_vp_grid_item, this, false);
        VpResource.keepViewWidthAsDefault(context, contentView, R.dimen.vp_grid_item_size);
        iconLayout = contentView.findViewById(R.id.vp_grid_item_icon_layout);
        VpResource.keepViewSizeAsDefault(context, iconLayout, R.dimen.vp_grid_item_icon_size, R.dimen.vp_grid_item_icon_size);
        icon = contentView.findViewById(R.id.vp_grid_item_icon);
        descView = contentView.findViewById(R.id.vp_grid_item_desc);
        VpFontTypeFaceUtils.setFontSizeNew(getContext(), descView, VpFontTypeFaceUtils.FontWeight.REGULAR_400);
        // The same rounding call, with the same argument, is repeated in setIconBgColor after
        // every background swap.
        VpG2RoundRectUtils.setG2RoundRect(iconLayout, 100);

        addView(contentView);
    }

    /**
     * 设置bg颜色缓存结果
     */
    public void setBgColors(Integer normal, Integer selected) {
        // Both colors must be non-null, or the old pair stays and nothing is redrawn. After
        // storing, setDefaultState is given the negated flag, which keeps the current state: if
        // selected is true it receives false and renders the selected look again, now with the new
        // colors.
        if (normal != null && selected != null) {
            normalBgColor = normal;
            selectedBgColor = selected;
            // 默认态
            setDefaultState(!this.selected);
        } else {
            Log.e(VpGridItemView.class.getSimpleName(), "bg res exist invalid!");
        }
    }

    /**
     * 设置icon缓存资源
     */
    public void setIconRes(Integer normal, Integer selected) {
        // Storing resource ids clears both URLs and both Drawables, because rendering prefers
        // those sources and any left from an earlier use would hide the new ids.
        if (normal != null && selected != null) {
            normalIconRes = normal;
            selectedIconRes = selected;
            normalIconUrl = null;
            selectedIconUrl = null;
            normalIconDrawable = null;
            selectedIconDrawable = null;
            // 默认态
            setDefaultState(!this.selected);
        } else {
            Log.e(VpGridItemView.class.getSimpleName(), "icon res exist invalid!");
        }
    }

    /**
     * 设置icon缓存的drawable
     */
    public void setIconDrawables(Drawable normal, Drawable selected) {
        if (normal != null && selected != null) {
            normalIconDrawable = normal;
            selectedIconDrawable = selected;
            // Only the URLs are cleared here; old resource ids may remain but rank below
            // Drawables, so they are not shown while these Drawables are set.
            normalIconUrl = null;
            selectedIconUrl = null;
            // 默认态
            setDefaultState(!this.selected);
        } else {
            Log.e(VpGridItemView.class.getSimpleName(), "icon drawable exist invalid!");
        }
    }

    /**
     * 设置icon缓存的url
     */
    public void setIconUrls(String normal, String selected) {
        // Both URLs must be non-null and non-empty. Drawables and ids are left as they are, since
        // a URL takes priority when rendering.
        if (normal != null && !"".equals(normal) && selected != null && !"".equals(selected)) {
            normalIconUrl = normal;
            selectedIconUrl = selected;
            // 默认态
            setDefaultState(!this.selected);
        } else {
            Log.e(VpGridItemView.class.getSimpleName(), "icon url exist null or empty!");
        }
    }

    /**
     * 设置图标的layout params
     */
    public void fillIconLayoutParams() {
        if (icon != null) {
           // The icon gets MATCH_PARENT in both directions, so the image fills iconLayout; any
           // layout rules the inflated file gave the icon are replaced.
           icon.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * 设置icon
     */
    private void setIcon(int res) {
        // A zero id is skipped, so the icon keeps whatever image it showed before.
        if (res == 0) {
            return;
        }
        icon.setImageResource(res);
    }

    /**
     * 设置icon
     */
    private void setIcon(Drawable drawable) {
        // A null Drawable is skipped the same way, leaving the current image.
        if (drawable == null) {
            return;
        }
        icon.setImageDrawable(drawable);
    }

    /**
     * 设置icon background color
     */
    private void setIconBgColor(@ColorInt int color) {
        Drawable drawable = getResources().getDrawable(R.drawable.common_vp_grid_item_bg);
        // newDrawable().mutate() gives this view its own copy, so setting the color does not reach
        // other drawables built from the same resource. The cast requires that resource to be a
        // shape drawable.
        GradientDrawable gd = (GradientDrawable) drawable.getConstantState().newDrawable().mutate();
        gd.setColor(color);
        iconLayout.setBackground(gd);

        // The background was just replaced, so rounding is applied again with the argument
        // initView uses.
        VpG2RoundRectUtils.setG2RoundRect(iconLayout, 100);
    }

    /**
     * 设置icon
     */
    private void setIconWithUrl(String url) {
        // Null or empty URLs are logged and ignored, leaving the current image in place.
        if (url == null || "".equals(url)) {
            Log.e(VpGridItemView.class.getSimpleName(), "set icon url invalid!");
            return;
        }
        // Glide loads asynchronously, so the image appears later; centerCrop fills the icon
        // bounds.
        Glide.with(this).load(url).centerCrop().into(icon);
    }

    /**
     * 设置描述
     *
     * @param desc 描述
     */
    public void setDesc(String desc) {
        // Null or empty text is rejected, so a reused view keeps its earlier label.
        if (desc == null || desc.equals("")) {
            Log.e(VpGridItemView.class.getSimpleName(), "desc exist null or empty!");
            return;
        }
        if (descView != null) {
            descView.setText(desc);
            // Font settings are applied again after the text changes.
            VpFontTypeFaceUtils.setFontSizeNew(getContext(), descView, VpFontTypeFaceUtils.FontWeight.REGULAR_400);
        }
    }

    public String getDesc() {
        if (descView != null) {
            return descView.getText().toString();
        }
        // Null is returned only when the label view was not found in the layout.
        return null;
    }

    public TextView getDescTv() {
        return descView;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public RelativeLayout getIconLayout() {
        return iconLayout;
    }

    /**
     * 切换图标状态
     */
    public void toggleState() {
        // 默认
        if (!selected) {
            // Switching to selected: the icon source is picked by priority, a non-empty URL first,
            // then a Drawable, then the resource id (skipped when 0), and the background then
            // takes selectedBgColor.
            selected = true;
            if (selectedIconUrl != null && !selectedIconUrl.equals("")) {
                setIconWithUrl(selectedIconUrl);
            } else if (selectedIconDrawable != null) {
                setIcon(selectedIconDrawable);
            } else {
                setIcon(selectedIconRes);
            }
            setIconBgColor(selectedBgColor);
        } else {
            // Switching back to normal uses the same priority order with the normal pair and
            // normalBgColor.
            selected = false;
            if (normalIconUrl != null && !normalIconUrl.equals("")) {
                setIconWithUrl(normalIconUrl);
            } else if (normalIconDrawable != null) {
                setIcon(normalIconDrawable);
            } else {
                setIcon(normalIconRes);
            }
            setIconBgColor(normalBgColor);
        }
    }

    /**
     * 设置默认状态
     */
    public void setDefaultState(boolean selected) {
        // A false argument renders the selected look and sets selected to true; true renders the
        // normal look. For example, setDefaultState(false) with selectedIconUrl null and
        // selectedIconDrawable set shows that Drawable on selectedBgColor.
        if (!selected) {
            this.selected = true;
            if (selectedIconUrl != null && !selectedIconUrl.equals("")) {
                setIconWithUrl(selectedIconUrl);
            } else if (selectedIconDrawable != null) {
                setIcon(selectedIconDrawable);
            } else {
                setIcon(selectedIconRes);
            }
            setIconBgColor(selectedBgColor);
        } else {
            this.selected = false;
            if (normalIconUrl != null && !normalIconUrl.equals("")) {
                setIconWithUrl(normalIconUrl);
            } else if (normalIconDrawable != null) {
                setIcon(normalIconDrawable);
            } else {
                setIcon(normalIconRes);
            }
            setIconBgColor(normalBgColor);
        }
    }

    /**
     * 是否可以点击
     */
    @Override
    public void setClickable(boolean clickable) {
        super.setClickable(clickable);
        // The flag is kept as well because the icon click handler reads it through
        // isItemClickable; that handler sits on iconLayout, not on this view.
        this.clickable = clickable;
    }

    /**
     * 设置item点击监听，需要注意内部已经对该监听做了一层封装
     *
     * @param listener 监听
     */
    public void setOnItemClickListener(VpOnSingleClickListener listener) {
        // A null listener or a missing icon layout returns early and leaves any earlier handler in
        // place.
        if (listener == null || iconLayout == null) {
            return;
        }

        iconLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state flips before the listener runs, so the listener already sees the new
                // selected value.
                if (isItemClickable(VpGridItemView.this)) {
                    toggleState();
                    listener.onSingleClick(VpGridItemView.this);
                }
            }
        });
    }

    /**
     * Reads the flag written by setClickable; it starts as true.
     */
    public static boolean isItemClickable(VpGridItemView itemView) {
        return itemView.clickable;
    }
}
