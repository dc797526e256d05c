/*
 * Binds a list of VpStateBtnVo items to rounded buttons in a RecyclerView and tracks one
 * highlighted position. Each bind picks the text width cap, colors, background, icon and size from
 * the item and from vipMode. It also installs a click handler that moves the highlight and then
 * calls the listener stored at the same index in clickListeners. setActiveIndex rebinds only the
 * old and new positions, so a highlight change restyles just those two rows.
 */
package com.vivo.video.vp.statebtn;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.video.vp.base.R;
import com.vivo.video.vp.base.VpFontTypeFaceUtils;
import com.vivo.video.vp.base.VpG2RoundRectUtils;
import com.vivo.video.vp.base.VpOnSingleClickListener;
import com.vivo.video.vp.base.VpResource;
import com.vivo.video.vp.base.VpViewUtil;

import java.util.List;

public class VpStateBtnAdapter extends RecyclerView.Adapter<VpStateBtnAdapter.ViewHolder> {
    public Context context;
    public List<VpStateBtnVo> items;
    /**
     * Indexed by position: the click handler reads clickListeners[offset], so the array must be at
     * least as long as items; a null entry just skips the callback.
     */
    public VpOnSingleClickListener[] clickListeners;
    public boolean vipMode;

    /**
     * A value that matches no position, such as -1, leaves every row in the default style.
     */
    public int activeIndex;

    public void setActiveIndex(int activeIndex) {
        // Both the old and the new position are rebound; moving from 1 to 3 redraws rows 1 and 3
        // only, and setting the same index redraws that row twice.
        int preActiveIndex = this.activeIndex;
        this.activeIndex = activeIndex;
        notifyItemChanged(preActiveIndex);
        notifyItemChanged(this.activeIndex);
    }

    public int getActiveIndex() {
        return activeIndex;
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it changes whenever items shift.
        return position;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder vh, int offset) {
        final VpStateBtnVo item = items.get(offset);
        String text = item.text;
        Integer activeTextColor = item.activeTextColor;
        Integer defaultTextColor = item.defaultTextColor;
        Boolean vip = item.vip;
        // A null vip flag is treated as false.
        if (vip == null) {
            vip = false;
        }
        Integer iconResId = item.iconResId;
        // Vip rows, which also show the icon, get a smaller text cap: 10 instead of 12 ems in
        // vipMode, 3 instead of 4 otherwise.
        if (vipMode) {
            if (vip) {
                vh.textView.setMaxEms(10);
            } else {
                vh.textView.setMaxEms(12);
            }
        } else {
            if (vip) {
                vh.textView.setMaxEms(3);
            } else {
                vh.textView.setMaxEms(4);
            }
        }
        vh.textView.setText(text);
        if (activeIndex == offset) {
            if (activeTextColor != null) {
                vh.textView.setTextColor(activeTextColor);
            } else {
                // Item colors fall back to these defaults when null, for both the active and the
                // default style.
                vh.textView.setTextColor(Color.parseColor("#E5000000"));
            }
            vh.rootLayout.setBackgroundResource(R.drawable.common_vp_state_btn_active_bg);
        } else {
            if (defaultTextColor != null) {
                vh.textView.setTextColor(defaultTextColor);
            } else {
                vh.textView.setTextColor(Color.parseColor("#99FFFFFF"));
            }
            vh.rootLayout.setBackgroundResource(R.drawable.common_vp_state_btn_default_bg);
        }
        // A vip row with no icon and vipMode off still keeps a visible but empty icon view, while
        // non-vip rows drop the icon from layout with GONE.
        if (vip) {
            if (iconResId != null) {
                vh.iconView.setImageResource(iconResId);
            } else if (vipMode) {
                vh.iconView.setImageResource(R.drawable.common_vp_state_btn_vip_icon);
            } else {
                vh.iconView.setImageDrawable(null);
            }
            vh.iconView.setVisibility(View.VISIBLE);
        } else {
            vh.iconView.setVisibility(View.GONE);
        }
        RelativeLayout.LayoutParams params;
        // Width is 208dp in vipMode and 89.33dp otherwise, height is 46dp in both, converted to
        // pixels for this context.
        if (vipMode) {
            params = new RelativeLayout.LayoutParams(
                    VpResource.dp2px(context, 208.0f), VpResource.dp2px(context, 46.0f)
            );
        } else {
            params = new RelativeLayout.LayoutParams(
                    VpResource.dp2px(context, 89.33f), VpResource.dp2px(context, 46.0f)
            );
        }
        vh.rootLayout.setLayoutParams(params);
        VpFontTypeFaceUtils.setFontSizeNew(context, vh.textView, VpFontTypeFaceUtils.FontWeight.MEDIUM_500);
        VpG2RoundRectUtils.setG2RoundRect(vh.rootLayout, 100);
        // A new listener is set on every bind; it captures offset, the position at bind time,
        // which both the highlight and the clickListeners lookup use.
        VpViewUtil.clickWithAlphaAnimation(vh.rootLayout, vh.rootLayout, new VpOnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // An active index of -2 means the selection is not tracked
                if (activeIndex != -2) {
                    setActiveIndex(offset);
                }
                if (clickListeners[offset] != null) {
                    clickListeners[offset].onSingleClick(v);
                }
            }
        });
    }

    @Override
    public VpStateBtnAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.common_vp_state_btn_item_layout, parent, false);
        return new VpStateBtnAdapter.ViewHolder(view);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout rootLayout;
        public TextView textView;
        public ImageView iconView;

        public ViewHolder(@NonNull View view) {
            super(view);
            rootLayout = view.findViewById(R.id.vp_state_btn_item_root);
            textView = view.findViewById(R.id.vp_state_btn_item_tv);
            iconView = view.findViewById(R.id.vp_state_btn_item_iv);
        }
    }
}
