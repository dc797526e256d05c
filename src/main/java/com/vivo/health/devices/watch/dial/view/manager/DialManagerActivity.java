/*
 * Hosts the watch dial management screen. It shows a watch preview with the current dial's icon
 * and name, a title bar, and a content frame holding either the dial list fragment (normal and
 * editing modes) or the dial settings fragment. On create it loads the dial for the online device,
 * shows the normal page, slides the content frame up and runs a circular reveal. pageState and
 * lastPageState track the mode. Title-bar clicks, the setting label and the back key all go
 * through switchPage, which restyles the views and swaps fragments through showFragment. A
 * fragment can block or defer navigation through isBusy and the intercept hooks.
 */
package com.vivo.health.devices.watch.dial.view.manager;

import android.animation.Animator;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.gyf.immersionbar.ImmersionBar;
import com.vivo.framework.CenterManager.OnlineDeviceManager;
import com.vivo.framework.base.activity.BaseActivity;
import com.vivo.framework.imageloader.glide.transform.GlideCircleTransform;
import com.vivo.framework.track.ITrackExposure;
import com.vivo.framework.utils.DensityUtils;
import com.vivo.health.devices.R;
import com.vivo.health.devices.watch.dial.business.DialControlBusiness;
import com.vivo.health.devices.watch.dial.dao.entity.business.DialInfo;
import com.vivo.health.devices.watch.dial.utils.AnimationUtils;
import com.vivo.health.devices.watch.dial.view.manager.detail.DialManagerFragment;
import com.vivo.health.devices.watch.dial.view.manager.self.DialSettingFragment;

import io.reactivex.observers.ResourceSingleObserver;

import java.util.Map;

@Route(path = "/devices/watch/dial")
public class DialManagerActivity extends BaseActivity implements ITrackExposure {

    private ConstraintLayout rootLayout;
    androidx.constraintlayout.widget.ConstraintLayout dialWatchBgIv;
    private ImageView watchIv;
    private FrameLayout contentLayout;
    private DialTitleBar titleBar;
    private TextView nameTv, settingTv;
    /**
     * showFragment compares against this field and hides it. It must still hold the previous
     * fragment when showFragment runs, and is reassigned only afterwards.
     */
    private DialBaseFragment currentFragment;
    private DialInfo dialInfo;

    /**
     * Starts true so that the first page shown from onCreate is committed before the first
     * onResume. While it is false, showFragment commits its transactions allowing state loss.
     */
    private boolean resumed = true;

