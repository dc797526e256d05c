/*
 * Hosts the home screen: a three-page view pager titled overview, running and cycling, tied to a
 * tab layout, under a header with a device button. Scrolling from page 0 fades the arc header
 * against the running/cycling background, blends the container color and posts a
 * HomePageScrollEvent. Selecting a page records it in mCurrentPage, restyles the status bar,
 * title, tab colors and device icon, and reports page exposure. The device state comes from the
 * hosting MainActivity, and EventBus events switch pages, refresh the icon after a device connects
 * and shrink the arc header. Views are bound with ButterKnife in onCreateView and unbound in
 * onDestroyView.
 */
package com.vivo.health.main.fragment.home;

import android.animation.ArgbEvaluator;
import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.gyf.immersionbar.ImmersionBar;
import com.evlanex.sporthealth.bean.DeviceInfo;
import com.vivo.framework.CommonInit;
import com.vivo.framework.base.fragment.BaseFragment;
import com.vivo.framework.utils.ImageLoaderUtil;
import com.vivo.framework.utils.LogUtils;
import com.vivo.framework.utils.MemoryDataCenter;
import com.vivo.framework.utils.ResourcesUtils;
import com.vivo.health.main.BuildConfig;
import com.vivo.health.main.R;
import com.vivo.health.main.R2;
import com.vivo.health.main.activity.MainActivity;
import com.vivo.health.main.adapter.HomeFragmentAdapter;
import com.vivo.health.main.eventbus.HomeCategoryEvent;
import com.vivo.health.main.eventbus.HomePageScrollEvent;
import com.vivo.health.main.eventbus.RunningPrepareEvent;
import com.vivo.health.main.eventbus.ScrollEvent;
import com.vivo.health.main.eventbus.SportDeviceConnectEvent;
import com.vivo.health.main.eventbus.TabSelectEvent;
import com.vivo.health.main.state.DeviceStatus;
import com.vivo.health.main.tracker.constant.MainDataTrack;
import com.vivo.health.main.util.MainUtil;
import com.vivo.health.v2.result.RedirectUtilsKt;
import com.vivo.health.main.widget.ArcHeaderView;
import com.vivo.health.main.widget.CustomViewPager;
import com.vivo.health.main.widget.TabLayoutView;
import com.vivo.health.main.widget.ViewPagerScroller;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class HomeFragment extends BaseFragment {
    private static final String TAG = "HomeFragment";
    @BindView(R2.id.tabLayout)
    TabLayoutView mTabLayoutView;
    @BindView(R2.id.vp_fg_home_vp)
    CustomViewPager fgHomeViewPager;
    @BindView(R2.id.iv_right_title)
    ImageView mRightImageView;
    @BindView(R2.id.tv_left_title)
    TextView mLeftTitle;
    @BindView(R2.id.rv_upper_background)
    ArcHeaderView mUpperBackground;
    @BindView(R2.id.iv_running_cycling_bg)
    ImageView mRunningCyclingBg;

    /**
     * The first onResume only sets this flag and tracks nothing; each later resume reports the
     * current page's exposure again.
     */
    private boolean mResumed = false;
    /**
     * True from the start of a drag until the pager is idle again; tab clicks in that window are
     * not tracked.
     */
    private boolean mPageScrolling = false;
    /**
     * Index 0 to 2 of the selected page; it outlives the view, so setupViews restores it when the
     * view is recreated.
     */
    private int mCurrentPage = 0;

    /**
     * Reused across updateRightIcon calls; in device status 2 it is handed to the image loader as
     * it stands, so it holds whatever an earlier status-1 or status-3 call built, or null.
     */
    private Drawable mRightDrawable;

    Unbinder mUnbinder;
    private String[] mTitles;
    /**
     * Set only by onSportDeviceConnectedEvent; while it is null, status 2 loads no logo.
     */
    private DeviceInfo mDeviceInfo;
    /**
     * One instance is mutated and reposted on every scroll frame from page 0, so subscribers must
     * copy values they want to keep.
     */
    HomePageScrollEvent mScrollEvent;

    /**
     * The index parameter is ignored and the arguments bundle is empty.
     */
    public static HomeFragment newInstance(int index) {
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);
        // Binding must come first, and initTitlesAndEvent must run before setupViews because the
        // adapter's page count and the tab titles come from mTitles.
        mUnbinder = ButterKnife.bind(this, root);
        initTitlesAndEvent();
        setupViews(root);
        bindListeners();
        return root;
    }

    @Override
    public void initData() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!mResumed) {
            mResumed = true;
        } else {
            trackPageExposure(mCurrentPage);
        }
    }

    private void initTitlesAndEvent() {
        // The length of this array sets the adapter's page count, here 3.
        mTitles = new String[]{
                ResourcesUtils.getString(R.string.overview),
                ResourcesUtils.getString(R.string.running),
                ResourcesUtils.getString(R.string.cycling)
        };
        mScrollEvent = new HomePageScrollEvent();
    }

    /**
     * Casts the host to MainActivity, so any other host activity throws ClassCastException; with
     * no activity attached it reports 3.
     */
    @DeviceStatus
    private int getDeviceStatus() {
        if (getActivity() != null) {
            LogUtils.d(TAG, "getDeviceStatus from mainactivity = " + ((MainActivity) getActivity()).getDeviceStatus());
            return ((MainActivity) getActivity()).getDeviceStatus();
        }
        LogUtils.d(TAG, "getDeviceStatus activity is null, return disconnect");
        return 3;
    }

    private void setupViews(View root) {
        setupViewPager();
        setupTabLayout();
        // Restores the last selected page when the view is rebuilt; on first creation this is page
        // 0.
        fgHomeViewPager.setCurrentItem(mCurrentPage);
    }

    private void bindListeners() {
        mRightImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getActivity() != null) {
                    ((MainActivity) getActivity()).onRightTitleClick();
                }
                // Pages are reported as 1 to 3, e.g. the cycling page at item 2 is sent as 3.
                MainDataTrack.trackDeviceButtonClick(getDeviceStatus(), fgHomeViewPager.getCurrentItem() + 1);
            }
        });

        // Outside release builds, a long press on the left title opens a test activity by class
        // name; returning false leaves the long press unconsumed.
        if (!BuildConfig.BUILD_TYPE.equals("release")) {
            mLeftTitle.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    ComponentName componentName = new ComponentName(getActivity(), "com.vivo.health.example.TestActivity");
                    Intent intent = new Intent();
                    intent.setComponent(componentName);
                    startActivity(intent);
                    return false;
                }
            });
        }

        mTabLayoutView.setOnItemClickListener(new TabLayoutView.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (!mPageScrolling) {
                    // Tab positions are shifted by 4 before tracking, e.g. tab 0 is sent as 4 and
                    // tab 2 as 6.
                    int page = position + 4;
                    MainDataTrack.trackMainTabClick(page);
                }
            }
        });
    }

    private void setupTabLayout() {
        mTabLayoutView.setTitleArray(mTitles);
        mTabLayoutView.setupWithViewPager(fgHomeViewPager);
    }

    private void setupViewPager() {
        fgHomeViewPager.setAllowedScrolling(true);
        // With three pages and a limit of 2 on each side, every page stays alive, so swiping never
        // recreates the child fragments.
        fgHomeViewPager.setOffscreenPageLimit(2);
        fgHomeViewPager.setAdapter(new HomeFragmentAdapter(getChildFragmentManager(), mTitles.length));
        fgHomeViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                switch (position) {
                    case 0:
                        // Page 0 cross-fades across the swipe: an offset of 0.25 gives alphas 0.5
                        // and -0.5, an offset of 0.75 gives -0.5 and 0.5, so the header is gone by
                        // the midpoint and the background only rises after it.
                        mUpperBackground.setAlpha(1f - 2 * positionOffset);
                        mUpperBackground.setVisibility(View.VISIBLE);
                        mRunningCyclingBg.setAlpha(2 * positionOffset - 1);
                        mRunningCyclingBg.setVisibility(View.VISIBLE);
                        if (mScrollEvent == null) {
                            mScrollEvent = new HomePageScrollEvent();
                        }
                        mScrollEvent.setPosition(position);
                        mScrollEvent.setPositionOffset(positionOffset);
                        mScrollEvent.setPositionOffsetPixels(positionOffsetPixels);
                        // Scroll events are posted only while the left page is 0; swipes between
                        // pages 1 and 2 post nothing.
                        EventBus.getDefault().post(mScrollEvent);
                        break;
                    case 1:
                    case 2:
                        // Pages 1 and 2 hide the arc header entirely and keep only the
                        // running/cycling background.
                        mUpperBackground.setVisibility(View.GONE);
                        mRunningCyclingBg.setVisibility(View.VISIBLE);
                        break;
                }

                // On page 0 the color blends from light grey toward white as the offset grows;
                // pages 1 and 2 blend white to white, so the color stays white there.
                ArgbEvaluator argbEvaluator = new ArgbEvaluator();
                int color = 0xFFFFFF;
                if (position == 0) {
                    color = (int) argbEvaluator.evaluate(positionOffset, 0xFFF2F2F2, 0xFFFFFFFF);
                } else if (position == 1) {
                    color = (int) argbEvaluator.evaluate(positionOffset, 0xFFFFFFFF, 0xFFFFFFFF);
                } else if (position == 2) {
                    color = (int) argbEvaluator.evaluate(positionOffset, 0xFFFFFFFF, 0xFFFFFFFF);
                }
                ((View) fgHomeViewPager.getParent()).setBackgroundColor(color);
            }

            @SuppressLint("ResourceAsColor")
            @Override
            public void onPageSelected(int position) {
                // mCurrentPage must be set first because updateTitleStyle and the later resume and
                // tab-select paths read it.
                mCurrentPage = position;
                updateTitleStyle(position);
                trackPageExposure(mCurrentPage);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // The settling state leaves the flag as it is, so it clears only when the pager
                // becomes idle.
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    mPageScrolling = true;
                } else if (state == ViewPager.SCROLL_STATE_IDLE) {
                    mPageScrolling = false;
                }
            }
        });

        ViewPagerScroller scroller = new ViewPagerScroller(getContext());
        scroller.initViewPagerScroll(fgHomeViewPager, 600);
    }

    /**
     * Page 0 uses light status bar text over the arc header; pages 1 and 2 use dark text on their
     * white background.
     */
    protected void setStatusBarDarkFont(boolean darkFont) {
        ImmersionBar.with(getActivity()).
                keyboardEnable(false).
                statusBarDarkFont(darkFont).
                transparentStatusBar().
                init();
    }

    @Subscribe
    public void onRunningPrepareEvent(RunningPrepareEvent event) {
        // Switches to the running page at index 1.
        fgHomeViewPager.setCurrentItem(1);
    }

    @Subscribe(sticky = true)
    public void onHomeCategoryEvent(HomeCategoryEvent event) {
        // Sticky, so a category posted before registration still selects a page; the value is used
        // directly as the page index, and ViewPager clamps it to 0..2.
        fgHomeViewPager.setCurrentItem(event.getCategory());
    }

    @Subscribe(sticky = true)
    public void onTabSelectEvent(TabSelectEvent event) {
        // Only tab index 1 reapplies the current page's styling and reports its exposure.
        if (event.getTabIndex() == 1) {
            updateTitleStyle(mCurrentPage);
            trackPageExposure(mCurrentPage);
        }
    }

    @Subscribe
    public void onSportDeviceConnectedEvent(SportDeviceConnectEvent event) {
        // This compares references, so a new DeviceInfo object with the same contents still
        // refreshes the icon.
        if (mDeviceInfo != event.getDeviceInfo()) {
            mDeviceInfo = event.getDeviceInfo();
            updateRightIcon(mCurrentPage);
        }
    }

    @Subscribe
    public void onScrollEvent(ScrollEvent event) {
        // The header shrinks by the event's position, e.g. a position of 50 makes it 50 pixels
        // shorter than arc_bg_height.
        setUpperBackgroundHeight((int) (ResourcesUtils.getDimen(R.dimen.arc_bg_height) - event.getPosition()));
    }

    private void setUpperBackgroundHeight(int height) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mUpperBackground.getLayoutParams();

        // The check uses the unclamped height, so repeated heights below the minimum still reach
        // setLayoutParams.
        if (params.height == height) {
            return;
        }

        // The header never gets shorter than map_view_margin_top.
        if (height <= ResourcesUtils.getDimen(R.dimen.map_view_margin_top)) {
            params.height = (int) ResourcesUtils.getDimen(R.dimen.map_view_margin_top);
        } else {
            params.height = height;
        }
        LogUtils.d(TAG, "params = " + params.height);
        mUpperBackground.setLayoutParams(params);
        // The arc height is computed from the unclamped height; calculateArcHeight clamps it
        // separately.
        mUpperBackground.setArcHeight(calculateArcHeight(height));
    }

    /**
     * Linear between the two dimensions: with a margin of 100, a background height of 300 and an
     * arc height of 40, a height of 200 gives (100 / 200) * 40 = 20. At or below the margin the
     * arc is 0, and at or above the full height it is the full arc height.
     */
    private float calculateArcHeight(int height) {
        float arcHeight;
        if (height <= ResourcesUtils.getDimen(R.dimen.map_view_margin_top)) {
            arcHeight = 0;
        } else if (height >= ResourcesUtils.getDimen(R.dimen.arc_bg_height)) {
            arcHeight = ResourcesUtils.getDimen(R.dimen.arc_height);
        } else {
            arcHeight = (height - ResourcesUtils.getDimen(R.dimen.map_view_margin_top)) /
                    (ResourcesUtils.getDimen(R.dimen.arc_bg_height) - ResourcesUtils.getDimen(R.dimen.map_view_margin_top)) *
                    ResourcesUtils.getDimen(R.dimen.arc_height);
        }
        return arcHeight;
    }

    /**
     * Page 0 gets a white title and white unselected tabs over the dark header; pages 1 and 2 get
     * black and grey. It ends with the device icon so that its tint matches.
     */
    private void updateTitleStyle(int position) {
        switch (position) {
            case 0:
                setStatusBarDarkFont(false);
                mLeftTitle.setTextColor(ResourcesUtils.getColor(R.color.white));
                mTabLayoutView.setTabTextColors(ResourcesUtils.getColor(R.color.color_56CCC3),
                        ResourcesUtils.getColor(R.color.color_white_80));
                break;
            case 1:
                setStatusBarDarkFont(true);
                mLeftTitle.setTextColor(ResourcesUtils.getColor(R.color.black));
                mTabLayoutView.setTabTextColors(ResourcesUtils.getColor(R.color.color_56CCC3),
                        ResourcesUtils.getColor(R.color.color_B3B3B3));
                break;
            case 2:
                setStatusBarDarkFont(true);
                mLeftTitle.setTextColor(ResourcesUtils.getColor(R.color.black));
                mTabLayoutView.setTabTextColors(ResourcesUtils.getColor(R.color.color_56CCC3),
                        ResourcesUtils.getColor(R.color.color_B3B3B3));
                break;

        }

        updateRightIcon(position);
    }

    private void trackPageExposure(int position) {
        LogUtils.d(TAG, "onTabSelected");
        switch (position) {
            case 0:
                // The device button exposure carries the page as 1 to 3, together with the current
                // device status.
                MainDataTrack.trackDeviceButtonExposure(getDeviceStatus(), 1);
                MainDataTrack.trackOverviewPageExposure();
                break;
            case 1:
                MainDataTrack.trackDeviceButtonExposure(getDeviceStatus(), 2);
                HashMap<String, String> map = new HashMap<>();
                // String.valueOf turns a missing runningType into the text "null" rather than
                // failing.
                map.put("scenes", String.valueOf(MemoryDataCenter.getInstance().get("runningType")));
                // warm and field are 1 only on vivo devices with the matching app installed, and 0
                // otherwise.
                if (MainUtil.isVIVO() && RedirectUtilsKt.isAppYDQInstalled()) {
                    map.put("warm", String.valueOf(1));
                } else {
                    map.put("warm", String.valueOf(0));
                }
                if (MainUtil.isVIVO() && RedirectUtilsKt.isQuickYDQInstalled()) {
                    map.put("field", String.valueOf(1));
                } else {
                    map.put("field", String.valueOf(0));
                }
                MainDataTrack.trackRunningPageExposure(map);
                break;
            case 2:
                MainDataTrack.trackDeviceButtonExposure(getDeviceStatus(), 3);
                MainDataTrack.trackCyclingPageExposure();
                break;
        }
    }

    private void updateRightIcon(int position) {
        // Status 1 shows the tinted device icon, 2 loads the device logo, and 3 shows the add
        // icon. Status 2 loads the logo only once a connect event has set mDeviceInfo.
        switch (getDeviceStatus()) {
            case 1:
                switch (position) {
                    case 0:
                        // Below Android M the vector is built through VectorDrawableCompat; from M
                        // on, Resources.getDrawable with the theme is used.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                            mRightDrawable = VectorDrawableCompat.create(getResources(), R.drawable.ic_main_title_device, getContext().getTheme());
                        } else {
                            mRightDrawable = getResources().getDrawable(R.drawable.ic_main_title_device, getContext().getTheme());
                        }
                        mRightDrawable.setTint(getResources().getColor(R.color.white));
                        mRightImageView.setImageDrawable(mRightDrawable);
                        break;
                    case 1:
                    case 2:
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                            mRightDrawable = VectorDrawableCompat.create(getResources(), R.drawable.ic_main_title_device, getContext().getTheme());
                        } else {
                            mRightDrawable = getResources().getDrawable(R.drawable.ic_main_title_device, getContext().getTheme());
                        }
                        mRightDrawable.setTint(getResources().getColor(R.color.color_black));
                        mRightImageView.setImageDrawable(mRightDrawable);
                        break;
                }
                break;
            case 2:
                switch (position) {
                    case 0:
                    case 1:
                    case 2:
                        if (mDeviceInfo != null) {
                            // The logo is loaded with the application context into the right image
                            // view, with the current mRightDrawable passed along.
                            ImageLoaderUtil.getInstance().loadDrawableImage(CommonInit.INSTANCE.getApplication(), mDeviceInfo.getLogoUrl(), mRightDrawable, mRightImageView);
                        }
                        break;
                }
                break;
            case 3:
                // disconnected: show the add-device icon
                switch (position) {
                    case 0:
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                            mRightDrawable = VectorDrawableCompat.create(getResources(), R.drawable.ic_main_title_add, getContext().getTheme());
                        } else {
                            mRightDrawable = getResources().getDrawable(R.drawable.ic_main_title_add, getContext().getTheme());
                        }
                        mRightDrawable.setTint(getResources().getColor(R.color.white));
                        mRightImageView.setImageDrawable(mRightDrawable);
                        break;
                    case 1:
                    case 2:
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                            mRightDrawable = VectorDrawableCompat.create(getResources(), R.drawable.ic_main_title_add, getContext().getTheme());
                        } else {
                            mRightDrawable = getResources().getDrawable(R.drawable.ic_main_title_add, getContext().getTheme());
                        }
                        mRightDrawable.setTint(getResources().getColor(R.color.color_black));
                        mRightImageView.setImageDrawable(mRightDrawable);
                        break;
                }
                break;
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings made in onCreateView; the bound view fields must not
        // be touched after this.
        mUnbinder.unbind();
    }
}
