/*
 * Draws one episode tile: a rounded box with the episode number, a playing animation, and corner
 * badges for download, history, quick play and VIP. initView inflates the content and fixes its
 * sizes, then calls setState(false), so a new tile starts unselected. The badges come in pairs
 * that share a corner: showing download hides history and the reverse, and showing quick play
 * hides VIP and the reverse. setState then overrides both pairs, because selecting hides all four
 * badges and starts the animation. A click reports the index stored by setIndex to a
 * VpEpisodeItemListener.
 */
package com.vivo.video.vp.episodeselect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.vivo.video.vp.base.R;
import com.vivo.video.vp.base.VpFontTypeFaceUtils;
import com.vivo.video.vp.base.VpG2RoundRectUtils;
import com.vivo.video.vp.base.VpOnSingleClickListener;
import com.vivo.video.vp.base.VpResource;
import com.vivo.video.vp.base.VpViewUtil;

/**
 * 选集列表项视图
 */
public class VpEpisodeItemView extends RelativeLayout {
    /**
     * ARGB white at about 90% alpha; setSelectedBgColor can replace it, and the new color only
     * shows at the next setState.
     */
    public int selectedBgColor = Color.parseColor("#E5FFFFFF");
    /**
     * ARGB white at about 12% alpha, used for unselected tiles.
     */
    public int unselectedBgColor = Color.parseColor("#1FFFFFFF");
    public Context context;
    public boolean selected;
    public int index;
    public ImageView vipIcon;
    public RelativeLayout contentLayout;
    public RelativeLayout vipLayout;
    public TextView episodeNumTv;
    public TextView historyTv;
    public TextView rapidPlayTv;
    public LottieAnimationView playingLottie;
    public ImageView downloadIcon;


    public VpEpisodeItemView(Context context) {
        super(context);
        initView(context);
    }

    public VpEpisodeItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VpEpisodeItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * 设置背景颜色
     * @param style 背景颜色
     */
    private void setBgColor(int style) {
        if (contentLayout == null) {
            return;
        }

        // mutate() gives this tile its own copy of the drawable, so recoloring it leaves other
        // tiles that load the same resource unchanged.
        GradientDrawable maskGradientDrawableBottom = (GradientDrawable) getResources().getDrawable(R.drawable.common_vp_episode_item_bg).mutate();
        maskGradientDrawableBottom.setColor(style);
        contentLayout.setBackground(maskGradientDrawableBottom);
        // Applied again after every background swap so the new drawable keeps the same corner
        // style as in initView.
        VpG2RoundRectUtils.setG2RoundRect(contentLayout, 100);
    }

    /**
     * 停止播放动画
     */
    public void cancelPlayingAnimation() {
        if (playingLottie != null) {
            playingLottie.cancelAnimation();
        }
    }

