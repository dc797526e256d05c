/*
 * Lists the songs already on the watch from activity.logic's sync list, with free storage shown
 * and one button whose job follows the activity mode. In mode 0 rows show numbers and the button
 * opens the add-music tab. In mode 1 rows show checkboxes and the button deletes the chosen songs.
 * updateData redraws the list, empty state, edit button and storage warning each time the fragment
 * is shown. Pull-to-refresh and a finished delete ask MusicModule for a new list. isAllSelected
 * and partialDelete carry state from a click to the delete request and into its callback.
 */
package com.vivo.health.devices.watch.music.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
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
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.vivo.framework.CenterManager.OnlineDeviceManager;
import com.vivo.framework.base.fragment.BaseFragment;
import com.vivo.framework.bean.SyncMusicBean;
import com.vivo.framework.devices.DeviceModuleService;
import com.vivo.framework.recycleview.BaseRecyclerAdapter;
import com.vivo.framework.recycleview.SmartViewHolder;
import com.vivo.framework.recycleview.VHRecyclerView;
import com.vivo.framework.track.EventTrackFactory;
import com.vivo.framework.track.PageClickWrapper;
import com.vivo.framework.track.PageTrackUtils;
import com.vivo.framework.utils.DialogManager;
import com.vivo.framework.utils.LogUtils;
import com.vivo.framework.utils.Utils;
import com.vivo.health.devices.R;
import com.vivo.health.devices.R2;
import com.vivo.health.devices.watch.music.ble.DeleteMusicRequest;
import com.vivo.health.devices.watch.music.ble.MusicModule;
import com.vivo.health.lib.ble.api.IResponseCallback;
import com.vivo.health.lib.ble.api.message.Response;
import com.vivo.health.lib.ble.impl.Msgpack;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SyncMusicsFragment extends BaseFragment {
    @BindView(R2.id.musuc_sync_status)
    TextView addMusicTv;
    @BindView(R2.id.musuc_storage)
    TextView musucStorage;
    @BindView(R2.id.sync_music_recycler)
    VHRecyclerView recyclerview;
    @BindView(R2.id.empty_layout)
    FrameLayout emptyLayout;
    private BaseRecyclerAdapter<SyncMusicBean> adapter;
    private MusicManagerActivity activity;
    /**
     * Set by updateAll and checkMusicSelected. When true, the delete request sends isAll = 1 and
     * an empty id array.
     */
    private boolean isAllSelected = false;
    Unbinder unbinder;
    /**
     * Set by trimFileIds when ids had to be dropped, and read in onResponse to choose the warning
     * toast. deleteMusics resets it before each request.
     */
    boolean partialDelete = false;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_music_list;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (MusicManagerActivity) context;
    }

    @Override
    public void initData() {
        addMusicTv.setText(getString(R.string.add_music));
        // The free storage is widened to double. Elements 1 and 0 of the returned array fill the
        // string's format arguments in that order.
        String[] strings = Utils.calculaitonSize(OnlineDeviceManager.getFreeStorage() * 1d);
        musucStorage.setText(getString(R.string.avaliable_storage, strings[1], strings[0]));
        musucStorage.setVisibility(View.VISIBLE);
        // The add button and the activity's edit button both start disabled; updateData enables
        // them once data and free space are known.
        setAddButtonEnabled(false);
        activity.edit.setClickable(false);
        activity.edit.setTextColor(getResources().getColor(R.color.color_D1D1D1, null));
        setupRecyclerView();
        initClickTracker(101);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            updateData();
            PageTrackUtils.handleExposure(101, null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        PageTrackUtils.handleExposure(101, null);
    }

    private void setupRecyclerView() {
        // The adapter starts on the list held by activity.logic; updateData later hands it a new
        // list through setData.
        adapter = new BaseRecyclerAdapter<SyncMusicBean>(activity.logic.getSyncMusicList(), R.layout.item_music_manager) {

            @Override
            protected void bindItem(SmartViewHolder holder, SyncMusicBean model, int position) {
                // Mode 0 shows the row number and mode 1 shows the checkbox. Any other mode leaves
                // both views as the recycled holder had them.
                switch (activity.mode) {
                    case 0:
                        holder.hide(R.id.select_status);
                        holder.show(R.id.item_number);
                        break;
                    case 1:
                        holder.hide(R.id.item_number);
                        holder.show(R.id.select_status);
                        break;
                }
                holder.setText2(R.id.music_name, model.getTitle());
                // The album is appended only when it is not empty, giving "Artist - Album" or just
                // "Artist".
                if (TextUtils.isEmpty(model.getAlbum())) {
                    holder.setText2(R.id.singer_name, model.getArtist());
                } else {
                    holder.setText2(R.id.singer_name, model.getArtist() + " - " + model.getAlbum());
                }
                holder.setImageResource2(R.id.select_status, model.getIsSelected() ? R.drawable.lib_selected : R.drawable.lib_unselected);
                // Row numbers start at 1, so position 0 shows "1".
                holder.setText2(R.id.item_number, "" + (position + 1));
                // A long press on any row switches the activity to edit mode. It returns false, so
                // the long press is not consumed.
                holder.getView(R.id.music_item).setOnLongClickListener(view -> onItemLongClick(view));
            }

            private boolean onItemLongClick(View view) {
                activity.enterEditMode();

                PageTrackUtils.handleExposure(101, 3, 11, null);
                return false;
            }
        };
        recyclerview.setAdapter(adapter);
        // Taps change selection only in mode 1; in mode 0 they do nothing.
        adapter.setOnItemClickListener((parent, view, position, id) -> toggleItemSelection(parent, view, position, id));
        // Only pull-down refresh is on; load-more stays off, so onLoadMore is never used.
        recyclerview.setEnableRefresh(true);
        recyclerview.setEnableLoadMore(false);
        recyclerview.setEnableAutoLoadMore(false);
        recyclerview.initRefreshStyle();
        recyclerview.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Without a connection the spinner is stopped here. Otherwise it keeps spinning
                // until updateData calls finishRefresh.
                if (!OnlineDeviceManager.isConnected()) {
                    showToast(getString(R.string.bluetooth_status_error));
                    recyclerview.finishRefresh();
                    return;
                }
                MusicModule.getSyncMusicList();
                PageTrackUtils.handleExposure(101, 3, 71, null);
            }
        });
    }

    private void toggleItemSelection(AdapterView<?> parent, View view, int position, long id) {
        if (activity.mode == 1) {
            // Flips the tapped row's flag, redraws only that row, then recounts the whole list to
            // update the header label and the button.
            boolean isSelected = adapter.getData().get(position).getIsSelected();
            adapter.getData().get(position).setIsSelected(!isSelected);
            adapter.notifyItemChanged(position);
            checkMusicSelected(position);
        }
    }

    public void updateData() {
        List<SyncMusicBean> syncMusicBeans = activity.logic.getSyncMusicList();
        LogUtils.i(TAG, "updateData: syncMusicBeans.size=" + syncMusicBeans.size());
        // An empty list shows the empty layout and greys out and disables the activity's edit
        // button. A non-empty list does the reverse.
        if (Utils.isEmpty(syncMusicBeans)) {
            emptyLayout.setVisibility(View.VISIBLE);
            recyclerview.setVisibility(View.GONE);
            activity.edit.setClickable(false);
            activity.edit.setTextColor(getResources().getColor(R.color.color_D1D1D1, null));
        } else {
            emptyLayout.setVisibility(View.GONE);
            recyclerview.setVisibility(View.VISIBLE);
            activity.edit.setClickable(true);
            activity.edit.setTextColor(getResources().getColor(R.color.black, null));
        }
        adapter.setData(syncMusicBeans);

        // The free storage value is divided by 1024 twice. A result under 5 shows the
        // not-enough-space text in red and disables the add button; for example 4*1024*1024
        // becomes 4.0.
        double fSize = OnlineDeviceManager.getFreeStorage() * 1d / 1024 / 1024;
        if (fSize < 5) {
            musucStorage.setText(getString(R.string.not_enough_space));
            musucStorage.setTextColor(getResources().getColor(R.color.color_d30707, null));
            setAddButtonEnabled(false);
        } else {
            String[] strings = Utils.calculaitonSize(OnlineDeviceManager.getFreeStorage() * 1d);
            musucStorage.setText(getString(R.string.avaliable_storage, strings[1], strings[0]));
            musucStorage.setTextColor(getResources().getColor(R.color.color_3F3F3F, null));
            setAddButtonEnabled(true);
        }
        // Ends a running pull-to-refresh and closes the loading dialog that deleteMusics opens.
        recyclerview.finishRefresh();
        activity.dismissDialog();
    }

    /**
     * Counts every selected row. Fewer than all sets the header to the select-all text, and all
     * selected sets it to the unselect-all text. The button is enabled when at least one row is
     * selected.
     */
    private void checkMusicSelected(int position) {
        int selectedCount = 0;
        for (SyncMusicBean syncMusicBean : adapter.getData()) {
            if (syncMusicBean.getIsSelected()) {
                selectedCount++;
            }
        }
        if (activity.mode == 1) {
            if (selectedCount < adapter.getData().size()) {
                activity.leftTitle.setText(getString(R.string.all_selected));
                isAllSelected = false;
                LogUtils.i(TAG, "checkMusicSelected: mIsAll=" + isAllSelected);
            } else {
                activity.leftTitle.setText(getString(R.string.all_unselected));
                isAllSelected = true;
                LogUtils.i(TAG, "checkMusicSelected: mIsAll=" + isAllSelected);
            }
        }
        setAddButtonEnabled(selectedCount > 0 ? true : false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @OnClick({R2.id.musuc_sync_status})
    public void onViewClicked(View view) {
        // Stops any refresh spinner before the button acts.
        recyclerview.finishRefresh();
        if (view.getId() == R.id.musuc_sync_status) {
            String musicString = addMusicTv.getText().toString();
            // The action follows the button's current text, which setMode sets: the add text opens
            // tab 3, and the delete text asks for confirmation first.
            if (musicString.contains(getString(R.string.add_music))) {
                activity.switchTab(3);
            } else if (musicString.contains(getString(R.string.common_del))) {
                DialogManager.getSimpleDialog(activity,
                        getResources().getString(R.string.delete_music_confirm), null,
                        getResources().getString(R.string.common_cancel),
                        getResources().getString(R.string.common_sure),
                        view1 -> deleteSelected(view1), null).show();
            }
        }
    }

    /**
     * With everything selected the id list stays empty and the request depends on the isAll flag.
     * Otherwise it gathers the file id of each selected row.
     */
    private void deleteSelected(View view) {
        List<String> temp = new ArrayList<>();
        if (!isAllSelected) {
            for (SyncMusicBean musicInfos : adapter.getData()) {
                if (musicInfos.isSelected) {
                    temp.add(musicInfos.getFileId());
                }
            }
        }
        deleteMusics(temp.toArray(new String[temp.size()]));
    }

    public void setMode(int mode) {
        // Rebinds every row so they swap between numbers and checkboxes. The button is enabled for
        // mode 0 and disabled for mode 1 until something is selected.
        adapter.notifyDataSetChanged();
        setAddButtonEnabled(mode == 0);
        switch (mode) {
            case 0:
                addMusicTv.setText(getResources().getString(R.string.add_music));
                musucStorage.setVisibility(View.VISIBLE);
                break;
            case 1:
                addMusicTv.setText(getResources().getString(R.string.common_del));
                musucStorage.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Enabled shows the teal colour and accepts clicks; disabled shows grey and ignores them.
     */
    private void setAddButtonEnabled(boolean isEnable) {
        if (isEnable) {
            addMusicTv.setTextColor(getResources().getColor(R.color.color_56CCC3, null));
            addMusicTv.setClickable(true);
        } else {
            addMusicTv.setTextColor(getResources().getColor(R.color.color_D1D1D1, null));
            addMusicTv.setClickable(false);
        }
    }

    public void updateAll(boolean isAll) {
        // Does nothing on an empty list, so isAllSelected is not changed. Otherwise it sets every
        // row to isAll and enables the button only when all are selected.
        if (Utils.isEmpty(adapter.getData())) {
            return;
        }
        this.isAllSelected = isAll;
        LogUtils.i(TAG, "updateAll: mIsAll=" + isAllSelected);
        for (SyncMusicBean syncMusicBean : adapter.getData()) {
            syncMusicBean.setIsSelected(isAll);
        }
        setAddButtonEnabled(isAll);
        adapter.notifyDataSetChanged();

    }

    private void deleteMusics(String[] fileId) {
        // Sends nothing unless all are selected or at least one id was collected. With no device
        // client it closes the loading dialog and returns without sending.
        if (isAllSelected || (fileId != null && fileId.length > 0)) {
            activity.showLoadingDialog();
            partialDelete = false;
            DeleteMusicRequest deleteMusicRequest = new DeleteMusicRequest();
            deleteMusicRequest.isAll = isAllSelected ? 1 : 0;
            deleteMusicRequest.fileId = fileId;
            // The request waits 6000 ms before timing out and is given priority -1.
            deleteMusicRequest.setTimeoutMs(6000L);
            deleteMusicRequest.setPriority(-1);
            if (DeviceModuleService.getInstance().getClient() == null) {
                activity.dismissDialog();
                return;
            }
            // Trimming runs before the log line, so the log shows the ids that are actually sent.
            trimFileIds(deleteMusicRequest);
            LogUtils.d(TAG, "deleteMusics: deleteMusicRequest=" + deleteMusicRequest.toString());
            DeviceModuleService.getInstance().getClient().sendRequest(deleteMusicRequest, new IResponseCallback() {
                @Override
                public void onResponse(Response response) {
                    LogUtils.d(TAG, "deleteMusics onResponse: " + response.code);
                    // The isAdded check matters because getString needs the fragment attached, and
                    // the response may arrive after it has been removed.
                    if (isAdded()) {
                        String result = "";
                        // The toast text is empty unless a partial (not all) delete had ids
                        // trimmed, in which case it warns that only some songs were deleted.
                        if (!isAllSelected && partialDelete) {
                            result = getString(R.string.half_delete_error);
                        }
                        showToast(result);
                        // Asks for a fresh list and leaves edit mode after any response, whatever
                        // the response code.
                        MusicModule.getSyncMusicList();
                        activity.exitEditMode();
                    }
                }

                @Override
                public void onError(int status) {
                    // On error it shows a toast only while attached, but always closes the loading
                    // dialog and reports the page-102 exposure.
                    if (isAdded()) {
                        showToast(getString(R.string.delete_error));
                    }
                    LogUtils.e("deleteMusics", "onError: " + status);
                    activity.dismissDialog();
                    PageTrackUtils.handleExposure(102, 2, null);
                }
            });
        }
    }

    // Drops file ids from the end until the packed request fits in the size limit.
    private void trimFileIds(DeleteMusicRequest request) {
        // The loop stops once one or no id is left, whatever the packed size. Traced: 5 ids
        // packing to 1100 bytes are cut to copyOfRange(0, 3) = 3 ids. If still too large they drop
        // to 1 id and the loop ends.
        int sizeLimit = 1024;
        while (Msgpack.pack(request).length > sizeLimit && request.fileId.length > 1) {
            request.fileId = Arrays.copyOfRange(request.fileId, 0, request.fileId.length - 2);
            this.partialDelete = true;
        }
    }

    /**
     * Tracks the add/delete button as click type 2 with id 2 on the given page. The provider
     * returns a "btn_name" map for type 2 and null otherwise.
     */
    private void initClickTracker(int page) {
        PageClickWrapper pageClickWrapper = EventTrackFactory.produceClickWrapper();
        pageClickWrapper.trackView(addMusicTv, 2, 2);
        pageClickWrapper.setClickInfoProvider(page, new PageClickWrapper.EventClickInfoGetter() {
            @Override
            public Map<String, String> getClickBaseInfo(int clickType, int viewClickId) {
                Map<String, String> clickMap = null;
                if (clickType == 2) {
                    clickMap = new HashMap<>();
                    clickMap.put("btn_name", String.valueOf(viewClickId));
                    LogUtils.i(TAG, "onClickGetBase: clickMap=" + clickMap.toString());
                }
                return clickMap;
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings made in onCreateView once the view is destroyed.
        unbinder.unbind();
    }
}
