/*
 * Shows one cosmetic whose id comes from the intent's goods-id extra. init reads the id once and
 * sets the row titles. onResume reloads the record from UserDataController each time the screen
 * comes back, and closes the screen if no record is found. The click handlers open the ingredient
 * list, the help pages, the full info screen and the editor, passing the same id where they need
 * it.
 */
package com.vivo.skin.ui.goods;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.vivo.framework.base.activity.BaseActivity;
import com.vivo.health.widget.HealthListContent;
import com.vivo.skin.R;
import com.vivo.skin.controller.UserDataController;
import com.vivo.skin.data.db.model.UserGoodsData;
import com.vivo.skin.ui.activity.EditGoodsActivity;
import com.vivo.skin.ui.activity.HelpActivity;
import com.vivo.skin.ui.component.AllComponentActivity;
import com.vivo.skin.ui.component.help.ComponentHelpActivity;
import com.vivo.skin.utils.CalendarUtil;
import com.vivo.skin.utils.CosmeticsImageUtils;
import com.vivo.skin.view.TagCloudView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 一件化妆品的详情（intent 中的 "goodsId"）：图片、品牌、名称、分类、开封与过期日期
 */
public class GoodsDetailActivity extends BaseActivity {
    public HealthListContent mTvExpireDate;
    public TextView mTvBrandName;
    public TextView mTvProductName;
    public HealthListContent mTvClassify;
    public HealthListContent mTvLocation;
    public HealthListContent mTvAllComponent;
    public TagCloudView mTagViewFunction;
    public ImageView mIvCosmetic;
    public TextView mTvOpenDate;

    /**
     * This is 0 when the intent or the extra is missing; onResume closes the screen if no record
     * is found for it.
     */
    private long goodsId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_skin_goods_detail;
    }

    @Override
    public void init() {
        super.init();
        newTitleBarBuilder().setMiddleTitleRes(R.string.skin_goods_detail_title).apply(false);
        goodsId = getIntent() == null ? 0 : getIntent().getLongExtra(EditGoodsActivity.EXTRA_GOODS_ID, 0);
        mTvExpireDate.setTitle(getString(R.string.skin_goods_expire_date));
        mTvClassify.setTitle(getString(R.string.skin_goods_classify));
        mTvLocation.setTitle(getString(R.string.skin_goods_location));
        mTvAllComponent.setTitle(getString(R.string.skin_all_component_title));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loading here rather than in init picks up changes made in EditGoodsActivity after the
        // user returns.
        UserGoodsData goods = UserDataController.getInstance().getGoodsById(goodsId);
        if (goods == null) {
            finish();
            return;
        }
        mTvBrandName.setText(goods.getBrandName());
        mTvProductName.setText(goods.getProductName());
        String notEntered = getString(R.string.not_entered);
        // A null or empty classify falls back to the not-entered text.
        mTvClassify.setSummary(TextUtils.isEmpty(goods.getClassify()) ? notEntered : goods.getClassify());
        mTvLocation.setSummary(notEntered);
        long expire = goods.getEffectiveExpireTime();
        // An expire time of 0 or less means no date is known, so it shows as not entered.
        mTvExpireDate.setSummary(expire > 0 ? CalendarUtil.getReportDateString(expire) : notEntered);
        // The open date appears only when the item is marked opened and has a positive open time.
        // An opened item with open time 0 reads as not opened.
        mTvOpenDate.setText(goods.isOpened() && goods.getOpenTime() > 0
                ? getString(R.string.skin_goods_opened_at, CalendarUtil.getReportDateString(goods.getOpenTime()))
                : getString(R.string.skin_goods_not_opened));
        // The tags hold at most the classify; with no classify the tag cloud is hidden.
        List<String> tags = new ArrayList<>();
        if (!TextUtils.isEmpty(goods.getClassify())) {
            tags.add(goods.getClassify());
        }
        mTagViewFunction.setTags(tags);
        mTagViewFunction.setVisibility(tags.isEmpty() ? View.GONE : View.VISIBLE);
        File image = CosmeticsImageUtils.getInstance().getImageFile(goods.getId());
        // The stored image file is decoded in full from its path on every resume. Without a file
        // the placeholder drawable is shown.
        if (image != null) {
            mIvCosmetic.setImageBitmap(BitmapFactory.decodeFile(image.getPath()));
        } else {
            mIvCosmetic.setImageResource(R.drawable.skin_goods_placeholder);
        }
    }

    public void onAllComponentClick(View view) {
        startActivity(new Intent(this, AllComponentActivity.class));
    }

    public void onBestUseValueIsClick(View view) {
        startActivity(new Intent(this, HelpActivity.class)
                .putExtra(HelpActivity.EXTRA_CONTENT, getString(R.string.skin_goods_best_use_help)));
    }

    public void onGoodsDetailInfoClick(View view) {
        // Passes the same id so GoodsInfoActivity loads the same record.
        startActivity(new Intent(this, GoodsInfoActivity.class).putExtra(EditGoodsActivity.EXTRA_GOODS_ID, goodsId));
    }

    public void onHelpClick() {
        startActivity(new Intent(this, ComponentHelpActivity.class));
    }

    /**
     * 编辑开封状态与日期
     */
    public void onOpenGoodsClick(View view) {
        startActivity(new Intent(this, EditGoodsActivity.class).putExtra(EditGoodsActivity.EXTRA_GOODS_ID, goodsId));
    }
}
