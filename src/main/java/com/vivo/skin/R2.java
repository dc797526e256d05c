/*
 * Mirrors view ids from R.id under the same names, so the skin screens can name views in binding
 * annotations through R2.id. Each value is read from R.id, so an entry always equals the id the
 * layout inflates. A view named in an annotation needs an entry here with the same name as its
 * R.id field, or the reference does not compile.
 */
package com.vivo.skin;

/**
 * Resource ids for the ButterKnife annotations of the skin screens (@BindView, @OnClick), each equal
 * to its R.id value; only the id class is named by an annotation.
 */
public final class R2 {

    /**
     * Names copy the R.id field names exactly, mixed case included. Renaming a view id in a layout
     * means renaming it on both sides of the matching line.
     */
    public static final class id {
        public static final int iv_detect = R.id.iv_detect;
        public static final int iv_skin_plan = R.id.iv_skin_plan;
        public static final int layout_jovi_advice = R.id.layout_jovi_advice;
        public static final int layout_jovi_advice_empty = R.id.layout_jovi_advice_empty;
        public static final int layout_mall = R.id.layout_mall;
        public static final int layout_photo_album = R.id.layout_photo_album;
        public static final int layout_skin_detect_guide = R.id.layout_skin_detect_guide;
        public static final int layout_skin_detect_report = R.id.layout_skin_detect_report;
        public static final int mainScoreLayout = R.id.mainScoreLayout;
        public static final int mainScoreReportTime = R.id.mainScoreReportTime;
        public static final int mainScoreRingView = R.id.mainScoreRingView;
        public static final int photoCircleProgress = R.id.photoCircleProgress;
        public static final int portraitView = R.id.portraitView;
        public static final int tvOriginImage = R.id.tvOriginImage;
        public static final int tvSearch = R.id.tvSearch;
        public static final int tvSkinAge = R.id.tvSkinAge;
        public static final int tvSkinColor = R.id.tvSkinColor;
        public static final int tvSkinTexture = R.id.tvSkinTexture;
        /**
         * Each environment reading has a _value id and a _level id, so screens can set the number
         * and its grade as separate texts.
         */
        public static final int tv_body_temperature_level = R.id.tv_body_temperature_level;
        public static final int tv_body_temperature_value = R.id.tv_body_temperature_value;
        public static final int tv_humidity_level = R.id.tv_humidity_level;
        public static final int tv_humidity_value = R.id.tv_humidity_value;
        public static final int tv_jovi_content = R.id.tv_jovi_content;
        public static final int tv_location = R.id.tv_location;
        public static final int tv_pm2_5_level = R.id.tv_pm2_5_level;
        public static final int tv_pm2_5_value = R.id.tv_pm2_5_value;
        public static final int tv_skin_report_tips = R.id.tv_skin_report_tips;
        public static final int tv_uv_level = R.id.tv_uv_level;
        public static final int tv_uv_value = R.id.tv_uv_value;
    }
}
