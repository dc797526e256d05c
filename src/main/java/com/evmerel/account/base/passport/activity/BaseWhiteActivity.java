/*
 * Applies the white style when creation ends, without calling super.
 */
package com.evmerel.account.base.passport.activity;

/**
 * 基类
 */
public class BaseWhiteActivity extends BaseLoginActivity {

    @Override
    protected void onCreateEnd() {
        setWhiteStyle();
    }

}
