/*
 * Searches the user's goods and the ingredient list as the user types. Each text change calls
 * search, which rebuilds two parallel lists. results holds the matched objects, and the adapter
 * holds their titles at the same positions, so a tapped position maps back to its object. open
 * picks the detail screen by the object's type. Matched goods always come before matched
 * ingredients.
 */
package com.vivo.skin.ui.search;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.vivo.framework.base.activity.BaseActivity;
import com.vivo.skin.R;
import com.vivo.skin.controller.IngredientsDataController;
import com.vivo.skin.controller.UserDataController;
import com.vivo.skin.data.db.model.UserGoodsData;
import com.vivo.skin.model.component.ComponentDetailBean;
import com.vivo.skin.ui.activity.EditGoodsActivity;
import com.vivo.skin.ui.goods.GoodsDetailActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 搜索：按输入的文字在用户的化妆品（名称、品牌）与成分（名称）中查找，点击结果打开详情
 */
public class GlobalSearchActivity extends BaseActivity {
    /**
     * Mixes UserGoodsData and ComponentDetailBean objects; it must stay index-aligned with the
     * adapter's titles for taps to open the right item.
     */
    private final List<Object> results = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_skin_global_search;
    }

    @Override
    public void init() {
        super.init();
        newTitleBarBuilder().setMiddleTitleRes(R.string.skin_search_title).apply(false);
        EditText input = findViewById(R.id.skin_search_input);
        ListView list = findViewById(R.id.skin_search_results);
        adapter = new ArrayAdapter<>(this, R.layout.item_skin_text, R.id.skin_item_text, new ArrayList<>());
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> open(results.get(position)));
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                search(s.toString());
            }
        });
    }

    private static boolean matches(String text, String keyword) {
        // Only text is lower-cased here because the caller passes an already lower-cased keyword;
        // a null name never matches.
        return text != null && text.toLowerCase(Locale.getDefault()).contains(keyword);
    }

    private void search(String query) {
        results.clear();
        List<String> titles = new ArrayList<>();
        // Trimmed and lower-cased in the same locale as matches, so matching ignores case, e.g. "
        // Vitamin " becomes "vitamin". Blank input leaves both lists empty, which clears the
        // results.
        String keyword = query.trim().toLowerCase(Locale.getDefault());
        if (!TextUtils.isEmpty(keyword)) {
            for (UserGoodsData goods : UserDataController.getInstance().getGoods()) {
                // The short-circuit OR adds a goods item once even when both its name and brand
                // match.
                if (matches(goods.getProductName(), keyword) || matches(goods.getBrandName(), keyword)) {
                    results.add(goods);
                    // The product name is shown even when only the brand matched.
                    titles.add(goods.getProductName());
                }
            }
            for (ComponentDetailBean ingredient : IngredientsDataController.getInstance().getIngredients()) {
                if (matches(ingredient.getName(), keyword)) {
                    results.add(ingredient);
                    titles.add(ingredient.getName());
                }
            }
        }
        // The adapter is refilled only after results is rebuilt, keeping the two lists aligned
        // position by position.
        adapter.clear();
        adapter.addAll(titles);
    }

    private void open(Object result) {
        // Goods open the detail activity by explicit intent with the id under EditGoodsActivity's
        // extra key. Ingredients go through the router with an "id" int. Any other object type is
        // ignored.
        if (result instanceof UserGoodsData) {
            startActivity(new Intent(this, GoodsDetailActivity.class)
                    .putExtra(EditGoodsActivity.EXTRA_GOODS_ID, ((UserGoodsData) result).getId()));
        } else if (result instanceof ComponentDetailBean) {
            ARouter.getInstance().build("/skin/components/detail")
                    .withInt("id", ((ComponentDetailBean) result).getId()).navigation();
        }
    }
}
