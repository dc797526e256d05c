/*
 * Builds the default train card view from resources looked up by name at runtime through ResTool.
 * generateView inflates one item layout, fills its icon and labels with fixed resources, and wraps
 * the view in a RailwayUiView. That view is returned under the single key "default".
 */
package com.dorrelix.trainsdk.business.factory;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrelix.trainsdk.business.api.IViewGenerator;
import com.dorrelix.trainsdk.business.data.CrgecentTrainBean;
import com.dorrelix.trainsdk.business.ui.RailwayUiView;
import com.dorrelix.trainsdk.common.LogTool;
import com.dorrelix.trainsdk.common.ResTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

class DefViewGenerator implements IViewGenerator {

    private static final String TAG = "DefViewGenerator";

    private Context mContext;

    public DefViewGenerator(Context context) {
        mContext = context;
    }

    @Override
    public Map<String, RailwayUiView> generateView(final CrgecentTrainBean trainBean) {
        int layoutId = ResTool.getLayoutId(mContext, "item_train");
        // With a null parent, the root's layout parameters only take effect once a caller attaches
        // the view to a container.
        View convertView = LayoutInflater.from(mContext)
                .inflate(layoutId, null);

        ImageView trainTransIcon = (ImageView) convertView.findViewById(ResTool.getId(mContext, "icon"));
        trainTransIcon
                .setImageResource(ResTool.getDrawableId(mContext, "train"));

        TextView startTime = (TextView) convertView.findViewById(
                ResTool.getId(mContext, "start_time"));
        // The labels use fixed string resources, so every generated card shows the same text.
        startTime.setText(ResTool.getStringId(mContext, "startTime"));
        TextView endTime = (TextView) convertView.findViewById(
                ResTool.getId(mContext, "end_time"));
        endTime.setText(ResTool.getStringId(mContext, "endTime"));
        TextView tvSource = (TextView) convertView.findViewById(
                ResTool.getId(mContext, "train_source"));
        tvSource.setText(ResTool.getStringId(mContext, "source"));
        tvSource.setBackgroundResource(ResTool.getColorId(mContext, "red"));
        // The listener only logs the click.
        tvSource.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogTool.e(TAG, "trainSourceView click");
            }
        });
        RailwayUiView uiView = new RailwayUiView();
        ArrayList<View> viewList = new ArrayList<View>();
        viewList.add(convertView);
        uiView.setViews(viewList);
        // A new map is built on each call and holds exactly one entry.
        Map<String, RailwayUiView> map = new HashMap<>();
        map.put("default", uiView);
        return map;
    }

}
