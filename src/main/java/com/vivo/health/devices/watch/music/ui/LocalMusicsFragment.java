/*
 * Lists the phone's local music files in a pull-to-refresh list so the user can pick songs to send
 * to the watch. Each refresh loads files through the host activity's logic object and clears any
 * selection. The list then shows in load order, or grouped by pinyin initial with a letter side
 * bar when sortType is above zero. Tapping rows toggles selection up to a cap and updates a sync
 * bar that compares the selected size with the device's free storage. Tapping the sync bar writes
 * the selected beans to the database in an async transaction, and on success the activity switches
 * to tab 2.
 */
package com.vivo.health.devices.watch.music.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.vivo.framework.CenterManager.OnlineDeviceManager;
import com.vivo.framework.CommonInit;
import com.vivo.framework.base.fragment.BaseFragment;
import com.vivo.framework.bean.LocalMusicBean;
import com.vivo.framework.recycleview.BaseRecyclerAdapter;
import com.vivo.framework.recycleview.SmartViewHolder;
import com.vivo.framework.recycleview.VHRecyclerView;
import com.vivo.framework.track.PageTrackUtils;
import com.vivo.framework.utils.LogUtils;
import com.vivo.framework.utils.PinyinUtils;
import com.vivo.framework.utils.SPUtil;
import com.vivo.framework.utils.Utils;
import com.vivo.framework.widgets.SideBar;
import com.vivo.health.devices.R;
import com.vivo.health.devices.R2;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.greendao.async.AsyncOperation;
import org.greenrobot.greendao.async.AsyncSession;

/*
 * 本地音乐列表
 * */
