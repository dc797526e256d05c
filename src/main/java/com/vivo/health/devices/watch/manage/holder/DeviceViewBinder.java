/*
 * Binds device entries to rows of a multi-type recycler list. onCreateViewHolder inflates the
 * device row and attaches the check-box and row-click listeners once per holder, and
 * onBindViewHolder fills the row from a DeviceInfoModel each time it is shown. User taps reach the
 * optional listeners, set through the two setters, as the holder's layout position read at the
 * moment of the tap. Binding also writes the holder's adapter position back into the model.
 */
package com.vivo.health.devices.watch.manage.holder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vivo.framework.CommonInit;
import com.vivo.framework.bean.DeviceInfoBean;
import com.vivo.framework.recycleview.multitype.ItemViewBinder;
import com.vivo.framework.utils.ImageLoaderUtil;
import com.vivo.health.devices.R;
import com.vivo.health.devices.R2;
import com.vivo.health.devices.watch.manage.model.DeviceInfoModel;

public class DeviceViewBinder extends ItemViewBinder<DeviceInfoModel, RecyclerView.ViewHolder> {
    /**
     * Optional; while null, user check changes are dropped.
     */
    private OnItemCheckChanged checkChangedListener;
    private OnItemClickListener clickListener;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull DeviceInfoModel infoModel) {
        bindDeviceInfo((DeviceViewHolder) holder , infoModel);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        return inflateViewHolder(layoutInflater , viewGroup);
    }

    @NonNull
    protected DeviceViewHolder inflateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        // Listeners are attached here rather than in bindDeviceInfo so a recycled holder gets them
        // once, and they read the position at event time because one holder serves many items.
        final DeviceViewHolder holder = new DeviceViewHolder(layoutInflater.inflate(R.layout.recycle_item_device , viewGroup , false));
        if (holder.selector != null) {
            holder.selector.setOnCheckedChangeListener((compoundButton, checked) -> onSelectorCheckChanged(holder , compoundButton , checked));
        }
        holder.itemView.setOnClickListener(view -> onItemClicked(holder , view));
        return holder;
    }

    private void onSelectorCheckChanged(DeviceViewHolder holder , CompoundButton button , boolean checked) {
        // isPressed separates real taps from the setChecked call in bindDeviceInfo, which also
        // fires this listener; without it every rebind would report a check change.
        if (button.isPressed() && checkChangedListener != null) {
            checkChangedListener.onItemCheckChanged(holder.getLayoutPosition() , checked);
        }
    }

    private void onItemClicked(DeviceViewHolder holder , View view) {
        if (clickListener != null) {
            clickListener.onItemClick(holder.getLayoutPosition());
        }
    }

    /**
     * Does nothing when the model has no device bean.
     */
    protected void bindDeviceInfo(@NonNull DeviceViewHolder holder , @NonNull DeviceInfoModel infoModel) {
        if (infoModel.getDeviceBean() != null) {
            DeviceInfoBean deviceBean = infoModel.getDeviceBean();
            ImageLoaderUtil.getInstance().loadImage(CommonInit.INSTANCE.getApplication(), deviceBean.getImageUrl(), R.drawable.device_icon_placeholder, holder.deviceImage);
            holder.deviceName.setText(deviceBean.getDeviceName());
            //是不是编辑模式
            holder.selector.setVisibility(infoModel.isEditMode() ? View.VISIBLE : View.GONE);
            //是否复选
            holder.selector.setChecked(infoModel.isChecked());
            //连接蓝牙状态
            if (infoModel.isBleConnected()) {
                holder.connected.setVisibility(View.VISIBLE);
                holder.disconnect.setVisibility(View.GONE);
                // A battery value of -1 hides the label; any other value is formatted into the
                // device_manage_battery string, so 80 fills its placeholder with 80.
                if (infoModel.getBattery() != -1) {
                    holder.battery.setVisibility(View.VISIBLE);
                    holder.battery.setText(String.format(CommonInit.INSTANCE.getApplication().getString(R.string.device_manage_battery), infoModel.getBattery()));
                }else{
                    holder.battery.setVisibility(View.GONE);
                }

            } else {
                holder.connected.setVisibility(View.GONE);
                holder.disconnect.setVisibility(View.VISIBLE);
                holder.battery.setVisibility(View.GONE);
            }
            //断开状态
            holder.disconnect.setVisibility(infoModel.isBleConnected() ? View.GONE : View.VISIBLE);
            //adapter中的位置
            infoModel.setIndex(holder.getAdapterPosition());
        }
    }

    /**
     * Holds the row's views; ButterKnife.bind in the constructor fills the annotated fields
     * through DeviceViewBinder$DeviceViewHolder_ViewBinding before the first bind.
     */
    static class DeviceViewHolder extends RecyclerView.ViewHolder {
        @BindView(value = R2.id.iv_manage_device)
        ImageView deviceImage;
        @BindView(value = R2.id.tv_manage_device_name)
        TextView deviceName;
        @BindView(value = R2.id.cb_manage_selector)
        CheckBox selector;
        @BindView(value = R2.id.tv_device_connected)
        TextView connected;
        @BindView(value = R2.id.tv_device_disconnect)
        TextView disconnect;
        @BindView(value = R2.id.tv_device_battery)
        TextView battery;
        DeviceViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this , itemView);
        }
    }

    public void setCheckChangedListener(OnItemCheckChanged listener){
        checkChangedListener = listener;
    }

    public void setItemClickListener(OnItemClickListener listener){
        clickListener = listener;
    }

    /**
     * Receives the layout position of the row whose check box the user toggled, plus the new
     * checked state.
     */
    public interface OnItemCheckChanged{
        void onItemCheckChanged(int position ,boolean checked);
    }

    /**
     * Receives the layout position of the tapped row.
     */
    public interface OnItemClickListener{
        void onItemClick(int position);
    }
}
