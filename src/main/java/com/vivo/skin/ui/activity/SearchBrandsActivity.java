/*
 * Lets the user type a brand name, prefilled from the brandName extra. On confirm it returns the
 * trimmed name as the brandName result, which EditGoodsActivity reads in onActivityResult. The
 * scan entry only opens the camera route.
 */
package com.vivo.skin.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;

import com.alibaba.android.arouter.launcher.ARouter;
import com.vivo.framework.base.activity.BaseActivity;
import com.vivo.skin.R;

/**
 * 输入化妆品品牌，确认后把品牌名作为结果（"brandName"）返回；扫一扫打开拍摄页
 */
public class SearchBrandsActivity extends BaseActivity {
    public static final String EXTRA_BRAND_NAME = "brandName";

    private EditText brandInput;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_skin_search_brands;
    }

    @Override
    public void init() {
        super.init();
        newTitleBarBuilder().setMiddleTitleRes(R.string.skin_brand_title).apply(false);
        brandInput = findViewById(R.id.skin_brand_input);
        String current = getIntent() == null ? null : getIntent().getStringExtra(EXTRA_BRAND_NAME);
        // A missing or empty extra leaves the input blank.
        if (!TextUtils.isEmpty(current)) {
            brandInput.setText(current);
        }
        findViewById(R.id.skin_brand_confirm).setOnClickListener(v -> confirm());
    }

    private void confirm() {
        String brand = brandInput.getText().toString().trim();
        // Whitespace-only input is rejected with a toast and no result is set, so the page stays
        // open.
        if (TextUtils.isEmpty(brand)) {
            showToast(getString(R.string.skin_brand_empty));
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_BRAND_NAME, brand));
        finish();
    }

    public void onScanClick() {
        // Navigates only and sets no result for the caller.
        ARouter.getInstance().build("/skin/camera").navigation();
    }
}
