/*
 * Feeds a horizontal RecyclerView of watch dials from a list of DialInfo. Each row shows a
 * DialPreviewView, the dial name and a ring marking the dial in use. The list passed to the
 * constructor is kept and refilled in place by refresh, which then redraws all rows. Binding sets
 * position-dependent padding and a click listener that reports the dial and its position to the
 * registered OnLabelClickListener. It sets the preview data only while the activity is alive and
 * device info is available.
 */
package com.vivo.health.devices.watch.home;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import android.support.v7.widget.RecyclerView;

import com.vivo.framework.CenterManager.OnlineDeviceManager;
import com.vivo.framework.bean.DeviceInfoBean;
import com.vivo.framework.utils.DensityUtils;
import com.vivo.framework.utils.ResourcesUtils;
import com.vivo.framework.utils.SystemUtils;
import com.vivo.framework.utils.Utils;
import com.vivo.health.devices.R;
import com.vivo.health.devices.watch.dial.dao.entity.business.DialInfo;
import com.vivo.health.devices.watch.dial.view.dial.DialPreviewView;

import java.util.List;

public class HorizontalDialAdapter extends RecyclerView.Adapter<HorizontalDialAdapter.HorizontalDialHolder> {

    /**
     * The reference is final but its contents change: refresh clears and refills this same list,
     * so the list the caller passed in changes too.
     */
    public final List<DialInfo> dialInfos;

    public final Activity activity;
    public final LayoutInflater inflater;

    public OnLabelClickListener labelClickListener;

    public HorizontalDialAdapter(List<DialInfo> dialInfos, Activity activity) {
        this.dialInfos = dialInfos;
        this.activity = activity;
        this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public DialInfo getItem(int position) {
        // Positions at or past the end give null instead of throwing.
        if (position < getItemCount())
            return dialInfos.get(position);
        return null;
    }

    private void dispatchItemClick(DialInfo data, int position, View view) {
        if (labelClickListener != null)
            labelClickListener.onClick(data, position);
    }

    @Override
    public int getItemCount() {
        return Utils.isEmpty(dialInfos) ? 0 : dialInfos.size();
    }

    public void refresh(List<DialInfo> data) {
        dialInfos.clear();
        dialInfos.addAll(data);
        // notifyDataSetChanged rebinds every row, because no per-item change is computed.
        notifyDataSetChanged();
    }

    public void setOnLabelClickListener(OnLabelClickListener labelClickListener) {
        this.labelClickListener = labelClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull HorizontalDialHolder holder, int position) {
        // The holder's current adapter position replaces the passed one, and it is also the value
        // the click listener captures.
        position = holder.getAdapterPosition();
        if (Utils.isEmpty(dialInfos) || dialInfos.get(position) == null)
            return;
        final DialInfo data = dialInfos.get(position);

        // The first row gets 19dp at the start, the last gets 6dp at the start and 20dp at the
        // end, and the others get 6dp at the start. With three dials, positions 0, 1 and 2 get
        // 19/0, 6/0 and 6/20 dp. A single dial takes only the first branch, so it has no end
        // padding.
        if (position == 0) {
            holder.item.setPaddingRelative(DensityUtils.dp2px(19), 0, 0, 0);
            holder.title.setPaddingRelative(DensityUtils.dp2px(19), 0, 0, 0);
        } else if (position == dialInfos.size() - 1) {
            holder.item.setPaddingRelative(DensityUtils.dp2px(6), 0, DensityUtils.dp2px(20), 0);
            holder.title.setPaddingRelative(DensityUtils.dp2px(6), 0, DensityUtils.dp2px(20), 0);
        } else {
            holder.item.setPaddingRelative(DensityUtils.dp2px(6), 0, 0, 0);
            holder.title.setPaddingRelative(DensityUtils.dp2px(6), 0, 0, 0);
        }

        holder.title.setText(data.name);

        // The row background drawable is chosen by a SystemUtils device-type check.
        if (SystemUtils.isOPPO())
            holder.item.setBackground(ResourcesUtils.getDrawable(R.drawable.device_dial_item_click));
        else
            holder.item.setBackground(ResourcesUtils.getDrawable(R.drawable.device_dial_item_normal_click));

        // The spoken label joins the dial name and the double-tap hint string with a comma.
        holder.itemView.setContentDescription(data.name + "," + ResourcesUtils.getString(R.string.talkback_double_click));

        // 设置表盘数据到控件
        if (!activity.isDestroyed()) {
            DeviceInfoBean deviceInfo = OnlineDeviceManager.getDeviceInfo();
            if (deviceInfo != null) {
                holder.dial.setDeviceInfo(deviceInfo);
                holder.dial.setDialInfo(data);
            }
        }
        int finalPosition = position;
        // The position is fixed when the row is bound, so a click reports the position from
        // binding time.
        holder.dial.setOnClickListener(view -> dispatchItemClick(data, finalPosition, view));

        // The dial marked inUsing gets the chosen ring drawable; all others get the unchosen one.
        holder.stoke.setBackgroundResource(data.inUsing ? R.drawable.watch_dial_item_chosen : R.drawable.watch_dial_item_unchosen);
    }

    @NonNull
    @Override
    public HorizontalDialHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new HorizontalDialHolder(inflater.inflate(R.layout.item_dial_horizontal, parent, false));
    }

    /**
     * Inner, non-static holder that finds its four views once, by id, in the constructor.
     */
    public final class HorizontalDialHolder extends RecyclerView.ViewHolder {

        public DialPreviewView dial;

        public ImageView stoke;

        public TextView title;

        public FrameLayout item;

        public HorizontalDialHolder(View itemView) {
            super(itemView);

            item = itemView.findViewById(R.id.item);
            dial = itemView.findViewById(R.id.dial_content);
            stoke = itemView.findViewById(R.id.item_round_stoke);
            title = itemView.findViewById(R.id.dial_name);
        }

        /**
         * Hands cleanup of this row's preview to DialPreviewView.release.
         */
        public void unRegister(){
            dial.release();
        }
    }

    /**
     * Callback for dial taps, given the tapped DialInfo and its position at bind time.
     */
    public interface OnLabelClickListener {
        void onClick(DialInfo data, int position);
    }
}
