/*
 * Adapter for a goods management list that builds its rows from item providers. Each loadGoods
 * call adds a category provider and an item provider to the inherited providerDelegate, and
 * appends that category's goods to goodsList. Listeners, selectMode and selectedList are public
 * fields that other code sets or reads directly.
 */
package com.vivo.skin.ui.goods.manager.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;

import com.vivo.framework.widgets.rv.base.BaseAdapter;
import com.vivo.skin.data.db.model.UserGoodsData;
import com.vivo.skin.ui.goods.manager.GoodsViewAdapter;
import com.vivo.skin.ui.goods.manager.provider.CosmeticClassifyProvider;
import com.vivo.skin.ui.goods.manager.provider.CosmeticManagerItemProvider;

import java.util.ArrayList;
import java.util.List;

public class TestGoodsManagerAdapter extends BaseAdapter {

    public List<UserGoodsData> goodsList = new ArrayList<>();
    public GoodsViewAdapter.OnItemChangeListener itemChangeListener;
    public GoodsViewAdapter.OnCheckBoxClickListener checkBoxClickListener;
    public boolean selectMode = false;
    public SelectedList selectedList = new SelectedList();

    /**
     * 存放选中的item位置
     */
    public static class SelectedList {
        /**
         * Maps an item position to its checked flag; a position with no entry reads as false.
         */
        public final SparseBooleanArray selectedItems;

        public SelectedList() {
            selectedItems = new SparseBooleanArray();
        }
    }

    /**
     * 适配器构造函数
     *
     * @param context 上下文
     */
    public TestGoodsManagerAdapter(Context context) {
        super(context);
        initAdapter();
    }


    /**
     * Left empty because providers are added per category in loadGoods.
     */
    @Override
    public void registerProviders() {

    }

    /**
     * 加载化妆品和化妆品分类
     *
     * @param typeName  分类名称
     * @param goodsList 化妆品列表
     */
    public void loadGoods(String typeName, List<UserGoodsData> goodsList) {
        // The category provider is added before the goods provider for the same call.
        providerDelegate.addItemProviders(new CosmeticClassifyProvider(context, typeName),
                new CosmeticManagerItemProvider(context, goodsList));
        // Appends and never clears, so goods from repeated calls add up; a null list throws
        // NullPointerException here.
        this.goodsList.addAll(goodsList);
    }

    /**
     * 设置复选框点击事件
     *
     * @param checkBoxClickListener 复选框点击监听
     */
    public void setOnCheckBoxClickListener(GoodsViewAdapter.OnCheckBoxClickListener checkBoxClickListener) {
        this.checkBoxClickListener = checkBoxClickListener;
    }

    /**
     * 设置条目改变事件监听
     *
     * @param itemChangeListener 条目改变监听
     */
    public void setOnItemSelectedListener(GoodsViewAdapter.OnItemChangeListener itemChangeListener) {
        this.itemChangeListener = itemChangeListener;
    }
}
