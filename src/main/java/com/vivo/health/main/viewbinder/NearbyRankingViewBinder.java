/*
 * Shows the user's nearby ranking as a single row and opens the ranking list when it is tapped.
 * createViewHolder inflates the row and attaches a click listener once per holder. The listener
 * logs a click, asks for location permissions through the holder's own context, and navigates only
 * when they are granted. bindHolder fills the text from RankingInfo, and formatRanking caps large
 * ranks.
 */
package com.vivo.health.main.viewbinder;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.launcher.ARouter;
import com.vivo.framework.permission.PermissionsHelper;
import com.vivo.framework.recycleview.multitype.ItemViewBinder;
import com.vivo.framework.utils.ResourcesUtils;
import com.vivo.framework.utils.ToastUtil;
import com.vivo.health.main.R;
import com.vivo.health.main.model.RankingInfo;
import com.vivo.health.main.tracker.constant.MainDataTrack;

/**
 * Rank list view binder
 */
public class NearbyRankingViewBinder extends ItemViewBinder<RankingInfo, NearbyRankingViewBinder.ViewHolder> {
    public static class ViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.cl_ranking_container)
        ConstraintLayout container;

        @BindView(R.id.tv_ranking_content)
        TextView mRankingTextView;
        /**
         * Taken from the item view at construction. The click handler casts it to Activity, so a
         * host whose item views do not have an Activity context would throw ClassCastException on
         * tap.
         */
        private Context context;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
            context = itemView.getContext();
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull RankingInfo item) {
        bindHolder(holder, item);
    }

    @NonNull
    protected ViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        ViewHolder holder = new ViewHolder(inflater.inflate(R.layout.recycle_item_nearby_ranking, parent, false));
        // The listener is attached when the holder is created, not on bind, so it is set once per
        // holder and does not depend on the bound item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainDataTrack.trackOverViewClick(2);
                // Coarse and fine location are requested together, and the ranking list route
                // opens only when the result reports granted.
                PermissionsHelper.request((Activity) holder.context, result -> {
                    if (result.granted) {
                        ARouter.getInstance().build("/sport/rankList").navigation();
                    } else if (PermissionsHelper.isPermissionDeniedAndDontRemind((Activity)holder.context, "android.permission.ACCESS_COARSE_LOCATION")){
                        ToastUtil.showToast(R.string.no_location_permission_tip, true);
                    }
                }, "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION");
            }
        });
        return holder;
    }

    protected void bindHolder(@NonNull ViewHolder holder, @NonNull RankingInfo item) {
        // A null or empty ranking skips setText, so a recycled row keeps the text it showed
        // before.
        if (!TextUtils.isEmpty(item.getRanking())) {
            holder.mRankingTextView.setText(
                    ResourcesUtils.getString(R.string.main_ranking_template, formatRanking(item.getRanking())));
        }
    }

    /**
     * Turns the ranking string into display text. For example, "42" gives "42", "007" gives "7"
     * and "1500" gives "999+". The string must hold a whole number in int range, or parseInt
     * throws NumberFormatException.
     */
    private String formatRanking(String ranking) {
        int rankingInt = Integer.parseInt(ranking);
        // 999 itself still shows as 999; only 1000 and above collapse to "999+".
        if (rankingInt > 999) {
            return "999+";
        } else {
            return String.valueOf(rankingInt);
        }
    }
}
