/*
 * Robolectric tests for looking up cosmetic ingredients. Before each test, two ingredients are
 * stored in the shared IngredientsDataController singleton. openDetail reaches the detail screen
 * through the router path: it takes the intent that SkinUiData recorded as started and builds the
 * activity from that intent. The tests check the rendered rows for a stored id, the loading state
 * for an id that was never stored, and that a tap in the full ingredient table starts the detail
 * screen with that row's id.
 */
package com.vivo.skin.ui.component.detail;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.vivo.skin.R;
import com.vivo.skin.SkinTestApp;
import com.vivo.skin.SkinUiData;
import com.vivo.skin.controller.IngredientsDataController;
import com.vivo.skin.model.component.ComponentDetailBean;
import com.vivo.skin.ui.component.AllComponentActivity;
import com.vivo.skin.view.ingredient_table.IngredientsTableView;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Looking up a component: the whole list from a cosmetic and one component's detail
 * (/skin/components/detail).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SkinTestApp.class)
public class ComponentDetailActivityTest {

    /**
     * Builds a bean with isActive fixed at 0. The varargs functions are wrapped in a new ArrayList
     * because Arrays.asList alone gives a fixed-size view.
     */
    static ComponentDetailBean ingredient(int id, String name, String cas, String risk, String... functions) {
        ComponentDetailBean bean = new ComponentDetailBean();
        bean.setId(id);
        bean.setName(name);
        bean.setCas(cas);
        bean.setIsActive(0);
        bean.setSafetyRiskStr(risk);
        bean.setUseFunction(new ArrayList<>(Arrays.asList(functions)));
        return bean;
    }

    @Before
    public void ingredients() {
        // Runs before every test. Id 12 has an empty CAS and the risk text "risk 7", and between
        // them the two beans carry three distinct functions.
        IngredientsDataController.getInstance().putIngredients(Arrays.asList(
                ingredient(11, "Glycerin", "56-81-5", "1", "保湿剂"),
                ingredient(12, "Salicylic acid", "", "risk 7", "去角质", "抗菌")));
    }

    /**
     * First asserts that the route resolves to ComponentDetailActivity, so a wrong route fails
     * here rather than at a later view lookup. setup() drives the activity through create, start
     * and resume before SkinUiData.pause is called.
     */
    private static ComponentDetailActivity openDetail(int id) {
        ARouter.getInstance().build("/skin/components/detail").withInt("id", id).navigation();
        Intent intent = SkinUiData.nextStarted();
        assertEquals(ComponentDetailActivity.class.getName(), intent.getComponent().getClassName());
        ComponentDetailActivity activity = Robolectric.buildActivity(ComponentDetailActivity.class, intent).setup().get();
        SkinUiData.pause();
        return activity;
    }

    /**
     * If the id is absent, findViewById gives null and getText throws, so a missing view fails the
     * test at once.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void aComponentsDetailShowsItsNameCasAndSafety() {
        ComponentDetailActivity activity = openDetail(12);
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.progress_bar).getVisibility());
        // The list is laid out first so that its rows exist as children for findViewById to
        // search.
        SkinUiData.layout(list);
        assertEquals("Salicylic acid", text(list, R.id.tv_component_name));
        // no CAS number given
        assertEquals("暂未收录", text(list, R.id.cas_number));
        // "risk 7" is read as rank 7: high risk
        assertEquals(activity.getString(R.string.no_safe), text(list, R.id.tv_safety_description));
    }

    @Test
    public void anUnknownComponentKeepsLoadingWithoutAList() {
        // Id 99 was never stored, so the screen has no bean to bind; the progress bar stays
        // visible and the list stays hidden.
        ComponentDetailActivity activity = openDetail(99);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.progress_bar).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.recycler_view).getVisibility());
    }

    @Test
    public void theWholeListOpensAComponentsDetail() {
        AllComponentActivity all = Robolectric.buildActivity(AllComponentActivity.class).setup().get();
        IngredientsTableView table = all.mTableIngredient;
        // One table child for each of the two stored ingredients.
        assertEquals(2, table.getChildCount());
        // the purposes of all components, each once
        assertEquals(3, all.mTagCloudComponent.getChildCount());
        // Child 1 is the second stored ingredient, which is why the extra checked below is 12
        // rather than 11.
        table.getChildAt(1).performClick();
        Intent intent = SkinUiData.nextStarted();
        assertEquals(ComponentDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(12, intent.getExtras().getInt("id"));
    }
}
