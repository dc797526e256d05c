/*
 * Manages the user's cosmetics in two tabs backed by GoodsViewAdapter. refresh reads all goods
 * from UserDataController, applies the optional classify filter, and hands the result to the
 * adapter, which splits it into pages. refresh runs on every resume and after filtering or
 * deleting. The delete button doubles as a select-mode toggle. Its label follows the selection
 * count through the adapter's checkbox callback.
 */
package com.vivo.skin.ui.goods;

import android.app.AlertDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.torviria.widget.tabs.VTabLayout;
import com.vivo.framework.base.activity.BaseActivity;
import com.vivo.health.widget.HealthLineView;
import com.vivo.skin.R;
import com.vivo.skin.controller.UserDataController;
import com.vivo.skin.data.db.model.UserGoodsData;
import com.vivo.skin.ui.activity.EditGoodsActivity;
import com.vivo.skin.ui.goods.manager.GoodsViewAdapter;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * 化妆品管理：使用中与已过期两页，可新增、按分类筛选、批量删除
 */
@Route(path = "/skin/goods/manager")
public class GoodsManagerActivity extends BaseActivity {
    public VTabLayout mTabLayout;
    public ViewPager mViewPager;
    public ImageView mBtnAddGoods;
    public Button mBtnDelete;
    public ImageView mFilter;
    public Button mBtnBackTop;
    public HealthLineView dividerLine;

    private GoodsViewAdapter pagerAdapter;
    /**
     * 当前筛选的分类，null 为全部
     */
    private String classifyFilter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_skin_goods_manager;
    }

    @Override
    public void init() {
        super.init();
        newTitleBarBuilder().setMiddleTitleRes(R.string.skin_goods_manager_title).apply(false);
        pagerAdapter = new GoodsViewAdapter(this);
        // Tapping an item outside select mode opens its detail screen with the goods id.
        pagerAdapter.setOnItemChangeListener((goods, position) -> startActivity(
                new Intent(this, GoodsDetailActivity.class).putExtra(EditGoodsActivity.EXTRA_GOODS_ID, goods.getId())));
        // Each checkbox change relabels the delete button with the new count.
        pagerAdapter.setOnCheckBoxClickListener((position, checked) -> updateDeleteButton());
        mViewPager.setAdapter(pagerAdapter);
        // The tabs read their titles from the pager's adapter, so the adapter is set on the
        // ViewPager first.
        mTabLayout.setupWithViewPager(mViewPager);
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    private void refresh() {
        List<UserGoodsData> goods = new ArrayList<>();
        for (UserGoodsData item : UserDataController.getInstance().getGoods()) {
            // A null filter keeps everything; otherwise only an exact classify match is kept.
            // Items with an empty classify therefore show only under all.
            if (classifyFilter == null || classifyFilter.equals(item.getClassify())) {
                goods.add(item);
            }
        }
        pagerAdapter.setGoods(goods);
        updateDeleteButton();
    }

    private void updateDeleteButton() {
        if (!pagerAdapter.isSelectMode()) {
            mBtnDelete.setText(R.string.skin_goods_delete);
        } else {
            // In select mode the label carries the number checked; for example, 3 ticked items put
            // 3 into the selected-delete text.
            mBtnDelete.setText(getString(R.string.skin_goods_delete_selected, pagerAdapter.getSelectedIds().size()));
        }
    }

    public void onAddGoodsClick(View view) {
        startActivity(new Intent(this, EditGoodsActivity.class));
    }

    /**
     * 第一次点击进入选择模式；再次点击删除所选（未选时退出选择模式）
     */
    public void onDeleteClick() {
        if (!pagerAdapter.isSelectMode()) {
            pagerAdapter.setSelectMode(true);
            updateDeleteButton();
            return;
        }
        List<Long> ids = pagerAdapter.getSelectedIds();
        // Pressing delete with nothing checked just leaves select mode.
        if (ids.isEmpty()) {
            pagerAdapter.setSelectMode(false);
            updateDeleteButton();
            return;
        }
        // ids is captured before the dialog opens, so the confirmed delete removes exactly the
        // items counted in the message.
        new AlertDialog.Builder(this)
                .setMessage(getString(R.string.skin_goods_delete_confirm, ids.size()))
                .setPositiveButton(R.string.skin_goods_delete, (dialog, which) -> {
                    UserDataController.getInstance().deleteGoods(ids);
                    pagerAdapter.setSelectMode(false);
                    // Leaving select mode clears the selections before refresh rebuilds the pages.
                    refresh();
                })
                .setNegativeButton(R.string.common_cancel, null)
                .show();
    }

    /**
     * 按分类筛选
     */
    public void onFilterClick(View view) {
        // Options come from all goods, not the filtered list, so any classify stays selectable
        // while a filter is active. The set drops duplicates and keeps first-seen order.
        Set<String> classifies = new LinkedHashSet<>();
        for (UserGoodsData item : UserDataController.getInstance().getGoods()) {
            if (!TextUtils.isEmpty(item.getClassify())) {
                classifies.add(item.getClassify());
            }
        }
        List<String> options = new ArrayList<>();
        options.add(getString(R.string.skin_goods_filter_all));
        options.addAll(classifies);
        new AlertDialog.Builder(this)
                .setItems(options.toArray(new String[0]), (dialog, which) -> {
                    // Index 0 is the all entry and clears the filter; other indices map straight
                    // into options. For example, which 2 picks the second distinct classify.
                    classifyFilter = which == 0 ? null : options.get(which);
                    refresh();
                })
                .show();
    }

    public void onBackTopClick() {
        // Scrolls only the page currently shown.
        pagerAdapter.scrollToTop(mViewPager.getCurrentItem());
    }
}
