/*
 * Shows a paged ECG record list that can be filtered by time range and ECG type. onCreateView
 * builds the views, the list and both filter pop-ups, and initData sets the filter labels and runs
 * the first query. Every query goes through queryRecords to recordLogic, which holds this
 * fragment's handler, and results come back in handleMessage. There the list is stored, the
 * progress indicator that queryRecords opened is closed, and showRecords updates the adapter,
 * toggles the empty view and stores the paging cursor. A filter change, a later resume or an
 * ECGEvent reloads the list from the newest record.
 */
package com.vivo.health.physical.business.healthecg.activity;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.vivo.framework.base.fragment.BaseFragment;
import com.vivo.framework.bean.ecg.EcgRecordBean;
import com.vivo.framework.recycleview.VHRecyclerView;
import com.vivo.framework.utils.CommonUtils;
import com.vivo.framework.utils.DensityUtils;
import com.vivo.framework.utils.FoldScreenUtils;
import com.vivo.framework.utils.LogUtils;
import com.vivo.framework.widgets.AnimationHelper;
import com.vivo.framework.widgets.LoadingView;
import com.vivo.health.physical.R;
import com.vivo.health.physical.business.healthecg.adapter.HealthECGAllRecordAdapter;
import com.vivo.health.physical.business.healthecg.logic.ECGRecordLogic;
import com.vivo.health.physical.business.healthecg.utils.ECGEvent;
import com.vivo.health.physical.business.healthecg.viewmodel.MenuFilterInfo;
import com.vivo.health.widget.healthpopwin.HealthSelectPopWin;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 全部数据页面
 */
@Route(path = "/physical/ecgAllRecordFragment")
public class HealthECGAllRecordFragment extends BaseFragment{
    private final static String TAG = "HealthECGAllRecordFragment";

    public VHRecyclerView recordView;
    public LoadingView loadingView;

    public TextView timeFilterView;
    public TextView typeFilterView;

    public TextView emptyView;

    public List<EcgRecordBean> records = new ArrayList<>();
    public HealthECGAllRecordAdapter adapter;

    public ECGRecordLogic recordLogic;

    public List<String> timeItems;
    public List<String> typeItems;

    public HealthSelectPopWin timePopWin;
    public HealthSelectPopWin typePopWin;

    public List<MenuFilterInfo> ecgTimeOptions;
    public List<MenuFilterInfo> ecgTypeOptions;
    /**
     * Lets onResume skip reloading the first time it runs; every later resume reloads the list.
     */
    public boolean firstResume = true;
    /**
     * Load-more cursor: one less than the start timestamp of the last shown record, and -1 until
     * records arrive. For example, if the last record starts at 5000, the next page is queried
     * with end time 4999.
     */
    public long endTimeIndex = -1;

    /**
     * Set by queryRecords and read by handleMessage: true hides the full loading view, false
     * finishes the list's pull refresh and load-more indicators.
     */
    public boolean refreshing = true;

    /**
     * 时间长度筛选使用的下标
     */
    public int timeFilterIndex = 0;
    /**
     * 心电类型筛选使用的下标
     */
    public int typeFilterIndex = 0;

    /**
     * Used by onFilterChanged to route a selection; any value other than MENU_TIME is handled as
     * the type filter.
     */
    @IntDef({MenuType.MENU_TYPE, MenuType.MENU_TIME})
    public @interface MenuType {
        int MENU_TYPE = 1;
        int MENU_TIME = 2;
    }

