/*
 * Binds the fragment's layout. The constructor looks up each required child view under the given
 * root, stores it in the fragment's fields, and attaches debounced click listeners that forward to
 * the fragment's handler methods. unbind later reverses all of this. The seven View fields keep
 * the clicked views so unbind can detach their listeners, and target shows whether the bindings
 * are still live. The constructor runs on the UI thread once the layout exists, and unbind may be
 * called only once per instance.
 */
package com.vivo.skin;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vivo.skin.view.CircleProgressBar;
import com.vivo.skin.view.ExpandableTextView;
import com.vivo.skin.view.ScoreRingView;
import com.vivo.skin.view.portrait.PortraitView;

public class HomeSkinFragment_ViewBinding
implements Unbinder {
    /**
     * Non-null from construction until unbind, which uses null here to detect a second call.
     */
    public HomeSkinFragment target;
    /**
     * These seven fields keep every view that received a click listener, including views the
     * fragment has no field for, so unbind can detach each listener.
     */
    public View searchView;
    public View originPhotoView;
    public View detectRecordView;
    public View skinPlanView;
    public View goodsManagerView;
    public View detectView;
    public View mainScoreLayoutView;

    @UiThread
    public HomeSkinFragment_ViewBinding(final HomeSkinFragment homeSkinFragment, View view) {
        this.target = homeSkinFragment;
        // This view is both a field and a click target, so it is found once as a plain View and
        // then cast, rather than looked up twice.
        View view2 = Utils.findRequiredView(view, R.id.item_search, "field 'mTvSearch' and method 'onSearchClick'");
        homeSkinFragment.mTvSearch = Utils.castView(view2, R.id.item_search, "field 'mTvSearch'", TextView.class);
        this.searchView = view2;
        // A debouncing listener drops a click that arrives while an earlier debounced click is
        // still pending its posted reset on the main thread, so a fast double tap runs the handler
        // once.
        view2.setOnClickListener(new DebouncingOnClickListener(){

            @Override
            public void doClick(View view) {
                homeSkinFragment.onSearchClick();
            }
        });
        homeSkinFragment.mScoreRingView = Utils.findRequiredViewAsType(view, R.id.score_ring_view, "field 'mScoreRingView'", ScoreRingView.class);
        homeSkinFragment.mTvReportTime = Utils.findRequiredViewAsType(view, R.id.tv_report_time, "field 'mTvReportTime'", TextView.class);
        homeSkinFragment.mTvSkinColor = Utils.findRequiredViewAsType(view, R.id.tv_skin_color, "field 'mTvSkinColor'", TextView.class);
        homeSkinFragment.mTvSkinTexture = Utils.findRequiredViewAsType(view, R.id.tv_skin_texture, "field 'mTvSkinTexture'", TextView.class);
        homeSkinFragment.mTvSkinAge = Utils.findRequiredViewAsType(view, R.id.tv_skin_age, "field 'mTvSkinAge'", TextView.class);
        homeSkinFragment.mPortraitView = Utils.findRequiredViewAsType(view, R.id.main_portrait, "field 'mPortraitView'", PortraitView.class);
        homeSkinFragment.mTvSkinReportTips = Utils.findRequiredViewAsType(view, R.id.tv_detect_tips, "field 'mTvSkinReportTips'", TextView.class);
        // These lookups stop at View, so any view class at these ids passes and no cast can fail.
        homeSkinFragment.mLayoutDetectReport = Utils.findRequiredView(view, R.id.ll_detect_report, "field 'mLayoutDetectReport'");
        homeSkinFragment.mLayoutDetectGuide = Utils.findRequiredView(view, R.id.ll_detect_guide, "field 'mLayoutDetectGuide'");
        view2 = Utils.findRequiredView(view, R.id.tv_origin_photo, "field 'mTvOriginImage' and method 'onOriginPhotoClick'");
        homeSkinFragment.mTvOriginImage = Utils.castView(view2, R.id.tv_origin_photo, "field 'mTvOriginImage'", TextView.class);
        this.originPhotoView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener(){

            @Override
            public void doClick(View view) {
                // Unlike the other handlers, this one is given the clicked view.
                homeSkinFragment.onOriginPhotoClick(view);
            }
        });
        homeSkinFragment.mCircleProgressBar = Utils.findRequiredViewAsType(view, R.id.circleProgressBar, "field 'mCircleProgressBar'", CircleProgressBar.class);
        homeSkinFragment.mLayoutJoviAdvice = Utils.findRequiredView(view, R.id.layout_jovi_advice, "field 'mLayoutJoviAdvice'");
        homeSkinFragment.mTvLocation = Utils.findRequiredViewAsType(view, R.id.tv_jovi_location, "field 'mTvLocation'", TextView.class);
        homeSkinFragment.mTvUvValue = Utils.findRequiredViewAsType(view, R.id.tv_uv_value, "field 'mTvUvValue'", TextView.class);
        homeSkinFragment.mTvUvLevel = Utils.findRequiredViewAsType(view, R.id.tv_uv_level, "field 'mTvUvLevel'", TextView.class);
        homeSkinFragment.mTvHumidityValue = Utils.findRequiredViewAsType(view, R.id.tv_humidity_value, "field 'mTvHumidityValue'", TextView.class);
        homeSkinFragment.mTvHumidityLevel = Utils.findRequiredViewAsType(view, R.id.tv_humidity_level, "field 'mTvHumidityLevel'", TextView.class);
        homeSkinFragment.mTvBodyTempValue = Utils.findRequiredViewAsType(view, R.id.tv_body_temp_value, "field 'mTvBodyTempValue'", TextView.class);
        homeSkinFragment.mTvBodyTempLevel = Utils.findRequiredViewAsType(view, R.id.tv_body_temp_level, "field 'mTvBodyTempLevel'", TextView.class);
        homeSkinFragment.mTvPm25Value = Utils.findRequiredViewAsType(view, R.id.tv_pm25_value, "field 'mTvPm25Value'", TextView.class);
        homeSkinFragment.mTvPm25Level = Utils.findRequiredViewAsType(view, R.id.tv_pm25_level, "field 'mTvPm25Level'", TextView.class);
        // The declared class is checked at bind time, so a layout that places a view of another
        // class at this id fails here rather than at first use.
        homeSkinFragment.mTvJoviContent = Utils.findRequiredViewAsType(view, R.id.jovi_content, "field 'mTvJoviContent'", ExpandableTextView.class);
        homeSkinFragment.mLayoutJoviAdviceEmpty = Utils.findRequiredView(view, R.id.layout_jovi_advice_empty, "field 'mLayoutJoviAdviceEmpty'");
        // Click-only binding: the fragment keeps no field for this view, so this binding field is
        // the only reference unbind can use to remove the listener.
        view2 = Utils.findRequiredView(view, R.id.layout_detect_record, "method 'onDetectRecordClick'");
        this.detectRecordView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener(){

            @Override
            public void doClick(View view) {
                homeSkinFragment.onDetectRecordClick();
            }
        });
        view2 = Utils.findRequiredView(view, R.id.layout_skin_plan, "method 'onSkinPlanClick'");
        this.skinPlanView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener(){

            @Override
            public void doClick(View view) {
                homeSkinFragment.onSkinPlanClick();
            }
        });
        view2 = Utils.findRequiredView(view, R.id.layout_goods_manager, "method 'onGoodsManagerClick'");
        this.goodsManagerView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener(){

            @Override
            public void doClick(View view) {
                homeSkinFragment.onGoodsManagerClick();
            }
        });
        view2 = Utils.findRequiredView(view, R.id.btn_detect, "method 'onDetectClick'");
        this.detectView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener(){

            @Override
            public void doClick(View view) {
                homeSkinFragment.onDetectClick();
            }
        });
        // The root parameter is reused to hold this last view. No lookup follows, so the root is
        // no longer needed.
        view = Utils.findRequiredView(view, R.id.main_score_layout, "method 'onMainScoreLayoutClick'");
        this.mainScoreLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener(){

            @Override
            public void doClick(View view) {
                homeSkinFragment.onMainScoreLayoutClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A second unbind throws instead of passing silently, because target is already null.
        HomeSkinFragment homeSkinFragment = this.target;
        if (homeSkinFragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // target is cleared first, so the check above treats the binding as spent even if a later
        // step throws.
        this.target = null;
        // The view fields are nulled so the fragment, which can outlive its view hierarchy, holds
        // no views after unbind.
        homeSkinFragment.mTvSearch = null;
        homeSkinFragment.mScoreRingView = null;
        homeSkinFragment.mTvReportTime = null;
        homeSkinFragment.mTvSkinColor = null;
        homeSkinFragment.mTvSkinTexture = null;
        homeSkinFragment.mTvSkinAge = null;
        homeSkinFragment.mPortraitView = null;
        homeSkinFragment.mTvSkinReportTips = null;
        homeSkinFragment.mLayoutDetectReport = null;
        homeSkinFragment.mLayoutDetectGuide = null;
        homeSkinFragment.mTvOriginImage = null;
        homeSkinFragment.mCircleProgressBar = null;
        homeSkinFragment.mLayoutJoviAdvice = null;
        homeSkinFragment.mTvLocation = null;
        homeSkinFragment.mTvUvValue = null;
        homeSkinFragment.mTvUvLevel = null;
        homeSkinFragment.mTvHumidityValue = null;
        homeSkinFragment.mTvHumidityLevel = null;
        homeSkinFragment.mTvBodyTempValue = null;
        homeSkinFragment.mTvBodyTempLevel = null;
        homeSkinFragment.mTvPm25Value = null;
        homeSkinFragment.mTvPm25Level = null;
        homeSkinFragment.mTvJoviContent = null;
        homeSkinFragment.mLayoutJoviAdviceEmpty = null;
        // Each listener captures the fragment. Removing it cuts the link from view to fragment
        // before the binding drops its own reference to the view.
        this.searchView.setOnClickListener(null);
        this.searchView = null;
        this.originPhotoView.setOnClickListener(null);
        this.originPhotoView = null;
        this.detectRecordView.setOnClickListener(null);
        this.detectRecordView = null;
        this.skinPlanView.setOnClickListener(null);
        this.skinPlanView = null;
        this.goodsManagerView.setOnClickListener(null);
        this.goodsManagerView = null;
        this.detectView.setOnClickListener(null);
        this.detectView = null;
        this.mainScoreLayoutView.setOnClickListener(null);
        this.mainScoreLayoutView = null;
    }
}
