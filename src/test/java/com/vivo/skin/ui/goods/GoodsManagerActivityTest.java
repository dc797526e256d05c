/*
 * Robolectric tests for the goods manager screen and the edit screen it starts. openManager
 * reaches the manager through its router path and builds it from the recorded intent. The list
 * helper lays out the ViewPager and one page's RecyclerView; page and row read that list as text
 * or find one row by name. Stored goods live in the UserDataController singleton, and after an
 * edit the tests pause and resume the manager before reading the pages again. The tests cover
 * adding an opened item with a chosen shelf life, refusing a nameless item, moving an item to the
 * expired page by setting a past date, deleting selected items, and the shelf-life choices.
 */
package com.vivo.skin.ui.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.vivo.skin.R;
import com.vivo.skin.SkinTestApp;
import com.vivo.skin.SkinUiData;
import com.vivo.skin.controller.UserDataController;
import com.vivo.skin.data.db.model.UserGoodsData;
import com.vivo.skin.notification.manager.GoodsDatePickDialogHelper;
import com.vivo.skin.ui.activity.EditGoodsActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Goods management (/skin/goods/manager): adding a cosmetic with its opening and shelf life,
 * changing its expiry date, the in-use and expired pages, and deleting a chosen few.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SkinTestApp.class)
public class GoodsManagerActivityTest {

    /**
     * Asserts the route target, then returns the controller rather than the activity so that tests
     * can pause and resume the manager later.
     */
    private ActivityController<GoodsManagerActivity> openManager() {
        ARouter.getInstance().build("/skin/goods/manager").navigation();
        Intent intent = SkinUiData.nextStarted();
        assertEquals(GoodsManagerActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(GoodsManagerActivity.class, intent).setup();
    }

    /** The list of a page: the pager holds both pages, in order. */
    private static RecyclerView list(GoodsManagerActivity activity, int page) {
        ViewPager pager = activity.findViewById(R.id.vp_viewpager);
        // The pager is laid out first so its page views are attached as children; the chosen
        // page's list is then laid out so its rows exist.
        SkinUiData.layout(pager);
        RecyclerView list = (RecyclerView) pager.getChildAt(page);
        SkinUiData.layout(list);
        return list;
    }

    /** Texts of the rows the page's list shows: group titles in brackets and goods names. */
    private static List<String> page(GoodsManagerActivity activity, int page) {
        RecyclerView list = list(activity, page);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView name = row.findViewById(R.id.skin_goods_name);
            TextView group = row.findViewById(R.id.skin_goods_classify_name);
            // A row with no goods-name view is taken to be a group header and shown as its class
            // name in brackets, so the expected lists read as header followed by that group's
            // names.
            rows.add(name != null ? name.getText().toString() : "[" + group.getText() + "]");
        }
        return rows;
    }

