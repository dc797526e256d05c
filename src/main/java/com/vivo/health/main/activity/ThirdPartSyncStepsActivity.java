/*
 * Page offering a wechat entry and an alipay entry for third-party step syncing. A tap on either
 * entry first checks that the matching app is installed and shows an install prompt if it is not.
 * With the app present, the wechat entry does nothing and the alipay entry opens the alipay
 * binding page. The alipay status line is refreshed and reported as a tracking event on init and
 * on every resume, and clicks on both entries are tracked under page id 56.
 */
package com.vivo.health.main.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.vivo.framework.base.activity.BaseActivity;
import com.vivo.framework.track.EventTrackFactory;
import com.vivo.framework.track.ITrackExposure;
import com.vivo.framework.track.PageClickWrapper;
import com.vivo.framework.track.TrackerUtil;
import com.vivo.framework.utils.DialogManager;
import com.vivo.framework.utils.LogUtils;
import com.vivo.framework.utils.PackageUtil;
import com.vivo.health.main.R;
import com.vivo.health.main.bind.alipay.AlipayUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 第三方步数同步页面
 */
@Route(path = "/mine/thirdparty")
public class ThirdPartSyncStepsActivity extends BaseActivity implements ITrackExposure{

    private static final String TAG = "ThirdPartSyncStepsActivity";

    private LinearLayout wechatLayout, alipayLayout;
    private TextView alipayStatusView;
    // Filled by ThirdPartSyncStepsActivity_ViewBinding when BaseActivity binds the layout.
    TextView tv_wechat_title, tv_wechat_sub_title, tv_alipay_title, tv_alipay_sub_title, mTvAlipayBindingStatus, mTvWechatBindingStatus;
    ViewGroup mLayoutWechatBinding, mLayoutAlipayBinding;

    private PageClickWrapper clickWrapper = EventTrackFactory.produceClickWrapper();

    /**
     * 点击事件
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The install check runs before the id branches, so a tap on either entry with its app
            // missing only shows the dialog.
            int id = v.getId();
            if (showInstallDialogIfMissing(id)){
                return ;
            }
            // With the app installed, the wechat entry has no action.
            if (id == R.id.ll_wechat_binding){
                return ;
            }
            if (id == R.id.ll_alipay_binding){
                ARouter.getInstance().build("/mine/thirdparty/alipay").navigation();
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_thirdpart_sync;
    }

    @Override
    public void init() {
        super.init();
        LogUtils.d(TAG, "init()");
        // initViews must come first, because refreshAlipayStatus writes to alipayStatusView and
        // initTracking reads both layouts, and all of them are assigned there.
        initViews();
        refreshAlipayStatus();
        initTracking();
    }

    private void initViews() {
        newTitleBarBuilder().setLeftIcon(R.drawable.lib_back)
            .setLeftClickListener(this::onBackClick)
                .setTitle(R.string.mine_thirdpart_title)
                .setTitleColor(R.color.white)
        .build(true);
        // Both entries share one listener that dispatches on view id.
        wechatLayout = (LinearLayout) findViewById(R.id.ll_wechat_binding);
        wechatLayout.setOnClickListener(clickListener);
        alipayLayout = (LinearLayout) findViewById(R.id.ll_alipay_binding);
        alipayLayout.setOnClickListener(clickListener);
        //Alipay状态
        alipayStatusView = (TextView) findViewById(R.id.tv_alipay_binding_status);
    }

    /**
     * Routes through the shared listener with the layout view, so the same install check and id
     * dispatch apply as for a real tap.
     */
    void onWechatClick(View view) {
        clickListener.onClick(wechatLayout);
    }

    void onAlipayClick(View view) {
        clickListener.onClick(alipayLayout);
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    private void refreshAlipayStatus() {
        //Alipay绑定状态
        boolean isBinding = AlipayUtil.getBindStatus();
        // AlipayUtil.getBindStatus picks between the bound and unbound description strings.
        String alipayBindingDescription = isBinding ? getResources().getString(R.string.thirdpart_alipay_bound_description) : getResources().getString(R.string.thirdpart_alipay_unbound_description);
        alipayStatusView.setText(alipayBindingDescription);

        //上报支付宝绑定状态
        Map<String, String> map = new HashMap<>();
        // The event reports "1" for bound and "0" for unbound under the key "alipay".
        map.put("alipay", isBinding ? "1" : "0");
        TrackerUtil.onSingleEvent("A89|10060", map);
    }

    private void initTracking() {
        clickWrapper.trackView(wechatLayout, 2, 1);
        // Track ids 1 and 2 under click type 2 become btn_name values through the provider below.
        clickWrapper.trackView(alipayLayout, 2, 2);

        clickWrapper.setClickInfoProvider(pageId(), new PageClickWrapper.EventClickInfoGetter(){
            @Override
            public Map<String, String> getClickBaseInfo(int clickType, int trackId) {
                if (clickType == 2){
                    Map<String, String> map = new HashMap<>();
                    map.put("btn_name", String.valueOf(trackId));
                    return map;
                }
                return super.getClickBaseInfo(clickType, trackId);
            }
        });
    }

    @Override
    public void onResume() {
        //状态刷新
        super.onResume();
        // Refreshing on each resume updates the status text when the page becomes visible again,
        // such as after the alipay binding page opened from here.
        refreshAlipayStatus();
    }

    /**
     * 微信或支付宝入口对应的APP未安装时，弹出提示安装的Dialog
     * @param id 被点击的微信或支付宝入口的View id
     * @return boolean 如果APP没有安装，弹出Dialog并返回true；否则返回false
     */
    private boolean showInstallDialogIfMissing(final int id){
        // Only the two entry ids can trigger the prompt. For an alipay tap without the app, the
        // contents are formatted with "支付宝", the dialog is shown with "确认" passed as a button
        // label, and true is returned.
        boolean thirdAppNoInstall = (id == R.id.ll_wechat_binding || id == R.id.ll_alipay_binding) && !isAppInstalled(id);
        if (thirdAppNoInstall) {
            Context context = getApplicationContext();
            String title = context.getResources().getString(R.string.mine_thirdpart_dialog_install_title);
            String contents = context.getResources().getString(R.string.mine_thirdpart_dialog_install_contents);
            contents = id == R.id.ll_wechat_binding ? String.format(contents, "微信") : id == R.id.ll_alipay_binding ? String.format(contents, "支付宝") : contents;
            DialogManager.getSimpleDialog(this, title, contents, null, "确认", null, null).show();
        }
        return thirdAppNoInstall;
    }

    private boolean isAppInstalled(final int id) {
        if (id == R.id.ll_wechat_binding){
            return PackageUtil.isWeixinAvilible(this);
        } else if (id == R.id.ll_alipay_binding){
            return PackageUtil.isAliPayInstalled(this);
        }
        // Ids other than the two entries count as not installed, though the caller only asks about
        // those two.
        return false;
    }

    @Override
    public Map<String, String> onTrackGetBase(int triggerId) {
        return null;
    }

    @Override
    public Map<String, String> onTrackGetOthers(int triggerId) {
        return null;
    }

    @Override
    public int pageId() {
        // Page id 56 keys the click-info provider set in initTracking.
        return 56;
    }
}
