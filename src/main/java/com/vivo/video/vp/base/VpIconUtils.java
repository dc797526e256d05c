/*
 * Holds drawable resource ids for the player's control icons, so callers pick an icon by field
 * name instead of by resource name. Nearly every icon has a plain field and a matching
 * WithoutShadow field, so a caller can switch between the two sets by choosing the suffixed field.
 * The class has no methods and no state beyond these constants.
 */
package com.vivo.video.vp.base;

/**
 * 视频播放视图icon工具类
 */
public class VpIconUtils {

    /**
     * Each plain field is followed by its WithoutShadow counterpart; new icons should keep this
     * pairing so both sets stay complete.
     */
    public static final int backIcon = R.drawable.common_vp_back;
    public static final int backWithoutShadowIcon = R.drawable.common_vp_back_without_shadow;
    public static final int backPlayIcon = R.drawable.common_vp_backplay;
    public static final int backPlayWithoutShadowIcon = R.drawable.common_vp_backplay_without_shadow;
    public static final int closeIcon = R.drawable.common_vp_close;
    public static final int closeWithoutShadowIcon = R.drawable.common_vp_close_without_shadow;
    public static final int cloudIcon = R.drawable.common_vp_cloud;
    public static final int cloudWithoutShadowIcon = R.drawable.common_vp_cloud_without_shadow;
    public static final int collectIcon = R.drawable.common_vp_collect;
    public static final int collectWithoutShadowIcon = R.drawable.common_vp_collect_without_shadow;
    /**
     * Collect and collected are separate drawables for the two states, each with its own
     * shadowless pair.
     */
    public static final int collectedIcon = R.drawable.common_vp_collected;
    public static final int collectedWithoutShadowIcon = R.drawable.common_vp_collected_without_shadow;
    /**
     * Comment has one shadowed field but two shadowless ones, fill and line, so there is no single
     * WithoutShadow partner for commentIcon.
     */
    public static final int commentIcon = R.drawable.common_vp_comment;
    public static final int commentFillWithoutShadowIcon = R.drawable.common_vp_comment_fill_without_shadow;
    public static final int commentLineWithoutShadowIcon = R.drawable.common_vp_comment_line_without_shadow;
    public static final int copyLinkIcon = R.drawable.common_vp_copy_link;
    public static final int copyLinkWithoutShadowIcon = R.drawable.common_vp_copy_link_without_shadow;
    public static final int defaultHolderIcon = R.drawable.common_vp_default_holder;
    public static final int defaultHolderWithoutShadowIcon = R.drawable.common_vp_default_holder_without_shadow;
    public static final int dislikeIcon = R.drawable.common_vp_dislike;
    public static final int dislikeWithoutShadowIcon = R.drawable.common_vp_dislike_without_shadow;
    public static final int downloadIcon = R.drawable.common_vp_download;
    public static final int downloadWithoutShadowIcon = R.drawable.common_vp_download_without_shadow;
    public static final int feedbackIcon = R.drawable.common_vp_feedback;
    public static final int feedbackWithoutShadowIcon = R.drawable.common_vp_feedback_without_shadow;
    public static final int fullScreenIcon = R.drawable.common_vp_full_screen;
    public static final int fullScreenWithoutShadowIcon = R.drawable.common_vp_full_screen_without_shadow;
    public static final int homeIcon = R.drawable.common_vp_home;
    public static final int homeWithoutShadowIcon = R.drawable.common_vp_home_without_shadow;
    public static final int lightIcon = R.drawable.common_vp_light;
    public static final int lightWithoutShadowIcon = R.drawable.common_vp_light_without_shadow;
    public static final int likeIcon = R.drawable.common_vp_like;
    public static final int likeWithoutShadowIcon = R.drawable.common_vp_like_without_shadow;
    /**
     * likeThumb is a separate drawable from like, and each has its own shadowless pair.
     */
    public static final int likeThumbIcon = R.drawable.common_vp_like_thumb;
    public static final int likeThumbWithoutShadowIcon = R.drawable.common_vp_like_thumb_without_shadow;
    public static final int lockedIcon = R.drawable.common_vp_locked;
    /**
     * This field name and its resource name are spelled differently, so a search or rename must
     * use the exact resource spelling shown.
     */
    public static final int lockedWithoutShadowIcon = R.drawable.common_vp_loacked_without_shadow;
    public static final int miniWindowIcon = R.drawable.common_vp_mini_window;
    public static final int miniWindowWithoutShadowIcon = R.drawable.common_vp_mini_window_without_shadow;
    public static final int moreIcon = R.drawable.common_vp_more;
    public static final int moreWithoutShadowIcon = R.drawable.common_vp_more_without_shadow;
    /**
     * The 144 fields for pause, play, post, pre and restart point at drawables separate from their
     * unsuffixed counterparts, each with its own shadowless pair.
     */
    public static final int pause144Icon = R.drawable.common_vp_pause_144;
    public static final int pause144WithoutShadowIcon = R.drawable.common_vp_pause_144_without_shadow;
    public static final int pauseIcon = R.drawable.common_vp_pause;
    public static final int pauseWithoutShadowIcon = R.drawable.common_vp_pause_without_shadow;
    public static final int play144Icon = R.drawable.common_vp_play_144;
    public static final int play144WithoutShadowIcon = R.drawable.common_vp_play_144_without_shadow;
    public static final int playIcon = R.drawable.common_vp_play;
    public static final int playWithoutShadowIcon = R.drawable.common_vp_play_without_shadow;
    public static final int portraitFullIcon = R.drawable.common_vp_portrait_full;
    /**
     * This resource name is spelled differently from the field name, so it must be matched exactly
     * when renaming.
     */
    public static final int portraitFullWithoutShadowIcon = R.drawable.common_vp_protrait_full_without_shadow;
    public static final int post144Icon = R.drawable.common_vp_post_144;
    public static final int post144WithoutShadowIcon = R.drawable.common_vp_post_144_without_shadow;
    public static final int postIcon = R.drawable.common_vp_post;
    public static final int postWithoutShadowIcon = R.drawable.common_vp_post_without_shadow;
    public static final int pre144Icon = R.drawable.common_vp_pre_144;
    public static final int pre144WithoutShadowIcon = R.drawable.common_vp_pre_144_without_shadow;
    public static final int preIcon = R.drawable.common_vp_pre;
    public static final int preWithoutShadowIcon = R.drawable.common_vp_pre_without_shadow;
    public static final int recordGifIcon = R.drawable.common_vp_record_gif;
    public static final int recordGifWithoutShadowIcon = R.drawable.common_vp_record_gif_without_shadow;
    public static final int restart144Icon = R.drawable.common_vp_restart_144;
    public static final int restart144WithoutShadowIcon = R.drawable.common_vp_restart_144_without_shadow;
    public static final int restartIcon = R.drawable.common_vp_restart;
    public static final int restartWithoutShadowIcon = R.drawable.common_vp_restart_without_shadow;
    public static final int rotateScreenIcon = R.drawable.common_vp_rotate_screen;
    public static final int rotateScreenWithoutShadowIcon = R.drawable.common_vp_rotate_screen_without_shadow;
    public static final int screenCastIcon = R.drawable.common_vp_screen_cast;
    public static final int screenCastWithoutShadowIcon = R.drawable.common_vp_screen_cast_without_shadow;
    public static final int screenshotIcon = R.drawable.common_vp_screenshot;
    public static final int screenshotWithoutShadowIcon = R.drawable.common_vp_screenshot_without_shadow;
    public static final int searchIcon = R.drawable.common_vp_search;
    public static final int searchWithoutShadowIcon = R.drawable.common_vp_search_without_shadow;
    public static final int shareIcon = R.drawable.common_vp_share;
    public static final int shareWithoutShadowIcon = R.drawable.common_vp_share_without_shadow;
    public static final int tipoffIcon = R.drawable.common_vp_tipoff;
    public static final int tipoffWithoutShadowIcon = R.drawable.common_vp_tipoff_without_shadow;
    public static final int unlockedIcon = R.drawable.common_vp_unlocked;
    public static final int unlockedWithoutShadowIcon = R.drawable.common_vp_unlocked_without_shadow;
    public static final int volumeIcon = R.drawable.common_vp_volume;
    /**
     * This resource name differs from the field name; look it up by the exact spelling shown.
     */
    public static final int volumeWithoutShadowIcon = R.drawable.common_vp_volime_without_shadow;
    /**
     * Silent and its shadowless field are the last pair in the class.
     */
    public static final int silentIcon = R.drawable.common_vp_silent;
    public static final int silentWithoutShadowIcon = R.drawable.common_vp_silent_without_shadow;
}
