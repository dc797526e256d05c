/*
 * Runs the deletion of one installed card while a loading dialog blocks the screen. onCreate takes
 * one of three entries: resuming a deletion already running (from a notification), deleting
 * directly for a pending order id, or starting DeletionInitializeEngine, which answers through
 * onError, onPasswordError or onInitSuccess. The second and third entries hand MifareApduParams to
 * MifareApduService. The service's outcome comes back as a local broadcast of bizType "7", which
 * shows a toast, sets the result, asks MifareBleEngine to remove the card and closes the screen.
 * Each stage is sent to VivoDataReportUtil together with the aid.
 */
package com.vivo.pay.mifare.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.vivo.pay.base.ble.manager.CheckConfigInfoBle;
import com.vivo.pay.base.blebiz.NfcDeviceModule;
import com.vivo.pay.base.common.util.Logger;
import com.vivo.pay.base.common.util.VivoDataReportUtil;
import com.vivo.pay.base.db.NfcMifareDbHelper;
import com.vivo.pay.base.mifare.bean.MifareApduParams;
import com.vivo.pay.base.mifare.bean.MifareBean;
import com.vivo.pay.base.mifare.engine.MifareBleEngine;
import com.vivo.pay.base.mifare.http.entities.MifareCardInfo;
import com.vivo.pay.mifare.R;
import com.vivo.pay.mifare.bean.DeletionInitParams;
import com.vivo.pay.mifare.engine.DeletionInitializeEngine;
import com.vivo.pay.mifare.service.MifareApduService;
import com.vivo.pay.mifare.utils.ErrorUtils;
import com.vivo.pay.mifare.utils.Utils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class DeleteMifareActivity extends BaseLoadingActivity implements
    DeletionInitializeEngine.InitEventListener {

  private static final String TAG = "DeleteMifareActivity";
  /**
   * Created in onCreate once the intent is known to be non-null, and unregistered in onDestroy.
   */
  private MifareApduReceiver receiver;
  /**
   * Only set on the fresh-initialization path; onActivityResult relies on it to pass the entered
   * password on.
   */
  private DeletionInitializeEngine engine;
  /**
   * True from the moment a deletion is running until a result broadcast arrives, so onStop can
   * tell the user the deletion continues in the background.
   */
  private boolean isDeleting = false;
  private MifareBean mifareBean;
  private String aid;
  private String cardSource;
  private String cardName;
  /**
   * Set only when a password came back from the input page, so onInitSuccess reports a finished
   * verification only after one took place.
   */
  private boolean passwordVerified = false;
  /**
   * Stays 0 unless onPasswordError runs, and both password reports send its current value.
   */
  private int verifyType = 0; // 验证方式，密码：2

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Registered before the intent check and removed under the same TAG key in onDestroy.
    registerBleStatusListener();
    Intent intent = getIntent();
    if (intent == null) {
      Logger.e(TAG, "intent null");
      finish();
      return;
    }
    Logger.d(TAG, "onCreate");
    // Registered before any branch returns, so the notification-resume path still receives the
    // result broadcast that closes the screen.
    registerApduReceiver();

    //只有可能是删除通知
    if (intent.getBooleanExtra("extra.deletion.processing", false)) {
      // The service is already deleting here, so only the dialog and isDeleting are restored and
      // no parameters are read.
      Logger.d(TAG, "checkForNotificationJump, from notification");
      showLoading(getString(R.string.mifare_deleting));
      isDeleting = true;
      reportDeleteStart();
      return;
    }

    // Checked after the notification branch, so resuming is not blocked, while a new deletion is
    // refused when the service is busy.
    if (MifareApduService.isServiceStarted()) {
      Logger.d(TAG, "Mifare Apdu Service is running, return");
      Utils.showToast(this, R.string.mifare_apdu_service_going);
      finish();
      return;
    }

    //入参检查
    DeletionInitParams initParams = intent
        .getParcelableExtra("extra.DeletionInitParams");
    // uid, aid and cardSource are all required; if any is missing the screen closes without
    // starting anything.
    if (initParams == null || initParams.uid == null || initParams.aid == null
        || initParams.cardSource == null) {
      Logger.e(TAG, "init params error, "
          + (initParams == null ? "initParams is null"
          : ("initParams is " + initParams.toString())));
      finish();
      return;
    }

    mifareBean = new MifareBean();
    mifareBean.mob_num = Utils.getPhoneNum(this);
    mifareBean.uid = initParams.uid;
    aid = initParams.aid;
    cardSource = initParams.cardSource;

    // Read before deletion starts so the success toast can name the card; cardName stays null if
    // the card is not in the database.
    initCardName2();

    // A non-empty order id skips initialization and password checks entirely.
    String orderId = intent.getStringExtra("extra.oderNo");
    if (!TextUtils.isEmpty(orderId)) {
      deleteForDoubtOrder(orderId);
      return;
    }

    //弹窗
    showLoading(getString(R.string.deltion_initializing));
    // The engine's result arrives through the listener methods below.
    engine = new DeletionInitializeEngine(this, mifareBean, aid, cardSource);
    engine.start();

  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    unregisterApduReceiver();
    NfcDeviceModule.getInstance().removeListener(TAG);
  }

  @Override
  public void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
  }

  @Override
  public void onStop() {
    super.onStop();
    // Leaving the screen does not stop the deletion; the hint is shown only while one is running.
    if (isDeleting) {
      Utils.showToast(this, R.string.hint_notification_delete_mifare_background);
    }
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  @Override
  public void onPause() {
    // Called with zero animations before the superclass pause, so the screen changes without a
    // transition.
    overridePendingTransition(0, 0);
    super.onPause();
  }

  @Override
  public void onError(String errorCode, String errorMessage) {
    // Any initialization failure reports the error, closes the dialog, shows a tip built from the
    // code and message, and ends the screen.
    reportDeleteError(errorCode, errorMessage);
    dismissLoading();
    Utils.showLongToast(this, ErrorUtils.getErrorTips(this, errorCode, errorMessage));
    finish();
  }

  @Override
  public void onInitSuccess(MifareApduParams params) {
    if (passwordVerified) {
      reportPasswordVerifyDone();
    }
    Logger.d(TAG, "onInitSuccess, params " + params);
    // The initializing dialog is replaced by the deleting one once the service has the parameters.
    dismissLoading();
    MifareApduService.startServiceDeleteMifare(this, params);
    showLoading(getString(R.string.mifare_deleting));
    isDeleting = true;
    reportDeleteStart();
  }

  @Override
  public void onPasswordError(String errorMessage) {
    if (!TextUtils.isEmpty(errorMessage)) {
      Utils.showToast(this, errorMessage);
    }
    // Opens the password input page with page type 39 and request code 1; its answer is handled by
    // case 1 of onActivityResult.
    verifyType = 2;
    reportPasswordVerify();
    Logger.d(TAG, "requestPasswordVerify");
    ARouter.getInstance().build("/nfcbankcard/common/pwdinput_activity")
        .withInt("com.vivo.wallet.password.pwd_input_page_type", 39)
        .withInt("com.vivo.health.ikey.activity_request_code", 1).greenChannel().navigation(this, 1);
    return;
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    switch (requestCode) {
      case 1:
        // A password is accepted only when data is present and the result code is 39; createOrder
        // then leads back to onInitSuccess or onError.
        if (data != null && resultCode == 39) {
          Logger.d(TAG, "requestPasswordVerify return, get a password");
          String pwd = data.getStringExtra("com.vivo.wallet.password.pwd_input_page_result_pwd");
          engine.createOrder(pwd);
          passwordVerified = true;
        } else {
          // No password means the deletion is abandoned and the screen closes.
          Logger.e(TAG, "requestPasswordVerify return, no password get, just return");
          dismissLoading();
          finish();
        }
        break;
      default:
        Logger.e(TAG, "onActivityResult unknown request code: " + requestCode);
        super.onActivityResult(requestCode, resultCode, data);
    }
  }

  @Override
  public void onBackPressed() {
    //删除过程中不容许返回
  }

  /**
   * Looks up the installed card by aid to get its display name.
   */
  private void initCardName2() {
    MifareCardInfo mifareCardInfo = NfcMifareDbHelper.getInstance()
        .queryInstallMifareCard(aid);
    if (mifareCardInfo != null) {
      cardName = mifareCardInfo.cardName;
    } else {
      Logger.d(TAG, "initCardName(): get a null MifareCardInfo");
    }
  }

  private void registerApduReceiver() {
    receiver = new MifareApduReceiver();
    // These action strings must match exactly those compared in onReceive, or results are never
    // handled.
    IntentFilter filter = new IntentFilter();
    filter.addAction("action.apdu.success");
    filter.addAction("action.adpu.fail");
    LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
  }

  private void unregisterApduReceiver() {
    // The null check covers the early finish when the intent was null and no receiver was created.
    if (receiver != null) {
      LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
    }
  }


  private void deleteForDoubtOrder(String orderId) {
    Logger.d(TAG, "direct delete mifare for doubt order: " + orderId);

    MifareApduParams param = new MifareApduParams();
    // bizType "7" is the value the receiver filters on, so this deletion's result is accepted.
    param.bizType = "7";
    param.orderNo = orderId;
    param.aid = aid;
    param.actionType = "deletemifare";
    param.bean = mifareBean;
    param.cardSource = cardSource;
    // Starts the order at zero failed attempts.
    param.failedCount = 0;

    MifareApduService.startServiceDeleteMifare(this, param);
    showLoading(getString(R.string.mifare_deleting));
    isDeleting = true;
    reportDeleteStart();
  }

  class MifareApduReceiver extends BroadcastReceiver {

    private MifareApduReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
      String bizType = intent.getStringExtra("extra.bizType");
      // Broadcasts for other business types are ignored, so only deletion results close this
      // screen.
      if (!"7".equals(bizType)) {
        Logger.d(TAG, "onReceive not delete mifare event, return");
        return;
      }

      String action = intent.getAction();
      Logger.d(TAG, "onReceive: " + action);


      if ("action.apdu.success".equals(action)) {
        reportDeleteSuccess();
        String string = Utils.formatCardName(DeleteMifareActivity.this,
            R.string.mifare_delete_success, cardName);
        Utils.showLongToast(DeleteMifareActivity.this, string);
        DeleteMifareActivity.this.setResult(RESULT_OK);
      } else if ("action.adpu.fail".equals(action)) {
        reportDeleteFailure();
        String tips = intent.getStringExtra("extra.tips");
        Utils.showLongToast(DeleteMifareActivity.this, tips);
        // RESULT_CANCELED tells the caller the card was not deleted; the tip comes from the
        // broadcast.
        DeleteMifareActivity.this.setResult(RESULT_CANCELED);
      }

      // Runs after either outcome; the callback holds only a weak reference so it does not keep
      // the finished activity in memory.
      MifareBleEngine
          .deleteMifareCard(aid, new DeleteResponseCallback(new WeakReference<>(
              DeleteMifareActivity.this)));
      dismissLoading();
      // Cleared before finish so the later onStop shows no background hint.
      isDeleting = false;
      finish();
    }
  }

  private void registerBleStatusListener() {
    NfcDeviceModule.getInstance().addListener(new NfcDeviceModule.BleStatusListener() {
      @Override
      public void onDisconnected() {
        // A disconnect at any stage is reported as error "3"; it neither stops the deletion nor
        // closes the screen.
        reportDeleteError("3", "delete card failed by disconnecting bluetooth");
      }

      @Override
      public void onConnected() {

      }
    }, TAG);
  }


  /**
   * Static with a weak reference so a late device reply cannot keep the activity alive; success is
   * ignored.
   */
  static class DeleteResponseCallback implements MifareBleEngine.IRequestCallback {

    private final WeakReference<DeleteMifareActivity> activityRef;

    public DeleteResponseCallback(WeakReference<DeleteMifareActivity> activityRef) {
      this.activityRef = activityRef;
    }

    @Override
    public void onSuccess(Object o) {
    }

    @Override
    public void onError(int errorCode) {
      // The config check opens only while the weak reference is not yet cleared.
      if (activityRef.get() == null) {
        return;
      }
      CheckConfigInfoBle.openCheckConfig();
    }
  }

  private void reportPasswordVerify() {
    Map<String, String> map = new HashMap<>();
    map.put("access_card_id", aid);
    map.put("nfc_verify_type", Integer.toString(verifyType));
    VivoDataReportUtil.traceReport("176|004|02|033", map, 1);
  }

  private void reportPasswordVerifyDone() {
    Map<String, String> map = new HashMap<>();
    map.put("access_card_id", aid);
    map.put("nfc_verify_type", Integer.toString(verifyType));
    VivoDataReportUtil.traceReport("176|004|184|033", map, 1);
  }

  /**
   * Called from each entry path once a deletion is running.
   */
  private void reportDeleteStart() {
    Map<String, String> map = new HashMap<>();
    map.put("access_card_id", aid);
    VivoDataReportUtil.traceReport("A89|36|4|7", map, 1);
  }

  private void reportDeleteSuccess() {
    Map<String, String> map = new HashMap<>();
    // Success sends result "1" with empty error fields; both failure reports send "0" with a code
    // and message.
    map.put("nfc_delete_result", "1");
    map.put("error_code", "");
    map.put("error_msg", "");
    reportDeleteEvent(map);
  }

  private void reportDeleteFailure() {
    Map<String, String> map = new HashMap<>();
    map.put("nfc_delete_result", "0");
    // Failure details come from the service's last recorded error, not from the broadcast.
    map.put("error_code", MifareApduService.getErrorCode());
    map.put("error_msg", MifareApduService.getErrorMsg());
    reportDeleteEvent(map);
  }

  private void reportDeleteError(String errorCode, String errorMessage) {
    Map<String, String> map = new HashMap<>();
    map.put("nfc_delete_result", "0");
    map.put("error_code", errorCode);
    map.put("error_msg", errorMessage);
    reportDeleteEvent(map);
  }

  /**
   * Shared by the three result reports: it adds the aid and sends them all under one event id.
   */
  private void reportDeleteEvent(Map<String, String> map) {
    map.put("access_card_id", aid);
    VivoDataReportUtil.traceReport("A89|36|1|224", map, 1);
  }
}
