/*
 * Hosts the watch music screens as three fragments in one container, and reshapes a custom title
 * bar (back arrow, left title, middle title, edit button) for each screen. onCreate builds the
 * local-music fragment and then the synced-music fragment, so both exist for later event handling.
 * It then checks the stored songs for ones with no upload time and offers to retry them. The int
 * mode records the current screen and decides what the back, left-title and edit clicks do.
 * Database events refresh both fragments, and transport status goes out through EventBus.
 */
package com.vivo.health.devices.watch.music.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.vivo.framework.CommonInit;
import com.vivo.framework.base.activity.BaseActivity;
import com.vivo.framework.bean.LocalMusicBean;
import com.vivo.framework.eventbus.DbEvent;
import com.vivo.framework.eventbus.MusicEvent;
import com.vivo.framework.track.PageTrackUtils;
import com.vivo.framework.utils.DialogManager;
import com.vivo.framework.utils.LogUtils;
import com.vivo.framework.utils.Utils;
import com.vivo.health.devices.R;
import com.vivo.health.devices.R2;
import com.vivo.health.devices.watch.music.MusicManagerLogic;
import com.vivo.health.devices.watch.music.MusicTransportService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/music/MusicManagerActivity")
public class MusicManagerActivity extends BaseActivity{

    @BindView(R2.id.back)
    ImageView back;
    @BindView(R2.id.left_title)
    TextView leftTitle;
    @BindView(R2.id.middle_title)
    TextView middleTitle;
    /**
     * Taken when the field is initialised; every transaction below goes through this one manager.
     */
    FragmentManager fragmentManager = getSupportFragmentManager();

    protected MusicManagerLogic logic;
    @BindView(R2.id.edit)
    public TextView edit;

    /**
     * Each fragment is created the first time its tab is shown and is then reused through hide and
     * show; only the transport fragment is ever removed and reset to null.
     */
    protected SyncMusicsFragment syncFragment;
    protected LocalMusicsFragment localFragment;
    protected MusicTransportFragment transportFragment;

    // 0: synced music, 1: editing synced music, 2: transport, 3: local music
    protected int mode;