    /**
     * Returns the first row whose goods-name text equals the name exactly. contentEquals compares
     * character content, so styled text still matches.
     */
    private static View row(GoodsManagerActivity activity, int page, String name) {
        RecyclerView list = list(activity, page);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.skin_goods_name);
            if (text != null && name.contentEquals(text.getText())) {
                return list.getChildAt(i);
            }
        }
        // Fails the test, naming the row that no laid-out child showed.
        throw new AssertionError("no row " + name);
    }

    @Test
    public void aCosmeticAddedWithItsShelfLifeIsListedInUse() {
        ActivityController<GoodsManagerActivity> controller = openManager();
        GoodsManagerActivity manager = controller.get();
        SkinUiData.pause();
        manager.findViewById(R.id.btn_add_goods).performClick();
        Intent add = shadowOf(manager).getNextStartedActivity();
        assertEquals(EditGoodsActivity.class.getName(), add.getComponent().getClassName());

        EditGoodsActivity edit = Robolectric.buildActivity(EditGoodsActivity.class, add).setup().get();
        ((EditText) edit.findViewById(R.id.skin_goods_name_input)).setText("Rose cream");
        ((EditText) edit.findViewById(R.id.skin_goods_classify_input)).setText("面霜");
        SkinUiData.pause();
        // Marking the item as opened reveals the open-time section; the check confirms it before
        // the shelf life is chosen.
        edit.findViewById(R.id.rbtn_open).performClick();
        assertEquals(View.VISIBLE, edit.findViewById(R.id.layout_open_time).getVisibility());
        SkinUiData.pause();
        edit.findViewById(R.id.layout_expire_duration).performClick();
        AlertDialog durations = (AlertDialog) ShadowDialog.getLatestDialog();
        // Picks the third entry of the shelf-life dialog. The later test shows index 0 is 7 days
        // and index 4 is 90 days; index 2 is stored as 30 days, as asserted below.
        shadowOf(durations).clickOnItem(2);
        // A valid save finishes the edit screen with RESULT_OK.
        edit.findViewById(R.id.skin_goods_save).performClick();
        assertTrue(edit.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());

        List<UserGoodsData> goods = UserDataController.getInstance().getGoods();
        assertEquals(1, goods.size());
        UserGoodsData saved = goods.get(0);
        // Exactly one record exists and it got id 1, so the store was empty when this test began.
        assertEquals(1L, saved.getId());
        assertTrue(saved.isOpened());
        assertEquals(30, saved.getExpireDays());
        // No printed expiry was entered, so the effective expiry is the open time plus the 30-day
        // shelf life.
        assertEquals(saved.getOpenTime() + 30 * SkinUiData.DAY, saved.getEffectiveExpireTime());

        // The page checks below rely on this pause and resume to show the item saved on the other
        // screen.
        controller.pause().resume();
        // Page 0 holds goods in use, with the class header 面霜 above the item. Page 1, for expired
        // goods, stays empty.
        assertEquals(List.of("[面霜]", "Rose cream"), page(manager, 0));
        assertEquals(List.of(), page(manager, 1));
    }

    @Test
    public void aCosmeticWithoutANameIsNotSaved() {
        // Built with no goods id, so this is a new item. With only a class and no name, save
        // neither finishes the screen nor stores anything.
        EditGoodsActivity edit = Robolectric.buildActivity(EditGoodsActivity.class).setup().get();
        ((EditText) edit.findViewById(R.id.skin_goods_classify_input)).setText("面霜");
        edit.findViewById(R.id.skin_goods_save).performClick();
        assertEquals(false, edit.isFinishing());
        assertTrue(UserDataController.getInstance().getGoods().isEmpty());
    }

    @Test
    public void anExpiryDateSetInThePastMovesTheCosmeticToExpired() {
        // The expiry is a year past the real clock, so Lotion starts in use. Toner has an expiry
        // of 0 and is still listed in use, as the next check shows.
        long nextYear = System.currentTimeMillis() + 365 * SkinUiData.DAY;
        UserGoodsData lotion = SkinUiData.goods("Brand A", "Lotion", "", nextYear);
        SkinUiData.goods("Brand B", "Toner", "", 0);
        ActivityController<GoodsManagerActivity> manager = openManager();
        // goods without a class are grouped under "other"
        assertEquals(List.of("[其他]", "Lotion", "Toner"), page(manager.get(), 0));

        SkinUiData.pause();
        // Outside delete mode, tapping a row starts the detail screen with that goods id.
        row(manager.get(), 0, "Lotion").performClick();
        Intent detail = shadowOf(manager.get()).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(lotion.getId(), detail.getLongExtra(EditGoodsActivity.EXTRA_GOODS_ID, 0));

        // Opened directly with the id, as the detail screen's edit button would do; the name field
        // is filled from the stored item.
        EditGoodsActivity edit = Robolectric.buildActivity(EditGoodsActivity.class,
                new Intent().putExtra(EditGoodsActivity.EXTRA_GOODS_ID, lotion.getId())).setup().get();
        assertEquals("Lotion", ((EditText) edit.findViewById(R.id.skin_goods_name_input)).getText().toString());
        SkinUiData.pause();
        edit.findViewById(R.id.tv_expire_time).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Sets the date and then fires the positive button the way a user would confirm. The
        // expiry label then shows the picked date as year/month/day.
        picker.getDatePicker().updateDate(2020, Calendar.JANUARY, 15);
        picker.onClick(picker, DialogInterface.BUTTON_POSITIVE);
        assertEquals("2020/01/15", ((TextView) edit.findViewById(R.id.tv_expire_time)).getText().toString());
        edit.findViewById(R.id.skin_goods_save).performClick();

        manager.pause().resume();
        // After the resume, Lotion's past expiry moves it to page 1 under the same 其他 header, and
        // Toner stays on page 0.
        assertEquals(List.of("[其他]", "Toner"), page(manager.get(), 0));
        assertEquals(List.of("[其他]", "Lotion"), page(manager.get(), 1));
        // the edit kept the one item, under its id
        assertEquals(2, UserDataController.getInstance().getGoods().size());
    }

    @Test
    public void chosenCosmeticsAreDeletedAfterConfirming() {
        // Each item has its own class, so each one gets its own header row.
        SkinUiData.goods("Brand A", "Lotion", "乳液", 0);
        SkinUiData.goods("Brand B", "Toner", "化妆水", 0);
        SkinUiData.goods("Brand C", "Serum", "精华", 0);
        GoodsManagerActivity manager = openManager().get();
        Button delete = manager.findViewById(R.id.btn_delete);
        assertEquals("删除", delete.getText().toString());
        SkinUiData.pause();
        // The first tap enters selection mode; the button then counts the selected rows, starting
        // at zero.
        delete.performClick();
        assertEquals("删除所选（0）", delete.getText().toString());

        page(manager, 0);
        // In selection mode, taps select rows instead of opening the detail screen, so two taps
        // raise the count to 2.
        row(manager, 0, "Lotion").performClick();
        row(manager, 0, "Serum").performClick();
        assertEquals("删除所选（2）", delete.getText().toString());
        SkinUiData.pause();
        // With rows selected, a second tap asks for confirmation, and only the positive button
        // deletes.
        delete.performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        SkinUiData.pause();

        List<UserGoodsData> left = UserDataController.getInstance().getGoods();
        assertEquals(1, left.size());
        assertEquals("Toner", left.get(0).getProductName());
        // After deleting, the button returns to its plain label and the list shows only Toner
        // under its own header.
        assertEquals("删除", delete.getText().toString());
        assertEquals(List.of("[化妆水]", "Toner"), page(manager, 0));
    }

    @Test
    public void theShelfLifeChoicesAreTheDaysOfTheirLabels() {
        // getItem maps indexes 0 to 4 to shelf-life choices with their day count and label. Index
        // 5 and index -1 both give null.
        assertEquals(7, GoodsDatePickDialogHelper.getItem(RuntimeEnvironment.getApplication(), 0).day);
        GoodsDatePickDialogHelper.ClickItem last = GoodsDatePickDialogHelper.getItem(RuntimeEnvironment.getApplication(), 4);
        assertEquals(90, last.day);
        assertEquals("90 天", last.str);
        assertNull(GoodsDatePickDialogHelper.getItem(RuntimeEnvironment.getApplication(), 5));
        assertNull(GoodsDatePickDialogHelper.getItem(RuntimeEnvironment.getApplication(), -1));
    }
}
