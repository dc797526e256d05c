/*
 * Shows a vertical timeline in a RecyclerView, one row for each TimeLineBean with event text, time
 * text and a marker view. Each bean drives the text colour, the marker drawable and line colours,
 * and whether the line above and below the marker is drawn. getItemViewType splits rows by which
 * lines they lack, so onBindViewHolder can remove lines without ever restoring them. The two
 * colour setters rebind every row.
 */
package com.vivo.wallet.common.adapter;

import android.annotation.SuppressLint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vivo.ic.VLog;
import com.vivo.wallet.common.R;
import com.vivo.wallet.common.component.TimeLineMarkerView;
import com.vivo.wallet.common.model.TimeLineBean;

import java.util.ArrayList;
import java.util.List;

public class TimeLineAdapter extends RecyclerView.Adapter<TimeLineAdapter.TimeLineViewHolder> {
    private static final String TAG = "TimeLineAdapter";

    private List<TimeLineBean> mDataSet;

    /**
     * ARGB colours: a lighter gray for events not yet reached and a near-black for reached ones.
     */
    private int mTextNormalColor = 0xff999999;
    private int mTextArriveColor = 0xff252525;

    public TimeLineAdapter(List<TimeLineBean> list) {
        // A null or empty list is replaced by a new ArrayList, so items later added to the
        // caller's empty list are not seen by this adapter.
        mDataSet = list==null||list.size()==0?new ArrayList<TimeLineBean>():list;
    }

    @Override
    public TimeLineAdapter.TimeLineViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.common_time_line_item, parent, false);
        // viewType encodes which lines the row lacks and is only logged by the holder.
        return new TimeLineViewHolder(view,viewType);
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onBindViewHolder(TimeLineAdapter.TimeLineViewHolder holder, int position) {
        // The guard only matters for an empty list, for which getItemCount already returns 0 and
        // no bind is requested.
        if (mDataSet!=null&&mDataSet.size()>0){
            TimeLineBean bean = mDataSet.get(position);
            holder.mLeftText.setText(bean.getmEvent());
            holder.mRightText.setText(bean.getmTime());
            // Both texts switch together: a reached event uses the arrive colour, any other the
            // normal colour.
            holder.mRightText.setTextColor(bean.ismArrive()?mTextArriveColor:mTextNormalColor);
            holder.mLeftText.setTextColor(bean.ismArrive()?mTextArriveColor:mTextNormalColor);
            holder.mMarker.setMarkerDrawable(bean.getmDrawable());
            holder.mMarker.setBeginLineColor(bean.getmBeginColor());
            holder.mMarker.setEndLineColor(bean.getmEndColor());
            // Lines are only removed here. getItemViewType keeps holders apart by which lines
            // they lack, so a recycled holder only binds rows that lack the same lines.
            if(!bean.ismHaveEndLine()){
                holder.mMarker.setEndLine(null);
            }
            if(!bean.ismHaveBeginLine()){
                holder.mMarker.setBeginLine(null);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mDataSet==null?0:mDataSet.size();
    }

    public void setNormalTextColor(int textNormalColor){
        this.mTextNormalColor = textNormalColor;
        // A colour change affects every row, so the whole set is rebound.
        notifyDataSetChanged();
    }

    public void setArriveTextColor(int textArriveColor){
        this.mTextArriveColor = textArriveColor;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // One layout; the type records which lines the row lacks, so holders are not shared
        // between rows that need different lines.
        TimeLineBean bean = mDataSet.get(position);
        int type = 0;
        if(!bean.ismHaveBeginLine()){
            type |= 1;
        }
        if(!bean.ismHaveEndLine()){
            type |= 2;
        }
        return type;
    }

    public class TimeLineViewHolder extends RecyclerView.ViewHolder {
        private TextView mLeftText;
        private TextView mRightText;
        private TimeLineMarkerView mMarker;

        /**
         * viewType is taken only for the debug log; the views are found the same way for every
         * type.
         */
        public TimeLineViewHolder(View itemView,int viewType) {
            super(itemView);
            VLog.d(TAG,"type="+viewType);
            mLeftText = (TextView) itemView.findViewById(R.id.item_time_line_txt_left);
            mRightText = (TextView) itemView.findViewById(R.id.item_time_line_txt_right);
            mMarker = (TimeLineMarkerView) itemView.findViewById(R.id.item_time_line_mark);
        }
    }
}
