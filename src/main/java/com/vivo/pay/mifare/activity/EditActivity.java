/*
 * Shows the edit screen for one installed card. Each onResume rereads aid, edit flag and card
 * count from the launching intent, checks that the card exists in the local database, and hands
 * the values to an EditFragment as arguments. In edit-card mode, going back also opens the card
 * list.
 */
package com.vivo.pay.mifare.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;

import com.vivo.pay.base.common.util.Logger;
import com.vivo.pay.base.db.NfcMifareDbHelper;
import com.vivo.pay.base.mifare.http.entities.MifareCardInfo;
import com.vivo.pay.mifare.R;
import com.vivo.pay.mifare.fragment.EditFragment;
import com.vivo.pay.mifare.utils.MifareCardInfoUtils;

public class EditActivity extends BaseCardListActivity {
    private static final String TAG = "EditActivity";
    private EditFragment editFragment;
    private String aid;
    /**
     * When true, going back opens MifareListActivity before this screen closes.
     */
    private boolean isEditCard;
    private int mifareCardCount;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Lays the content out behind the status bar and asks for dark status-bar icons.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_mifare_edit);
        initToolbar();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The intent is reread on every resume, so the fragment's arguments are rebuilt each time
        // the screen returns.
        Intent intent = getIntent();
        if (intent != null) {
            aid = intent.getStringExtra("extra.aid");
            isEditCard = intent.getBooleanExtra("extra.edit.card", false);
            mifareCardCount = intent.getIntExtra("extra.from.mifare_card_count", 0);
            MifareCardInfo mifareCardInfo = NfcMifareDbHelper.getInstance().queryInstallMifareCard(aid);
            // No database row means the aid is not an installed card, so the screen closes.
            if (mifareCardInfo == null) {
                Logger.d(TAG, "onCreate, AID is invalid, [" + aid + "]");
                finish();
            } else {
                //显示编辑界面
                showEditFragment();
                // Records this aid as the card whose detail is currently open.
                MifareCardInfoUtils.setCurrentOpenMifareDetail(aid);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.d(TAG, "onDestroy: ");
        editFragment = null;
    }

    @Override
    public void onBackPressed() {
        // The superclass handles back first, then the list is opened in edit-card mode, and finish
        // ends this screen either way.
        super.onBackPressed();
        if (isEditCard) {
            openMifareList();
        }
        finish();
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar arrow follows the same path as the system back key.
                onBackPressed();
            }
        });
    }

    private void openMifareList() {
        startActivity(new Intent(this, MifareListActivity.class));
    }

    private void showEditFragment() {
        // One fragment instance is reused across resumes, and its arguments are replaced each
        // time.
        if (editFragment == null) {
            editFragment = new EditFragment();
        }
        if (TextUtils.isEmpty(aid)) {
            Logger.e(TAG, "Aid is Null, Return.");
            finish();
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("extra.aid", aid);
        bundle.putBoolean("extra.edit.card", isEditCard);
        bundle.putInt("extra.from.mifare_card_count",mifareCardCount);
        editFragment.setArguments(bundle);
        // The fragment is added under its class name as tag and then made visible.
        addFragment(getSupportFragmentManager(), R.id.layout_edit_container, editFragment,
                EditFragment.class.getName());
        showFragment(getSupportFragmentManager(), editFragment);
    }
}
