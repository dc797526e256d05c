/*
 * Shows up to four paired devices as a row of icons. Each icon is loaded from the device's image
 * URL through the shared image loader, with a placeholder drawable used while loading and on
 * failure. Icon size is fixed once per holder from the screen width. A tap on an icon passes its
 * device to the listener set with setOnDeviceClickListener, and setDevices swaps the whole list
 * and redraws every row.
 */
package com.vivo.health.main.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.vivo.framework.CommonInit;
import com.vivo.framework.bean.DeviceInfoBean;
import com.vivo.framework.imageloader.DisplayImageConfig;
import com.vivo.framework.imageloader.ImageLoaderManager;
import com.vivo.framework.utils.DensityUtils;
import com.vivo.framework.utils.ResourcesUtils;
import com.vivo.health.main.R;

import java.util.ArrayList;

public class PairedDeviceAdapter extends RecyclerView.Adapter<PairedDeviceAdapter.ViewHolder> {

    private ArrayList<DeviceInfoBean> devices;

    private OnDeviceClickListener deviceClickListener;

    /**
     * Built once per adapter instance; the placeholder and the error image share one drawable.
     */
    DisplayImageConfig imageConfig = new DisplayImageConfig.Builder()
            .setPlaceholder(ResourcesUtils.getDrawable(R.drawable.device_icon_placeholder))
            .setError(ResourcesUtils.getDrawable(R.drawable.device_icon_placeholder))
            .build();

    public PairedDeviceAdapter(ArrayList<DeviceInfoBean> devices) {
        this.devices = devices;
    }

    public void setOnDeviceClickListener(OnDeviceClickListener clickListener) {
        this.deviceClickListener = clickListener;
    }

    /**
     * Replaces the list reference and refreshes all rows through notifyDataSetChanged.
     */
    public void setDevices(ArrayList<DeviceInfoBean> devices) {
        this.devices = devices;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycle_item_paired_device, parent, false);
        ViewHolder holder = new ViewHolder(view);

        // Four columns share the screen width left after 76dp, each capped at 71dp. E.g. at one
        // pixel per dp, a 360-wide screen gives (360-76)/4 = 71, so the cap of 71 applies; a
        // 320-wide screen gives 61, which is used as is. Integer division drops any remainder.
        int width = (DensityUtils.getScreenWidth() - DensityUtils.dp2px(76)) / 4;
        if (width < DensityUtils.dp2px(71)) {
            ViewGroup.LayoutParams params = holder.icon.getLayoutParams();
            params.height = width;
            params.width = width;
            holder.icon.setLayoutParams(params);
        } else {
            ViewGroup.LayoutParams params = holder.icon.getLayoutParams();
            params.height = DensityUtils.dp2px(71);
            params.width = DensityUtils.dp2px(71);
            holder.icon.setLayoutParams(params);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        // Loads with the application context rather than the view's context, using the shared
        // placeholder and error config.
        ImageLoaderManager.getImageLoader().display(CommonInit.INSTANCE.getApplication(),
                devices.get(position).getImageUrl(),
                viewHolder.icon,
                imageConfig);
        viewHolder.icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (deviceClickListener != null) {
                    // position is the value captured when this row was bound, and the device is
                    // read from the list held at tap time.
                    deviceClickListener.onDeviceClick(devices.get(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Caps the visible count at four, matching the four columns sized in onCreateViewHolder;
        // devices past the fourth are not shown.
        if (devices != null && devices.size() > 4) {
            return 4;
        }
        return devices == null ? 0 : devices.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView icon;

        public ViewHolder(View itemView) {
            super(itemView);
            // Looked up by id without a check, so the item layout must contain an ImageView with
            // id iv_device.
            this.icon = (ImageView) itemView.findViewById(R.id.iv_device);
        }

    }

    public interface OnDeviceClickListener {
        void onDeviceClick(DeviceInfoBean deviceInfoBean);
    }

}
