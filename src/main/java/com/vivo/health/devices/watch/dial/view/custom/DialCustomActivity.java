/*
 * The user's choice lives in two fields, color and shortcuts, which init seeds from the dial's
 * current config. load fetches the default self config off the main thread, and show builds a
 * colour list and one flat shortcut list from it. Taps in the two adapters change those fields
 * directly and redraw. save wraps the fields with dialId into a config, sends it for the online
 * device and closes the page on success. Every subscription goes into one CompositeDisposable,
 * which onDestroy disposes.
 */
package com.vivo.health.devices.watch.dial.view.custom;

import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.framework.CenterManager.OnlineDeviceManager;
import com.vivo.framework.base.activity.BaseActivity;
import com.vivo.framework.widgets.LoadingView;
import com.vivo.health.devices.R;
import com.vivo.health.devices.watch.dial.view.DialTitleBars;
import com.vivo.health.devices.watch.dial.business.DialControlBusiness;
import com.vivo.health.devices.watch.dial.dao.entity.business.DialDefaultSelfConfig;
import com.vivo.health.devices.watch.dial.dao.entity.business.DialInfo;
import com.vivo.health.devices.watch.dial.view.dial.DialPreviewView;
import com.vivo.healthview.widget.VivoBlurButton;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Customises a configurable dial ("key_dial_id"): its colour and the shortcuts it offers, as the
 * dial's default config allows; save sends the choice to the watch.
 */
public class DialCustomActivity extends BaseActivity {

    LoadingView mLoadingView;
    LinearLayout mLayoutDial;
    ViewGroup mLayoutColorDial;
    RecyclerView mRVDialColorBG;
    ViewGroup mLayoutColorHand;
    RecyclerView mRVColorHand;
    RecyclerView mRVShortcut;
    VivoBlurButton mBtnSave;

