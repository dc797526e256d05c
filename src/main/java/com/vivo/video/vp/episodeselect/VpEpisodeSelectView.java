/*
 * Hosts the RecyclerView that shows the episode grid inside an inflated root layout. The owner
 * supplies the public episodes list and adapter; nothing here attaches the adapter to the
 * RecyclerView. setOnItemClickListener only reaches an adapter that is already assigned, and
 * always turns on the click animation. EpisodeSpacingDecoration reads the owning view's episodes
 * list to find the last row.
 */
package com.vivo.video.vp.episodeselect;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.video.vp.base.R;

import java.util.List;

/**
 * 选集选择视图
 */
public class VpEpisodeSelectView extends RelativeLayout {
    public List<VpEpisodeItemVo> episodes;
    public VpEpisodeItemAdapter adapter;
    public RecyclerView episodeRecyclerView;
    public RelativeLayout rootLayout;
    public VpEpisodeSelectView(Context context) {
        super(context);
        initView(context);
    }

    public VpEpisodeSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VpEpisodeSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * 初始化View
     *
     * @param context               上下文
     */
    public final void initView(Context context) {
        // Inflated with this as parent but not attached, so the XML layout params stay with
        // rootLayout when it is added.
        rootLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.common_vp_episode_select_layout, this, false);
        episodeRecyclerView = rootLayout.findViewById(R.id.vp_episode_rv);
        addView(rootLayout);
    }

    public void setOnItemClickListener(VpEpisodeItemListener listener) {
        // Does nothing if no adapter has been assigned yet, and the listener is not kept for
        // later.
        if (adapter != null) {
            adapter.setItemClickListener(listener, true);
        }
    }

    /**
     * Adds spacing to the right of every cell except the last column, and below every cell except
     * the last row. spanCount must be positive and selectView.episodes non-null. Example with
     * spanCount 4 and 10 items: itemsInFullRows is 8, so positions 0 to 7 get bottom spacing and
     * positions 8 and 9 get none. With 8 items, itemsInFullRows equals size, so the threshold is 8
     * - 4 = 4 and only positions 0 to 3 get bottom spacing.
     */
    static class EpisodeSpacingDecoration extends RecyclerView.ItemDecoration {
        public int spanCount;
        public int spacing;
        public VpEpisodeSelectView selectView;

        @Override
        public void getItemOffsets(@NonNull Rect outRect, int itemPosition, @NonNull RecyclerView parent) {
            super.getItemOffsets(outRect, itemPosition, parent);
            //position 从0开始，所以+1后判断是否为最后一列，最后一列不需要右边距
            if ((itemPosition+1) % spanCount != 0) {
                outRect.right = spacing;
            }
            int size = selectView.episodes.size();
            int itemsInFullRows = selectView.episodes.size() / spanCount * spanCount;

            // When the last row is full, the row cutoff moves back one row (size - spanCount);
            // otherwise the partial last row starts at itemsInFullRows.
            if (itemPosition < (itemsInFullRows == size ? size - spanCount : itemsInFullRows)) {
                outRect.bottom = spacing;
            }
        }
    }
}
