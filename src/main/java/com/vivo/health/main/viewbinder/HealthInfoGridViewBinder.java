/*
 * Renders a HealthInfoCollection as one list row that holds a nested two-column grid of its
 * HealthInfo entries. onCreateViewHolder inflates the row layout and ButterKnife fills the
 * holder's RecyclerView. onBindViewHolder then gives that RecyclerView a fresh grid layout manager
 * and a HealthInfoAdapter. The adapter's click listener maps each entry's type to a tracking call
 * and an ARouter route.
 */
package com.vivo.health.main.viewbinder;

import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.launcher.ARouter;
import com.vivo.framework.base.app.BaseApplication;
import com.vivo.framework.recycleview.multitype.ItemViewBinder;
import com.vivo.health.main.R;
import com.vivo.health.main.adapter.HealthInfoAdapter;
import com.vivo.health.main.model.HealthInfo;
import com.vivo.health.main.model.HealthInfoCollection;
import com.vivo.health.main.tracker.constant.MainDataTrack;

public class HealthInfoGridViewBinder extends ItemViewBinder<HealthInfoCollection, HealthInfoGridViewBinder.ViewHolder> {

    /**
     * mRecyclerView is filled by ButterKnife.bind in the constructor, so it is already set when
     * bindHolder first uses it.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.rv_health_info_list)
        RecyclerView mRecyclerView;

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
    public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull HealthInfoCollection item) {
        bindHolder(holder, item);
    }

    @NonNull
    protected ViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.recycle_item_healthinfo_grid,parent,false));
    }

    protected void bindHolder(@NonNull ViewHolder holder, @NonNull HealthInfoCollection item) {

        // A span count of 2 places entries two per row. A new manager and adapter are made on
        // every bind and replace whatever a recycled holder had, so the grid shows only the
        // current collection.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(BaseApplication.getInstance(),2);
        // The adapter receives the list exactly as getHealthInfos returns it, with no copy or
        // filtering here.
        HealthInfoAdapter healthInfoAdapter = new HealthInfoAdapter(item.getHealthInfos());
        healthInfoAdapter.setOnItemClickListener(new HealthInfoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(HealthInfo healthInfo) {
                // Types 1 to 4 each log a click with a fixed code, from 4 to 7, and then open
                // their own /physical/ route. For example, a type-2 entry logs 5 and navigates to
                // /physical/heart.
                int type = healthInfo.getType();
                switch (type){
                    case 1:
                        MainDataTrack.trackOverViewClick(4);
                        ARouter.getInstance().build("/physical/sleep").navigation();
                        break;
                    case 2:
                        MainDataTrack.trackOverViewClick(5);
                        ARouter.getInstance().build("/physical/heart").navigation();

                        break;
                    case 3:
                        MainDataTrack.trackOverViewClick(6);
                        ARouter.getInstance().build("/physical/pressure").navigation();
                        break;
                    case 4:
                        MainDataTrack.trackOverViewClick(7);
                        ARouter.getInstance().build("/physical/oxygen").navigation();
                        break;
                    // Any other type does nothing: no tracking call and no navigation.
                    default:
                        break;
                }
            }
        });
        holder.mRecyclerView.setLayoutManager(gridLayoutManager);
        holder.mRecyclerView.setAdapter(healthInfoAdapter);
    }
}
