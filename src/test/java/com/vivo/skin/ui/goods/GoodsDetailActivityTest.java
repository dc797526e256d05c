/*
 * Robolectric tests for a stored cosmetic's detail screen and the screens it opens. Each test
 * stores goods and builds GoodsDetailActivity with the goods id as an extra. The tests read the
 * open date, the effective expiry and the class, then tap through to the info list, the edit
 * screen and the ingredient list, capturing each started intent through the activity's shadow.
 * Expected dates are formatted with CalendarUtil so they match the screen's own format.
 */
package com.vivo.skin.ui.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.vivo.health.widget.HealthListContent;
import com.vivo.skin.R;
import com.vivo.skin.SkinTestApp;
import com.vivo.skin.SkinUiData;
import com.vivo.skin.controller.UserDataController;
import com.vivo.skin.data.db.model.UserGoodsData;
import com.vivo.skin.ui.activity.EditGoodsActivity;
import com.vivo.skin.ui.component.AllComponentActivity;
import com.vivo.skin.utils.CalendarUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A cosmetic's detail and its full information: the expiry that counts is the earlier of the
 * printed date and the opening date plus the shelf life.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SkinTestApp.class)
public class GoodsDetailActivityTest {
    /**
     * A fixed opening instant keeps the expected date strings independent of the real clock.
     */
    private static final long OPENED = 1_700_000_000_000L;

    private static Intent of(long id) {
        return new Intent().putExtra(EditGoodsActivity.EXTRA_GOODS_ID, id);
    }

    @Test
    public void anOpenedCosmeticExpiresAtTheEndOfItsShelfLife() {
        // The printed expiry is set 365 days after opening, but the 60-day shelf life set below
        // ends first. The effective expiry is therefore OPENED plus 60 days, not plus 365.
        UserGoodsData goods = SkinUiData.goods("Brand A", "Night cream", "面霜", OPENED + 365 * SkinUiData.DAY);
        goods.setOpened(true);
        goods.setOpenTime(OPENED);
        goods.setExpireDays(60);
        // Stores the record with the opening fields that were just set, so the detail screen reads
        // them when it loads by id.
        UserDataController.getInstance().saveGoods(goods);

        GoodsDetailActivity detail = Robolectric.buildActivity(GoodsDetailActivity.class, of(goods.getId())).setup().get();
        assertEquals("Night cream", ((TextView) detail.findViewById(R.id.tv_product_name)).getText().toString());
        String openDate = CalendarUtil.getReportDateString(OPENED);
        String expiry = CalendarUtil.getReportDateString(OPENED + 60 * SkinUiData.DAY);
        assertEquals(openDate + " 开封", ((TextView) detail.findViewById(R.id.tv_open_date)).getText().toString());
        // Expiry and class are HealthListContent widgets, so their value is read from the summary
        // rather than from TextView text.
        assertEquals(expiry, ((HealthListContent) detail.findViewById(R.id.tv_expire_time)).getSummary().toString());
        assertEquals("面霜", ((HealthListContent) detail.findViewById(R.id.tv_classify)).getSummary().toString());

        // SkinUiData.pause is called before each tap, and the started intent is taken from the
        // activity's shadow afterwards.
        SkinUiData.pause();
        detail.findViewById(R.id.tv_goods_detail_info).performClick();
        Intent info = shadowOf(detail).getNextStartedActivity();
        assertEquals(GoodsInfoActivity.class.getName(), info.getComponent().getClassName());
        // The info screen is built from the captured intent and has five rows. Only rows 0, 3 and
        // 4 (brand, open date, expiry) are checked; the open date and expiry use the same strings
        // as the detail screen.
        ListView rows = Robolectric.buildActivity(GoodsInfoActivity.class, info).setup().get().mListView;
        assertEquals(5, rows.getAdapter().getCount());
        assertEquals("品牌：Brand A", rows.getAdapter().getItem(0));
        assertEquals("开封日期：" + openDate, rows.getAdapter().getItem(3));
        assertEquals("过期日期：" + expiry, rows.getAdapter().getItem(4));

        SkinUiData.pause();
        detail.findViewById(R.id.tv_open_goods).performClick();
        Intent edit = shadowOf(detail).getNextStartedActivity();
        assertEquals(EditGoodsActivity.class.getName(), edit.getComponent().getClassName());
        // The edit intent carries the same goods id that opened the detail screen.
        assertEquals(goods.getId(), edit.getLongExtra(EditGoodsActivity.EXTRA_GOODS_ID, 0));

        SkinUiData.pause();
        detail.findViewById(R.id.tv_all_component).performClick();
        assertEquals(AllComponentActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anUnopenedCosmeticWithoutDatesShowsNoneEntered() {
        // No brand, no class and an expiry of 0. An unopened item with no dates shows 未开封 for the
        // open date and 暂未收录 for both expiry and class.
        UserGoodsData goods = SkinUiData.goods(null, "Toner", null, 0);
        GoodsDetailActivity detail = Robolectric.buildActivity(GoodsDetailActivity.class, of(goods.getId())).setup().get();
        assertEquals("未开封", ((TextView) detail.findViewById(R.id.tv_open_date)).getText().toString());
        assertEquals("暂未收录", ((HealthListContent) detail.findViewById(R.id.tv_expire_time)).getSummary().toString());
        assertEquals("暂未收录", ((HealthListContent) detail.findViewById(R.id.tv_classify)).getSummary().toString());
    }

    @Test
    public void aDeletedCosmeticsDetailCloses() {
        // No goods was stored under id 42 in this test, so the activity finishes during setup.
        GoodsDetailActivity detail = Robolectric.buildActivity(GoodsDetailActivity.class, of(42)).setup().get();
        assertTrue(detail.isFinishing());
    }
}
