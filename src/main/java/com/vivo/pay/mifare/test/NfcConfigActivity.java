/*
 * Lets a user view and change the NFC RF configuration chosen by the config_index extra of the
 * launching intent. Loading is gated on READ_EXTERNAL_STORAGE. Once the permission is held, the
 * properties for that index go into an NfcConfigManager, and only then is the layout inflated; if
 * loading or init fails, the activity shows a toast and finishes. The phase button checks a typed
 * phase id, exports the manager's properties and applies them through NfcRFAdapter on a new
 * thread. The external-storage button applies a properties file read from external storage the
 * same way. Worker threads never touch views: they post toast, refresh and dismiss messages to
 * UIHandler on the main thread.
 */
package com.vivo.pay.mifare.test;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.vivo.pay.base.common.util.Logger;
import com.vivo.pay.base.secard.nfc.NfcConfigManager;
import com.vivo.pay.base.secard.nfc.NfcRFAdapter;
import com.vivo.pay.base.secard.nfc.config.NfcConfigFile;
import com.vivo.pay.mifare.R;
import com.vivo.wallet.common.utils.ToastUtils;

import java.util.Properties;

public class NfcConfigActivity extends AppCompatActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private static final String TAG = "NfcConfigActivity";

    /**
     * Message codes that UIHandler switches on. For MSG_TOAST the string resource id travels in
     * arg1.
     */
    private static final int MSG_TOAST = 1;
    private static final int MSG_DISMISS_PROGRESS = 2;
    private static final int MSG_REFRESH_PHASE = 3;

    /**
     * Inclusive bounds for a typed phase id. applyPhase checks them before the manager's own
     * checkPhase.
     */
    private static final int PHASE_MIN = 0;
    private static final int PHASE_MAX = 360;

    /**
     * Set in loadNfcConfig only after the properties load and initConfig succeeds. The click
     * listeners that use it are registered in the same method, after that point.
     */
    private NfcConfigManager nfcConfigManager;

    private UIHandler uiHandler;
    private ProgressDialog progressDialog;

    private EditText phaseEdit;
    private TextView phaseText;

    /**
     * Read from the config_index extra with a default of 0, then passed to NfcConfigFile to choose
     * which properties to load. configName only fills the title.
     */
    private int configIndex;
    private String configName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before the intent check so onDestroy can call isShowing on it even when the
        // activity finishes straight away.
        progressDialog = new ProgressDialog(NfcConfigActivity.this);
        // Also created before any early finish, because onDestroy clears its pending messages
        // unconditionally.
        uiHandler = new UIHandler();
        Intent intent = getIntent();
        if (intent == null){
            finish();
            return;
        }
        configIndex = intent.getIntExtra("config_index",0);
        configName = intent.getStringExtra("config_name");
        if (TextUtils.isEmpty(configName)){
            configName = "未知";
        }
        // When the permission is not yet granted, the load resumes in onRequestPermissionsResult,
        // which handles request code 0.
        if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            loadNfcConfig();
        } else {
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Drops toast, refresh and dismiss messages still queued at destroy time, so they are not
        // handled against the destroyed activity's views.
        uiHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Both failure paths finish before setContentView. The views and listeners below therefore
     * exist only when properties were found and initConfig returned true.
     */
    private void loadNfcConfig() {
        Properties properties = NfcConfigFile.getNfcConfigProperties(this, configIndex);
        if (properties == null || properties.isEmpty()) {
            Logger.e(TAG, "get property failed");
            showToast(R.string.init_failed);
            finish();
            return;
        }
        nfcConfigManager = new NfcConfigManager(properties);
        if (!nfcConfigManager.initConfig()) {
            Logger.e(TAG, "NfcConfigManager init failed");
            showToast(R.string.init_failed);
            finish();
            return;
        }

        setContentView(R.layout.activity_nfc_config);

        phaseEdit = (EditText) findViewById(R.id.phase_edt);
        View phaseBtn = findViewById(R.id.phase_btn);
        phaseBtn.setOnClickListener(this);

        phaseText = (TextView) findViewById(R.id.phase_tv);

        TextView tv = (TextView) findViewById(R.id.title);
        String t = getString(R.string.activity_title);
        // activity_title is used as a format string with configName as its single argument.
        tv.setText(String.format(t, configName));

        View externalStorageUpdateView = findViewById(R.id.external_storage_update);
        externalStorageUpdateView.setOnClickListener(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode != 0) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        // A single denied permission shows a toast and finishes. Only when every result is granted
        // does loading go ahead; an empty permissions array skips the loop and loads directly.
        for (int i=0; i<permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                continue;
            }
            Logger.e(TAG, "permission not granted : "+permissions[i]);
            showToast(R.string.permission_not_granted);
            finish();
            return;
        }
        loadNfcConfig();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.phase_btn) {
            applyPhase();
        } else if (id == R.id.external_storage_update) {
            applyExternalStorageConfig();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

    }

    /**
     * Validation runs on the main thread. The RF apply runs on a worker thread so the progress
     * dialog can show meanwhile.
     */
    private void applyPhase() {
        Editable input = phaseEdit.getEditableText();
        String phaseString = input.toString();
        // An empty field is refilled with the manager's current phase as a hint, and nothing is
        // applied.
        if ("".equals(phaseString)) {
            phaseEdit.setText(Integer.toString(nfcConfigManager.getPhaseId()));
            showToast(R.string.phase_empty_tips);
            return;
        }
        // The field is cleared before parsing, so a rejected value is not left in it. Non-numeric
        // text makes parseInt throw, which the outer catch turns into the fail toast.
        phaseEdit.setText(null);
        try {
            int phaseId = Integer.parseInt(phaseString);
            // For example, 400 is rejected here with the range tip, while 360 passes on to
            // checkPhase.
            if (phaseId < PHASE_MIN || phaseId > PHASE_MAX) {
                showToast(R.string.phase_input_tips);
                return;
            }
            if (!nfcConfigManager.checkPhase(phaseId)) {
                showToast(R.string.config_phase_fail);
                return;
            }

            showProgress();

            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The manager's properties are exported after checkPhase accepted the id
                        // and are handed to the RF adapter. A return of 0 or more counts as
                        // success; a negative value or an exception counts as failure.
                        Properties properties = nfcConfigManager.exportProperties();
                        int ret = NfcRFAdapter.get().applyRFConfig(properties);
                        if (ret > -1){
                            // The refresh is queued before the success toast. Both go through
                            // UIHandler because this code is not on the main thread.
                            postRefreshPhase();
                            postToast(R.string.config_phase_success);
                        } else {
                            postToast(R.string.config_phase_fail);
                        }
                    } catch (Exception e) {
                        postToast(R.string.config_phase_fail);
                    }
                    // Dismissal is posted after the success, failure and exception branches alike,
                    // so the dialog shown before start is closed on each of them.
                    postDismissProgress();
                }
            }).start();

        } catch (Exception e) {
            showToast(R.string.config_phase_fail);
        }
    }

    /**
     * Unlike applyPhase, the properties read from external storage are sent to the RF adapter as
     * read, not exported from the manager. A failed updateConfig is only logged, and the apply
     * below still runs.
     */
    private void applyExternalStorageConfig() {
        final Properties properties = NfcConfigFile.getPropertiesFromExternalStorage();
        if (properties == null || properties.isEmpty()){
            Logger.e(TAG, "get external storage property failed");
            showToast(R.string.external_storage_update_failed_read_file);
            return;
        }

        if (nfcConfigManager.updateConfig(properties)) {
            // Called directly because the click handler is already on the main thread.
            refreshPhaseText();
        } else {
            Logger.e(TAG, "NfcConfigManager update config failed");
        }

        showProgress();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    int ret = NfcRFAdapter.get().applyRFConfig(properties);
                    if (ret > -1){
                        postToast(R.string.external_storage_update_success);
                    } else {
                        postToast(R.string.external_storage_update_failed_set_config);
                    }
                } catch (Exception e) {
                    postToast(R.string.external_storage_update_failed_set_config);
                }
                postDismissProgress();
            }
        }).start();
    }

    /**
     * A negative phase id shows the unknown-phase text. Zero or more shows the current-phase label
     * with the number appended; for example, 120 gives the label followed by 120.
     */
    private void refreshPhaseText() {
        if (nfcConfigManager.getPhaseId() >= 0) {
            phaseText.setText(getString(R.string.current_phase)+Integer.toString(nfcConfigManager.getPhaseId()));
        } else {
            phaseText.setText(R.string.unknown_phase);
        }
    }

    private void postRefreshPhase() {
        uiHandler.sendEmptyMessage(MSG_REFRESH_PHASE);
    }

    private void showToast(@StringRes int string) {
        ToastUtils.showShortToast(getString(string));
    }

    /**
     * Can be called from worker threads: the resource id rides in arg1, and UIHandler shows the
     * toast on the main thread.
     */
    private void postToast(@StringRes int string) {
        uiHandler.sendMessage(Message.obtain(uiHandler, MSG_TOAST, string, 0));
    }

    private void showProgress() {
        progressDialog.show();
    }

    private void postDismissProgress() {
        uiHandler.sendEmptyMessage(MSG_DISMISS_PROGRESS);
    }

    // Runs UI work posted from the background config threads
    class UIHandler extends Handler {

        /**
         * The no-argument Handler constructor binds to the looper of the thread that creates it.
         * This one is created in onCreate, so messages are handled on the main thread.
         */
        private UIHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_TOAST: {
                    showToast(msg.arg1);
                    break;
                }
                case MSG_REFRESH_PHASE: {
                    refreshPhaseText();
                    break;
                }
                case MSG_DISMISS_PROGRESS: {
                    // Same guard as in onDestroy: dismiss only if the dialog is still showing.
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    break;
                }
            }
        }
    }

}
