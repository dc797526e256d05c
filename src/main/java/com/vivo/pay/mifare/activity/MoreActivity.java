/*
 * Shows MoreFragment for one installed card identified by the "extra.aid" extra. onCreate checks
 * the aid against NfcMifareDbHelper before building the toolbar and fragment. onActivityResult
 * finishes this screen when request 1 returns RESULT_OK.
 */
package com.vivo.pay.mifare.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.vivo.pay.base.common.util.Logger;
import com.vivo.pay.base.db.NfcMifareDbHelper;
import com.vivo.pay.mifare.R;
import com.vivo.pay.mifare.fragment.MoreFragment;
import com.vivo.wallet.common.utils.ToastUtils;

public class MoreActivity extends BaseCardListActivity {

    private static final String TAG = "MoreActivity";
    private String aid;
    private MoreFragment moreFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // status bar color
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_mifare_more);

        Intent intent = getIntent();
        // With a null intent, aid stays null and the setup below runs without the lookup.
        if(intent != null) {
            aid = intent.getStringExtra("extra.aid");
            // An aid with no installed card shows a toast and finishes. finish() does not leave
            // onCreate, so it returns at once and the setup below is skipped.
            if (NfcMifareDbHelper.getInstance().queryInstallMifareCard(aid) == null) {
                ToastUtils.showShortToast(R.string.more_illegal_aid);
                finish();
                return;
            }
        }

        initToolbar();

        // show MoreFragment
        showMoreFragment();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.d(TAG, "onActivityResult, requestCode[" + requestCode + "], resultCode[" + resultCode +"]");
        // Only request code 1 with RESULT_OK closes this screen; any other result, including a
        // cancel, keeps it open.
        if (requestCode == 1 &&
                resultCode == RESULT_OK) {
            finish();
        }
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow goes through onBackPressed, so it follows the normal back
                // handling rather than calling finish directly.
                onBackPressed();
            }
        });
    }

    private void showMoreFragment() {
        if (moreFragment == null) {
            moreFragment = new MoreFragment();
        }
        // Each call builds fresh arguments carrying the aid to the fragment under the same
        // "extra.aid" key.
        Bundle args = new Bundle();
        args.putString("extra.aid", aid);
        moreFragment.setArguments(args);
        addFragment(getSupportFragmentManager(), R.id.layout_more_container,
                moreFragment, MoreFragment.class.getName());
        showFragment(getSupportFragmentManager(), moreFragment);
    }
}
