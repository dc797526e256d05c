/*
 * Provides the header row for one classify group: it stores the classify name as its data and
 * binds it to the name text view of the classify item layout.
 */
package com.vivo.skin.ui.goods.manager.provider;

import android.content.Context;

import com.vivo.framework.widgets.rv.base.holder.BaseViewHolder;
import com.vivo.framework.widgets.rv.base.model.IndexPath;
import com.vivo.framework.widgets.rv.base.provider.BaseItemProvider;
import com.vivo.skin.R;

/**
 * 化妆品列表中的分类标题行
 */
public class CosmeticClassifyProvider extends BaseItemProvider<String> {

    public CosmeticClassifyProvider(Context context, String typeName) {
        super(context);
        setData(typeName);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_skin_goods_classify;
    }

    @Override
    public void convert(BaseViewHolder holder, IndexPath indexPath) {
        holder.setText(R.id.skin_goods_classify_name, data);
    }
}
