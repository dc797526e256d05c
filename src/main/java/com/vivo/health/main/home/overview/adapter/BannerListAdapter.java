/*
 * Shows banner cards, loading each banner's image into its card and passing taps on the card or
 * its close icon to one settable listener. The adapter keeps the caller's list by reference, so
 * later changes to it show after a notify. A null list counts as empty, and a null entry gives a
 * blank card with no click handling.
 */
package com.vivo.health.main.home.overview.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vivo.framework.base.app.BaseApplication;
import com.vivo.framework.imageloader.DisplayImageConfig;
import com.vivo.framework.imageloader.ImageLoaderManager;
import com.vivo.framework.utils.LogUtils;
import com.vivo.framework.utils.NightModeSettings;
import com.vivo.health.main.R;
import com.vivo.health.main.R2;
import com.vivo.health.main.home.overview.model.BannerListBean;

import java.util.ArrayList;

public class BannerListAdapter extends RecyclerView.Adapter<BannerListAdapter.ViewHolder> {

    private static final String TAG = BannerListAdapter.class.getSimpleName();
    /**
     * The caller's list itself, not a copy; may be null, and may hold null entries.
     */
    private ArrayList<BannerListBean.BannerBean> banners;

    private DisplayImageConfig imageConfig;

    public BannerListAdapter(ArrayList<BannerListBean.BannerBean> banners) {
        this.banners = banners;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycle_item_banner_info, parent, false);
        return new ViewHolder(view);
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Clearing the image and listeners on a null entry matters because holders are recycled
        // and would otherwise keep an earlier banner's content.
        BannerListBean.BannerBean bannerBean = banners.get(position);
        // A null entry clears the holder's previous image and click listeners, then returns early.
        if (bannerBean == null) {
            LogUtils.d(TAG, "bannerBean is null = " + position);
            holder.imageBanner.setImageDrawable(null);
            holder.container.setOnClickListener(null);
            holder.imageClose.setOnClickListener(null);
            return;
        }
        // The image is loaded with the application context rather than the item view's context.
        ImageLoaderManager.getImageLoader().display(BaseApplication.getInstance(), bannerBean.getImage(), holder.imageBanner, imageConfig);

        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener field is read at click time, so a listener set after binding still
                // gets taps, and with none set a tap does nothing.
                if (onItemClickListener != null) {
                    onItemClickListener.onBannerClick(bannerBean);
                }
            }
        });
        holder.imageClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.onBannerClose(bannerBean);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Returns zero for a null list, so nothing is bound until a list is supplied.
        return banners == null ? 0 : banners.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R2.id.iv_banner)
        ImageView imageBanner;

        @BindView(R2.id.iv_close)
        ImageView imageClose;

        @BindView(R2.id.cl_banner_card)
        ConstraintLayout container;

        public ViewHolder(View itemView) {
            super(itemView);
            // Must run before the next line, because imageBanner stays null until ButterKnife
            // fills it.
            ButterKnife.bind(this, itemView);
            NightModeSettings.forbidNightMode(imageBanner, 11);
        }
    }

    /**
     * A single listener shared by every row; setting a new one replaces it for all rows, including
     * those already bound.
     */
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onBannerClose(BannerListBean.BannerBean bannerBean);

        void onBannerClick(BannerListBean.BannerBean bannerBean);
    }
}
