/*
 * Adds or edits one cosmetic product held in a UserGoodsData. init loads the product named by the
 * goodsId extra, or starts a new one when the id is 0 or not found. The brand search result, the
 * date pickers, the open/not-open radio buttons and the expiry-days dialog each write to that
 * object, and showGoods then redraws it. Nothing is stored until save, which reads the name and
 * category inputs, requires a name, saves through UserDataController and returns the id to the
 * caller.
 */
package com.vivo.skin.ui.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.vivo.framework.base.activity.BaseActivity;
import com.vivo.health.widget.HealthListContent;
import com.vivo.health.widget.HealthRadioButton;
import com.vivo.skin.R;
import com.vivo.skin.controller.UserDataController;
import com.vivo.skin.data.db.model.UserGoodsData;
import com.vivo.skin.notification.manager.GoodsDatePickDialogHelper;
import com.vivo.skin.utils.CalendarUtil;

import java.util.Calendar;

/**
 * 新增或编辑一件化妆品（intent 中的 "goodsId" 为编辑对象）：品牌、名称、分类、是否开封、开封日期、
 * 过期日期与开封后保质期
 */
public class EditGoodsActivity extends BaseActivity {
    public static final String EXTRA_GOODS_ID = "goodsId";
    /**
     * Request code matched in onActivityResult to pick up the brand search result.
     */
    private static final int REQUEST_BRAND = 1;

    /**
     * These public views are not looked up in init, so they must be bound before it runs; only
     * nameInput and classifyInput are found there.
     */
    public TextView mTvBrandName;
    public TextView mTvExpireTime;
    public HealthRadioButton mRBtnOpen;
    public HealthRadioButton mRBtnNotOpen;
    public TextView mTvOpenTime;
    public View mLayoutOpenTime;
    public LinearLayout mLlBrandName;
    public LinearLayout mLlExpireTime;
    public HealthListContent mLayoutExpireDuration;

