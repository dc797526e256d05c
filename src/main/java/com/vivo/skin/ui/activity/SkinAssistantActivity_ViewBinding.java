/*
 * Connects SkinAssistantActivity to its layout. The constructor looks up views by id, assigns 31
 * of them to activity fields, and attaches debounced click listeners to seven views, each
 * forwarding the tapped view to a matching activity handler. Three clickable views are also
 * activity fields; the other four exist only as listener targets. All seven are kept here so
 * unbind can detach their listeners after nulling the activity fields. Unbind works once and
 * throws on a second call.
 */
package com.vivo.skin.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vivo.health.widget.HealthLineView;
import com.vivo.skin.R;
import com.vivo.skin.view.CircleProgressBar;
import com.vivo.skin.view.ExpandableTextView;
import com.vivo.skin.view.ScoreRingView;
import com.vivo.skin.view.portrait.PortraitView;
import com.vivo.skin.view.search.SearchView;

public class SkinAssistantActivity_ViewBinding implements Unbinder {
    public SkinAssistantActivity target;
    /**
     * These hold the seven clickable views, needed only by unbind to remove listeners; all are set
     * by the constructor.
     */
    public View viewDetect;
    public View viewMainScoreLayout;
    public View viewSkinPlan;
    public View viewSearch;
    public View viewDetectRecord;
    public View viewGoodsManager;
    public View viewOriginPhoto;

