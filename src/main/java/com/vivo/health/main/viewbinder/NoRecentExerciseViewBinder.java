/*
 * Renders the placeholder row for a NoRecentExercise item. The row shows no item data. Its only
 * behaviour is a click listener, set when the holder is created, that opens the sport record
 * detail page through MainUtil with argument 0.
 */
package com.vivo.health.main.viewbinder;

import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vivo.framework.recycleview.multitype.ItemViewBinder;
import com.vivo.health.main.R;
import com.vivo.health.main.model.NoRecentExercise;
import com.vivo.health.main.util.MainUtil;

public class NoRecentExerciseViewBinder extends ItemViewBinder<NoRecentExercise, NoRecentExerciseViewBinder.ViewHolder> {

    /**
     * allSportRecord is filled by ButterKnife.bind in the constructor, so it is non-null by the
     * time createViewHolder adds the listener.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.cl_all_sport_record)
        ConstraintLayout allSportRecord;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull NoRecentExercise item) {
        bindHolder(holder, item);
    }

    @NonNull
    protected ViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        ViewHolder viewHolder = new ViewHolder(inflater.inflate(R.layout.recycle_item_no_recent_exercise,parent,false));
        // The listener is set here rather than in bindHolder, so each holder gets exactly one
        // listener however often it is rebound.
        viewHolder.allSportRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainUtil.launchSportRecordDetailPage(0);
            }
        });
        return viewHolder;
    }

    /**
     * The row looks the same for every NoRecentExercise item, so nothing is bound per item.
     */
    protected void bindHolder(@NonNull ViewHolder holder, @NonNull NoRecentExercise item) {

    }
}
