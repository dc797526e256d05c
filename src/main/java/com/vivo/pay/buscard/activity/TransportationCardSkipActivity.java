/*
 * Shows a confirmation fragment for the data URI string of the launching intent and closes with a
 * result chosen by the fragment's callbacks. Unless a stored preference is true, it first tries to
 * open the wallet app's launch intent and closes. A missing intent or URI closes it, and an empty
 * data string closes it after a toast.
 */
package com.vivo.pay.buscard.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;

import com.vivo.pay.base.BaseActivity;
import com.vivo.pay.base.common.util.Logger;
import com.vivo.pay.base.common.util.ToastUtils;
import com.vivo.pay.buscard.R;
import com.vivo.pay.buscard.fragment.TransportationCardSkipConfirmFragment;
import com.vivo.pay.buscard.listener.TransportationCardSkipConfirmFragmentCallbacks;
import com.vivo.pay.buscard.utils.Utils;
import com.vivo.wallet.common.utils.PreferenceManager;

public class TransportationCardSkipActivity extends BaseActivity implements TransportationCardSkipConfirmFragmentCallbacks {

    private Toolbar toolbar;

    private TransportationCardSkipConfirmFragment confirmFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hand over to the wallet app until its security start has been done
        boolean wallet_start_security = PreferenceManager.getInstance().getBoolean("vivo_wallet_start_security", false, true);
        // If there is no package manager or no launch intent, setup goes on normally instead of
        // handing over.
        if (!wallet_start_security){
            PackageManager packageManager = getPackageManager();
            if (packageManager != null){
                Intent wallet_intent = packageManager.getLaunchIntentForPackage("com.vivo.wallet");
                if(wallet_intent != null){
                    startActivity(wallet_intent);
                    finish();
                    return;
                }
            }
        }
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_transportation_card_skip);


        initToolbar();

        Intent intent = getIntent();
        if (null != intent) {
            Uri uri = intent.getData();
            if (null != uri) {
                // The full data string is passed unchanged to the fragment as "dataString".
                String dataString = intent.getDataString();
                if (TextUtils.isEmpty(dataString)) {
                    ToastUtils.showShortToastSafe(Utils.getString(this, R.string.hint_skip_params_error));
                    finish();
                    return;
                }

                showConfirmFragment(dataString);
            } else {
                Logger.e("TransportationCardSkipActivity", "data null");
                finish();
            }
        } else {
            finish();
        }
    }

    @Override
    public void dismissDialogs() {
        finish();
    }

    @Override
    public void onCancel() {
        finish();
    }

    @Override
    public void onSkip() {
        finish();
    }

    @Override
    public void onFinish() {
        finishWithResult(true);
    }

    @Override
    public void onShow() {
        finishWithResult(false);
    }

    /**
     * With the navigation icon set to null the toolbar has no back button; the system back key
     * still works.
     */
    private void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        toolbar.setNavigationIcon(null);
    }

    /**
     * replace with commitNow attaches the fragment at once; it is not guarded by
     * savedInstanceState, so recreation swaps the restored fragment for a new one.
     */
    private void showConfirmFragment(String camera_data) {
        confirmFragment = new TransportationCardSkipConfirmFragment();
        Bundle bundle = new Bundle();
        bundle.putString("dataString", camera_data);
        confirmFragment.setArguments(bundle);

        getSupportFragmentManager().beginTransaction().replace(R.id.container, confirmFragment).commitNow();
    }

    /**
     * Always sends an empty Intent; only isSkipped picks RESULT_OK or RESULT_CANCELED.
     */
    private void finishWithResult(boolean isSkipped) {
        setResult(isSkipped ? Activity.RESULT_OK : Activity.RESULT_CANCELED, new Intent());
        finish();
    }
}
