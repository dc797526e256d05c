/*
 * Hosts the data screen's two tab pages in a ViewPager, with a MagicIndicator tab strip above it
 * whose titles come from string resources. onCreateView binds the views through ButterKnife, then
 * builds the pager and then the tab strip, which is tied to the pager so that swipes and tab taps
 * stay in step. The pages come from DataFragmentAdapter on the child fragment manager, and their
 * count is the length of tabTitles. A SportsEvent on the main thread brings the first page
 * forward, and onDestroyView releases the bindings.
 */
package com.vivo.health.main.fragment.data;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.vivo.framework.base.fragment.BaseFragment;
import com.vivo.framework.eventbus.SportsEvent;
import com.vivo.framework.track.TrackerUtil;
import com.vivo.framework.utils.DensityUtils;
import com.vivo.framework.utils.ResourcesUtils;
import com.vivo.health.main.R;
import com.vivo.health.main.adapter.DataFragmentAdapter;
import com.vivo.health.main.widget.CustomViewPager;

import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页 数据fragment
 */
public class DataFragment extends BaseFragment {

    /**
     * The titles are resolved once, when the class is first loaded, so both the page count and the
     * tab labels keep the strings read at that moment.
     */
    private static final String[] tabTitles = new String[]{ResourcesUtils.getString(R.string.main_sports_record), ResourcesUtils.getString(R.string.main_physical_data)};
    private static final int[] tabColors = {ResourcesUtils.getColor(R.color.color_333333), ResourcesUtils.getColor(R.color.color_56CCC3)};

    Unbinder unbinder;

    @BindView(R.id.vp_container)
    CustomViewPager mDataViewPager;
    @BindView(R.id.mi_data_tab)
    MagicIndicator mDataMagicIndicator;
    private FragmentPagerAdapter pagerAdapter;

    /**
     * Arrays.asList gives a fixed-size list backed by tabTitles, so the tab adapter always sees
     * the same two entries.
     */
    private List<String> titleList = Arrays.asList(tabTitles);

    /**
     * The arguments bundle is empty; it is attached so that getArguments never returns null for
     * this fragment.
     */
    public static DataFragment newInstance() {
        DataFragment fragment = new DataFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Binding has to come before initViews, because setupViewPager and setupTabIndicator both
        // use mDataViewPager and mDataMagicIndicator.
        unbinder = ButterKnife.bind(this, rootView);
        initViews(rootView);
        return rootView;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_data;
    }

    @Override
    public void initData() {

    }

    private void initViews(View view) {
        setupViewPager();
        setupTabIndicator();
    }

    private void setupViewPager() {
        mDataViewPager.setAllowedScrolling(true);
        // A limit of 1 keeps one page on each side of the current one, so with two tabs both child
        // pages stay alive while the user switches between them.
        mDataViewPager.setOffscreenPageLimit(1);
        pagerAdapter = new DataFragmentAdapter(getChildFragmentManager(), tabTitles.length);
        mDataViewPager.setAdapter(pagerAdapter);
        mDataViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The same tracking event, with no parameters, is sent on every page change,
                // whether it came from a swipe or a tab tap.
                TrackerUtil.onSingleEvent("A89|45|1|7", null);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When this fragment becomes visible and the pager already shows the first page, the
        // visible hint is passed on to that child page, which may not get its own hint in this
        // case. Before onCreateView has run, mDataViewPager is null and nothing is passed on.
        if (isVisibleToUser && tabTitles.length != 0) {
            if (mDataViewPager != null && mDataViewPager.getCurrentItem() == 0) {
                pagerAdapter.getItem(0).setUserVisibleHint(true);
            }
        }
    }


    private void setupTabIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        // Adjust mode spreads the titles across the full width of the strip instead of letting it
        // scroll.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setScrollPivotX(0.25f);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The null guard returns 0 tabs, so the navigator builds no titles when there is
                // no list.
                return titleList == null ? 0 : titleList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int position) {
                SimplePagerTitleView titleView = new SimplePagerTitleView(context);
                titleView.setText(titleList.get(position));
                titleView.setNormalColor(ResourcesUtils.getColor(R.color.color_B3B3B3));
                titleView.setSelectedColor(ResourcesUtils.getColor(R.color.color_56CCC3));
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A tab tap moves the pager, and the selection then comes back to the
                        // strip through the ViewPagerHelper binding.
                        mDataViewPager.setCurrentItem(position);
                    }
                });
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // In MODE_EXACTLY the underline is a fixed 24dp wide whatever the title's width,
                // and it is 2dp high.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineWidth(DensityUtils.dp2px(24));
                indicator.setLineHeight(DensityUtils.dp2px(2));
                indicator.setColors(ResourcesUtils.getColor(R.color.color_56CCC3));
                return indicator;
            }
        });
        mDataMagicIndicator.setNavigator(commonNavigator);
        // This must follow setNavigator, because the helper forwards the pager's scroll and
        // selection callbacks to the navigator that is already installed.
        ViewPagerHelper.bind(mDataMagicIndicator, mDataViewPager);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSportsRecordEvent(SportsEvent event) {
        // Passing false jumps straight to the first page without the smooth-scroll animation.
        mDataViewPager.setCurrentItem(0, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After super.onDestroyView the bound view fields are set to null, and a second unbind on
        // the same Unbinder throws an IllegalStateException.
        unbinder.unbind();
    }

}
