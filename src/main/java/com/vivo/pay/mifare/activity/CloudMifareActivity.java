/*
 * Hosts a CloudMifareFragment and drives the title bar in two modes. In edit mode the title bar
 * has a cancel button, a centre title and a select-all toggle. In normal mode it has a fixed
 * title, a batch recovery menu item and back navigation. onCreate reads the batch recovery extra,
 * configures the title bar with it, then adds the fragment with the same flag. Menu, cancel and
 * select-all taps are forwarded to the fragment through mFragment. Both the back key and the
 * navigation icon go through finishPage, which reopens MifareListActivity when the fragment
 * reports a changed list.
 */
package com.vivo.pay.mifare.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.VToolbarInternal;
import androidx.appcompat.widget.view.VMenuItemView;
import android.support.v4.app.FragmentTransaction;

import com.vivo.health.widget.HealthBaseTitle;
import com.vivo.pay.base.common.util.Logger;
import com.vivo.pay.mifare.R;
import com.vivo.pay.mifare.fragment.CloudMifareFragment;

public class CloudMifareActivity extends BaseCardListActivity {

    public CloudMifareFragment mFragment;

    public boolean mSelectAll = false;

    /* Returns to the card list when the cloud card list has changed, then closes this page. */
    public final void finishPage() {
        CloudMifareFragment cloudMifareFragment = this.mFragment;
        if (cloudMifareFragment != null && cloudMifareFragment.isListChanged()) {
            startActivity(new Intent(this, MifareListActivity.class));
        }
        finish();
    }

    /**
     * Sets the right button to the opposite action: true shows common_all_un and false shows
     * common_all; the same flag then goes to the fragment. mSelectAll is not changed here, so the
     * caller keeps it in step.
     */
    public final void updateSelectAllButton(boolean selectAll) {
        getHealthTitle().setRightButtonText(getString(selectAll ? R.string.common_all_un : R.string.common_all));
        CloudMifareFragment cloudMifareFragment = this.mFragment;
        if (cloudMifareFragment != null) {
            cloudMifareFragment.selectAllCards(selectAll);
        }
    }

    /**
     * Changes only the flag that the right button toggles from; the button label and the fragment
     * selection stay as they are until the next updateSelectAllButton.
     */
    public void setSelectAll(boolean selectAll) {
        this.mSelectAll = selectAll;
    }

