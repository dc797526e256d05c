/*
 * Screen that shows one of two texts, chosen by the integer "type" intent extra. The same string
 * serves as the body text and as the title-bar title, and the title bar has a back button.
 */
package com.vivo.health.main.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.vivo.framework.base.activity.BaseActivity;
import com.vivo.health.main.R;
import com.vivo.health.main.R2;

@Route(path = "/main/guide")
public class ProtocolActivity extends BaseActivity {
    @BindView(R2.id.tv_protocol)
    TextView tvProtocol;

    @Override
    public int getLayoutId() {
        return R.layout.activity_protocol;
    }

    @Override
    public void init() {
        super.init();
        // Without a "type" extra the value 131 applies and selects the protocol string; 667
        // selects the policy string.
        int type = getIntent().getIntExtra("type", 131);
        int titleRes = 0;
        switch (type) {
            case 131: {
                titleRes = R.string.guide_protocol;
                break;
            }
            case 667: {
                titleRes = R.string.guide_policy;
                break;
            }
        }
        tvProtocol.setText(titleRes);
        // Back icon taps go to onBackClick, which calls onBackPressed.
        newTitleBarBuilder().setLeftIcon(R.drawable.lib_back)
            .setLeftClickListener(this::onBackClick)
                .setTitle(titleRes)
                .setTitleColor(R.color.white)
        .build(true);
    }

    private void onBackClick(View view) {
        onBackPressed();
    }
}