    @Override
    public boolean isDefaultTitleBarEnable() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_music_manager;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // Tab 3 is built first and then hidden by tab 0, so the local and synced fragments both
        // exist before onDBEvent or the edit actions use them, and the synced list is the one that
        // ends up visible.
        switchTab(3);
        switchTab(0);
        checkUnuploadedMusic();
    }

    /**
     * The results are handled on the main thread because the handler touches views and may show a
     * dialog.
     */
    private void checkUnuploadedMusic() {
        MusicManagerLogic.getAvailableLocalFile()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<LocalMusicBean>>() {
                    @Override
                    public void accept(List<LocalMusicBean> o) throws Exception {
                        handleMusicList(o);
                    }

                    public void handleMusicList(final List<LocalMusicBean> musics) throws Exception {
                        if (Utils.isEmpty(musics)) {
                            return;
                        }
                        // Counts the entries whose upload time is not positive; for example, three
                        // songs with upload times 0, 5000 and -1 give a count of 2.
                        int count = 0;
                        for (int i = 0; i < musics.size(); i++) {
                            LocalMusicBean music = musics.get(i);
                            if (music.getUploadTime() <= 0) {
                                count++;
                            }
                        }
                        // The extra is 0 when absent, and only values of 0 or below lead to any
                        // action. A value of -2 jumps straight to the transport tab, any other
                        // non-positive value shows the retry dialog, and a positive value does
                        // nothing.
                        int mFailMusic = getIntent().getIntExtra("isTransporting",0);
                        if (count > 0 && mFailMusic<=0) {
                            if (mFailMusic == -2) {
                                switchTab(2);
                            } else {
                                PageTrackUtils.handleExposure(117,1,130, null);
                                // The count is formatted into the message, so a count of 2 puts 2
                                // into the text; because touches outside don't cancel the dialog,
                                // the user has to press one of the two buttons.
                                Dialog mRetryDialog = DialogManager.getSimpleDialog(MusicManagerActivity.this,
                                        getResources().getString(R.string.transport_retry, count),
                                        null,
                                        getResources().getString(R.string.common_cancel),
                                        getResources().getString(R.string.common_sure),
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                switchTab(2);
                                                HashMap<String,String> map = new HashMap<>();
                                                map.put("btn_name", "2");
											PageTrackUtils.handleExposure(117,2,10, map);
                                            }
                                        },
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                HashMap<String,String> map = new HashMap<>();
                                                map.put("btn_name", "1");
											PageTrackUtils.handleExposure(117,2,10, map);
                                                // Deletes every bean in the list passed to the
                                                // handler, including those with a positive upload
                                                // time, not only the ones that were counted.
                                                CommonInit.INSTANCE.getDaoSession2().getLocalMusicBeanDao().deleteInTx(musics);
                                            }
                                        });
                                mRetryDialog.setCanceledOnTouchOutside(false);
                                mRetryDialog.show();

                            }
                        }
                    }
                });
    }

    @Override
    public void onStart() {
        super.onStart();
        // While the static transport status is positive, the activity posts the same -3 status
        // event that cancelTransport posts, each time it starts.
        if (MusicTransportService.transportStatus > 0) {
            EventBus.getDefault().post(new MusicEvent("com.vivo.health.music_transport_status", -3));
        }
    }

    /**
     * 切换子视图
     * @param tab
     */
    protected void switchTab(int tab) {
        // Only tabs 0, 2 and 3 have cases below, so any other value hides every fragment and
        // leaves the title bar as it was.
        mode = tab;

        // Hiding runs in its own transaction and is committed synchronously, so the add or show in
        // the second transaction starts with every existing fragment already hidden.
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        if(localFragment != null) {
            transaction.hide(localFragment);
        }
        if (syncFragment != null) {
            transaction.hide(syncFragment);
        }
        if (transportFragment != null) {
            transaction.hide(transportFragment);
        }

        transaction.commitNowAllowingStateLoss();
        FragmentTransaction showAction = fragmentManager.beginTransaction();

        switch (tab) {
            case 0:
                if (syncFragment == null) {
                    syncFragment = new SyncMusicsFragment();
                    syncFragment = new SyncMusicsFragment();
                    showAction.add(R.id.music_content, syncFragment);
                } else {
                    showAction.show(syncFragment);
                }

                // updateEditButton(false) replaces this text straight away with the common edit
                // string and removes any sort icon left over from tab 3.
                edit.setText(getString(R.string.device_watch_dial_title_edit));
                leftTitle.setText(getString(R.string.music_manage_title));
                middleTitle.setVisibility(View.GONE);
                edit.setVisibility(View.VISIBLE);
                back.setVisibility(View.VISIBLE);
                updateEditButton(false);
                break;

            case 2:
                if (transportFragment == null) {
                    transportFragment = new MusicTransportFragment();
                    transportFragment = new MusicTransportFragment();
                    showAction.add(R.id.music_content,transportFragment);
                } else {
                    showAction.show(transportFragment);
                }
                // The edit button is hidden on this tab, but its text and icon are still reset.
                updateEditButton(false);

                leftTitle.setText(getString(R.string.music_transport));
                middleTitle.setVisibility(View.GONE);
                edit.setVisibility(View.GONE);
                back.setVisibility(View.VISIBLE);

                break;

            case 3:

                if (localFragment == null) {
                    localFragment = new LocalMusicsFragment();
                    localFragment = new LocalMusicsFragment();
                    showAction.add(R.id.music_content, localFragment);
                } else {
                    showAction.show(localFragment);
                }

                leftTitle.setText(getString(R.string.local_music));
                middleTitle.setVisibility(View.GONE);
                edit.setVisibility(View.VISIBLE);
                edit.setClickable(true);
                // Sort style: the edit button shows only the sort icon with empty text, and a
                // click on it opens the sort dialog.
                updateEditButton(true);
                back.setVisibility(View.VISIBLE);
                break;

        }

        showAction.commitNowAllowingStateLoss();
    }

    /**
     * Posts the -3 status event and drops the transport fragment entirely, so the next
     * switchTab(2) builds a fresh instance instead of showing the old one.
     */
    public void cancelTransport() {
        EventBus.getDefault().post(new MusicEvent("com.vivo.health.music_transport_status", -3));
        if (transportFragment != null) {
            fragmentManager.beginTransaction().remove(transportFragment).commitNowAllowingStateLoss();
            transportFragment = null;
        }
    }


    /**
     * When sort is true the button gets empty text and the sort icon on its left; when false it
     * gets the edit string and no icon.
     */
    private void updateEditButton(boolean sort) {
        Drawable sortDrawable = getResources().getDrawable(R.drawable.sort_menu);
        edit.setText(sort ? "" : getResources().getString(R.string.common_edit));
        edit.setCompoundDrawablesWithIntrinsicBounds(sort ? sortDrawable : null, null, null, null);
    }


    @Override
    public void prepareLogic() {
        super.prepareLogic();
        // mHandler comes from the base activity; the logic object built here is released in
        // onDestroy.
        logic = new MusicManagerLogic(this, mHandler);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        logic.release();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onDBEvent(DbEvent event) {
        String key = event.getKey();

        int n = -1;
        // The key is matched by hash first and then confirmed with equals, so n becomes 0 only for
        // the exact key SYNC_MUSIC_BEAN; any other key leaves n at -1 and is ignored.
        switch (key.hashCode()) {

            case -2001867314:
                if (key.equals("SYNC_MUSIC_BEAN")) {
                    n = 0;
                    break;
                }
                break;

        }

        switch (n) {
            default:
                break;

            case 0:
                LogUtils.i(TAG, "onDBEvent: type=" + event.getType());
                // Both fragments are used without a null check; they exist because onCreate builds
                // tabs 3 and 0. The synced list reloads, and the local fragment is given a sync
                // status of false with zero values.
                syncFragment.updateData();
                localFragment.updateSyncStatus(false, 0, 0.0);

                break;

        }

    }

    @OnClick({R2.id.back, R2.id.left_title, R2.id.edit})
    public void onViewClicked(View view) {
        int i = view.getId();

        if (i == R.id.back) {
            // From the local tab the back arrow returns to the synced tab; from any other tab it
            // closes the activity.
            if (mode != 3) {
                finish();
            } else {
                switchTab(0);
            }
        } else if (i == R.id.left_title) {
            // Works only while editing. The label names the next action: if it reads all-selected,
            // a click selects every song and switches the label to all-unselected, and the reverse
            // happens on the next click.
            if (mode == 1) {
                String sel = leftTitle.getText().toString();
                if (getString(R.string.all_selected).equals(sel)) {
                    leftTitle.setText(getString(R.string.all_unselected));
                    syncFragment.updateAll(true);
                } else {
                    leftTitle.setText(getString(R.string.all_selected));
                    syncFragment.updateAll(false);
                }
            }

        } else if (i == R.id.edit) {
            // Tab 0 enters edit mode, tab 1 leaves it and tab 3 opens the sort dialog; tab 2 has
            // no case, and the button is hidden on that tab.
            switch (mode) {
                case 0:
                    enterEditMode();
                    break;

                case 3:

                    String[] entries = getResources().getStringArray(R.array.sort_by_name_or_time);
                    // The current sort type is passed as a string to preselect an entry, and
                    // choosing position p calls setSortType(p), so the order of the string array
                    // has to match the fragment's sort values.
                    Dialog dialog = DialogManager.getChoiceDialog(this, getResources().getString(R.string.sort_name), Arrays.asList(entries), localFragment.sortType + "", new DialogManager.DialogItemSelectListener() {
                        @Override
                        public void itemChoice(int position, String showName) {
                            localFragment.setSortType(position);
                        }
                    });
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.show();
                    break;
                case 1:
                    exitEditMode();
                    break;
            }
        }
    }

    /**
     * The body is empty and super is not called, so nothing is written to outState, fragment state
     * included.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Unlike the back arrow, the hardware back key also finishes the activity from the local
        // tab, and only edit mode is left instead of finishing; returning true consumes the key.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (mode == 1) {
                exitEditMode();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Restores the synced-tab title bar and sets mode to 0 inline while passing it to the
     * fragment; both callers in this class call it only when mode is 1.
     */
    protected void exitEditMode() {
        edit.setText(getString(R.string.device_watch_dial_title_edit));
        leftTitle.setText(getString(R.string.music_manage_title));
        middleTitle.setVisibility(View.GONE);
        back.setVisibility(View.VISIBLE);
        syncFragment.setMode(mode = 0);
        PageTrackUtils.handleExposure(101,null);
        HashMap<String,String> map = new HashMap<>();
        map.put("btn_name", "1");
	    PageTrackUtils.handleExposure(101,2,10, map);
    }

    /**
     * Called only from tab 0. It sets mode to 1 inline, hides the back arrow and starts with
     * nothing selected, which matches the all-selected label that the left title toggles from.
     */
    protected void enterEditMode() {
        edit.setText(getString(R.string.common_cancel));
        leftTitle.setText(getString(R.string.all_selected));
        middleTitle.setText(getString(R.string.delete_music));
        back.setVisibility(View.GONE);
        middleTitle.setVisibility(View.VISIBLE);
        syncFragment.setMode(mode = 1);
        syncFragment.updateAll(false);
        PageTrackUtils.handleExposure(102,null);
    }
}