    public HealthECGAllRecordFragment() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_health_ecg_record;
    }

    /**
     * 滚动到列表顶部
     */
    private void scrollToTop() {
        RecyclerView mRecycleView = recordView.getRecyclerView();
        mRecycleView.smoothScrollToPosition(0);
    }

    /**
     * option is the index of the chosen entry in ecgTimeOptions; the filter is applied before the
     * pop-up is closed.
     */
    private void onTimeOptionSelected(int option) {
        onFilterChanged(MenuType.MENU_TIME, option);

        if (timePopWin.isShowing()) {
            timePopWin.dismiss();
        }
    }

    private void onTypeOptionSelected(int option) {
        onFilterChanged(MenuType.MENU_TYPE, option);

        if (typePopWin.isShowing()) {
            typePopWin.dismiss();
        }
    }

    private void onTimeFilterClicked(View v) {
        // Rapid repeat clicks are dropped, and so are clicks while the loading view shows, so the
        // filter cannot change mid-load.
        if (CommonUtils.isFastClick()) {
            return;
        }
        if (loadingView.isOnLoadingVisible()) {
            return;
        }

        // Builds the pop-ups if they are still missing, then reloads the items from the current
        // option labels each time before showing the menu below the label.
        if (timePopWin == null) {
            initPopWins(FoldScreenUtils.isLandscape(getContext()));
        }

        //更新一下timePopWin的选项
        List<String> timeItems = new ArrayList<>();
        LogUtils.d(TAG, "ecgTimeOptions:" + ecgTimeOptions.size());
        for (int i = 0; i < ecgTimeOptions.size(); i++) {
            timeItems.add(ecgTimeOptions.get(i).getLabel());
        }
        timePopWin.setItems(timeItems);

        timePopWin.showAsDropDown(timeFilterView, 0, 0, Gravity.START | Gravity.BOTTOM);
    }

    private void onTypeFilterClicked(View v) {
        // Same guards and refresh of items as the time filter, using ecgTypeOptions and the type
        // pop-up.
        if (CommonUtils.isFastClick()) {
            return;
        }
        if (loadingView.isOnLoadingVisible()) {
            return;
        }

        if (typePopWin == null) {
            initPopWins(FoldScreenUtils.isLandscape(getContext()));
        }

        //更新一下typePopWin的选项
        List<String> typeItems = new ArrayList<>();
        LogUtils.d(TAG, "ecgTypeOptions:" + ecgTypeOptions.size());
        for (int i = 0; i < ecgTypeOptions.size(); i++) {
            typeItems.add(ecgTypeOptions.get(i).getLabel());
        }
        typePopWin.setItems(typeItems);

        typePopWin.showAsDropDown(typeFilterView, 0, 0, Gravity.START | Gravity.BOTTOM);
    }


    /**
     * 根据时间、心电类型和结束时间查询心电数据列表
     */
    public final void queryRecords(boolean showProcess, boolean refresh, long endTime, boolean needRemove, boolean scrollToTop) {
        // showProcess decides whether an indicator opens here; refresh picks the full loading view
        // over the list's header. endTime is -1 for every query except load-more. needRemove is
        // passed on to the logic unchanged.
        LogUtils.d(TAG, "queryEcgRecord");

        //记录数据返回后是否滚动到顶部
        this.pendingScrollToTop = scrollToTop;

        this.refreshing = refresh;
        // typeFilterIndex must be a valid index into ecgTypeOptions. The option's value is sent
        // for the type, while the time filter is sent as the index itself.
        int ecgType = ecgTypeOptions.get(typeFilterIndex).getValue();
        // With showProcess false nothing opens here; onResume and the event handler show the
        // loading view themselves before calling.
        if (showProcess && refresh) {
            loadingView.showLoading();
        } else if (showProcess) {
            recordView.showRefreshing();
        }
        // 请求数据
        recordLogic.loadRecordsForRange(timeFilterIndex, ecgType, showProcess, endTime, needRemove);
    }

    /**
     * Carries scrollToTop from queryRecords to handleMessage, because the result arrives later as
     * a handler message.
     */
    public boolean pendingScrollToTop = false;

    /**
     * 展示刷新后数据，判断是否需要为空界面
     *
     * @param newRecords 新的记录列表
     * @param scrollToTop 是否滚动到最上面
     */
    @SuppressLint("NotifyDataSetChanged")
    public final void showRecords(List<EcgRecordBean> newRecords, boolean scrollToTop) {
        // A null result is treated as an empty list, so the empty view shows.
        if(newRecords == null) {
            newRecords = new ArrayList<>();
        }

        LogUtils.d(TAG, "queryEcgRecord newRecords:" + newRecords.size());

        //更新Adapter
        updateAdapterData(newRecords);

        if (newRecords.size() > 0) {
            if (scrollToTop) {
                // Posted to the handler so the scroll runs after the current message finishes,
                // once the adapter already holds the new list.
                mHandler.post(this::scrollToTop);
            }
            emptyView.setVisibility(View.GONE);

            //下一页从列表最后一条记录之前的时间开始查询
            endTimeIndex = newRecords.get(newRecords.size() - 1).getStartTimestamp() - 1;
            LogUtils.d(TAG, "endTimeIndex:" + endTimeIndex);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            // Index 1 of getCompoundDrawables is the top drawable; it is animated while the list
            // is empty, and onDestroyView stops the animation.
            Drawable drawableTop = emptyView.getCompoundDrawables()[1];
            AnimationHelper.getInstance().startAnimation(this, drawableTop);
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    public final void updateAdapterData(List<EcgRecordBean> newRecords) {
        adapter.setData(newRecords);
    }

    public final void initPopWins(boolean landscape) {
        // Each pop-up is built only if it is null, so repeated calls keep the existing ones. The
        // landscape flag is fixed when a pop-up is created.
        if (timePopWin == null) {
            timeItems = new ArrayList<>();
            for (int i = 0; i < ecgTimeOptions.size(); i++) {
                timeItems.add(ecgTimeOptions.get(i).getLabel());
            }
            timePopWin = new HealthSelectPopWin(getContext(), timeItems, option -> onTimeOptionSelected(option), landscape);
            timePopWin.setup();
        }

        if (typePopWin == null) {
            typeItems = new ArrayList<>();
            for (int i = 0; i < ecgTypeOptions.size(); i++) {
                typeItems.add(ecgTypeOptions.get(i).getLabel());
            }
            typePopWin = new HealthSelectPopWin(getContext(), typeItems, option -> onTypeOptionSelected(option), landscape);
            // Only the type pop-up is set to wrap-content height.
            typePopWin.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
            typePopWin.setup();
        }
    }


    public final void initRecyclerView() {
        // The adapter starts with the records list; later results are handed over through setData.
        adapter = new HealthECGAllRecordAdapter(records);
        recordView.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recordView.setLayoutManager(layoutManager);
        recordView.getRecyclerView().setItemAnimator(new DefaultItemAnimator());

        recordView.setRefreshEnabled(true);
        recordView.setLoadMoreEnabled(true);
        recordView.setAutoLoadMoreEnabled(true);
        recordView.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                LogUtils.d(TAG, "onLoadMore");
                // Load-more continues from endTimeIndex, keeps the current list (needRemove false)
                // and does not scroll.
                queryRecords(true, false, endTimeIndex, false, false);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                LogUtils.d(TAG, "onRefresh");
                // Pull-to-refresh restarts from -1 with needRemove true and scrolls to the top.
                // Because refresh is false, handleMessage finishes the pull indicators rather than
                // the loading view.
                queryRecords(true, false, -1, true, true);
            }
        });
    }

    public final void initView(View timeView) {
        LogUtils.d(TAG, "initView");
        // Both option lists must be loaded before queryRecords, initPopWins or the label setters
        // index into them.
        ecgTimeOptions = MenuFilterInfo.getMenuEcgTimeOptions();
        ecgTypeOptions = MenuFilterInfo.getMenuEcgTypeOptions();

        loadingView = timeView.findViewById(R.id.loading_view);
        // Shown at once. The first result closes it in handleMessage, because initData's query
        // sets refreshing to true.
        loadingView.showLoading();

        timeFilterView = timeView.findViewById(R.id.tv_main_filter_time);
        typeFilterView = timeView.findViewById(R.id.tv_main_filter_type);

        this.recordView = timeView.findViewById(R.id.rv_ecg_record);
        recordView.getRecyclerView().addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Only the item at position 0 gets a top offset of minus 16dp, which shifts it
                // upward by that amount.
                int position = parent.getChildPosition(view);
                if (position == 0) {
                    outRect.top = -DensityUtils.dp2px(16);
                }
            }
        });

        timeFilterView.setOnClickListener(v -> onTimeFilterClicked(v));
        typeFilterView.setOnClickListener(v -> onTypeFilterClicked(v));

        emptyView = timeView.findViewById(R.id.tv_record_empty);
    }

    public static String convertOptionalTypeToText(List<MenuFilterInfo> optionalEcgTypeInfos, int optionalEcgType) {
        // Returns "None" for a null list or an index outside it, for example index 3 with three
        // options; otherwise it returns that option's label.
        if (optionalEcgTypeInfos == null || optionalEcgType >= optionalEcgTypeInfos.size() || optionalEcgType <= -1) {
            return "None";
        }
        return optionalEcgTypeInfos.get(optionalEcgType).getLabel();
    }

    /**
     * 弹出框选择了条件时触发
     * @param menuType 选择触发处，时间还是筛选
     * @param filterType 选择的具体条件
     */
    public void onFilterChanged(@MenuType int menuType, int filterType) {
        if(menuType == MenuType.MENU_TIME) {
            // Picking the index already in use returns early, so no query runs.
            if (timeFilterIndex == filterType) {
                return;
            }
            timeFilterIndex = filterType;

            timeFilterView.setText(convertOptionalTypeToText(ecgTimeOptions, filterType));
        } else {
            if (typeFilterIndex == filterType) {
                return;
            }
            if(typeFilterIndex >= ecgTypeOptions.size()) {
                typeFilterIndex = 0;
            }
            typeFilterIndex = filterType;

            typeFilterView.setText(convertOptionalTypeToText(ecgTypeOptions, filterType));
        }
        // A filter change reloads from the newest record (endTime -1, needRemove true) with no
        // indicator and scrolls to the top.
        queryRecords(false, false, -1, true, true);
    }

    @Override
    public void initData() {
        LogUtils.d(TAG, "initData");
        timeFilterView.setText(convertOptionalTypeToText(ecgTimeOptions, timeFilterIndex));
        typeFilterView.setText(convertOptionalTypeToText(ecgTypeOptions, typeFilterIndex));
        // The first load uses the full loading view and does not scroll.
        queryRecords(true, true, -1, true, false);
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View timeView = super.onCreateView(inflater, container, savedInstanceState);

        // Views must exist before the list and the pop-ups are set up, because both use fields
        // assigned in initView.
        initView(timeView);
        initRecyclerView();

        boolean landscape = FoldScreenUtils.isLandscape(getContext());
        // Pop-ups are created here with the current orientation; the click handlers only create
        // them if they are still null.
        initPopWins(landscape);

        return timeView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        AnimationHelper.getInstance().stopAnimation(this);
        // recordLogic is null until prepareLogic runs; otherwise its requests are cancelled as the
        // views are torn down.
        if (recordLogic != null) {
            recordLogic.cancelRequests();
        }

    }

    @Override
    public void prepareLogic() {
        super.prepareLogic();
        // The logic receives this fragment's mHandler, which is how query results reach
        // handleMessage.
        recordLogic = new ECGRecordLogic(getContext(), mHandler);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // Case 21 follows refreshing and pendingScrollToTop. Case 22 always finishes the pull
            // indicators and never scrolls. In both cases msg.obj must be a non-null list, because
            // its size is logged.
            case 21: {
                List<EcgRecordBean> newRecords = (List<EcgRecordBean>) msg.obj;
                LogUtils.d(TAG, "MESSAGE_QUERY_REFRESH_RECORD: " + newRecords.size());

                if(refreshing) {
                    loadingView.hideAll();
                } else {
                    LogUtils.d(TAG, "finishRefresh");
                    recordView.finishRefresh();
                    recordView.finishLoadMore();
                }

                //赋值给原列表，并判断数据是否为空
                records = newRecords;
                showRecords(newRecords, pendingScrollToTop);

                // Resets an out-of-range type index to 0 so the next lookup in queryRecords stays
                // within ecgTypeOptions.
                if(typeFilterIndex >= ecgTypeOptions.size()) {
                    typeFilterIndex = 0;
                }
            }
            break;
            case 22: {
                List<EcgRecordBean> newRecords = (List<EcgRecordBean>) msg.obj;
                LogUtils.d(TAG, "MESSAGE_QUERY_REFRESH_RECORD: " + newRecords.size());
                recordView.finishRefresh();
                recordView.finishLoadMore();

                records = newRecords;
                showRecords(newRecords, false);

                if(typeFilterIndex >= ecgTypeOptions.size()) {
                    typeFilterIndex = 0;
                }
            }
            break;
        }

        // Runs for every message, including ones neither case handles, before the base class
        // handles the message.
        hideLoadingDialog();
        return super.handleMessage(msg);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (adapter != null) {
            // Rebinds every row so items are laid out again for the new configuration.
            adapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ECGEvent event) {
        // Any ECGEvent reloads from the newest record with the full loading view and scrolls to
        // the top.
        loadingView.showLoading();
        queryRecords(false, true, -1, true, true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Later resumes reload from the newest record with the full loading view and keep the
        // scroll position.
        if(!firstResume) {
            LogUtils.d(TAG, "onResume");
            loadingView.showLoading();
            queryRecords(false, true, -1, true, false);
        }
        firstResume = false;
    }
}
