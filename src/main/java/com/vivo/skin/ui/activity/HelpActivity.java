/*
 * Shows help text: the content extra when it is non-empty, otherwise the built-in
 * skin_help_content string.
 */
package com.vivo.skin.ui.activity;

import android.text.TextUtils;
import android.widget.TextView;

import com.vivo.framework.base.activity.BaseActivity;
import com.vivo.skin.R;

/**
 * 帮助说明：显示 intent 中 "content" 的文字，未给出时显示检测帮助
 */
public class HelpActivity extends BaseActivity {
    public static final String EXTRA_CONTENT = "content";

    /**
     * Not looked up here, so it must already be bound when init runs.
     */
    public TextView mTvContent;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_skin_help;
    }

    @Override
    public void init() {
        super.init();
        newTitleBarBuilder().setMiddleTitleRes(R.string.skin_help_title).apply(false);
        String content = getIntent() == null ? null : getIntent().getStringExtra(EXTRA_CONTENT);
        // A missing intent, a null extra and an empty string all fall back to the default help.
        if (TextUtils.isEmpty(content)) {
            mTvContent.setText(R.string.skin_help_content);
        } else {
            mTvContent.setText(content);
        }
    }
}
