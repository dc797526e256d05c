package com.vivo.skin.ui.search;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.vivo.skin.R;
import com.vivo.skin.SkinTestApp;
import com.vivo.skin.SkinUiData;
import com.vivo.skin.controller.IngredientsDataController;
import com.vivo.skin.model.component.ComponentDetailBean;
import com.vivo.skin.ui.activity.EditGoodsActivity;
import com.vivo.skin.ui.component.detail.ComponentDetailActivity;
import com.vivo.skin.ui.goods.GoodsDetailActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The search over the user's goods (name or brand) and the components (name). */
@RunWith(RobolectricTestRunner.class)
@Config(application = SkinTestApp.class)
public class GlobalSearchActivityTest {

    private static ComponentDetailBean ingredient(int id, String name) {
        ComponentDetailBean bean = new ComponentDetailBean();
        bean.setId(id);
        bean.setName(name);
        return bean;
    }

    @Test
    public void searchFindsGoodsByNameOrBrandAndComponentsByName() {
        IngredientsDataController.getInstance().putIngredients(Arrays.asList(
                ingredient(11, "Glycerin"), ingredient(12, "Salicylic acid")));
        SkinUiData.goods("Acid Lab", "Toner", "", 0);
        SkinUiData.goods("Brand B", "Glycerin cream", "", 0);
        GlobalSearchActivity search = Robolectric.buildActivity(GlobalSearchActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.skin_search_input)).setText("ACID");
        ListView results = search.findViewById(R.id.skin_search_results);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < results.getAdapter().getCount(); i++) {
            titles.add(String.valueOf(results.getAdapter().getItem(i)));
        }
        // goods by brand first, then components by name
        assertEquals(Arrays.asList("Toner", "Salicylic acid"), titles);

        ((EditText) search.findViewById(R.id.skin_search_input)).setText(" glycerin ");
        assertEquals(2, results.getAdapter().getCount());
        results.performItemClick(null, 0, 0);
        Intent goods = shadowOf(search).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals(2L, goods.getLongExtra(EditGoodsActivity.EXTRA_GOODS_ID, 0));
        results.performItemClick(null, 1, 1);
        Intent component = SkinUiData.nextStarted();
        assertEquals(ComponentDetailActivity.class.getName(), component.getComponent().getClassName());
        assertEquals(11, component.getExtras().getInt("id"));
    }
}