    /**
     * 初始化对象
     * @param context context
     */
    public final void initView(Context context) {
        this.context = context;
        // Inflated with this view as parent but not attached, so the XML layout params are kept;
        // it is added explicitly at the end.
        contentLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.common_vp_episode_item, this, false);
        VpResource.keepViewSizeAsDefault(context, contentLayout, R.dimen.vp_episode_item_size, R.dimen.vp_episode_item_size);
        episodeNumTv = contentLayout.findViewById(R.id.vp_episode_item_num);
        playingLottie = contentLayout.findViewById(R.id.vp_episode_item_lottie);
        downloadIcon = contentLayout.findViewById(R.id.vp_episode_item_download);
        VpResource.keepViewSizeAsDefault(context, downloadIcon, R.dimen.vp_episode_item_download_size, R.dimen.vp_episode_item_download_size);
        rapidPlayTv = contentLayout.findViewById(R.id.vp_episode_item_subscript);
        VpG2RoundRectUtils.setG2LeftBottomRoundedCornerDrawableBg(rapidPlayTv, 100, Color.parseColor("#1FFFFFFF"));
        vipLayout = contentLayout.findViewById(R.id.vp_episode_item_vip_layout);
        vipIcon = contentLayout.findViewById(R.id.vp_episode_item_vip);
        // The VIP badge is rounded on a single corner from a drawable, then scaled to 32x16 dp;
        // setVipIvRes and setVipIvUrl produce the same size.
        Bitmap bmp = VpG2RoundRectUtils.getG2BitmapFromDrawableRes(getContext(),
            100, R.drawable.common_vp_episode_item_vip_rectangle,false,
            false, false, true);
        bmp = Bitmap.createScaledBitmap(bmp, VpResource.dp2px(context, 32.0F), VpResource.dp2px(context, 16.0F), true);
        vipIcon.setImageBitmap(bmp);
        VpResource.keepViewSizeAsDefault(context, vipLayout, R.dimen.vp_episode_item_vip_width, R.dimen.vp_episode_item_vip_height);
        historyTv = contentLayout.findViewById(R.id.vp_episode_item_history);
        VpResource.keepViewWidthAsDefault(context, vipIcon, R.dimen.vp_episode_item_size);
        VpFontTypeFaceUtils.setFontSizeNew(getContext(), episodeNumTv, VpFontTypeFaceUtils.FontWeight.MEDIUM_500);
        VpFontTypeFaceUtils.setFontSizeNew(getContext(), rapidPlayTv, VpFontTypeFaceUtils.FontWeight.MEDIUM_500);
        VpFontTypeFaceUtils.setFontSizeNew(getContext(), historyTv, VpFontTypeFaceUtils.FontWeight.MEDIUM_500);
        VpG2RoundRectUtils.setG2RoundRect(contentLayout, 100);
        addView(contentLayout);
        // Must run after all the lookups, since setState returns early if any of its six views is
        // null.
        setState(false);
    }

    /**
     * 绑定点击事件
     * @param listener 监听器
     * @param withAnimation 是否需要动画
     */
    public void setClickListener(VpEpisodeItemListener listener, boolean withAnimation) {
        // A null listener leaves whatever click handler was set before in place.
        if (listener == null || contentLayout == null) {
            return;
        }
        if (withAnimation) {
            VpViewUtil.clickWithAlphaAnimation(contentLayout, contentLayout, new VpOnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    // The index is read when the click happens, not when the listener is set, so a
                    // later setIndex changes which index is reported.
                    listener.onItemClick(VpEpisodeItemView.this.index);
                }
            });
        } else {
            contentLayout.setOnClickListener(new VpOnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    listener.onItemClick(VpEpisodeItemView.this.index);
                }
            });
        }
    }

    public ImageView getDownloadIcon() {
        return downloadIcon;
    }

    public TextView getEpisodeNumTv() {
        return episodeNumTv;
    }

    public TextView getHistoryTv() {
        return historyTv;
    }

    public LottieAnimationView getPlayingLottie() {
        return playingLottie;
    }

    public TextView getRapidPlayTv() {
        return rapidPlayTv;
    }

    public ImageView getVipIv() {
        return vipIcon;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the looping animation when the tile leaves the window, for example when a
        // RecyclerView row scrolls off.
        cancelPlayingAnimation();
    }

    public void setDownloadIconShow(boolean show) {
        if (downloadIcon == null || historyTv == null) {
            return;
        }

        // The download and history badges share a spot: showing download hides history, but hiding
        // download does not bring history back. The adapter calls setHistoryShow first, so when
        // both flags are true the download badge wins.
        if (show) {
            downloadIcon.setVisibility(View.VISIBLE);
            historyTv.setVisibility(View.GONE);
        } else {
            downloadIcon.setVisibility(View.GONE);
        }
    }

    public void setEpisodeNum(String episodeNum) {
        // A null or empty number leaves the previous text, so a recycled tile keeps its old
        // number.
        if (episodeNum == null || "".equals(episodeNum)) {
            return;
        }
        if (episodeNumTv != null) {
            episodeNumTv.setText(episodeNum);
        }
    }

    public void setHistoryShow(boolean show) {
        if (downloadIcon == null || historyTv == null) {
            return;
        }
        if (show) {
            historyTv.setVisibility(View.VISIBLE);
            downloadIcon.setVisibility(View.GONE);
        } else {
            historyTv.setVisibility(View.GONE);
        }
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * 设置lottie文件
     *
     * @param filePathOrName lottie文件名
     */
    public void setLottieFile(String filePathOrName) {
        if (filePathOrName == null || "".equals(filePathOrName)) {
            return;
        }
        if (playingLottie != null) {
            // The string names a Lottie animation file loaded from the app's assets.
            playingLottie.setAnimation(filePathOrName);
        }
    }

    public void setRapidPlayShow(boolean show) {
        if (vipIcon == null || rapidPlayTv == null) {
            return;
        }
        // Quick play and VIP share a spot; the adapter calls setVipIvShow after this, so when both
        // flags are true the VIP badge wins.
        if (show) {
            rapidPlayTv.setVisibility(View.VISIBLE);
            vipIcon.setVisibility(View.GONE);
        } else {
            rapidPlayTv.setVisibility(View.GONE);
        }
    }

    /**
     * 设置选中状态的背景色
     *
     * @param color 颜色
     */
    public void setSelectedBgColor(Integer color) {
        // Null keeps the current selected color, so a null adapter field leaves the default.
        if (color == null) {
            return;
        }
        selectedBgColor = color;
    }

    /**
     * 设置选中状态
     * 该方法已经设置切换背景色
     *
     * @param isSelected isSelected
     */
    public void setState(boolean isSelected) {
        // All six views must exist; otherwise neither the state nor the selected field changes.
        if (playingLottie == null || episodeNumTv == null || downloadIcon == null || rapidPlayTv == null
            || vipIcon == null || historyTv == null) {
            return;
        }
        selected = isSelected;
        // Selected: strong background, animation playing, blue number text and all badges hidden.
        // Unselected does not bring badges back; they stay as the show setters left them.
        if (isSelected) {
            setBgColor(selectedBgColor);
            playingLottie.setVisibility(View.VISIBLE);
            playingLottie.playAnimation();
            //字体颜色 #456FFF
            episodeNumTv.setTextColor(Color.parseColor("#456FFF"));
            downloadIcon.setVisibility(View.GONE);
            rapidPlayTv.setVisibility(View.GONE);
            vipIcon.setVisibility(View.GONE);
            historyTv.setVisibility(View.GONE);
        } else {
            setBgColor(unselectedBgColor);
            playingLottie.setVisibility(View.GONE);
            playingLottie.cancelAnimation();
            //字体颜色 #E5FFFFFF
            episodeNumTv.setTextColor(Color.parseColor("#E5FFFFFF"));
        }
    }

    /**
     * 切换大会员标识 res
     * @param res 图片资源
     */
    public void setVipIvRes(Integer res) {
        if (vipIcon == null) {
            return;
        }
        // Same rounding and 32x16 dp scaling as the default badge built in initView.
        Bitmap bmp = VpG2RoundRectUtils.getG2BitmapFromDrawableRes(getContext(),
            100, res,false,
            false, false, true);
        bmp = Bitmap.createScaledBitmap(bmp, VpResource.dp2px(context, 32.0F), VpResource.dp2px(context, 16.0F), true);
        vipIcon.setImageBitmap(bmp);
    }

    public void setVipIvShow(boolean show) {
        if (vipIcon == null || rapidPlayTv == null) {
            return;
        }
        // Showing VIP hides quick play, but hiding VIP leaves quick play as it was.
        if (show) {
            vipIcon.setVisibility(View.VISIBLE);
            rapidPlayTv.setVisibility(View.GONE);
        } else {
            vipIcon.setVisibility(View.GONE);
        }
    }

    /**
     * 切换大会员标识 url
     * @param url 图片地址
     */
    public void setVipIvUrl(String url) {
        if (url == null || "".equals(url)) {
            return;
        }
        if (context != null) {
            // Loads asynchronously; the bitmap is rounded and scaled only when it arrives, and is
            // set only if vipIcon still exists.
            Glide.with(context)
                .asBitmap()
                   .error(R.drawable.common_vp_episode_item_vip)
                    .load(url)
                    .centerCrop()
                    .into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {

                        }

                        @Override
                        public void onResourceReady(@NonNull Bitmap resource,
                                                    @Nullable Transition<? super Bitmap> transition) {
                            if (vipIcon != null) {
                                Bitmap bm = VpG2RoundRectUtils.createG2CornerBitmap(resource,VpG2RoundRectUtils.getFilletByStyle(context,100),false,
                                        false, false, true);

                                bm = Bitmap.createScaledBitmap(bm, VpResource.dp2px(context, 32.0F), VpResource.dp2px(context, 16.0F), true);
                                vipIcon.setImageBitmap(bm);
                            }
                        }
                    });
        }
    }
}
