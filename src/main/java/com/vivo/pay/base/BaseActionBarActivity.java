/*
 * Adds a back arrow and a title to the support action bar of each subclass screen. The title comes
 * from the subclass's string resource, and tapping the arrow goes back through BaseActivity.
 */
package com.vivo.pay.base;

import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.v7.app.ActionBar;

import com.vivo.wallet.common.R;

public abstract class BaseActionBarActivity extends BaseActivity {
    protected ActionBar actionBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        actionBar = getSupportActionBar();

        // The support action bar is null when the theme supplies none; then neither the arrow nor
        // the title is set.
        if (actionBar != null) {
            //设置图标
            actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
            //显示图标
            actionBar.setDisplayHomeAsUpEnabled(true);
            //返回键是否可以点击
            actionBar.setHomeButtonEnabled(true);

            //设置标题
            actionBar.setTitle(getTitleResId());

        }
    }

    @StringRes
    protected abstract int getTitleResId();

}
