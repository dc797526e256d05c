/*
 * Lets the user customize a watch dial by picking one colour and filling shortcut slots, then
 * saves the result to the connected device. setDialInfo reads the dial's stored config, keeps an
 * editable copy and loads the dial's default options asynchronously; its success path fills
 * defaultConfig and the shortcut-name map before refreshViews runs. onCreateView and the load
 * result both call refreshViews, which waits until the root view and defaults both exist, so
 * neither arrival order is lost. Colour focus and shortcut picks write into editingConfig.
 * interceptForward sends editingConfig to the device and runs the pending route only after the
 * save succeeds.
 */
package com.vivo.health.devices.watch.dial.view.manager.self;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.framework.CenterManager.OnlineDeviceManager;
import com.vivo.framework.utils.DensityUtils;
import com.vivo.health.devices.R;
import com.vivo.health.devices.watch.dial.business.DialControlBusiness;
import com.vivo.health.devices.watch.dial.dao.entity.business.DialBusinessComResp;
import com.vivo.health.devices.watch.dial.dao.entity.business.DialDefaultSelfConfig;
import com.vivo.health.devices.watch.dial.dao.entity.business.DialInfo;
import com.vivo.health.devices.watch.dial.view.manager.DialBaseFragment;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.ResourceSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DialSettingFragment extends DialBaseFragment {

    private View rootView;
    private DialInfo dialInfo;
    /**
     * Config as stored for the dial when setDialInfo ran; when it is null, setDialInfo stops early
     * and no defaults are loaded.
     */
    private DialInfo.DialInfoConfig originalConfig;
    /**
     * Working config that every colour and shortcut edit writes into, and the one sent to the
     * device on save.
     */
    private DialInfo.DialInfoConfig editingConfig;
    /**
     * Options offered for this dial (colour list and shortcut groups); stays null until the load
     * succeeds, and interceptForward treats null as not ready.
     */
    private DialDefaultSelfConfig defaultConfig;

    private DialSettingColorAdapter colorAdapter;
    private DialSettingShortcutAdapter shortcutAdapter;
    private DialSettingDefaultConfigList shortcutPanel;

    /**
     * Maps shortcut id to display name, filled from every group in the defaults; ids with no entry
     * resolve to null names.
     */
    private SparseArray<String> shortcutNames = new SparseArray<>();
    /**
     * Index of the slot row the user last tapped; onShortcutPicked writes the picked shortcut into
     * this position.
     */
    private int selectedShortcutSlot;
    /**
     * Held so onDestroy can dispose the defaults load and stop its callbacks reaching a destroyed
     * fragment.
     */
    private ResourceSingleObserver<DialDefaultSelfConfig> configLoadObserver;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        // If the defaults arrived before the view existed, refreshViews skipped its work then, so
        // the views are filled here instead.
        if (defaultConfig != null) {
            refreshViews();
        }
        return rootView;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_user_dial_self_setting;
    }

    @Override
    public void setDialInfo(DialInfo dialInfo) {
        this.dialInfo = dialInfo;
        // A dial with no stored config gets no editing copy and no defaults load, so its views are
        // never filled.
        originalConfig = DialControlBusiness.getInstance().getDialConfig(dialInfo.dialId);
        if (originalConfig == null) {
            return;
        }
        // Edits go to the object returned by copy(), while originalConfig keeps the values read
        // here.
        editingConfig = originalConfig.copy();

        configLoadObserver = DialControlBusiness.getInstance().loadDefaultSelfConfig(dialInfo.dialId)
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess(this::applyDefaultConfig)
                .subscribeWith(new ResourceSingleObserver<DialDefaultSelfConfig>() {
                    @Override
                    public void onSuccess(DialDefaultSelfConfig config) {
                        onConfigLoaded(config);
                    }

                    @Override
                    public void onError(Throwable e) {}

                    private void onConfigLoaded(DialDefaultSelfConfig config) {
                        refreshViews();
                    }
                });
    }

    /**
     * Stores the defaults even when null, then walks every group and shortcut, skipping null or
     * empty entries; a shortcut id that appears twice keeps the name of its last occurrence.
     */
    private void applyDefaultConfig(DialDefaultSelfConfig config) {
        defaultConfig = config;
        if (config == null
                || config.netShortcutGroupList == null
                || config.netShortcutGroupList.isEmpty()) {
            return;
        }
        for (DialDefaultSelfConfig.DialShortcutGroup group : config.netShortcutGroupList) {
            if (group == null) {
                continue;
            }
            if (group.shortcutList == null || group.shortcutList.isEmpty()) {
                continue;
            }
            for (DialDefaultSelfConfig.DialShortcut shortcut : group.shortcutList) {
                if (shortcut == null) {
                    continue;
                }
                shortcutNames.put(shortcut.shortcutId, shortcut.name);
            }
        }
    }

    private void refreshViews() {
        if (rootView == null) {
            return;
        }
        // Falls back to a fresh config when there is nothing to edit or the edited config has no
        // slot list.
        if (editingConfig == null || editingConfig.shortcutIdList == null) {
            editingConfig = createDefaultEditConfig();
        }
        refreshColorList(editingConfig.color);
        refreshShortcutList(buildShortcuts(editingConfig.shortcutIdList));
    }

    /**
     * Builds a starting config from the first offered colour and three slots set to -1, an id that
     * has no name in shortcutNames. It needs defaultConfig with at least one colour.
     */
    private DialInfo.DialInfoConfig createDefaultEditConfig() {
        return new DialInfo.DialInfoConfig(
                dialInfo.dialId,
                defaultConfig.colorList.get(0),
                new ArrayList<>(Arrays.asList(-1, -1, -1)));
    }

    /**
     * Produces one shortcut per id, in order, naming each from shortcutNames; for ids [5, -1] with
     * only 5 named, the result is (5, its name) then (-1, null name).
     */
    private List<DialDefaultSelfConfig.DialShortcut> buildShortcuts(List<Integer> ids) {
        int itemCount = ids == null ? 0 : ids.size();
        List<DialDefaultSelfConfig.DialShortcut> shortcuts = new ArrayList<>(itemCount);
        for (int i = 0; i < itemCount; i++) {
            int shortcutId = shortcutIdAt(i, ids);
            shortcuts.add(new DialDefaultSelfConfig.DialShortcut(shortcutId, shortcutNames.get(shortcutId)));
        }
        return shortcuts;
    }

    /**
     * Returns -1 for a null or empty list or an index past its end, otherwise the id at that
     * index.
     */
    private int shortcutIdAt(int index, List<Integer> ids) {
        if (ids == null || ids.isEmpty()) {
            return -1;
        }
        if (ids.size() <= index) {
            return -1;
        }
        return ids.get(index);
    }

    /**
     * The first call builds the horizontal colour list; later calls only reload its items and
     * selection, so the decoration and listener are added once.
     */
    private void refreshColorList(int selectColor) {
        if (colorAdapter != null) {
            colorAdapter.setItems(defaultConfig.colorList);
            colorAdapter.setSelectedQuietly(selectColor);
            return;
        }

        RecyclerView rv = rootView.findViewById(R.id.dial_home_watch_color_rv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        rv.setLayoutManager(linearLayoutManager);
        rv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Gives each colour 8dp on both sides, widened to 17dp on the outer edge of the
                // first and last items. With a single item only the left edge widens, because
                // position 0 matches first.
                int normalItemHorizontal = DensityUtils.dp2px(8);
                int horizontalLeft = normalItemHorizontal;
                int horizontalRight = normalItemHorizontal;
                int position = parent.getChildAdapterPosition(view);

                if (position == 0) {
                    horizontalLeft = DensityUtils.dp2px(17);
                } else if (position == state.getItemCount() - 1) {
                    horizontalRight = DensityUtils.dp2px(17);
                }
                outRect.set(horizontalLeft, 0, horizontalRight, 0);
            }
        });
        colorAdapter = new DialSettingColorAdapter(getContext(), defaultConfig);
        colorAdapter.setSelectedQuietly(selectColor);
        // Each colour the user focuses is written straight into editingConfig.
        colorAdapter.setFocusListener(this::setColor);
        rv.setAdapter(colorAdapter);
    }

    private void setColor(Integer color) {
        editingConfig.color = color;
    }

    /**
     * The first call creates the vertical slot list, its adapter and the shortcut chooser panel
     * tied to that list; later calls only swap the items.
     */
    private void refreshShortcutList(List<DialDefaultSelfConfig.DialShortcut> shortcuts) {
        if (shortcutAdapter != null) {
            shortcutAdapter.setItems(shortcuts);
            return;
        }
        RecyclerView rv = rootView.findViewById(R.id.dial_home_shortcut_rv);
        rv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        shortcutAdapter = new DialSettingShortcutAdapter(getContext(), shortcuts);
        rv.setAdapter(shortcutAdapter);
        shortcutAdapter.setOnItemChosenListener(this::selectShortcutSlot);

        // init the list panel.
        shortcutPanel = new DialSettingDefaultConfigList(getContext(), rv, defaultConfig.netShortcutGroupList);
        shortcutPanel.setItemChosenListener(this::onShortcutPicked);
    }

    /**
     * Remembers the tapped slot before opening the chooser, since the pick callback gets only the
     * chosen shortcut.
     */
    private void selectShortcutSlot(Integer slot) {
        selectedShortcutSlot = slot;
        if (shortcutPanel != null) {
            shortcutPanel.show();
        }
    }

    private void onShortcutPicked(DialDefaultSelfConfig.DialShortcut shortcut) {
        if (shortcutAdapter != null) {
            // selectedShortcutSlot is an int, so this removes by position; re-adding at the same
            // index swaps the id in place and keeps the slot count.
            editingConfig.shortcutIdList.remove(selectedShortcutSlot);
            editingConfig.shortcutIdList.add(selectedShortcutSlot, shortcut.shortcutId);
            // Updates the visible row to match the edited id list.
            shortcutAdapter.replaceShortcut(selectedShortcutSlot, shortcut);
        }
        shortcutPanel.dismiss();
    }


    @Override
    public boolean interceptForward(int levelId, Runnable route) {
        super.interceptForward(levelId, route);
        if (defaultConfig == null) {
            return true;
        }

        DialControlBusiness.getInstance().updateDialSelfConfig(OnlineDeviceManager.getDeviceId(), editingConfig)
                .subscribeWith(new ResourceSingleObserver<DialBusinessComResp>() {
                    @Override
                    public void onSuccess(DialBusinessComResp resp) {
                        onConfigSaved(resp);
                    }

                    @Override
                    public void onError(Throwable e) {}


                    private void onConfigSaved(DialBusinessComResp resp) {
                        // Rebuilds the lists from editingConfig before leaving the page.
                        refreshViews();
                        route.run();
                    }
                });
        return true;
    }

    @Override
    public boolean isBusy() {
        // Reports busy while the shortcut chooser is open.
        return shortcutPanel != null && shortcutPanel.isShowing();
    }

    @Override
    public boolean onBackPressed() {
        // Back first closes an open chooser and consumes the event; only when no chooser is open
        // does it fall through to the base behaviour.
        if (shortcutPanel != null && shortcutPanel.isShowing()) {
            shortcutPanel.dismiss();
            return true;
        }
        return super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (configLoadObserver != null) {
            configLoadObserver.dispose();
        }
    }

    @Override
    public float getContentHeightRatio() {
        return 0.49f;
    }
}
