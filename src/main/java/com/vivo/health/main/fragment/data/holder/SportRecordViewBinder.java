/*
 * Shows one sport record per SportRecordInfo in the record list and handles taps on it.
 * inflateHolder builds the row and attaches the click and long-click handlers. A tap opens the
 * sport result detail route with the record's source, type and id, then posts a
 * SportRecordRefreshEvent. A long press hands the row position to the SportRecordDeleteListener.
 * bindRecord first fills distance-based defaults, then a switch on the sport type swaps the main
 * value and hides or retitles secondary fields.
 */
package com.vivo.health.main.fragment.data.holder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.vivo.framework.CommonInit;
import com.vivo.framework.bean.SportSource;
import com.vivo.framework.recycleview.multitype.ItemViewBinder;
import com.vivo.framework.utils.DoubleClickAvoidUtil;
import com.vivo.framework.utils.ImageLoaderUtil;
import com.vivo.framework.utils.ResourcesUtils;
import com.vivo.health.lib.router.BusinessManager;
import com.vivo.health.lib.router.sport.IModuleSport;
import com.vivo.health.main.R;
import com.vivo.health.main.R2;
import com.vivo.health.main.eventbus.SportRecordRefreshEvent;
import com.vivo.health.main.fragment.data.helper.SportRecordDataAdapter;
import com.vivo.health.main.model.SportRecordInfo;

import org.greenrobot.eventbus.EventBus;

public class SportRecordViewBinder extends ItemViewBinder<SportRecordInfo, SportRecordViewBinder.ViewHolder> {

    /**
     * Receives the adapter position of a long-pressed row. Long presses are consumed only while
     * one is set.
     */
    static public interface SportRecordDeleteListener {
        void onDelete(int position);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R2.id.iv_sport_record_item_cover)
        ImageView cover;

        @BindView(R2.id.tv_sport_record_item_from)
        TextView tvRecordFrom;

        @BindView(R2.id.tv_sport_record_name)
        TextView tvRecordName;

        @BindView(R2.id.tv_sport_record_main_field)
        TextView tvRecordMainField;

        @BindView(R2.id.tv_sport_record_main_field_unit)
        TextView tvRecordMainFieldUnit;

        @BindView(R2.id.tv_sport_record_date)
        TextView tvRecordDate;

        @BindView(R2.id.tv_sport_record_time)
        TextView tvRecordTime;

        @BindView(R2.id.tv_sport_record_speed)
        TextView tvRecordSpeed;

        @BindView(R2.id.tv_sport_record_hot)
        TextView tvRecordHot;