public class LocalMusicsFragment extends BaseFragment {
    @BindView(R2.id.recyclerview)
    public VHRecyclerView recyclerview;
    @BindView(R2.id.empty_layout)
    FrameLayout emptyLayout;
    @BindView(R2.id.musuc_sync_status)
    TextView musucSyncStatus;
    @BindView(R2.id.dialog)
    TextView dialogTv;
    @BindView(R2.id.musuc_storage)
    TextView musucStorage;
    @BindView(R2.id.sideBar)
    SideBar sideBar;
    @BindView(R2.id.music_info)
    TextView musicInfo;
    @BindView(R2.id.empty_info)
    TextView emptyInfo;
    /**
     * Songs in the order the loader returned them; the adapter is built on this list, and it is
     * shown when sortType is zero.
     */
    public List<LocalMusicBean> musicList = new ArrayList<>();
    /**
     * Zero means load order; any positive value means letter-sorted, which also shows the side bar
     * and its letter popup.
     */
    public int sortType;
    private BaseRecyclerAdapter<LocalMusicBean> adapter;
    Unbinder unbinder;
    /**
     * Read once when the fragment is constructed, so changing the preference only takes effect for
     * a new fragment instance; the cap is 100 songs when the flag is set and 10 otherwise.
     */
    private final int maxTransferCount = SPUtil.get("close_music_transfer_limit", false) ? 100 : 10;
    private MusicManagerActivity activity;
    /**
     * The same bean objects as musicList, each tagged with a letter and sorted; it is rebuilt only
     * when sortType is positive.
     */
    private List<LocalMusicBean> sortedMusicList = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_music_list;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host is not a MusicManagerActivity; later code relies
        // on its logic object and switchTab.
        activity = (MusicManagerActivity) context;
    }

    @Override
    public void initData() {
        emptyInfo.setText(getString(R.string.empty_local_music));//修改空view底部说明文字
        musicInfo.setVisibility(View.VISIBLE);

        // Before anything is selected the sync bar shows a total of 0 against the watch's free
        // storage.
        String[] musicTotalSize = Utils.calculaitonSize(0.0);
        String[] freeStorage = Utils.calculaitonSize(1.0 * OnlineDeviceManager.getFreeStorage());

        musucStorage.setText(musicTotalSize[1] + musicTotalSize[0] + " / " + freeStorage[1] + freeStorage[0]);
        updateSyncStatus(false, 0, 0L);
        initRecyclerView();

        sideBar.setTextView(dialogTv);
        //设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(letter -> {
            // The letter popup is only made visible while letter sorting is active; once shown it
            // stays until sortByLetter hides it again.
            if (dialogTv.getVisibility() == View.GONE) {
                dialogTv.setVisibility(sortType > 0 ? View.VISIBLE : View.GONE);
            }
            //该字母首次出现的位置
            int position = findPositionByLetter(letter.charAt(0));
            // -1 means no row carries that letter, so the list stays where it is.
            if (position != -1) {
                recyclerview.recyclerView.smoothScrollToPosition(position);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        HashMap<String, String> map = new HashMap<>();
        map.put("sort_method", "1");
        PageTrackUtils.handleExposure(103, map);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reports an exposure each time the fragment becomes visible again, then reloads the list
        // unless a refresh is already running, which avoids starting a second load.
        if (!hidden) {
            HashMap<String, String> map = new HashMap<>();
            map.put("sort_method", "1");
            PageTrackUtils.handleExposure(103, map);
            if (recyclerview.getState() != RefreshState.Refreshing) {
                recyclerview.autoRefresh();
            }
        }
    }

    private void initRecyclerView() {
        recyclerview.setRefreshEnabled(true);
        recyclerview.setLoadMoreEnabled(false);
        recyclerview.setAutoLoadMoreEnabled(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(linearLayoutManager);

        adapter = new BaseRecyclerAdapter<LocalMusicBean>(musicList, R.layout.item_music_manager) {
            @Override
            protected void bindItem(SmartViewHolder smartViewHolder, LocalMusicBean bean, int position) {
                // The number view is hidden, so the text set on it below is never seen.
                smartViewHolder.hide(R.id.item_number);
                smartViewHolder.show(R.id.select_status);
                smartViewHolder.setText2(R.id.music_name, bean.getTitle() + ".mp3");

                String[] size = Utils.calculaitonSize((double) bean.getSize());

                // The size line is only written when the size helper returns exactly two parts;
                // element 1 is printed before element 0.
                if (size != null && size.length == 2) {
                    smartViewHolder.setText2(R.id.singer_name, bean.getArtist() + "\t\t" + size[1] + size[0]);
                }

                smartViewHolder.setImageResource2(R.id.select_status, bean.isSelected() ? R.drawable.lib_selected : R.drawable.lib_unselected);
                smartViewHolder.setText2(R.id.item_number, "" + (position + 1));
            }
        };
        recyclerview.setAdapter(adapter);
        recyclerview.setOnRefreshListener(layout -> refreshMusics(layout));
        adapter.setOnItemClickListener(this::toggleSelection);
    }

    private void refreshMusics(RefreshLayout layout) {
        loadLocalMusics();
    }

    private void toggleSelection(AdapterView<?> parent, View view, int position, long id) {
        // Flips the tapped row first, then recounts every selected row, so the cap check already
        // includes the new tap.
        boolean selected = adapter.getList().get(position).isSelected();
        adapter.getList().get(position).setSelected(!selected);
        adapter.notifyItemChanged(position);

        int selectCount = 0;
        long selectTotalSize = 0;
        for (LocalMusicBean bean : adapter.getList()) {
            if (bean.isSelected()) {
                selectCount++;
                selectTotalSize += bean.getSize();
            }
        }

        // Example with a cap of 10: selecting an eleventh song gives a count of 11, so that tap is
        // undone and a toast names the limit. Deselecting can never exceed the cap.
        if (selectCount > maxTransferCount) {
            boolean isSelect = adapter.getList().get(position).isSelected();
            adapter.getList().get(position).setSelected(!isSelect);
            adapter.notifyItemChanged(position);
            showToast(getString(R.string.the_max_music_number, maxTransferCount));
        } else {
            if (selectCount > 0) {
                // The selection must leave strictly positive free space; an exact fit counts as
                // too large.
                if (OnlineDeviceManager.getFreeStorage() - selectTotalSize > 0) {
                    updateSyncStatus(true, selectCount, selectTotalSize);
                } else {
                    updateSyncStatus(false, selectCount, selectTotalSize);
                    // Set after updateSyncStatus, which has just made the storage text grey; this
                    // order is what leaves the text red.
                    musucStorage.setTextColor(getResources().getColor(R.color.color_d30707, null));
                }
            } else {
                updateSyncStatus(false, 0, 0);
            }
        }
    }

    public void setSortType(int sortType) {
        this.sortType = sortType;
        // The list is always reloaded because sortedMusicList is only filled during a refresh
        // while sorting is active.
        sideBar.setVisibility(this.sortType > 0 ? View.VISIBLE : View.GONE);
        //每次切换，重新获取列表数据
        if (recyclerview.getState() != RefreshState.Refreshing) {
            recyclerview.autoRefresh();
        }

        HashMap<String, String> map = new HashMap<>();
        map.put("sort_method", sortType > 0 ? "2" : "1");
        PageTrackUtils.handleExposure(103, map);

        HashMap<String, String> r1 = new HashMap<>();
        r1.put("btn_name", sortType > 0 ? "2" : "1");
        PageTrackUtils.handleExposure(103, 2, 10, r1);
    }

    private void loadLocalMusics() {
        // A null source ends the refresh spinner at once, so the pull gesture does not hang.
        if (activity.logic.loadLocalMusicFiles() == null) {
            recyclerview.finishRefresh();
            return;
        }
        activity.logic.loadLocalMusicFiles().observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<LocalMusicBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Handing the subscription to the activity's logic object lets it dispose
                        // of the load together with its other work.
                        activity.logic.addDisposable(d);
                    }

                    @Override
                    public void onNext(List<LocalMusicBean> list) {

                        // Results can arrive after the screen is gone; touching the views then
                        // would fail, so late results are dropped.
                        if (activity.isDestroyed() || !isAdded()) {
                            return;
                        }

                        //无数据
                        if (Utils.isEmpty(list)) {
                            emptyLayout.setVisibility(View.VISIBLE);
                            recyclerview.setVisibility(View.GONE);
                            musicList.clear();
                            sortedMusicList.clear();
                            adapter.clear();
                            updateSyncStatus(false, 0, 0);
                            recyclerview.finishRefresh();
                            return;
                        }

                        emptyLayout.setVisibility(View.GONE);
                        recyclerview.setVisibility(View.VISIBLE);

                        // Both lists and the adapter are emptied and the sync bar reset, so no
                        // selection or stale row survives a reload.
                        musicList.clear();
                        sortedMusicList.clear();
                        adapter.clear();
                        updateSyncStatus(false, 0, 0);

                        musicList.addAll(list);

                        //按字母排序
                        sortByLetter();
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.e("getLocalMusics:" + e.getMessage());
                        if (!activity.isDestroyed() && isAdded()) {
                            recyclerview.finishRefresh();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * Builds the letter-sorted list when needed and shows whichever list sortType selects.
     */
    private void sortByLetter() {
        dialogTv.setVisibility(View.GONE);

        // Returns early when the chosen list already has rows. After a reload sortedMusicList is
        // empty, so in sorted mode the code carries on and rebuilds it; in load-order mode
        // musicList is shown and no letters are assigned.
        if (updateList(sortType > 0 ? sortedMusicList : musicList)) {
            return;
        }

        for (int i = 0; i < musicList.size(); i++) {
            LocalMusicBean bean = musicList.get(i);
            //汉字转换成拼音
            String pinyin = PinyinUtils.getPingYin(bean.getTitle());
            // Only the first character of the pinyin is used; for example a title whose pinyin
            // starts with "zh" gets the letter "Z", and anything outside A to Z gets "#".
            String sortString = pinyin.substring(0, 1).toUpperCase();
            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                bean.setLetter(sortString.toUpperCase());
            } else {
                bean.setLetter("#");
            }
            // Selection is cleared on every bean, since these objects are shared with musicList.
            bean.setSelected(false);
            sortedMusicList.add(bean);
        }

        // 根据a-z进行排序
        Collections.sort(sortedMusicList, new Comparator<LocalMusicBean>() {
            @Override
            public int compare(LocalMusicBean o1, LocalMusicBean o2) {
                // "@" sorts before everything and "#" after everything, with letters in
                // alphabetical order between them. Collections.sort is stable, so songs with the
                // same letter keep their load order.
                if (o1.getLetter().equals(o2.getLetter())) {
                    return 0;
                } else if (o1.getLetter().equals("@")
                        || o2.getLetter().equals("#")) {
                    return -1;
                } else if (o1.getLetter().equals("#")
                        || o2.getLetter().equals("@")) {
                    return 1;
                } else {
                    return o1.getLetter().compareTo(o2.getLetter());
                }
            }
        });

        updateList(sortType > 0 ? sortedMusicList : musicList);
    }

    //更新数据，列表为空时返回false
    private boolean updateList(List<LocalMusicBean> list) {
        // The refresh is finished before the empty check, so the spinner stops even when nothing
        // is shown.
        recyclerview.finishRefresh();
        if (Utils.isEmpty(list)) {
            return false;
        }
        adapter.setData(list);
        // Jumps to the top because the new data may be shorter or in a different order.
        recyclerview.recyclerView.scrollToPosition(0);

        return true;
    }

    /**
     * 根据首字母定位
     */
    public int findPositionByLetter(int letter) {
        // Scans the rows in adapter order and returns the first whose letter starts with the given
        // character, upper-cased. For example, the letter 'B' in the sorted list returns the index
        // of the first "B" song. The scan stops with -1 at the first row that has no letter.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            String sortStr = adapter.getItem(i).getLetter();
            if (sortStr == null) {
                return -1;
            }
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == letter) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Sets the sync bar's text, colour and clickability, and shows the selected total next to the
     * watch's free storage. Free storage is read again on every call, so the figure stays current.
     */
    public void updateSyncStatus(boolean hasTransTask, int count, double total) {
        musucStorage.setVisibility(View.VISIBLE);
        if (hasTransTask) {
            musucSyncStatus.setClickable(true);
            // The label shows the selected count against the cap, for example 3 of 10.
            musucSyncStatus.setText(getString(R.string.sync_data_to_watch, count, maxTransferCount));
            musucSyncStatus.setTextColor(getResources().getColor(R.color.color_56CCC3, null));
            musucStorage.setTextColor(getResources().getColor(R.color.color_3F3F3F, null));
        } else {
            musucSyncStatus.setText(getString(R.string.sync_data_to_watch_empty));
            musucSyncStatus.setClickable(false);
            musucSyncStatus.setTextColor(getResources().getColor(R.color.color_D1D1D1, null));
            musucStorage.setTextColor(getResources().getColor(R.color.color_D1D1D1, null));
        }
        String[] musicTotalSize = Utils.calculaitonSize(total);
        String[] freeStorage = Utils.calculaitonSize(1.0 * OnlineDeviceManager.getFreeStorage());
        musucStorage.setText(musicTotalSize[1] + musicTotalSize[0] + " / " + freeStorage[1] + freeStorage[0]);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // The bound views are released in onDestroyView, so they must not be used after the view
        // is destroyed.
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick(R2.id.musuc_sync_status)
    public void onViewClicked(View view) {
        // Stops any running refresh first, so the list cannot be reloaded and the selection
        // cleared while the collected beans are being saved.
        recyclerview.finishRefresh();
        int viewId = view.getId();
        if (viewId == R.id.musuc_sync_status) {
            List<LocalMusicBean> list = new ArrayList<>();
            for (LocalMusicBean bean : adapter.getList()) {
                if (bean.isSelected) {
                    list.add(bean);
                }
            }

            if (Utils.isEmpty(list)) {
                return;
            }
            // The insert runs inside the session's transaction off the main thread, and only the
            // selected beans are written.
            final AsyncSession asyncSession = CommonInit.INSTANCE.getDaoSession2().startAsyncSession();
            asyncSession.runInTx(() -> insertMusics(asyncSession, list));

            HashMap<String, String> map = new HashMap<>();
            map.put("btn_name", "3");
            PageTrackUtils.handleExposure(103, 2, 10, map);
        }
    }

    private void insertMusics(AsyncSession asyncSession, List list) {
        // The listener is registered on the session that runs this transaction, and completion is
        // reported on the main thread.
        asyncSession.setListenerMainThread(asyncOperation -> onInsertCompleted(asyncOperation));
        // insertOrReplaceInTx overwrites rows that share a key, so sending the same song twice
        // does not create duplicates.
        CommonInit.INSTANCE.getDaoSession2().getLocalMusicBeanDao().insertOrReplaceInTx(list);
    }

    private void onInsertCompleted(AsyncOperation operation) {
        // A failed insert leaves the user on this tab with the selection intact.
        if (operation.isCompletedSucessfully()) {
            activity.switchTab(2);
        }
    }

    @Override
    public boolean onBackPressed() {
        // Returning true consumes the back press; the activity goes to tab 0 instead of closing.
        activity.switchTab(0);
        return true;
    }
}
