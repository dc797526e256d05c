/*
 * Binds a list of VpEpisodeItemVo to VpEpisodeItemView rows, one row per item, in a RecyclerView.
 * The owner sets the public fields directly: context must be set before rows are created, and
 * episodes supplies the rows. The VIP icon, lottie file, label texts, selected color and click
 * listener are shared by every row and pushed into each row again on every bind.
 */
package com.vivo.video.vp.episodeselect;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class VpEpisodeItemAdapter extends RecyclerView.Adapter<VpEpisodeItemAdapter.ViewHolder> {
    public Context context;
    public boolean clickWithAnimation;
    public VpEpisodeItemListener itemClickListener;
    public List<VpEpisodeItemVo> episodes;
    public String vipIconUrl;
    public Integer vipIconRes;
    public String lottieFile;
    public String rapidPlayText;
    public String historyText;
    public Integer selectedBgColor;

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Uses the context field, not parent's, so it must be set before the first layout; no
        // layout params are given here.
        return new ViewHolder(new VpEpisodeItemView(context));
    }

    /**
     * episodes is only indexed when getItemCount is above zero, so a null list never reaches this
     * method.
     */
    @Override
    public void onBindViewHolder(@NonNull  ViewHolder holder, int position) {
        //绑定视图View与数据Vo
        final VpEpisodeItemVo vo = episodes.get(position);
        if (vo == null || holder.episodeItemView == null) {
            return;
        }
        holder.episodeItemView.setIndex(position);
        holder.episodeItemView.setEpisodeNum(vo.episodeNum);
        holder.episodeItemView.setHistoryShow(vo.isHistoryShow);
        holder.episodeItemView.setDownloadIconShow(vo.isDownloadShow);
        holder.episodeItemView.setRapidPlayShow(vo.isRapidPlayShow);
        holder.episodeItemView.setVipIvShow(vo.isVipShow);
        // A non-empty URL takes priority over the resource id; an empty URL counts as absent and
        // falls back to vipIconRes.
        if (vipIconUrl != null && !vipIconUrl.equals("")) {
            holder.episodeItemView.setVipIvUrl(vipIconUrl);
        } else if (vipIconRes != null) {
            holder.episodeItemView.setVipIvRes(vipIconRes);
        }
        holder.episodeItemView
            .setLottieFile(lottieFile);
        holder.episodeItemView.setSelectedBgColor(selectedBgColor);
        if (rapidPlayText != null && !rapidPlayText.equals("") && holder.episodeItemView.getRapidPlayTv() != null) {
            holder.episodeItemView.getRapidPlayTv().setText(rapidPlayText);
        }
        if (historyText != null && !historyText.equals("") && holder.episodeItemView.getHistoryTv() != null) {
            holder.episodeItemView.getHistoryTv().setText(historyText);
        }
        // Runs after the badge setters because selecting a row hides the download, quick-play, VIP
        // and history badges they may have just shown.
        holder.episodeItemView.setState(vo.isSelected);
        // Each bind attaches the listener again; the row reports the index set by setIndex at
        // click time, so a recycled row reports its current position.
        if (itemClickListener != null) {
            holder.episodeItemView.setClickListener(itemClickListener, clickWithAnimation);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return episodes == null ? 0 : episodes.size();
    }

    public void setItemClickListener(VpEpisodeItemListener itemClickListener, boolean clickWithAnimation) {
        this.clickWithAnimation = clickWithAnimation;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public long getItemId(int position) {
        // Row ids are simply their positions, so an id changes whenever items shift.
        return position;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // The cast assumes every item view is a VpEpisodeItemView, which onCreateViewHolder
            // guarantees.
            episodeItemView = (VpEpisodeItemView)itemView;
        }

        public VpEpisodeItemView episodeItemView;
    }
}
