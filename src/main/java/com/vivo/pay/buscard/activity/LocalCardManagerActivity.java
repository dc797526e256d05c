/*
 * Screen for batch shifting cards out of the watch, switching one container between a card list
 * fragment and a shift result fragment. Toolbar and selection state flow through
 * QueryLocalCardViewModel. The total count decides whether the batch menu item (id 255) is
 * offered. The select-all flag and the selected count drive the edit-mode title "selected of
 * total" and the select-all or unselect-all button. Back unwinds in steps: from the result page to
 * the list, then from edit mode to normal mode, then finish.
 */
package com.vivo.pay.buscard.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.VToolbarInternal;
import androidx.appcompat.widget.view.VMenuItemView;
import android.arch.lifecycle.ViewModelProviders;
import android.support.v4.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.torviria.widget.toolbar.VToolbar;
import com.vivo.health.utils.ClickUtils;
import com.vivo.health.widget.HealthBaseTitle;
import com.vivo.pay.base.NfcBaseActivity;
import com.vivo.pay.base.common.util.Logger;
import com.vivo.pay.base.mifare.http.entities.RemoteCloudCard;
import com.vivo.pay.buscard.R;
import com.vivo.pay.buscard.fragment.LocalCardListFragment;
import com.vivo.pay.buscard.fragment.LocalCardShiftResultFragment;
import com.vivo.pay.buscard.utils.BuscardStReportUtils;
import com.vivo.pay.buscard.viewmodel.QueryLocalCardViewModel;

import java.util.ArrayList;

@Route(path = "/nfcbus/localcardmanageractivity")
public class LocalCardManagerActivity extends NfcBaseActivity {

    public LocalCardListFragment mLocalCardListFragment;
    public LocalCardShiftResultFragment mLocalCardShiftResultFragment;
    public QueryLocalCardViewModel mQueryViewModel;
    /**
     * Whether every shiftable card is selected. It is set by the select-all flag observer and by
     * comparing the selected count with mTotalShiftNum, and updateTitleCount reads it to pick the
     * button label.
     */
    public boolean mSelectAll = false;
    /**
     * Number of shiftable cards from the view model, used as the total in the title and as the
     * count applied by select-all.
     */
    public int mTotalShiftNum = 0;

    @Override
    public boolean isDefaultTitleBarEnable() {
        return true;
    }

