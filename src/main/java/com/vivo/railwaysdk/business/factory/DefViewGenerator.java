/*
 * Builds one train card view. The layout, view ids, drawable, strings and color are all looked up
 * by name through ResTool with the stored context, and every field is filled from those resources.
 * The result is a map with a single "default" entry, a ChinaRailwayUiView that wraps the inflated
 * item view.
 */
package com.vivo.railwaysdk.business.factory;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.vivo.railwaysdk.business.api.IViewGenerator;
import com.vivo.railwaysdk.business.data.ChinaRailwayBean;
import com.vivo.railwaysdk.business.ui.ChinaRailwayUiView;
import com.vivo.railwaysdk.common.LogTool;
import com.vivo.railwaysdk.common.ResTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

class DefViewGenerator implements IViewGenerator {
    public Context context;

    public DefViewGenerator(Context context) {
        this.context = context;
    }

    @Override
    public Map<String, ChinaRailwayUiView> generateViews(ChinaRailwayBean trainBean) {

        int resId = ResTool.getLayoutId(context, "item_train");
        // Inflating with a null parent yields a detached view, so the root's layout parameters
        // from XML are not applied.
        View itemView = LayoutInflater.from(context).inflate(resId, null);

        ImageView icon = itemView.findViewById(ResTool.getId(context, "icon"));
        icon.setImageResource(ResTool.getDrawableId(context, "train"));

        TextView startTime = itemView.findViewById(ResTool.getId(context, "start_time"));
        // The int overload of setText treats the value as a string resource id and shows that
        // resource's text.
        startTime.setText(ResTool.getStringId(context, "startTime"));

        TextView endTime = itemView.findViewById(ResTool.getId(context, "end_time"));
        endTime.setText(ResTool.getStringId(context, "endTime"));

        TextView trainSourceView = itemView.findViewById(ResTool.getId(context, "train_source"));
        trainSourceView.setText(ResTool.getStringId(context, "source"));
        // The background is set from a color resource id looked up by name.
        trainSourceView.setBackgroundResource(ResTool.getColorId(context, "red"));
        // The click handler only writes a log line.
        trainSourceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogTool.i("DefViewGenerator", "trainSourceView click");
            }
        });

        ChinaRailwayUiView uiView = new ChinaRailwayUiView();
        ArrayList<View> views = new ArrayList<>();
        views.add(itemView);
        uiView.setViews(views);

        Map<String, ChinaRailwayUiView> map = new HashMap<>();
        // Callers look the view up under the key "default".
        map.put("default", uiView);
        return map;
    }
}