    /**
     * The fragment is created once, and later calls reuse it without reapplying
     * setCardListVisible. It is added to fl_content under the tag CloudMifareActivity, and
     * commitNow attaches it synchronously.
     */
    public final void initFragment(boolean batchRecovery) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (this.mFragment == null) {
            this.mFragment = new CloudMifareFragment();
            this.mFragment.setCardListVisible(batchRecovery);
        }
        transaction.add(R.id.fl_content, this.mFragment, "CloudMifareActivity");
        transaction.show(this.mFragment);
        // When the activity is already finishing, commitNow() is not called and the prepared
        // transaction goes unused.
        if (!isFinishing()) {
            transaction.commitNow();
        }
    }

    /**
     * menuEnabled goes into updateTitleBar's selectAll parameter, which enables or disables the
     * batch recovery menu item (id 255).
     */
    public void updateNormalTitleBar(boolean menuEnabled) {
        updateTitleBar(false, menuEnabled, "", "");
    }

    /**
     * With showEditTitle false this falls into normal mode with the menu item disabled, because
     * selectAll is passed as false; title and rightText are then unused.
     */
    public void updateEditTitleBar(boolean showEditTitle, String title, String rightText) {
        updateTitleBar(showEditTitle, false, title, rightText);
    }

    /**
     * In edit mode the left button returns to normal mode and hides the fragment's card list, the
     * third argument becomes the ellipsized centre title, and the fourth becomes the right button
     * text. In normal mode the navigation icon finishes the page. A null title only logs and
     * returns.
     */
    @SuppressLint({"RestrictedApi"})
    public void updateTitleBar(final boolean showEditTitle, boolean selectAll, String editSureText, String editCancelText) {
        final HealthBaseTitle healthTitle = getHealthTitle();
        if (healthTitle == null) {
            Logger.e("CloudMifareActivity", "updateTitleBar: title is null");
            return;
        }
        if (showEditTitle) {
            healthTitle.setEditMode(true);
            healthTitle.setLeftButtonText(getString(R.string.deletecard_cancle));
            healthTitle.setCenterTitleText(editSureText);
            healthTitle.setCenterTitleEllpsized(TextUtils.TruncateAt.END);
            healthTitle.setRightButtonText(editCancelText);
            healthTitle.setRightButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The flag is toggled first so that updateSelectAllButton receives the new
                    // state: false becomes true, the label switches to common_all_un and the
                    // fragment selects all cards.
                    CloudMifareActivity.this.mSelectAll = !CloudMifareActivity.this.mSelectAll;
                    Logger.d("CloudMifareActivity", "onRightButtonClick: mSelectAll = " + CloudMifareActivity.this.mSelectAll);
                    CloudMifareActivity cloudMifareActivity = CloudMifareActivity.this;
                    cloudMifareActivity.updateSelectAllButton(cloudMifareActivity.mSelectAll);
                }
            });
            healthTitle.setLeftButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CloudMifareActivity.this.updateNormalTitleBar(true);
                    if (CloudMifareActivity.this.mFragment != null) {
                        CloudMifareActivity.this.mFragment.updateCardListVisibility(false);
                    }
                }
            });
            return;
        }
        healthTitle.setEditMode(false);
        healthTitle.setTitle(getString(R.string.nfc_mifare_cloud_card_title));
        // The same id 255 is used to add, enable, look up and match this menu item in the click
        // listener below.
        healthTitle.addMenuItem(getString(R.string.nfc_mifare_cloud_card_batch_recovery), 255);
        healthTitle.setMenuItemEnabled(255, selectAll);
        TextView menuItemView = (VMenuItemView) healthTitle.getMenuItemView(255);
        if (menuItemView != null) {
            // Lets a long menu label wrap onto a second line.
            menuItemView.setMaxLines(2);
        }
        healthTitle.setVisibility(0);
        healthTitle.setMenuItemClickListener(new VToolbarInternal.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // The card list is shown for batch selection only when the fragment exists and
                // checkMaxCardLimit() returns true; the click is consumed either way.
                if (item.getItemId() == 255 && CloudMifareActivity.this.mFragment != null && CloudMifareActivity.this.mFragment.checkMaxCardLimit() && CloudMifareActivity.this.mFragment != null) {
                    CloudMifareActivity.this.mFragment.updateCardListVisibility(true);
                }
                return true;
            }
        });
        healthTitle.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CloudMifareActivity.this.finishPage();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_cloud_mifare;
    }

    @Override
    public int getTitleRes() {
        return R.string.nfc_mifare_cloud_card_title;
    }

    @Override
    public boolean isCardStyle() {
        return true;
    }

    @Override
    public boolean isNavigationEnabled() {
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back goes through finishPage instead of the default, so the list screen is reopened when
        // the cloud list changed.
        finishPage();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.i("CloudMifareActivity", "onCreate");
        // A missing extra defaults to false, which gives the normal title bar with its menu item
        // disabled.
        boolean booleanExtra = getIntent().getBooleanExtra("extra.mifare_batch_recovery", false);
        // Quantity 1 picks the plural form and 0, 0 fill its format arguments; the title bar is
        // set up before the fragment, and both use the same flag.
        updateEditTitleBar(booleanExtra, getResources().getQuantityString(R.plurals.nfc_mifare_cloud_card_batch_shift_title_label, 1, 0, 0), getString(R.string.common_all_un));
        initFragment(booleanExtra);
    }
}