    /**
     * Holds the load and save subscriptions so that onDestroy can drop any still running, and
     * their results never reach a finished page.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    private long dialId;
    /**
     * This is the selected colour. It stays 0 when the dial has no current config, and then no
     * colour gets a ring unless 0 is in the list.
     */
    private int color;
    /**
     * The live list of chosen shortcut ids. ShortcutAdapter reads it for the checked state and
     * changes it on taps, and save sends it as it stands.
     */
    private final List<Integer> shortcuts = new ArrayList<>();
    /**
     * Null until load succeeds; while it is null, shortcut taps are not capped.
     */
    private DialDefaultSelfConfig defaultConfig;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dial_custom;
    }

    @Override
    public void init() {
        // The id is -1 when the extra is missing. The preview is added only if a DialInfo comes
        // back for the id.
        dialId = getIntent().getLongExtra("key_dial_id", -1L);
        DialTitleBars.setup(this, getString(R.string.dial_custom_text));
        DialInfo dialInfo = DialControlBusiness.getInstance().getDialInfo(dialId);
        if (dialInfo != null) {
            DialPreviewView preview = new DialPreviewView(this);
            preview.setDeviceInfo(OnlineDeviceManager.getDeviceInfo());
            preview.setDialInfo(dialInfo);
            mLayoutDial.addView(preview, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        DialInfo.DialInfoConfig current = DialControlBusiness.getInstance().getDialConfig(dialId);
        if (current != null) {
            color = current.color;
            if (current.shortcutIdList != null) {
                shortcuts.addAll(current.shortcutIdList);
            }
        }
        // The hand colour section is hidden on this page whatever the config holds.
        mLayoutColorHand.setVisibility(View.GONE);
        mRVDialColorBG.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        mRVShortcut.setLayoutManager(new LinearLayoutManager(this));
        mBtnSave.setOnClickListener(v -> save());
        // Retrying from the loading view's error state runs the same load again.
        mLoadingView.setOnLoadingListener(this::load);
        load();
    }

    private void load() {
        mLoadingView.setVisibility(View.VISIBLE);
        mLoadingView.showLoading();
        // Loads on the io scheduler and delivers on the main thread, because show touches views. A
        // failure switches the loading view to its network error state.
        disposables.add(DialControlBusiness.getInstance().loadDefaultSelfConfig(dialId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::show, e -> mLoadingView.showNetworkError()));
    }

    private void show(DialDefaultSelfConfig config) {
        defaultConfig = config;
        mLoadingView.hideAll();
        mLoadingView.setVisibility(View.GONE);
        // A null colour list counts as empty, which hides the whole colour section.
        List<Integer> colors = config.colorList != null ? config.colorList : new ArrayList<>();
        mLayoutColorDial.setVisibility(colors.isEmpty() ? View.GONE : View.VISIBLE);
        mRVDialColorBG.setAdapter(new ColorAdapter(colors));
        // The shortcuts of all groups are flattened into one list in group order. A group without
        // a list adds nothing, and an id found in two groups shows as two rows.
        List<DialDefaultSelfConfig.DialShortcut> all = new ArrayList<>();
        if (config.netShortcutGroupList != null) {
            for (DialDefaultSelfConfig.DialShortcutGroup group : config.netShortcutGroupList) {
                if (group.shortcutList != null) {
                    all.addAll(group.shortcutList);
                }
            }
        }
        mRVShortcut.setAdapter(new ShortcutAdapter(all));
    }

    private void save() {
        String deviceId = OnlineDeviceManager.getDeviceId();
        // The button stays disabled until the request ends, so repeated taps cannot send the
        // config twice. Both outcomes enable it again.
        mBtnSave.setEnabled(false);
        // Sends the current selection even if the defaults never loaded.
        DialInfo.DialInfoConfig config = new DialInfo.DialInfoConfig(dialId, color, shortcuts);
        disposables.add(DialControlBusiness.getInstance().updateDialSelfConfig(deviceId, config)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resp -> {
                    mBtnSave.setEnabled(true);
                    if (resp.getResult()) {
                        // A true result closes the page. Otherwise the response's message is shown
                        // and the user can try again.
                        finish();
                    } else {
                        showToast(resp.getMessage());
                    }
                }, e -> {
                    mBtnSave.setEnabled(true);
                    // Any thrown error shows this one failure text.
                    showToast(getString(R.string.device_watch_dial_install_bluetooth_fail));
                }));
    }

    private final class ColorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final List<Integer> colors;

        ColorAdapter(List<Integer> colors) {
            this.colors = colors;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dial_custom_color, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            int value = colors.get(position);
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(value);
            // The selected colour gets a 4 px ring; the others are plain filled circles.
            if (value == color) {
                dot.setStroke(4, 0xFF456FFF);
            }
            holder.itemView.setBackground(dot);
            holder.itemView.setOnClickListener(v -> {
                color = value;
                // Every row is rebound, so the old ring disappears and the new one appears.
                notifyDataSetChanged();
            });
        }

        @Override
        public int getItemCount() {
            return colors.size();
        }
    }

    private final class ShortcutAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final List<DialDefaultSelfConfig.DialShortcut> items;

        ShortcutAdapter(List<DialDefaultSelfConfig.DialShortcut> items) {
            this.items = items;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_multiple_choice, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            DialDefaultSelfConfig.DialShortcut shortcut = items.get(position);
            CheckedTextView text = (CheckedTextView) holder.itemView;
            text.setText(shortcut.name);
            // contains compares boxed ids by value, so the check mark follows the shared shortcuts
            // list.
            text.setChecked(shortcuts.contains(shortcut.shortcutId));
            holder.itemView.setOnClickListener(v -> {
                Integer id = shortcut.shortcutId;
                if (shortcuts.contains(id)) {
                    // id is a boxed Integer, so remove drops it by value; with an int it would
                    // remove by index.
                    shortcuts.remove(id);
                } else if (defaultConfig == null || shortcuts.size() < defaultConfig.supportShortcutCount) {
                    shortcuts.add(id);
                }
                // Uses the row's position at tap time rather than the position it was bound at.
                // The row redraws even when a full list refused the tap.
                notifyItemChanged(holder.getBindingAdapterPosition());
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    @Override
    public void onDestroy() {
        // Cancels any open load or save call before the page goes away.
        disposables.dispose();
        super.onDestroy();
    }
}
