/*
 * Builds a read-only list of a cosmetic's fields. init looks up the intent's goods id once, fills
 * each field into its own formatted string resource, and feeds the rows to an ArrayAdapter. An
 * unknown id leaves the list empty.
 */
package com.vivo.skin.ui.goods;

import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.vivo.framework.base.activity.BaseActivity;
import com.vivo.skin.R;
import com.vivo.skin.controller.UserDataController;
import com.vivo.skin.data.db.model.UserGoodsData;
import com.vivo.skin.ui.activity.EditGoodsActivity;
import com.vivo.skin.utils.CalendarUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 化妆品的全部信息，逐行列出
 */
public class GoodsInfoActivity extends BaseActivity {
    public ListView mListView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_skin_goods_info;
    }

    @Override
    public void init() {
        super.init();
        newTitleBarBuilder().setMiddleTitleRes(R.string.skin_goods_info_title).apply(false);
        long id = getIntent() == null ? 0 : getIntent().getLongExtra(EditGoodsActivity.EXTRA_GOODS_ID, 0);
        UserGoodsData goods = UserDataController.getInstance().getGoodsById(id);
        List<String> rows = new ArrayList<>();
        // When the lookup returns null, no rows are added, so the screen shows an empty list
        // rather than closing.
        if (goods != null) {
            rows.add(getString(R.string.skin_goods_info_brand, text(goods.getBrandName())));
            rows.add(getString(R.string.skin_goods_info_name, text(goods.getProductName())));
            rows.add(getString(R.string.skin_goods_info_classify, text(goods.getClassify())));
            // A date shows only when positive; 0 or a negative value falls back to not entered.
            rows.add(getString(R.string.skin_goods_info_open, goods.getOpenTime() > 0
                    ? CalendarUtil.getReportDateString(goods.getOpenTime()) : getString(R.string.not_entered)));
            long expire = goods.getEffectiveExpireTime();
            rows.add(getString(R.string.skin_goods_info_expire, expire > 0
                    ? CalendarUtil.getReportDateString(expire) : getString(R.string.not_entered)));
        }
        mListView.setAdapter(new ArrayAdapter<>(this, R.layout.item_skin_text, R.id.skin_item_text, rows));
    }

    /**
     * Maps null or empty text to the not-entered string, so every row shows a value.
     */
    private String text(String value) {
        return TextUtils.isEmpty(value) ? getString(R.string.not_entered) : value;
    }
}
