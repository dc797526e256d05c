/*
 * Shows the about screen: a white title bar whose back arrow calls onBackPressed, the app version
 * inserted into the set_about_version template, and a protocol link that opens the agreement page
 * through the browser service. A page-view event is recorded on every init.
 */
package com.vivo.health.main.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.vivo.framework.CommonInit;
import com.vivo.framework.base.activity.BaseActivity;
import com.vivo.framework.constant.Constant;
import com.vivo.framework.track.TrackerUtil;
import com.vivo.framework.utils.ManifestUtils;
import com.vivo.health.lib.router.browser.IBrowserService;
import com.vivo.health.main.R;

import java.util.HashMap;

@Route(path = "/set/about")
public class AboutActivity extends BaseActivity {
    @BindView(R.id.tv_set_version)
    TextView tvSetVersion;
    @BindView(R.id.tv_about_protocol)
    TextView tvUserProtocol;

    @Override
    public int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    public void init() {
        super.init();
        newTitleBarBuilder()
                .setLeftIcon(R.drawable.lib_back)
                .setLeftClickListener(v -> onBackClick(v))
                .setTitle(R.string.set_about)
                .setBackgroundColor(R.color.white)
                .build(true);
        // String.format fills the template's placeholder with the version name; the surrounding
        // words come from the current locale's resource text.
        tvSetVersion.setText(String.format(getResources().getString(R.string.set_about_version), ManifestUtils.getApplicationVersionName(this)));
        HashMap<String, String> map = new HashMap<>();
        // Sent with an empty map, so the event carries no parameters.
        TrackerUtil.onTraceEvent("A89|107|1|7", map);
    }

    private void onBackClick(View v) {
        onBackPressed();
    }

    @OnClick(R.id.tv_about_protocol)
    void onClick() {
        // Opens the page with the application context rather than this activity.
        ARouter.getInstance().navigation(IBrowserService.class).openUrl(CommonInit.INSTANCE.getApplication(), Constant.H5.agreementUrl);
    }

}
