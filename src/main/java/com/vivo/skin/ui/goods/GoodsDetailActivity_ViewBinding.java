/*
 * Connects a GoodsDetailActivity to its views under a root view. Text and list-content fields, a
 * tag cloud and an image are looked up and stored, and five views get debounced click listeners
 * that forward to the activity's handlers. Each listener view is also held in a field of this
 * binder so unbind can detach it later, and the all-component view is the only one both stored in
 * the activity and given a listener. unbind nulls every activity field, then clears and drops each
 * listener, and throws if run twice.
 */
package com.vivo.skin.ui.goods;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vivo.health.widget.HealthListContent;
import com.vivo.skin.R;
import com.vivo.skin.view.TagCloudView;

public class GoodsDetailActivity_ViewBinding implements Unbinder {
    public GoodsDetailActivity target;
    /**
     * These five fields hold the clickable views, and four of them have no matching activity
     * field, so unbind reaches them only through these fields.
     */
    public View viewAllComponent;
    public View viewOpenGoods;
    public View viewBestUseValueIs;
    public View viewGoodsDetailInfo;
    public View viewHelp;

    @UiThread
    public GoodsDetailActivity_ViewBinding(final GoodsDetailActivity target, View source) {
        this.target = target;

        View view;
        target.mTvExpireDate = Utils.findRequiredViewAsType(source, R.id.tv_expire_time, "field 'mTvExpireDate'", HealthListContent.class);
        target.mTvBrandName = Utils.findRequiredViewAsType(source, R.id.tv_brand_name, "field 'mTvBrandName'", TextView.class);
        target.mTvProductName = Utils.findRequiredViewAsType(source, R.id.tv_product_name, "field 'mTvProductName'", TextView.class);
        target.mTvClassify = Utils.findRequiredViewAsType(source, R.id.tv_classify, "field 'mTvClassify'", HealthListContent.class);
        target.mTvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'mTvLocation'", HealthListContent.class);
        // One lookup serves both the field and the listener: the view is found once, then castView
        // checks that it is a HealthListContent before storing it, throwing if not.
        view = Utils.findRequiredView(source, R.id.tv_all_component, "field 'mTvAllComponent' and method 'onAllComponentClick'");
        target.mTvAllComponent = Utils.castView(view, R.id.tv_all_component, "field 'mTvAllComponent'", HealthListContent.class);
        viewAllComponent = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Handlers that take the clicked view get v passed through, while onHelpClick
                // below takes none.
                target.onAllComponentClick(v);
            }
        });
        target.mTagViewFunction = Utils.findRequiredViewAsType(source, R.id.tag_view_function, "field 'mTagViewFunction'", TagCloudView.class);
        target.mIvCosmetic = Utils.findRequiredViewAsType(source, R.id.iv_cosmetic, "field 'mIvCosmetic'", ImageView.class);
        target.mTvOpenDate = Utils.findRequiredViewAsType(source, R.id.tv_open_date, "field 'mTvOpenDate'", TextView.class);
        // From here each view is looked up only for its click handler, so its description string
        // names just the method for any not-found error.
        view = Utils.findRequiredView(source, R.id.tv_open_goods, "method 'onOpenGoodsClick'");
        viewOpenGoods = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onOpenGoodsClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.best_use_value_is, "method 'onBestUseValueIsClick'");
        viewBestUseValueIs = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBestUseValueIsClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_goods_detail_info, "method 'onGoodsDetailInfoClick'");
        viewGoodsDetailInfo = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onGoodsDetailInfoClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_help, "method 'onHelpClick'");
        viewHelp = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onHelpClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        GoodsDetailActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Clearing target first means a second call hits the null check above rather than
            // touching the fields again.
            this.target = null;
            target.mTvExpireDate = null;
            target.mTvBrandName = null;
            target.mTvProductName = null;
            target.mTvClassify = null;
            target.mTvLocation = null;
            target.mTvAllComponent = null;
            target.mTagViewFunction = null;
            target.mIvCosmetic = null;
            target.mTvOpenDate = null;

            // Removing each listener drops the anonymous handler that captured the activity, so
            // the views no longer keep it reachable.
            this.viewAllComponent.setOnClickListener(null);
            this.viewAllComponent = null;
            this.viewOpenGoods.setOnClickListener(null);
            this.viewOpenGoods = null;
            this.viewBestUseValueIs.setOnClickListener(null);
            this.viewBestUseValueIs = null;
            this.viewGoodsDetailInfo.setOnClickListener(null);
            this.viewGoodsDetailInfo = null;
            this.viewHelp.setOnClickListener(null);
            this.viewHelp = null;
        }
    }
}
