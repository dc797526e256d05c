/*
 * Binds one row per cosmetic in a group. Select mode, the selection array and both listeners are
 * read from the TestGoodsManagerAdapter the holder is bound to, so the provider holds none of that
 * state itself.
 */
package com.vivo.skin.ui.goods.manager.provider;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;

import com.vivo.framework.widgets.rv.base.holder.BaseViewHolder;
import com.vivo.framework.widgets.rv.base.model.IndexPath;
import com.vivo.framework.widgets.rv.base.provider.BaseItemProvider;
import com.vivo.skin.R;
import com.vivo.skin.data.db.model.UserGoodsData;
import com.vivo.skin.ui.goods.manager.adapter.TestGoodsManagerAdapter;
import com.vivo.skin.utils.CalendarUtil;

import java.util.List;

/**
 * 化妆品列表中的一件化妆品：名称、品牌与过期日期。选择模式下显示复选框，选中状态按化妆品 id 记在适配器的
 * selectedList 中；否则点击一行回调适配器的 itemChangeListener。
 */
public class CosmeticManagerItemProvider extends BaseItemProvider<List<UserGoodsData>> {

    public CosmeticManagerItemProvider(Context context, List<UserGoodsData> goodsList) {
        super(context);
        setData(goodsList);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_skin_goods;
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of failing.
        return data == null ? 0 : data.size();
    }

    @Override
    public void convert(BaseViewHolder holder, IndexPath indexPath) {
        // The row index within this group picks the item from the list.
        UserGoodsData goods = data.get(indexPath.getRow());
        holder.setText(R.id.skin_goods_name, goods.getProductName());
        holder.setText(R.id.skin_goods_brand, TextUtils.isEmpty(goods.getBrandName()) ? "" : goods.getBrandName());
        long expire = goods.getEffectiveExpireTime();
        holder.setText(R.id.skin_goods_expire, expire > 0
                ? context.getString(R.string.skin_goods_expire_at, CalendarUtil.getReportDateString(expire))
                : context.getString(R.string.not_entered));
        CheckBox checkBox = holder.getView(R.id.skin_goods_check);
        // The adapter is found through the holder. When the holder is bound to another adapter
        // type, the checkbox stays hidden and clicks do nothing.
        TestGoodsManagerAdapter adapter = holder.getBindingAdapter() instanceof TestGoodsManagerAdapter
                ? (TestGoodsManagerAdapter) holder.getBindingAdapter() : null;
        // The goods id, narrowed to int, is the key in the selection array; getSelectedIds widens
        // it back to long.
        int key = (int) goods.getId();
        boolean selectMode = adapter != null && adapter.selectMode;
        checkBox.setVisibility(selectMode ? View.VISIBLE : View.GONE);
        // Outside select mode the box is always unchecked; inside it, an id never stored reads as
        // false.
        checkBox.setChecked(selectMode && adapter.selectedList.selectedItems.get(key));
        // Listeners are replaced on every bind, so a recycled view acts on the goods it now shows.
        checkBox.setOnClickListener(v -> {
            if (adapter == null) {
                return;
            }
            // A CheckBox toggles itself before its click listener runs, so isChecked is already
            // the new state. Unchecking stores false rather than removing the key.
            adapter.selectedList.selectedItems.put(key, checkBox.isChecked());
            if (adapter.checkBoxClickListener != null) {
                adapter.checkBoxClickListener.onCheckBoxClick(holder.getBindingAdapterPosition(), checkBox.isChecked());
            }
        });
        holder.itemView.setOnClickListener(v -> {
            if (adapter == null) {
                return;
            }
            if (adapter.selectMode) {
                // In select mode a row tap calls performClick on the box, so it goes through the
                // same selection logic.
                checkBox.performClick();
            } else if (adapter.itemChangeListener != null) {
                adapter.itemChangeListener.onItemChanged(goods, holder.getBindingAdapterPosition());
            }
        });
    }
}