    private DialManagerFragment normalFragment;
    private DialSettingFragment settingFragment;
    /**
     * lastPageState is the mode before the latest switch. Leaving the setting page returns to
     * normal or editing, whichever it came from.
     */
    private int pageState, lastPageState;
    private FragmentManager fragmentManager;
    /**
     * Subscription to the dial load. It is disposed in onDestroy so a late result no longer
     * reaches this activity.
     */
    private ResourceSingleObserver<DialInfo> dialListObserver;

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_dial_home;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be set before initViews, which shows the first fragment through it.
        fragmentManager = getSupportFragmentManager();
        initViews();
        ImmersionBar.with(this)
                .statusBarDarkFont(false)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.color_484851)
                .init();
    }

    /**
     * Shared by both fragments. A dial chosen in either replaces the stored dial and redraws the
     * preview, name and setting label.
     */
    private DialChosenCallBack chosenCallback = new DialChosenCallBack() {
        @Override
        public void onDialChosen(DialInfo dialInfo) {
            DialManagerActivity.this.dialInfo = dialInfo;
            refreshUi();
        }
    };

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        // Re-hides the left icon if the title bar is in editing or setting mode.
        titleBar.refreshVisibility();

        // Repeats the setting page after a resume. The setting fragment is already current and the
        // title bar is already in that mode, so in effect this only hides the name and setting
        // labels.
        if (pageState == DialPageState.SETTING) {
            showSettingPage();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (dialListObserver != null) {
            dialListObserver.dispose();
        }
    }

    private void initViews() {
        rootLayout = findViewById(R.id.dial_home_layout_cl);

        watchIv = findViewById(R.id.dial_home_watch_iv);
        final View watchBg = findViewById(R.id.dial_home_watch_bg_iv);

        // Posted so the background has been measured before its start margin is computed.
        watchBg.post(() -> centerWatchBackground(watchBg));

        titleBar = findViewById(R.id.dial_home_title_bar);
        titleBar.setLeftClickListener(this::onLeftClick);
        titleBar.setRightClickListener(this::onRightClick);

        nameTv = findViewById(R.id.dial_home_watch_name_tv);

        settingTv = findViewById(R.id.dial_home_watch_setting_tv);
        settingTv.setOnClickListener(this::onSettingClick);

        // onSuccess stores the dial and, once a fragment exists, passes it down. onError does
        // nothing, so dialInfo keeps its previous value.
        dialListObserver = DialControlBusiness.getInstance().loadDialList(OnlineDeviceManager.getDeviceId()).subscribeWith(new ResourceSingleObserver<DialInfo>() {
            @Override
            public void onSuccess(DialInfo dialInfo) {
                applyDialInfo(dialInfo);
            }

            @Override
            public void onError(Throwable e) {

            }
        });

        // If the load has not delivered yet, dialInfo is null and this returns at once.
        refreshUi();

        // pageState was 0 until here; lastPageState stays 0 until the first real switch.
        pageState = initDefaultPage();

        contentLayout = findViewById(R.id.dial_home_content_fl);

        // Both are posted so they run after layout, when the content height and root size are
        // known. The content slides from its own height up to 0.
        contentLayout.post(this::raiseContent);
        rootLayout.post(this::startRevealAnimation);
    }

    private void applyDialInfo(DialInfo dialInfo) {
        DialManagerActivity.this.dialInfo = dialInfo;

        // If the load finishes before the first fragment exists, only the field is set.
        // initDefaultPage then passes it on, and the refreshUi call at the end of initViews draws
        // it.
        if (this.currentFragment == null) return;

        currentFragment.setDialInfo(DialManagerActivity.this.dialInfo);
        refreshUi();
    }

    private void centerWatchBackground(View watchBg) {
        // Centers the background horizontally. For example, a 1080 px screen and an 800 px
        // background give (1080 − 800) / 2 = 140 px on the start side.
        int margin = (DensityUtils.getScreenWidth() - watchBg.getWidth()) / 2;

        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(rootLayout);

        constraintSet.setMargin(R.id.dial_home_watch_bg_iv, ConstraintSet.START, margin);

        constraintSet.applyTo(rootLayout);
    }

    /**
     * The mode reported by the title bar is not used; pageState alone decides the action.
     */
    private void onLeftClick(int mode) {
        onLeftAction();
    }

    private void onRightClick(int mode) {
        onRightAction();
    }

    private void onSettingClick(View view) {
        switchPage(DialPageState.SETTING);
    }

    private void raiseContent() {
        AnimationUtils.raiseUp(contentLayout, contentLayout.getHeight(), 0);
    }

    /**
     * cx and cy fall back to 0, the top-left corner, when the intent lacks them.
     */
    private void startRevealAnimation() {
        createRevealAnimator(getIntent().getIntExtra("cx", 0),
                getIntent().getIntExtra("cy", 0)).start();
    }

    /**
     * Does nothing until a dial is known, and skips any view not yet bound. The icon is loaded
     * cropped to a circle, with disk caching of all variants.
     */
    private void refreshUi() {
        if (dialInfo == null) return;

        if (nameTv != null) {
            nameTv.setText(dialInfo.name);
        }

        if (settingTv != null) {
            boolean visible = shouldShowSetting();
            settingTv.setVisibility(visible ? View.VISIBLE : View.GONE);
        }

        if (watchIv != null) {
            Glide.with(getApplicationContext()).load(dialInfo.iconUrl)
                    .transform(new GlideCircleTransform(getApplicationContext()))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(watchIv);
        }
    }

    /**
     * The setting label appears only when the dial supports configuration and the business layer
     * holds a config for its id.
     */
    private boolean shouldShowSetting() {
        return dialInfo != null && dialInfo.supportConfig && DialControlBusiness.getInstance().getDialConfig(dialInfo.dialId) != null;
    }

    /**
     * The click event is reported before the same-mode check, so it is sent on every call,
     * including those from goBack and onKeyDown.
     */
    private void switchPage(int newPage) {
        DialEventHelper.onClickEvent("2");

        if (pageState == newPage) {
            return;
        }

        // A newPage outside the three states still overwrites lastPageState but leaves the page
        // unchanged.
        lastPageState = pageState;

        // Each show method runs while pageState and currentFragment still describe the old page.
        // showFragment relies on this to hide the old fragment.
        if (newPage == DialPageState.NORMAL) {
            currentFragment = showNormalPage();
            pageState = DialPageState.NORMAL;
        } else if (newPage == DialPageState.EDITING) {
            currentFragment = showEditingPage();
            pageState = DialPageState.EDITING;
        } else if (newPage == DialPageState.SETTING) {
            currentFragment = showSettingPage();
            pageState = DialPageState.SETTING;
        }
    }

    private int initDefaultPage() {
        currentFragment = showNormalPage();
        currentFragment.setDialInfo(dialInfo);
        return DialPageState.NORMAL;
    }

    /**
     * Normal and editing share the list fragment. When it is already showing, showFragment returns
     * early and only the title-bar mode and setPageState change.
     */
    private DialBaseFragment showNormalPage() {
        titleBar.setMode(DialPageState.NORMAL, getString(R.string.my_dial));

        settingTv.setVisibility(shouldShowSetting() ? View.VISIBLE : View.GONE);
        nameTv.setVisibility(View.VISIBLE);

        DialBaseFragment fragment = getNormalFragment();

        showFragment(fragment);
        fragment.setPageState(DialPageState.NORMAL);
        return fragment;
    }

    private DialBaseFragment showEditingPage() {
        DialEventHelper.onClickEvent("1");
        titleBar.setMode(DialPageState.EDITING, getString(R.string.my_dial));
        settingTv.setVisibility(shouldShowSetting() ? View.VISIBLE : View.GONE);
        nameTv.setVisibility(View.VISIBLE);

        DialBaseFragment fragment = getNormalFragment();

        showFragment(fragment);
        fragment.setPageState(DialPageState.EDITING);
        return fragment;
    }

    /**
     * Reads dialInfo.name for the title, so dialInfo must be non-null here. Both preview labels
     * are removed while settings show.
     */
    private DialBaseFragment showSettingPage() {
        titleBar.setMode(DialPageState.SETTING, dialInfo.name);

        settingTv.setVisibility(View.GONE);
        nameTv.setVisibility(View.GONE);

        DialBaseFragment fragment = getSettingFragment();

        showFragment(fragment);
        return fragment;
    }

    private void showFragment(DialBaseFragment fragment) {
        // Re-showing the visible fragment is a no-op. It also skips setDialInfo and the height
        // change.
        if (currentFragment == fragment) {
            return;
        }

        fragment.setDialInfo(dialInfo);

        ConstraintSet set = new ConstraintSet();
        set.clone(rootLayout);
        // Sets the content frame to the fragment's share of its parent's height. For example, 0.43
        // of a 2000 px parent gives 860 px.
        set.constrainPercentHeight(R.id.dial_home_content_fl, fragment.getContentHeightRatio());
        set.applyTo(rootLayout);

        FragmentTransaction ft = fragmentManager.beginTransaction();

        // Looking the fragment up by tag shows an instance the fragment manager already holds,
        // instead of adding it a second time.
        Fragment existing = fragmentManager.findFragmentByTag(fragment.getTagName());

        if (existing == null) {
            ft.add(R.id.dial_home_content_fl, fragment, fragment.getTagName());
        } else {
            ft.show(existing);
        }

        if (currentFragment != null) {
            ft.hide(currentFragment);
        }

        // commit() after the state has been saved throws. While paused, the transaction is
        // committed allowing state loss; while finishing, it is dropped instead.
        if (resumed && !isFinishing()) {
            ft.commit();
        } else if (!isFinishing()) {
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * Creates the list fragment once, lazily. If the fragment manager already holds one under the
     * same tag, that instance is reused. The callback is attached either way.
     */
    private DialBaseFragment getNormalFragment() {
        if (normalFragment == null) {
            normalFragment = new DialManagerFragment();
            Fragment restored = fragmentManager.findFragmentByTag(normalFragment.getTagName());
            if (restored instanceof DialManagerFragment) {
                normalFragment = (DialManagerFragment) restored;
            }
            normalFragment.setCallBack(chosenCallback);
        }

        return normalFragment;
    }

    /**
     * Same lazy creation and tag-based reuse as getNormalFragment, for the settings fragment.
     */
    private DialBaseFragment getSettingFragment() {
        if (settingFragment == null) {
            settingFragment = new DialSettingFragment();
            Fragment restored = fragmentManager.findFragmentByTag(settingFragment.getTagName());
            if (restored instanceof DialSettingFragment) {
                settingFragment = (DialSettingFragment) restored;
            }
            settingFragment.setCallBack(chosenCallback);
        }

        return settingFragment;
    }

    /**
     * A busy fragment blocks the action completely. If the fragment intercepts, it receives goBack
     * to run itself.
     */
    private void onLeftAction() {
        if (currentFragment.isBusy()) return;

        boolean intercept = currentFragment.interceptBack(pageState, this::goBack);

        if (!intercept) {
            goBack();
        }
    }

    /**
     * From normal the screen closes while the content frame slides down. From editing it returns
     * to normal. From setting it returns to the mode it came from.
     */
    private void goBack() {
        if (pageState == DialPageState.NORMAL) {

            if (contentLayout != null) {
                contentLayout.post(this::lowerContent);
            }

            supportFinishAfterTransition();
        } else if (pageState == DialPageState.EDITING) {
            switchPage(DialPageState.NORMAL);
        } else if (pageState == DialPageState.SETTING) {
            switchPage(lastPageState);
        }
    }

    private void lowerContent() {
        // Reverses raiseContent: the content moves from 0 to its own height.
        AnimationUtils.raiseUp(contentLayout, 0, contentLayout.getHeight());
    }

    /**
     * Same busy and intercept rules as onLeftAction, with onRightTransition as the deferred step.
     */
    private void onRightAction() {
        if (currentFragment.isBusy()) return;

        boolean intercept = currentFragment.interceptForward(pageState, this::onRightTransition);

        if (!intercept) {
            onRightTransition();
        }

    }

    /**
     * The right button toggles between normal and editing, and leaves the setting page for the
     * previous mode.
     */
    private void onRightTransition() {
        if (pageState == DialPageState.NORMAL) {
            switchPage(DialPageState.EDITING);
        } else if (pageState == DialPageState.EDITING) {
            switchPage(DialPageState.NORMAL);
        } else if (pageState == DialPageState.SETTING) {
            switchPage(lastPageState);
        }
    }

    private Animator createRevealAnimator(int centerX, int centerY) {
        // The radius starts at 0.831 of the screen width, truncated to whole pixels (1080 px gives
        // 897). It grows to the root's diagonal, which covers the whole layout from any center.
        float radiusFrom = (int) (DensityUtils.getScreenWidth() * 0.831);
        float radiusTo = (float) Math.hypot(rootLayout.getHeight(), rootLayout.getWidth());

        Animator animator = ViewAnimationUtils.createCircularReveal(
                rootLayout,
                centerX,
                centerY,
                radiusFrom,
                radiusTo);
        animator.setDuration(660);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());

        return animator;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The fragment gets the first chance at the back key.
        if (keyCode == KeyEvent.KEYCODE_BACK && currentFragment.onBackPressed()) return true;

        // In normal mode the key falls through to the default handling.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (pageState == DialPageState.EDITING) {
                switchPage(DialPageState.NORMAL);
                return true;
            } else if (pageState == DialPageState.SETTING) {
                switchPage(lastPageState);
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish() {
        // Every finish, including the one after back from normal mode, reports RESULT_OK to the
        // caller.
        setResult(RESULT_OK);
        super.finish();
    }

    @Override
    public boolean isDefaultTitleBarEnable() {
        // Keeps the base activity's default title bar off; DialTitleBar from the layout takes its
        // place.
        return false;
    }

    @Override
    public int pageId() {
        return 87;
    }

    @Override
    public Map<String, String> onTrackGetBase(int reportNum) {
        return null;
    }

    @Override
    public Map<String, String> onTrackGetOthers(int reportNum) {
        return null;
    }
}