    /**
     * Must run on the UI thread with the root view that contains every id below; any missing id or
     * wrong type throws here and leaves the fields assigned so far set on the activity.
     */
    @UiThread
    public SkinAssistantActivity_ViewBinding(final SkinAssistantActivity skinAssistantActivity, View view) {
        this.target = skinAssistantActivity;
        // Typed lookups cast to the field's class, so score_ring_view and main_portrait must be a
        // ScoreRingView and a PortraitView or a subclass, or construction fails.
        skinAssistantActivity.mScoreRingView = Utils.findRequiredViewAsType(view, R.id.score_ring_view, "field 'mScoreRingView'", ScoreRingView.class);
        skinAssistantActivity.mTvReportTime = Utils.findRequiredViewAsType(view, R.id.tv_report_time, "field 'mTvReportTime'", TextView.class);
        skinAssistantActivity.mTvSkinColor = Utils.findRequiredViewAsType(view, R.id.tv_skin_color, "field 'mTvSkinColor'", TextView.class);
        skinAssistantActivity.mTvSkinTexture = Utils.findRequiredViewAsType(view, R.id.tv_skin_texture, "field 'mTvSkinTexture'", TextView.class);
        skinAssistantActivity.mTvSkinAge = Utils.findRequiredViewAsType(view, R.id.tv_skin_age, "field 'mTvSkinAge'", TextView.class);
        skinAssistantActivity.mPortraitView = Utils.findRequiredViewAsType(view, R.id.main_portrait, "field 'mPortraitView'", PortraitView.class);
        skinAssistantActivity.mTvSkinReportTips = Utils.findRequiredViewAsType(view, R.id.tv_detect_tips, "field 'mTvSkinReportTips'", TextView.class);
        // These two containers, like mLayoutJoviAdvice and mLayoutJoviAdviceEmpty below, are bound
        // as plain Views with no type check.
        skinAssistantActivity.mLayoutDetectReport = Utils.findRequiredView(view, R.id.ll_detect_report, "field 'mLayoutDetectReport'");
        skinAssistantActivity.mLayoutDetectGuide = Utils.findRequiredView(view, R.id.ll_detect_guide, "field 'mLayoutDetectGuide'");
        // The description names both the field and the handler, so an error for this id says which
        // binding broke.
        View findRequiredView = Utils.findRequiredView(view, R.id.tv_origin_photo, "field 'mTvOriginImage' and method 'onOriginPhotoClick'");
        skinAssistantActivity.mTvOriginImage = Utils.castView(findRequiredView, R.id.tv_origin_photo, "field 'mTvOriginImage'", TextView.class);
        this.viewOriginPhoto = findRequiredView;
        // Each handler in this class receives the tapped view as its argument, with no cast.
        findRequiredView.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View view2) {
                // onOriginPhotoClick receives view2, which is the same tv_origin_photo view stored
                // in mTvOriginImage.
                skinAssistantActivity.onOriginPhotoClick(view2);
            }
        });
        // Lookup order matters only for which missing id is reported first.
        skinAssistantActivity.mCircleProgressBar = Utils.findRequiredViewAsType(view, R.id.circleProgressBar, "field 'mCircleProgressBar'", CircleProgressBar.class);
        skinAssistantActivity.mLayoutJoviAdvice = Utils.findRequiredView(view, R.id.layout_jovi_advice, "field 'mLayoutJoviAdvice'");
        // Four environment readings follow, each as a container plus a value text and a level
        // text: UV, humidity, body temperature and PM2.5.
        skinAssistantActivity.mTvLocation = Utils.findRequiredViewAsType(view, R.id.tv_jovi_location, "field 'mTvLocation'", TextView.class);
        skinAssistantActivity.mLlUv = Utils.findRequiredViewAsType(view, R.id.ll_uv, "field 'mLlUv'", LinearLayout.class);
        skinAssistantActivity.mTvUvValue = Utils.findRequiredViewAsType(view, R.id.tv_uv_value, "field 'mTvUvValue'", TextView.class);
        skinAssistantActivity.mTvUvLevel = Utils.findRequiredViewAsType(view, R.id.tv_uv_level, "field 'mTvUvLevel'", TextView.class);
        skinAssistantActivity.mLlHumdity = Utils.findRequiredViewAsType(view, R.id.ll_humidity, "field 'mLlHumdity'", LinearLayout.class);
        skinAssistantActivity.mTvHumidityValue = Utils.findRequiredViewAsType(view, R.id.tv_humidity_value, "field 'mTvHumidityValue'", TextView.class);
        skinAssistantActivity.mTvHumidityLevel = Utils.findRequiredViewAsType(view, R.id.tv_humidity_level, "field 'mTvHumidityLevel'", TextView.class);
        skinAssistantActivity.mLlBodyTemp = Utils.findRequiredViewAsType(view, R.id.ll_body_temp, "field 'mLlBodyTemp'", LinearLayout.class);
        skinAssistantActivity.mTvBodyTempValue = Utils.findRequiredViewAsType(view, R.id.tv_body_temp_value, "field 'mTvBodyTempValue'", TextView.class);
        skinAssistantActivity.mTvBodyTempLevel = Utils.findRequiredViewAsType(view, R.id.tv_body_temp_level, "field 'mTvBodyTempLevel'", TextView.class);
        skinAssistantActivity.mLlPm25 = Utils.findRequiredViewAsType(view, R.id.ll_pm25, "field 'mLlPm25'", LinearLayout.class);
        skinAssistantActivity.mTvPm25Value = Utils.findRequiredViewAsType(view, R.id.tv_pm25_value, "field 'mTvPm25Value'", TextView.class);
        skinAssistantActivity.mTvPm25Level = Utils.findRequiredViewAsType(view, R.id.tv_pm25_level, "field 'mTvPm25Level'", TextView.class);
        // jovi_content must be an ExpandableTextView, not a plain TextView, for the cast to pass.
        skinAssistantActivity.mTvJoviContent = Utils.findRequiredViewAsType(view, R.id.jovi_content, "field 'mTvJoviContent'", ExpandableTextView.class);
        skinAssistantActivity.mLayoutJoviAdviceEmpty = Utils.findRequiredView(view, R.id.layout_jovi_advice_empty, "field 'mLayoutJoviAdviceEmpty'");
        // Closes the summary section; mLlReportCard is typed LinearLayout, so
        // ll_summary_report_card must be one.
        skinAssistantActivity.mLlReportCard = Utils.findRequiredViewAsType(view, R.id.ll_summary_report_card, "field 'mLlReportCard'", LinearLayout.class);
        // et_search is cast to SearchView and also made clickable, so taps go to onSearchClick
        // through the debounced listener.
        View findRequiredView2 = Utils.findRequiredView(view, R.id.et_search, "field 'mSearchView' and method 'onSearchClick'");
        skinAssistantActivity.mSearchView = Utils.castView(findRequiredView2, R.id.et_search, "field 'mSearchView'", SearchView.class);
        this.viewSearch = findRequiredView2;
        findRequiredView2.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View view2) {
                // The handler gets the search view as a plain View; the activity must cast it if
                // it needs SearchView methods.
                skinAssistantActivity.onSearchClick(view2);
            }
        });
        skinAssistantActivity.topLine = Utils.findRequiredViewAsType(view, R.id.skin_assistant_top_line, "field 'topLine'", HealthLineView.class);
        // layout_goods_manager is both a LinearLayout field and a click target for
        // onGoodsManagerClick.
        View findRequiredView3 = Utils.findRequiredView(view, R.id.layout_goods_manager, "field 'mLlGoodsManager' and method 'onGoodsManagerClick'");
        skinAssistantActivity.mLlGoodsManager = Utils.castView(findRequiredView3, R.id.layout_goods_manager, "field 'mLlGoodsManager'", LinearLayout.class);
        this.viewGoodsManager = findRequiredView3;
        findRequiredView3.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View view2) {
                skinAssistantActivity.onGoodsManagerClick(view2);
            }
        });
        // From here on the views have no activity field; the description names only the handler,
        // and the view lives only in this binding.
        View findRequiredView4 = Utils.findRequiredView(view, R.id.layout_detect_record, "method 'onDetectRecordClick'");
        this.viewDetectRecord = findRequiredView4;
        // All seven listeners share the debouncing base class's single enabled flag, so a tap on
        // one view briefly blocks taps on the others until the main thread re-enables them.
        findRequiredView4.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View view2) {
                skinAssistantActivity.onDetectRecordClick(view2);
            }
        });
        // layout_skin_plan and the next two are wired the same way, each to its own handler.
        View findRequiredView5 = Utils.findRequiredView(view, R.id.layout_skin_plan, "method 'onSkinPlanClick'");
        this.viewSkinPlan = findRequiredView5;
        findRequiredView5.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View view2) {
                skinAssistantActivity.onSkinPlanClick(view2);
            }
        });
        View findRequiredView6 = Utils.findRequiredView(view, R.id.btn_detect, "method 'onDetectClick'");
        this.viewDetect = findRequiredView6;
        findRequiredView6.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View view2) {
                skinAssistantActivity.onDetectClick(view2);
            }
        });
        // If main_score_layout is missing, the six listeners above are already attached and stay
        // attached, since the throwing constructor yields no binding to unbind.
        View findRequiredView7 = Utils.findRequiredView(view, R.id.main_score_layout, "method 'onMainScoreLayoutClick'");
        this.viewMainScoreLayout = findRequiredView7;
        findRequiredView7.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View view2) {
                skinAssistantActivity.onMainScoreLayoutClick(view2);
            }
        });
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        // Reads target once into a local so the fields can be cleared after target itself is
        // dropped.
        SkinAssistantActivity skinAssistantActivity = this.target;
        if (skinAssistantActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Dropping target before clearing makes a repeated unbind throw at the guard instead of
        // reaching the null views.
        this.target = null;
        // All 31 fields set in the constructor are nulled, including the three that are also click
        // targets, so the activity stops holding its views.
        skinAssistantActivity.mScoreRingView = null;
        skinAssistantActivity.mTvReportTime = null;
        skinAssistantActivity.mTvSkinColor = null;
        skinAssistantActivity.mTvSkinTexture = null;
        skinAssistantActivity.mTvSkinAge = null;
        skinAssistantActivity.mPortraitView = null;
        skinAssistantActivity.mTvSkinReportTips = null;
        skinAssistantActivity.mLayoutDetectReport = null;
        skinAssistantActivity.mLayoutDetectGuide = null;
        skinAssistantActivity.mTvOriginImage = null;
        skinAssistantActivity.mCircleProgressBar = null;
        skinAssistantActivity.mLayoutJoviAdvice = null;
        skinAssistantActivity.mTvLocation = null;
        skinAssistantActivity.mLlUv = null;
        skinAssistantActivity.mTvUvValue = null;
        skinAssistantActivity.mTvUvLevel = null;
        skinAssistantActivity.mLlHumdity = null;
        skinAssistantActivity.mTvHumidityValue = null;
        skinAssistantActivity.mTvHumidityLevel = null;
        skinAssistantActivity.mLlBodyTemp = null;
        skinAssistantActivity.mTvBodyTempValue = null;
        skinAssistantActivity.mTvBodyTempLevel = null;
        skinAssistantActivity.mLlPm25 = null;
        skinAssistantActivity.mTvPm25Value = null;
        skinAssistantActivity.mTvPm25Level = null;
        skinAssistantActivity.mTvJoviContent = null;
        skinAssistantActivity.mLayoutJoviAdviceEmpty = null;
        skinAssistantActivity.mLlReportCard = null;
        skinAssistantActivity.mSearchView = null;
        skinAssistantActivity.topLine = null;
        skinAssistantActivity.mLlGoodsManager = null;
        // Listeners are detached before each reference is dropped; each anonymous listener
        // captures the activity, so leaving one set would let a view keep the activity reachable.
        this.viewOriginPhoto.setOnClickListener(null);
        this.viewOriginPhoto = null;
        this.viewSearch.setOnClickListener(null);
        this.viewSearch = null;
        this.viewGoodsManager.setOnClickListener(null);
        this.viewGoodsManager = null;
        this.viewDetectRecord.setOnClickListener(null);
        this.viewDetectRecord = null;
        this.viewSkinPlan.setOnClickListener(null);
        this.viewSkinPlan = null;
        this.viewDetect.setOnClickListener(null);
        this.viewDetect = null;
        this.viewMainScoreLayout.setOnClickListener(null);
        this.viewMainScoreLayout = null;
    }
}
