/*
 * Shows a filterable list of sport records with pull-to-refresh and load-more, and
 * SportsRecordLogic does the loading. Every load goes through loadRecords with the current time
 * and type filter. The logic replies through mHandler, and handleMessage updates the list with
 * DiffUtil, the record count and the refresh spinners. The pendingTrace and loading flags are
 * shared by onResume, setUserVisibleHint, SportsEvent and the messages, and together they decide
 * when the exposure report for the current filter is sent. The filter popup, the event bus and the
 * two-step delete dialog all change the filters or the records and then load again.
 */
package com.vivo.health.main.fragment.data;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.vivo.framework.base.fragment.BaseFragment;
import com.vivo.framework.eventbus.SportsEvent;
import com.vivo.framework.recycleview.VHRecyclerView;
import com.vivo.framework.recycleview.multitype.MultiTypeAdapter;
import com.vivo.framework.track.TrackerUtil;
import com.vivo.framework.utils.DateFormatUtils;
import com.vivo.framework.utils.DialogManager;
import com.vivo.framework.utils.ResourcesUtils;
import com.vivo.health.main.R;
import com.vivo.health.main.eventbus.SportRecordRefreshEvent;
import com.vivo.health.main.fragment.data.helper.SportRecordDiffCallback;
import com.vivo.health.main.fragment.data.holder.SportRecordHeaderBinder;
import com.vivo.health.main.fragment.data.holder.SportRecordViewBinder;
import com.vivo.health.main.fragment.data.logic.SportsRecordLogic;
import com.vivo.health.main.fragment.data.viewmodel.MenuFilterInfo;
import com.vivo.health.main.model.SportRecordHeader;
import com.vivo.health.main.model.SportRecordInfo;
import com.vivo.health.main.widget.SportMenuPopupWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页 数据fragment-运动记录模块
 */