        ViewHolder(@NonNull View view) {
            super(view);

            ButterKnife.bind(this, view);
        }

    }

    private SportRecordDeleteListener deleteListener;

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull SportRecordInfo item) {
        bindRecord(holder, item);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return inflateHolder(inflater, parent);
    }

    public void setDeleteListener(SportRecordDeleteListener listener) {
        deleteListener = listener;
    }

    @NonNull
    protected ViewHolder inflateHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        ViewHolder holder = new ViewHolder(inflater.inflate(R.layout.recycle_item_sport_record, parent, false));

        holder.itemView.setOnClickListener(v -> handleClick(holder, v));
        holder.itemView.setOnLongClickListener(v -> handleLongClick(holder, v));

        return holder;
    }

    private void handleClick(ViewHolder holder, View v) {

        // Taps that DoubleClickAvoidUtil flags as a fast repeat do nothing.
        if (!DoubleClickAvoidUtil.isFastDoubleClick()) {
            final int position = holder.getAdapterPosition();
            // The record is read from the adapter's item list by the holder's current position, so
            // the tap uses whatever record the row shows now.
            final SportRecordInfo info = (SportRecordInfo) getAdapter().getItems().get(position);

            // The detail page receives the source as a Serializable, a fixed sport_page_type of 1,
            // the sport type, and the record's primary id under the listed keys.
            Postcard card = ARouter.getInstance()
                    .build("/sport/sportResultDetail")
                    .withSerializable("sport_source", info.getSportSource())
                    .withInt("sport_page_type", 1)
                    .withInt("sport_type", info.getSportType());
            card.withLong("sport_id", info.getSportPrimaryId());
            card.navigation();
            // Posted after navigation is started, carrying the tapped position to EventBus
            // subscribers.
            EventBus.getDefault().post(new SportRecordRefreshEvent(position));
        }
    }

    private boolean handleLongClick(ViewHolder holder, View v) {

        // Returning true consumes the long press. Returning false leaves it unhandled, so the
        // framework may still deliver the ordinary click when the finger lifts.
        if (deleteListener != null) {
            deleteListener.onDelete(holder.getAdapterPosition());

            return true;

        } else {
            return false;
        }
    }

    protected void bindRecord(@NonNull ViewHolder holder, @NonNull SportRecordInfo item) {
        // With no screenshot URL, the loader instead gets the string that the sport module's
        // formatDuration returns for the record's type and start time. It always also gets the
        // type's default image from SportRecordDataAdapter.
        String sportUrl = item.getScreenshotUrl();
        if (TextUtils.isEmpty(sportUrl)) {
            sportUrl = BusinessManager.getService(IModuleSport.class).formatDuration(item.getSportType(), item.getSportStartTime());
        }
        ImageLoaderUtil
                .getInstance()
                .loadImage(CommonInit.INSTANCE.getApplication(),
                        sportUrl,
                        SportRecordDataAdapter.getSportRecordDefaultImage(item.getSportType()),
                        holder.cover);

        holder.tvRecordDate.setText(item.getSportDateTime());
        // The source label is visible only for records whose source is SportSource.WATCH.
        holder.tvRecordFrom.setVisibility(item.getSportSource() == SportSource.WATCH ? View.VISIBLE : View.GONE);
        holder.tvRecordName.setText(item.getSportName());
        //默认按距离处理
        holder.tvRecordMainField.setText(item.getSportDistance());
        holder.tvRecordMainFieldUnit.setText(ResourcesUtils.getString(R.string.sport_record_distance_unit));
        holder.tvRecordTime.setText(item.getSportTime());
        // Speed and calorie views are made visible on every bind, because rows are recycled and an
        // earlier bind may have hidden them in the switch below.
        holder.tvRecordSpeed.setVisibility(View.VISIBLE);
        holder.tvRecordSpeed.setText(item.getSportPace());
        holder.tvRecordHot.setVisibility(View.VISIBLE);
        holder.tvRecordHot.setText(item.getSportCalorie());

        // Each case overrides only what differs from the defaults above, and unlisted types keep
        // distance, pace and calories.
        switch (item.getSportType()) {
            // Type 3 shows calories as the main value, shows speed in place of pace and hides the
            // calorie line.
            case 3:
                //主要数据 -> 显示热量
                holder.tvRecordMainField.setText(item.getSportCalorie());
                holder.tvRecordMainFieldUnit.setText(ResourcesUtils.getString(R.string.sport_result_kilo_calorie));
                holder.tvRecordSpeed.setText(item.getSportSpeed());
                holder.tvRecordHot.setVisibility(View.GONE);
                break;
            case 4:
                // Type 4 keeps distance as the main value but shows speed in place of pace.
                holder.tvRecordSpeed.setText(item.getSportSpeed());
                break;
            case 5:
                // 米
                holder.tvRecordMainField.setText(String.valueOf((int) item.getDistance()));
                holder.tvRecordMainFieldUnit.setText(ResourcesUtils.getString(R.string.sport_distance_meter));
                break;
            // Types 8, 9 and 10 end the same way: calories as the main value, with both the speed
            // and calorie lines hidden.
            case 8:
                //显示卡路里
                holder.tvRecordMainField.setText(item.getSportCalorie());
                holder.tvRecordMainFieldUnit.setText(ResourcesUtils.getString(R.string.sport_result_kilo_calorie));
                holder.tvRecordHot.setVisibility(View.GONE);
                holder.tvRecordSpeed.setVisibility(View.GONE);
                break;
            case 9:
                //显示卡路里
                holder.tvRecordMainField.setText(item.getSportCalorie());
                holder.tvRecordMainFieldUnit.setText(ResourcesUtils.getString(R.string.sport_result_kilo_calorie));
                holder.tvRecordSpeed.setVisibility(View.GONE);
                holder.tvRecordHot.setVisibility(View.GONE);
                break;
            case 10:
                holder.tvRecordSpeed.setVisibility(View.GONE);
                holder.tvRecordHot.setVisibility(View.GONE);

                holder.tvRecordMainField.setText(item.getSportCalorie());
                holder.tvRecordMainFieldUnit.setText(ResourcesUtils.getString(R.string.sport_result_kilo_calorie));
                break;
            default:
                //常规处理
                break;
        }
    }
}
