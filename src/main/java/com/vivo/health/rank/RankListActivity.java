/*
 * Shows the sport leaderboard screen. It loads activity_sport_rank without the default title bar,
 * sets a transparent navigation bar with light status-bar text and shows the account's avatar. It
 * also creates a RankLogic that gets the activity's handler and the activity itself as its view.
 * Most other overrides only call the superclass.
 */
package com.vivo.health.rank;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.gyf.immersionbar.ImmersionBar;
import com.vivo.framework.base.activity.BaseActivity;
import com.vivo.framework.imageloader.ImageLoaderManager;
import com.vivo.framework.utils.LogUtils;
import com.vivo.framework.widgets.TitleBar;
import com.vivo.health.lib.router.account.IAccountService;
import com.vivo.health.sport.R;
import com.vivo.health.sport.widget.AutoColorTitleBar;

/**
 * 运动排行榜
 */
public class RankListActivity extends BaseActivity implements IRankView {
    IAccountService accountService;
    private RankLogic logic;
    private final String tag = "RankListActivity";
    private ImageView userIcon;               //用户头像图标
    AutoColorTitleBar titleBar;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.d(tag, "onCreate");
        // The transparent color is passed on as the navigation-bar color in initImmersionbar.
        initImmersionbar(R.color.transparent);
    }

    @Override
    public void init() {
        super.init();
        LogUtils.d(tag, "init");
        titleBar = findViewById(R.id.titlebar);
        userIcon = findViewById(R.id.user_icon);
        // The account info is used without a null check, so it must exist when the screen opens.
        accountService = ARouter.getInstance().navigation(IAccountService.class);
        ImageLoaderManager.getImageLoader().display(this, accountService.getAccountInfo().avatar, userIcon);
    }

    @Override
    public void initImmersionbar(int color) {
        // statusBarDarkFont(false) keeps status-bar text light, and keyboard handling by the bar
        // library is turned off.
        ImmersionBar.with(this)
                .keyboardEnable(false)
                .statusBarDarkFont(false)
                .navigationBarColor(color)
                .init();
    }

    @Override
    public TitleBar getTitleBar() {
        return super.getTitleBar();
    }

    @Override
    public TitleBar.Builder newTitleBarBuilder() {
        return super.newTitleBarBuilder();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
    }

    @Override
    public void prepareLogic() {
        super.prepareLogic();
        // The logic gets the activity's handler and this activity as its view; RankLogic clears
        // that view reference in release.
        logic = new RankLogic(this, mHandler);
        logic.setRankView(this);
    }

    @Override
    public boolean handleMessage(Message msg) {
        return super.handleMessage(msg);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_sport_rank;
    }

    @Override
    public boolean isDefaultTitleBarEnable() {
        // False turns off the base title bar; the layout supplies its own titlebar view, which
        // init looks up.
        return false;
    }

}
