/*
 * Binds a list of UserRankBean entries to rank rows. getView reuses inflated rows through a
 * ViewHolder tag and shows the one-based position, avatar, nickname, step and like counts. It
 * picks the like icon from LikeDataUtils by user id and marks the first three rows with a crown.
 * getCount and getItemAt treat a null list as empty, so a null list shows no rows.
 */
package com.vivo.health.rank;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.vivo.framework.utils.ImageLoaderUtil;
import com.vivo.health.sport.R;
import com.vivo.health.sport.business.like.LikeDataUtils;

import java.util.List;

public class RankAdapter extends BaseAdapter {

    private Context context;
    /**
     * The list passed in is kept as given, so later changes by the caller show once the adapter
     * redraws.
     */
    private List<UserRankBean> data;
    private LayoutInflater inflater;

    public RankAdapter(Context context, List<UserRankBean> data) {
        this.context = context;
        this.data = data;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public int getCount() {
        if (data != null) {
            return data.size();
        }
        return 0;
    }

    /**
     * Returns null rather than throwing for a negative index, a null list or an index at or past
     * the end; with three entries, index 3 yields null.
     */
    public UserRankBean getItemAt(int position) {
        if (position < 0 || data == null || data.size() <= position) {
            return null;
        }
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so an id follows the position, not the user, when
        // the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row is inflated and its views looked up once; a recycled row gets its holder back
        // from the tag set here.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.sport_rank_item_layout, parent, false);
            viewHolder.posView = convertView.findViewById(R.id.pos_TextView);
            viewHolder.icon = convertView.findViewById(R.id.imageView);
            viewHolder.nameView = convertView.findViewById(R.id.name_TextView);
            viewHolder.stepView = convertView.findViewById(R.id.step_TextView);
            viewHolder.praiseView = convertView.findViewById(R.id.praise_TextView);
            viewHolder.praiseIcon = convertView.findViewById(R.id.praise_imageView);
            viewHolder.crownIcon = convertView.findViewById(R.id.crown_imageView);
            viewHolder.praiseLayout = convertView.findViewById(R.id.praise_layout);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        UserRankBean bean = getItemAt(position);
        // With no entry for this position the row is returned as it is, keeping whatever the
        // recycled view last showed.
        if (bean == null) {
            return convertView;
        }
        // Positions are zero-based, so the first row reads 1.
        viewHolder.posView.setText(String.valueOf(position + 1));
        ImageLoaderUtil.getInstance().loadCircleImage(context, bean.getAvatarURL(), R.drawable.sport_head_portrait, viewHolder.icon);
        viewHolder.nameView.setText(bean.getNickname());
        viewHolder.stepView.setText(String.valueOf(bean.getStepNum()));
        viewHolder.praiseView.setText(String.valueOf(bean.getLikeNum()));
        // Liked state is read from the shared LikeDataUtils instance on every bind, so changes
        // made elsewhere appear once the row is redrawn.
        if (LikeDataUtils.getInstance(context.getApplicationContext()).isLiked(bean.getUserId())) {
            viewHolder.praiseIcon.setImageResource(R.drawable.praise_yes_icon);
        } else {
            viewHolder.praiseIcon.setImageResource(R.drawable.praise_no_icon);
        }
        viewHolder.praiseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // Rows 0, 1 and 2 get the first, second and third crown; every other row must hide it,
        // because a recycled view may still show a crown from a top row.
        if (position == 0) {
            viewHolder.crownIcon.setImageResource(R.drawable.rank_first);
            viewHolder.crownIcon.setVisibility(View.VISIBLE);
        } else if (position == 1) {
            viewHolder.crownIcon.setImageResource(R.drawable.rank_sec);
            viewHolder.crownIcon.setVisibility(View.VISIBLE);
        } else if (position == 2) {
            viewHolder.crownIcon.setImageResource(R.drawable.rank_third);
            viewHolder.crownIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.crownIcon.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Holds the looked-up views of one row so getView can skip findViewById on reuse.
     */
    class ViewHolder {
        TextView posView;                //排名
        ImageView icon;                  //头像
        TextView nameView;               //昵称
        TextView stepView;               //步数
        TextView praiseView;             //点赞数
        ImageView praiseIcon;            //点赞图标
        ImageView crownIcon;             //皇冠
        View praiseLayout;               //点赞布局
    }
}
