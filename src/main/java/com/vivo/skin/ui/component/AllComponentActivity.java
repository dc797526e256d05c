/*
 * Shows every known ingredient from IngredientsDataController. The union of their use functions
 * fills a tag cloud, and the full list fills a collapsible table. Tapping an ingredient routes to
 * its detail page with the ingredient id. The title click toggles the table and its arrow
 * together.
 */
package com.vivo.skin.ui.component;

import android.view.View;
import android.widget.ImageView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.vivo.framework.base.activity.BaseActivity;
import com.vivo.skin.R;
import com.vivo.skin.controller.IngredientsDataController;
import com.vivo.skin.model.component.ComponentDetailBean;
import com.vivo.skin.ui.report.view.HeaderScrollView;
import com.vivo.skin.view.TagCloudView;
import com.vivo.skin.view.ingredient_table.IngredientsTableView;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * 全部成分：使用目的标签云与成分表（点击标题展开或收起），点击成分进入成分详情
 */
public class AllComponentActivity extends BaseActivity {
    public HeaderScrollView mScrollView;
    public TagCloudView mTagCloudComponent;
    public IngredientsTableView mTableIngredient;
    public ImageView mAllComponent;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_skin_all_component;
    }

    @Override
    public void init() {
        super.init();
        newTitleBarBuilder().setMiddleTitleRes(R.string.skin_all_component_title).apply(false);
        List<ComponentDetailBean> ingredients = IngredientsDataController.getInstance().getIngredients();
        // The LinkedHashSet drops duplicate functions and keeps first-seen order. For example,
        // ingredients with [moisturizing, soothing] and [soothing] give the tags moisturizing,
        // soothing.
        Set<String> functions = new LinkedHashSet<>();
        for (ComponentDetailBean ingredient : ingredients) {
            functions.addAll(ingredient.getUseFunction());
        }
        mTagCloudComponent.setTags(new ArrayList<>(functions));
        mTableIngredient.setIngredients(ingredients);
        mTableIngredient.setOnIngredientClickListener(ingredient ->
                ARouter.getInstance().build("/skin/components/detail").withInt("id", ingredient.getId()).navigation());
    }

    /**
     * 展开或收起成分表
     */
    public void onAllComponentTitleClick() {
        // The current visibility decides the new one, so each click flips it; INVISIBLE counts as
        // hidden and becomes VISIBLE.
        boolean show = mTableIngredient.getVisibility() != View.VISIBLE;
        mTableIngredient.setVisibility(show ? View.VISIBLE : View.GONE);
        // The arrow turned 180 degrees marks the expanded state and 0 the collapsed state.
        mAllComponent.setRotation(show ? 180f : 0f);
        if (!show) {
            // Collapsing shrinks the content, so the scroll view returns to the top.
            mScrollView.scrollToTop();
        }
    }
}
