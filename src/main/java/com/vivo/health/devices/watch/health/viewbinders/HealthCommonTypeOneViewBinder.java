/*
 * Shows a HealthCommonTypeOne item as a titled row that opens another screen when clicked.
 * bindItem sets the title and a click listener, and openTarget maps item.value to an ARouter path
 * and navigates there. Values without a path make the click do nothing.
 */
package com.vivo.health.devices.watch.health.viewbinders;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.launcher.ARouter;
import com.vivo.framework.recycleview.multitype.ItemViewBinder;
import com.vivo.health.devices.R;
import com.vivo.health.devices.watch.health.model.HealthCommonTypeOne;

public class HealthCommonTypeOneViewBinder extends ItemViewBinder<HealthCommonTypeOne, HealthCommonTypeOneViewBinder.ViewHolder> {
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull HealthCommonTypeOne item) {
        bindItem(holder, item);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return inflateViewHolder(inflater, parent);
    }

    @NonNull
    protected ViewHolder inflateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.recycle_item_health_common_type_one, parent, false));
    }

    protected void bindItem(@NonNull ViewHolder holder, @NonNull HealthCommonTypeOne item) {
        holder.tvTitle.setText(item.title);
        // Set again on every bind, so a recycled row loses the previous item's listener.
        holder.itemView.setOnClickListener(view -> openTarget(item, view));
    }

    private static void openTarget(HealthCommonTypeOne item, View view) {
        String target = "";
        // Example: value 5 gives "/devices/oxygen"; value 3 leaves target empty, and the method
        // returns before navigating.
        switch (item.value) {
            case 1:
                target = "/devices/today/event";
                break;

            case 5:
                target = "/devices/oxygen";
                break;
        }

        if (TextUtils.isEmpty(target)) {
            return;
        }

        // ARouter resolves the path to the screen registered under it and starts that screen.
        ARouter.getInstance().build(target).navigation();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(2131493499)
        TextView tvTitle;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            // Fills tvTitle through HealthCommonTypeOneViewBinder$ViewHolder_ViewBinding.
            ButterKnife.bind(this, itemView);
        }
    }
}