@Route(path = "/main/sportRecordFilterFragment")
public class SportsRecordFragment extends BaseFragment implements SportRecordViewBinder.SportRecordDeleteListener,
        SportMenuPopupWindow.OnMenuSelectedListener {

    @BindView(R.id.tv_sport_record_count)
    TextView tvSportRecordCount;
    @BindView(R.id.layout_header_wrapper)
    View headLayoutWrapper;
    @BindView(R.id.tv_main_filter_time)
    TextView tvFilterTime;
    @BindView(R.id.tv_main_filter_type)
    TextView tvFilterType;
    @BindView(R.id.rv_sport_record)
    VHRecyclerView sportRecordRecycle;
    @BindView(R.id.tv_record_empty)
    View emptyView;

    /**
     * 运动记录刷新position
     */
    private int refreshPosition = -1;
    private int timeFilterIndex = 4;//选中的时间菜单index
    private int typeFilterIndex = 0;//选中的运动类型菜单index


    MultiTypeAdapter adapter;
    View rootView;
    SportsRecordLogic logic;

    /**
     * Both option lists are filled in onCreateView, and timeFilterIndex and typeFilterIndex are
     * positions in them.
     */
    private List<MenuFilterInfo> sportTimeOptions;
    private List<MenuFilterInfo> sportTypeOptions;

    /**
     * pendingTrace means an exposure report is owed, and at most one is sent per setting. loading
     * is true from loadRecords until message 1, 3 or 4 arrives.
     */
    private boolean pendingTrace = false;
    private boolean loading = false;

    public static SportsRecordFragment newInstance() {
        SportsRecordFragment fragment = new SportsRecordFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, rootView);

        Bundle extras = getArguments();

        sportTimeOptions = MenuFilterInfo.getMenuSportTimeOptions();
        sportTypeOptions = MenuFilterInfo.getMenuOptionList();
        if (extras != null) {
            // newInstance always attaches an empty bundle, so when no SPORT_TYPE was put in,
            // getInt returns 0 and that value is mapped to a type position.
            typeFilterIndex = MenuFilterInfo.indexOfSportTypeOptional(extras.getInt("SPORT_TYPE"));
        }

        initRecycler();

        return rootView;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    private void initRecycler() {
        adapter = new MultiTypeAdapter();

        SportRecordViewBinder blackPartitionBinder = new SportRecordViewBinder();
        blackPartitionBinder.setDeleteListener(this);
        // Rows of SportRecordInfo get the delete callback through this binder, while header rows
        // of SportRecordHeader use a binder without one.
        adapter.register(SportRecordInfo.class, blackPartitionBinder);

        SportRecordHeaderBinder headerRecordBinder=new SportRecordHeaderBinder();
        adapter.register(SportRecordHeader.class, headerRecordBinder);

        sportRecordRecycle.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        sportRecordRecycle.setLayoutManager(layoutManager);
        sportRecordRecycle.getRecyclerView().setItemAnimator(new DefaultItemAnimator());
        sportRecordRecycle.setEnableLoadMore(true);
        sportRecordRecycle.setEnableRefresh(true);
        // Both gestures keep the filter; refresh asks for fresh data with ignoreLastData true, and
        // load-more asks for the next data with it false.
        sportRecordRecycle.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadRecords(true, false);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadRecords(true, true);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_sports_record;
    }

    @Override
    public void initData() {
        tvFilterTime.setText(convertOptionalTypeToText(sportTimeOptions, timeFilterIndex));
        tvFilterType.setText(convertOptionalTypeToText(sportTypeOptions, typeFilterIndex));
        // The first load is a refresh, so the spinner is shown and earlier results are ignored.
        loadRecords(true, true);
    }

    @OnClick(R.id.tv_main_filter_time)
    void filterTimeMenu() {
        showFilterMenu();
        // showFilterMenu must run first, because it builds filterMenu the first time and
        // filterMenu starts out null.
        filterMenu.showTimeMenuFilter();

    }

    @OnClick(R.id.tv_main_filter_type)
    void filterSportMenu() {
        showFilterMenu();
        filterMenu.showTypeMenuFilter();
    }

    @Override
    public void prepareLogic() {
        super.prepareLogic();
        // loadRecords and deleteRecord both call logic, so this has to run before initData or any
        // click; the logic's replies come back to handleMessage through mHandler.
        logic = new SportsRecordLogic(getContext(), mHandler);
    }

    @Subscribe
    public void receiveRefreshPosition(SportRecordRefreshEvent event) {
        // The index is only stored here and is used at the next visible onResume to redraw that
        // row.
        refreshPosition = event.getIndex();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // What 1 to 4 mean follows from how each case is handled: 1 is a refreshed list, 2 a
        // record count, 3 a list after load-more, and 4 ends both spinners without data.
        switch (msg.what) {
            case 1:
                loading = false;
                List list = (List) msg.obj;
                sportRecordRecycle.finishRefresh();
                // Load-more stays on only when arg1 is 6; any other value, such as 3, turns it off
                // until a later message turns it back on.
                sportRecordRecycle.setEnableLoadMore(msg.arg1 == 6);
                updateRecords(list);
                // Only a refreshed list sends an owed exposure report, which is why onResume skips
                // the report while loading is true.
                reportRecordExposure(typeFilterIndex);
                break;
            case 2:
                // recordCount is used both by the exposure report and by the summary of the filter
                // popup, not only by this label.
                recordCount = msg.arg1;
                tvSportRecordCount.setText(String.format(ResourcesUtils.getString(R.string.sport_record_count), recordCount));
                break;
            case 3:
                loading = false;
                sportRecordRecycle.finishLoadMore();
                sportRecordRecycle.setEnableLoadMore(msg.arg1 == 6);
                // The list in the message takes the place of all current items, in the same way as
                // a refresh.
                updateRecords((List) msg.obj);
                break;
            case 4:
                loading = false;
                // Both spinners are stopped, because one message serves a failed refresh and a
                // failed load-more alike.
                sportRecordRecycle.finishRefresh();
                sportRecordRecycle.finishLoadMore();
                break;
            default:
                break;
        }
        // This runs for every message, so the dialog shown by deleteRecord closes when the next
        // reply of any kind arrives.
        hideLoadingDialog();
        return super.handleMessage(msg);
    }

    private void updateRecords(List list) {
        // A null list counts as empty, so the diff runs and the empty view is shown.
        if(list==null){
            list=new ArrayList<>();
        }

        List oldList = adapter.getItems();
        // The new list is passed first and the adapter's current items second; the changes are
        // then sent to the adapter so that DefaultItemAnimator can animate them.
        SportRecordDiffCallback diffCallback = new SportRecordDiffCallback(list, oldList);
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(diffCallback);
        diffResult.dispatchUpdatesTo(adapter);

        // The items are swapped only after the updates have been sent, so that the adapter's
        // contents match the positions that were just reported.
        adapter.setItems(list);
        if (list.size() > 0) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    private int recordCount;

    /**
     * 上报页面加载的运动记录信息
     */
    private void reportRecordExposure(int selectIndex) {
        // The flag is cleared before sending, so any number of calls after one setting of
        // pendingTrace sends only one report.
        if (pendingTrace) {
            pendingTrace = false;
            // The report uses the option's value, not its position; for example, position 0 sends
            // whatever value sportTypeOptions holds at 0.
            int sportTypeValue = sportTypeOptions.get(selectIndex).getValue();
            Map<String, String> maps = new HashMap<>();
            maps.put("sports_type", String.valueOf(sportTypeValue));
            maps.put("record_num", String.valueOf(recordCount));
            TrackerUtil.onTraceEvent("A89|44|1|7", maps);
        }
    }

    private SportMenuPopupWindow filterMenu;

    private void showFilterMenu() {
        // The popup is built once and reused, keeping the same option lists and listener for the
        // life of the fragment.
        if (filterMenu == null) {
            View menuView = getLayoutInflater().inflate(R.layout.layout_sport_menu_window, null);
            filterMenu = new SportMenuPopupWindow(getActivity(), rootView, menuView);
            filterMenu.setTimeOptions(sportTimeOptions);
            filterMenu.setTypeOptions(sportTypeOptions);
            filterMenu.setOnMenuSelectedListener(this);
        }
        filterMenu.show();
        // The summary is refreshed on each show, so it matches the latest count and the current
        // selections.
        filterMenu.updateSummary(String.format(ResourcesUtils.getString(R.string.sport_record_count), recordCount), timeFilterIndex, typeFilterIndex);

    }

    @Override
    public void onMenuSelected(int menuId, int index) {
        Map<String, String> maps = new HashMap<>();
        // 2: time menu, 1: sport type menu
        if (menuId == 2) {
            if (timeFilterIndex == index) {
                // Picking the option that is already chosen neither tracks nor reloads.
                return;
            }
            timeFilterIndex = index;
            tvFilterTime.setText(convertOptionalTypeToText(sportTimeOptions, timeFilterIndex));
            // time_type is sent one-based, so index 4 is sent as "5".
            maps.put("time_type", String.valueOf(timeFilterIndex + 1));
        } else if (menuId == 1) {
            if (typeFilterIndex == index) {
                return;
            }
            typeFilterIndex = index;
            tvFilterType.setText(convertOptionalTypeToText(sportTypeOptions, typeFilterIndex));
            maps.put("sports_type", String.valueOf(sportTypeOptions.get(typeFilterIndex).getValue()));
        }
        // A menuId other than 1 or 2 changes no filter but still sends an empty event and reloads.
        TrackerUtil.onSingleEvent("A89|44|2|10", maps);
        loadRecords(true, false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSportsRecordEvent(SportsEvent event) {
        pendingTrace = true;
        // The event's default type is used directly as the time position, while its sport type is
        // mapped to a position. If both already match, the data on screen is reported at once and
        // nothing is reloaded.
        if (timeFilterIndex == event.getDefaultType() && typeFilterIndex == MenuFilterInfo.indexOfSportTypeOptional(event.getType())) {
            reportRecordExposure(typeFilterIndex);
        } else {
            timeFilterIndex = event.getDefaultType();
            tvFilterTime.setText(convertOptionalTypeToText(sportTimeOptions, timeFilterIndex));
            typeFilterIndex = MenuFilterInfo.indexOfSportTypeOptional(event.getType());
            tvFilterType.setText(convertOptionalTypeToText(sportTypeOptions, typeFilterIndex));
            // The report owed here is sent when the next message 1 arrives.
            loadRecords(true, false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint()) {
            pendingTrace = true;
            // While a load is still running, message 1 will send the report, so sending it now
            // would report a stale count.
            if (!loading) {
                reportRecordExposure(typeFilterIndex);
            }
            // -1 means that no row change is waiting; the index is reset after use so the row is
            // redrawn only once.
            if (refreshPosition != -1) {
                adapter.notifyItemChanged(refreshPosition);
                refreshPosition = -1;
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (adapter != null) {
            // Before the view exists, adapter is null and the hint is ignored. Becoming hidden
            // clears an owed report, and becoming visible sends one at once, even while a load is
            // running.
            pendingTrace = isVisibleToUser;
            reportRecordExposure(typeFilterIndex);
        }
    }

    /**
     * 获取运动记录
     *
     * @param byFilter       是否使用筛选条件查询
     * @param ignoreLastData 忽略之前的查询结果
     */
    private void loadRecords(boolean byFilter, boolean ignoreLastData) {
        // Message 1, 3 or 4 clears this flag.
        loading = true;
        int type = sportTypeOptions.get(typeFilterIndex).getValue();
        if (ignoreLastData) {
            // The spinner is shown only for loads that discard earlier results, so filter changes
            // and load-more load without it.
            sportRecordRecycle.showRefreshing();
        }
        logic.loadRecords(type, timeFilterIndex, byFilter, ignoreLastData);
    }

    public static String convertOptionalTypeToText(List<MenuFilterInfo> optionList, int index) {
        if (optionList != null && index < optionList.size()) {
            MenuFilterInfo sportTimeInfo = optionList.get(index);
            // An option with menu type 1 and value 9 shows the hiit_training_simple string instead
            // of its own text, both on the filter labels and wherever else this method is called.
            if (sportTimeInfo.getMenuType() == 1 && sportTimeInfo.getValue() == 9) {
                return ResourcesUtils.getString(R.string.hiit_training_simple);
            }
            return sportTimeInfo.getText();
        }
        // With a null list, or an index at or beyond its size, the label reads "None".
        return "None";
    }

    @Override
    public void onDelete(int position) {
        SportRecordInfo info = (SportRecordInfo) adapter.getItems().get(position);

        String sportTime = DateFormatUtils.time2date(info.getSportStartTime(), ResourcesUtils.getString(R.string.sport_record_delete_title_template));
        // The title is the start time in the delete template, two spaces, the distance, and then
        // the distance unit string.
        String title = String.format("%s  %s" + ResourcesUtils.getString(R.string.sport_record_distance_unit), sportTime, info.getSportDistance());

        // Deleting takes two confirmations: this dialog shows the record, and its confirm opens
        // the final confirm dialog.
        DialogManager.showDeleteSportRecordDialog(getActivity(), title, v -> confirmDelete(info, v));

    }

    private void confirmDelete(SportRecordInfo info, View v) {
        // Only the delete button goes on to deleteRecord; cancel runs ignoreDialogClick, which
        // does nothing.
        DialogManager.getSimpleDialog(getActivity(),
                ResourcesUtils.getString(R.string.tips_delete_sport_record),
                null,
                ResourcesUtils.getString(R.string.common_cancel),
                ResourcesUtils.getString(R.string.common_del),
                v1 -> deleteRecord(info, v1),
                SportsRecordFragment::ignoreDialogClick).show();
    }

    private void deleteRecord(SportRecordInfo info, View view) {
        // The loading dialog stays up until the next handler message reaches handleMessage.
        showLoadingDialog();
        logic.deleteRecord(info);
    }

    private static void ignoreDialogClick(View v1) {
    }
}