    private EditText nameInput;
    private EditText classifyInput;
    /**
     * The one working copy: every handler edits it and showGoods reads it.
     */
    private UserGoodsData goods;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_skin_edit_goods;
    }

    @Override
    public void init() {
        super.init();
        newTitleBarBuilder().setMiddleTitleRes(R.string.skin_edit_goods_title).apply(false);
        nameInput = findViewById(R.id.skin_goods_name_input);
        classifyInput = findViewById(R.id.skin_goods_classify_input);
        // 0 stands for "no id", and both a missing intent and a missing extra fall back to it.
        long id = getIntent() == null ? 0 : getIntent().getLongExtra(EXTRA_GOODS_ID, 0);
        UserGoodsData saved = id == 0 ? null : UserDataController.getInstance().getGoodsById(id);
        // An id with no stored product also gives a fresh product, so the page then adds instead
        // of edits.
        goods = saved != null ? saved : new UserGoodsData();
        // The current brand is passed so SearchBrandsActivity can prefill its input; the answer
        // comes back to onActivityResult under REQUEST_BRAND.
        mLlBrandName.setOnClickListener(v -> startActivityForResult(new Intent(this, SearchBrandsActivity.class)
                .putExtra(SearchBrandsActivity.EXTRA_BRAND_NAME, goods.getBrandName()), REQUEST_BRAND));
        mLayoutExpireDuration.setTitle(getString(R.string.skin_goods_expire_duration));
        findViewById(R.id.skin_goods_save).setOnClickListener(v -> save());
        // Name and category are filled once here and read back only in save, so later showGoods
        // redraws never overwrite what the user typed.
        nameInput.setText(goods.getProductName());
        classifyInput.setText(goods.getClassify());
        showGoods();
    }

    /**
     * Redraws every field from goods; an empty brand, and times or day counts of 0 or less, show
     * the not_entered text.
     */
    private void showGoods() {
        mTvBrandName.setText(TextUtils.isEmpty(goods.getBrandName()) ? getString(R.string.not_entered) : goods.getBrandName());
        mRBtnOpen.setChecked(goods.isOpened());
        mRBtnNotOpen.setChecked(!goods.isOpened());
        // The open-date row is visible only while the product is marked opened.
        mLayoutOpenTime.setVisibility(goods.isOpened() ? View.VISIBLE : View.GONE);
        mTvOpenTime.setText(goods.getOpenTime() > 0 ? CalendarUtil.getReportDateString(goods.getOpenTime())
                : getString(R.string.not_entered));
        mTvExpireTime.setText(goods.getExpireTime() > 0 ? CalendarUtil.getReportDateString(goods.getExpireTime())
                : getString(R.string.not_entered));
        mLayoutExpireDuration.setSummary(goods.getExpireDays() > 0
                ? getString(R.string.skin_goods_days, goods.getExpireDays()) : getString(R.string.not_entered));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled search or a missing result leaves the brand unchanged.
        if (requestCode == REQUEST_BRAND && resultCode == RESULT_OK && data != null) {
            goods.setBrandName(data.getStringExtra(SearchBrandsActivity.EXTRA_BRAND_NAME));
            showGoods();
        }
    }

    private interface DateListener {
        void onDate(long time);
    }

    /**
     * Starts the dialog on the current value, or on today when current is 0 or less, and reports
     * the picked day in epoch milliseconds.
     */
    private void pickDate(long current, DateListener listener) {
        Calendar calendar = Calendar.getInstance();
        if (current > 0) {
            calendar.setTimeInMillis(current);
        }
        new DatePickerDialog(this, (view, year, month, day) -> {
            Calendar picked = Calendar.getInstance();
            // clear() drops the time of day taken from getInstance(), so the result is midnight at
            // the start of the picked day in the default time zone.
            picked.clear();
            picked.set(year, month, day);
            listener.onDate(picked.getTimeInMillis());
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    public void onExpireClick() {
        pickDate(goods.getExpireTime(), time -> {
            goods.setExpireTime(time);
            showGoods();
        });
    }

    public void onOpenTimeClick() {
        pickDate(goods.getOpenTime(), time -> {
            goods.setOpenTime(time);
            showGoods();
        });
    }

    public void onRadioOpenCheck(RadioButton button) {
        goods.setOpened(true);
        // Switching back to opened keeps an existing open date; only a missing one is set to now.
        if (goods.getOpenTime() == 0) {
            goods.setOpenTime(System.currentTimeMillis());
        }
        showGoods();
    }

    public void onRadioNotOpenCheck(RadioButton button) {
        goods.setOpened(false);
        // Not opened clears the open date to 0, so a later switch back to opened restarts it at
        // the current time.
        goods.setOpenTime(0);
        showGoods();
    }

    /**
     * 选择开封后保质期（goods_tips_day 中的选项）
     */
    public void onExpireTimeClick() {
        String[] labels = getResources().getStringArray(R.array.goods_tips_day);
        new AlertDialog.Builder(this)
                .setTitle(R.string.skin_goods_expire_duration)
                .setItems(labels, (dialog, which) -> {
                    // which is the tapped row index in goods_tips_day; the returned item's day
                    // becomes the expiry days, and a null item leaves the value unchanged.
                    GoodsDatePickDialogHelper.ClickItem item = GoodsDatePickDialogHelper.getItem(this, which);
                    if (item != null) {
                        goods.setExpireDays(item.day);
                        showGoods();
                    }
                })
                .show();
    }

    private void save() {
        // Both inputs are trimmed first, so a name made only of spaces counts as empty.
        goods.setProductName(nameInput.getText().toString().trim());
        goods.setClassify(classifyInput.getText().toString().trim());
        // An empty name stops the save with a toast and keeps the page open.
        if (TextUtils.isEmpty(goods.getProductName())) {
            showToast(getString(R.string.skin_goods_name_empty));
            return;
        }
        UserDataController.getInstance().saveGoods(goods);
        // The id is read after saveGoods returns.
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_GOODS_ID, goods.getId()));
        finish();
    }
}