    @Override
    public boolean isCardStyle() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_card_manager;
    }

    @Override
    public int getTitleRes() {
        return R.string.nfc_local_card_title_card_manager;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle();
        initViewModel();
        showListFragment();//用于第一次进入时显示列表
    }

    @Override
    public void onBackPressed() {
        // The result page is showing when it exists and the list is hidden, so back returns to the
        // list instead of closing.
        if (mLocalCardShiftResultFragment != null && mLocalCardListFragment != null && mLocalCardListFragment.isHidden()) {
            showListFragment();
            return;
        }
        VToolbar mHealthTitle = getHealthTitle();
        if (null != mHealthTitle) {
            // 当置于编辑模式，顶部返回键弹出默认返回键，点击后返回到非编辑模式
            if (mHealthTitle.isEditMode()) {
                setupTitleMenu();
                return;
            }
        }
        // Reached only when neither the result page nor edit mode is showing.
        finish();
    }

    @SuppressLint("RestrictedApi")
    public final void initTitle() {
        HealthBaseTitle mHealthBaseTitle = getHealthTitle();
        if (null == mHealthBaseTitle) {
            return;
        }
        mHealthBaseTitle.setEditMode(false);
        mHealthBaseTitle.setTitle(getString(R.string.nfc_local_card_title_card_manager));
        // Id 255 is the batch shift-out entry; setupTitleMenu and clearTitleMenu enable or disable
        // it by the same id.
        mHealthBaseTitle.addMenuItem(getString(R.string.nfc_local_card_batch_shift_out), 255);
        //非系统内部菜单在这里需要控制一下显隐才能正常显示文字按钮
        mHealthBaseTitle.setMenuItemEnabled(255, true);
        mHealthBaseTitle.setLeftButtonText(getString(R.string.deletecard_cancle));
        VMenuItemView mMenuItem = (VMenuItemView) mHealthBaseTitle.getMenuItemView(255);
        if (null != mMenuItem) {
            // Lets the menu text wrap onto a second line.
            mMenuItem.setMaxLines(2);
        }
        mHealthBaseTitle.setVisibility(View.VISIBLE);
        mHealthBaseTitle.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mHealthBaseTitle.setRightButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.d("LocalCardManagerActivity", "onRightButtonClick: mSelectAll = " + mSelectAll);
                // Select-all toggles by posting the opposite of mSelectAll. The loading flag
                // observer then stores the new value and refreshes the title, so mSelectAll
                // changes only when the posted value is delivered.
                mQueryViewModel.getLoadingFlag().postValue(!mSelectAll);
            }
        });
        mHealthBaseTitle.setLeftButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel clears the select-all state and leaves edit mode through setupTitleMenu.
                mSelectAll = false;
                setupTitleMenu();
            }
        });
    }

    private void initViewModel() {
        mQueryViewModel = ViewModelProviders.of(this).get(QueryLocalCardViewModel.class);
        mQueryViewModel.getLoadingFlag().observe(this, aBoolean -> {
            mSelectAll = aBoolean;
            // Example: with 5 shiftable cards, true shows 5 of 5 with the unselect-all label, and
            // false shows 0 of 5 with the select-all label.
            updateTitleCount(aBoolean ? mTotalShiftNum : 0);
        });
        mQueryViewModel.getTotalShiftNum().observe(this, totalShiftNum -> {
            Logger.d("LocalCardManagerActivity", "total shift size:" + totalShiftNum);
            mTotalShiftNum = totalShiftNum;
            // With no shiftable cards, the batch menu item is disabled and its click listener
            // removed.
            if (mTotalShiftNum > 0) {
                setupTitleMenu();
            } else {
                clearTitleMenu();
            }
        });
        mQueryViewModel.getCardCount().observe(this, selectCount -> {
            // mSelectAll is set before updateTitleCount so the button label matches. Example: 3
            // selected of 5 gives false, and 5 of 5 gives true; 0 of 0 also gives true.
            mSelectAll = selectCount == mTotalShiftNum;
            updateTitleCount(selectCount);
        });
    }

    public void showListFragment() {
        FragmentTransaction transaction =
                getSupportFragmentManager().beginTransaction();
        // The first call only adds the list fragment. Later calls, made when returning from the
        // result page, hide the result fragment, restore the title and reset the list's selection.
        if (mLocalCardListFragment == null) {
            mLocalCardListFragment = new LocalCardListFragment();
            transaction.add(R.id.fl_container,
                    mLocalCardListFragment, "LocalCardManagerActivity");
        } else {
            if (mLocalCardShiftResultFragment != null) transaction.hide(mLocalCardShiftResultFragment);
            HealthBaseTitle mHealthBaseTitle = getHealthTitle();
            if (null != mHealthBaseTitle) {
                mHealthBaseTitle.setTitle(R.string.nfc_local_card_title_card_manager);
            }
            mLocalCardListFragment.setSelectionMode(true);
            mLocalCardListFragment.clearSelection();
        }
        transaction.show(mLocalCardListFragment);
        if (!isFinishing()) {
            // Skipped once the activity is finishing; commitAllowingStateLoss lets the switch go
            // through even after instance state has been saved.
            transaction.commitAllowingStateLoss();
        }
    }

    public void showShiftResult(ArrayList<RemoteCloudCard> successList, ArrayList<RemoteCloudCard> failedList) {
        HealthBaseTitle mHealthBaseTitle = getHealthTitle();
        if (null != mHealthBaseTitle) {
            mHealthBaseTitle.setTitle(R.string.nfc_local_card_title_shift_result);
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (mLocalCardListFragment != null) {
            transaction.hide(mLocalCardListFragment);
            //跳转结果页，关闭菜单编辑
            clearTitleMenu();
        }
        // The lists go into the arguments only when the fragment is first created; an existing
        // result fragment receives new lists through initData.
        if (mLocalCardShiftResultFragment == null) {
            mLocalCardShiftResultFragment = new LocalCardShiftResultFragment();
            Bundle args = new Bundle();
            args.putParcelableArrayList("extra_key_local_card_shit_success_list", successList);
            args.putParcelableArrayList("extra_key_local_card_shit_fail_list", failedList);
            mLocalCardShiftResultFragment.setArguments(args);
            // Both fragments are added to fl_container under the same tag and are reached through
            // the fields.
            transaction.add(R.id.fl_container,
                    mLocalCardShiftResultFragment, "LocalCardManagerActivity");
        } else {
            mLocalCardShiftResultFragment.initData(successList, failedList);
        }
        transaction.show(mLocalCardShiftResultFragment);
        if (!isFinishing()) {
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Returns the toolbar to normal mode with item 255 enabled, installs a new click listener on
     * each call, and then calls setSelectionMode(false) on the list.
     */
    public void setupTitleMenu() {
        VToolbar mHealthTitle = getHealthTitle();
        if (null != mHealthTitle) {
            mHealthTitle.setEditMode(false);
            mHealthTitle.setMenuItemEnabled(255, true);
            mHealthTitle.setMenuItemClickListener(new VToolbarInternal.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem mi) {
                    // Clicks that ClickUtils.isFastClick rejects return false and do nothing.
                    if (ClickUtils.isFastClick()) {
                        return false;
                    }
                    if (mi.getItemId() == 255) {
                        if (mLocalCardListFragment != null) {
                            // Choosing the batch item calls setSelectionMode(true) on the list and
                            // reports the click with the button text.
                            mLocalCardListFragment.setSelectionMode(true);
                        }
                        BuscardStReportUtils.localCardListPageBtnClick(getString(R.string.nfc_local_card_batch_shift_out), "", "", "");
                    }
                    return true;
                }
            });
            if (null != mLocalCardListFragment) {
                mLocalCardListFragment.setSelectionMode(false);
            }
        }
    }

    /**
     * Counterpart of setupTitleMenu: it leaves edit mode, disables item 255 and drops its
     * listener, so the menu is inert while no cards can be shifted or the result page is showing.
     */
    public void clearTitleMenu() {
        VToolbar mHealthTitle = getHealthTitle();
        if (null != mHealthTitle) {
            mHealthTitle.setEditMode(false);
            mHealthTitle.setMenuItemEnabled(255, false);
            mHealthTitle.setMenuItemClickListener(null);
        }
    }

    public void updateTitleCount(int selectNum) {
        HealthBaseTitle mHealthBaseTitle = getHealthTitle();
        if (null == mHealthBaseTitle) return;
        // The quantity is fixed at 1, so the plural form never changes with the count; selectNum
        // and mTotalShiftNum only fill the format arguments.
        String titleText = getResources().getQuantityString(R.plurals.nfc_mifare_cloud_card_batch_shift_title_label, 1, selectNum, mTotalShiftNum);
        // The label follows mSelectAll, so callers must update that field before calling.
        String correctText = getString(mSelectAll ? R.string.common_all_un : R.string.common_all);
        // Every count update puts the toolbar into edit mode.
        mHealthBaseTitle.setEditMode(true);
        mHealthBaseTitle.setCenterTitleText(titleText);//设置toolbar标题文字
        mHealthBaseTitle.setCenterTitleEllpsized(TextUtils.TruncateAt.END);
        mHealthBaseTitle.setRightButtonText(correctText);//设置全选、全不选文字按钮
    }
}
