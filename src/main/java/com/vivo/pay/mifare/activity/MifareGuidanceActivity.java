/*
 * Decides where a user entering the Mifare card flow should land, then forwards there and
 * finishes. onCreate stores the device info from the launch intent and starts a base-config fetch.
 * It then tries, in order: jumping to an issue or delete screen already running in
 * MifareApduService, resuming an expired-card deletion from intent params, resuming a running
 * DeleteExpiredMifareService, and finally asking QueryMifareInfoViewModel to check issuance. That
 * view model's LiveData outputs drive the rest: the guidance fragment, the card list, the card
 * source list, a loading dialog, or an expired-card deletion run by DeleteExpiredCardController,
 * whose onFinish and onCancel callbacks end the screen.
 */
package com.vivo.pay.mifare.activity;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.vivo.framework.bean.DeviceInfoBean;
import com.vivo.pay.base.VivoNfcPayApplication;
import com.vivo.pay.base.ble.manager.CheckConfigInfoBle;
import com.vivo.pay.base.common.util.Logger;
import com.vivo.pay.base.common.util.VivoDataReportUtil;
import com.vivo.pay.base.db.NfcMifareDbHelper;
import com.vivo.pay.base.db.VivoSharedPreferencesHelper;
import com.vivo.pay.base.http.entities.ReturnMsg;
import com.vivo.pay.base.mifare.bean.MifareApduParams;
import com.vivo.pay.base.mifare.http.entities.MifareCardInfo;
import com.vivo.pay.base.mifare.http.entities.RespMifareBase;
import com.vivo.pay.base.mifare.service.DeleteExpiredMifareService;
import com.vivo.pay.base.mifare.viewmodel.MifareBaseViewModel;
import com.vivo.pay.base.mifare.viewmodel.QueryMifareInfoViewModel;
import com.vivo.pay.base.util.Utils;
import com.vivo.pay.mifare.R;
import com.vivo.pay.mifare.controller.DeleteExpiredCardController;
import com.vivo.pay.mifare.dialog.CommonWaitingDialog;
import com.vivo.pay.mifare.fragment.GuidanceFragment;
import com.vivo.pay.mifare.service.MifareApduService;
import com.vivo.pay.mifare.utils.ArouteUtils;

import java.util.List;

/**
 *  create mifare guidance window
 */
@Route(path = "/nfcmifare/MifareGuidanceActivity")
public class MifareGuidanceActivity extends BaseLoadingActivity
        implements DeleteExpiredCardController.DialogActionListener,
        GuidanceFragment.OnFragmentInteractionListener {

    private static final String TAG = "MifareGuidanceActivity";

    /**
     * Source of the eligibility, routing, expired-card, loading and failure signals handled in
     * observeViewModels.
     */
    private QueryMifareInfoViewModel queryMifareInfoViewModel;
    private MifareBaseViewModel mifareBaseViewModel;

    private FragmentManager fragmentManager;
    /**
     * Guards showGuidanceFragment so the layout is set and the fragment added at most once per
     * activity instance.
     */
    private boolean isGuidanceShown = false;
    private GuidanceFragment guidanceFragment;
    private CommonWaitingDialog waitingDialog;
    private VivoSharedPreferencesHelper sharedPreferencesHelper;
    /**
     * Created only on the deletion paths (recovery intent, running service, or expired-card
     * signal) and null otherwise, so every lifecycle callback null-checks it.
     */
    private DeleteExpiredCardController deleteExpiredCardController;
    private FrameLayout toolbarFrame;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Passes the serialized device info from the launch intent to Utils; a missing extra
        // passes null, since casting null succeeds.
        Utils.setsDeviceInfoBean((DeviceInfoBean) getIntent().getSerializableExtra(DeviceInfoBean.DEVICE_INFO_KEY));

        Utils.registeredWatchDisconnectDialog();

        sharedPreferencesHelper = VivoSharedPreferencesHelper.getInstance(VivoNfcPayApplication.getInstance().getVivoPayApplication());
        fragmentManager = getSupportFragmentManager();

        // Observers are attached here, before any early return below, so checkAlreadyIssued at the
        // end of onCreate has its results handled.
        queryMifareInfoViewModel = ViewModelProviders.of(this).get(QueryMifareInfoViewModel.class);
        observeViewModels();

        mifareBaseViewModel = ViewModelProviders.of(this).get(MifareBaseViewModel.class);
        observeMifareBase(mifareBaseViewModel);
        // The base fetch runs on every launch, even when onCreate returns early below; its result
        // only updates the stored max card count.
        mifareBaseViewModel.fetchMifareBase();

        // 是否已经进入中间页界面，如果有，则跳转
        if (redirectToOngoingActivity()) {
            return;
        }

        // 判断启动参数中是否带有删除过期卡的业务请求，有则恢复
        Intent intent = getIntent();
        // The same key is checked in onNewIntent; a non-null value means this launch carries an
        // expired-card deletion to resume.
        MifareApduParams params = intent.getParcelableExtra("extra.mifareParams");
        if (params != null) {
            Logger.d(TAG, "recovery delete expired card service");
            deleteExpiredCardController = new DeleteExpiredCardController(this, this, params);
            // The whole intent goes to the controller, and onCreate then returns so
            // checkAlreadyIssued does not run alongside the resumed deletion.
            deleteExpiredCardController.handleRecoveryIntent(intent);
            return;
        }

        // 恢复执行删除卡业务service
        if (recoverDeleteExpiredService()) {
            return;
        }

        // Reached only when no issue, delete or expired-card deletion is in progress; the answer
        // arrives through the observers set up in observeViewModels.
        queryMifareInfoViewModel.checkAlreadyIssued();
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.i(TAG, "onStart");
        // Keeps the controller informed of visibility; the controller is null unless a deletion
        // path was taken.
        if (deleteExpiredCardController != null) {
            deleteExpiredCardController.setForeground(true);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.i(TAG, "onStop");
        if (deleteExpiredCardController != null) {
            deleteExpiredCardController.setForeground(false);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.i(TAG, "onNewIntent");
        // New intents reach the controller only when they carry deletion params and a controller
        // already exists; other intents are ignored.
        if (intent != null && intent.getParcelableExtra("extra.mifareParams") != null
                && deleteExpiredCardController != null) {
            deleteExpiredCardController.handleNewIntent(intent);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Closes any waiting dialog so none is left showing, then lets an existing controller
        // unregister.
        dismissWaitingDialog();
        if (deleteExpiredCardController != null) {
            deleteExpiredCardController.unregister();
        }
    }


    /**
     * 如果发卡或者删卡请求正在处理中，则直接进入对应的处理页面
     * @return 是否已跳转
     */
    private boolean redirectToOngoingActivity() {
        // Reads the started flag and the cached params while holding the MifareApduService class
        // lock.
        synchronized (MifareApduService.class) {
            if (!MifareApduService.isServiceStarted()) {
                return false;
            }
            MifareApduParams params = MifareApduService.getCacheParams();
            if (params != null) {
                Intent intent = null;
                // bizType "6" goes to CreateMifareActivity with the params and status 1, and "7"
                // goes to DeleteMifareActivity; any other value leaves intent null and falls
                // through to return false.
                if ("6".equals(params.bizType)) {
                    intent = new Intent(this, CreateMifareActivity.class);
                    intent.putExtra("extra.mifareParams", params);
                    intent.putExtra("extra.service.status", 1);
                } else if ("7".equals(params.bizType)) {
                    intent = new Intent(this, DeleteMifareActivity.class);
                    intent.putExtra("extra.deletion.processing", true);
                }

                if (intent != null) {
                    Logger.d(TAG, "onCreate, a mifare request is running, go to Activity");
                    startActivity(intent);
                    // Finishing after the start keeps this screen out of the back stack, and the
                    // true result makes onCreate skip every other check.
                    finish();
                    return true;
                }
            }
        }
        return false;
    }

    private void dismissWaitingDialog() {
        if (waitingDialog != null) {
            waitingDialog.dismiss();
            waitingDialog = null;
        }
    }

    private void showWaitingDialog() {
        // CommonWaitingDialog.create may return null, so show is guarded and nothing appears in
        // that case.
        waitingDialog = CommonWaitingDialog.create(this, getString(R.string.dialog_wait_check_watch_mifare));
        if (waitingDialog != null) {
            waitingDialog.show();
        }
    }

    /**
     * Closes the loading dialog before the toast; the activity stays open on this screen.
     */
    private void showLoadCardInfoFailure() {
        dismissWaitingDialog();
        com.vivo.pay.mifare.utils.Utils.showToast(this, R.string.load_mifare_card_info_fail);
    }

    @Override
    public void onOpenRequested(boolean isAgree) {
        if (isAgree) {
            traceAgreeClick();
            goToCardSourceList();
        } else {
            com.vivo.pay.mifare.utils.Utils.showToast(this, R.string.tips_user_agree);
        }
    }

    @Override
    public void onHelpRequested() {
        traceHelpClick();
        ArouteUtils.helpAndFeedback(this);
    }

    private void observeViewModels() {
        // Each observer casts the raw LiveData value to Boolean and treats null the same as false.
        queryMifareInfoViewModel.getPromptCreate()
                .observe(this, new Observer() {
                    @Override
                    public void onChanged(@Nullable Object o) {
                        handleGuidanceEligibility((Boolean) o);
                    }

                    public void handleGuidanceEligibility(@Nullable Boolean showGuidePage) {
                        Logger.d(TAG, "onChanged: can enter mifare guidance? yes or no = " + showGuidePage);
                        // An eligible user has "forbid_create_mifare_card_no_cplc" reset to false
                        // before the guidance fragment is shown; false or null does nothing.
                        if (showGuidePage != null && showGuidePage) {
                            sharedPreferencesHelper.put("forbid_create_mifare_card_no_cplc", false);
                            showGuidanceFragment();
                        }
                    }
                });

        queryMifareInfoViewModel.getExpiredCard()
                .observe(this, new Observer() {
                    @Override
                    public void onChanged(@Nullable Object o) {
                        handleCardListRoute((Boolean) o);
                    }

                    public void handleCardListRoute(@Nullable Boolean shouldGo) {
                        // Unlike the other observers, false here still navigates. Any posted value
                        // sends the user to either the card list or the card source list, and both
                        // finish this activity.
                        if (shouldGo != null && shouldGo) {
                            Logger.d(TAG, "onChanged: go to card list");
                            goToCardList();
                        } else {
                            goToCardSourceList();
                        }
                    }
                });

        queryMifareInfoViewModel.getAccountMismatch()
                .observe(this, new Observer() {
                    @Override
                    public void onChanged(@Nullable Object o) {
                        handleExpiredCardResult((Boolean) o);
                    }

                    public void handleExpiredCardResult(@Nullable Boolean hasExpiredCard) {
                        // Removes the stored "delete.expired.card.no.success" entry first, then
                        // has the controller show its retry dialog.
                        if (hasExpiredCard != null && hasExpiredCard) {
                            Logger.d(TAG, "onChanged: has expired card");
                            sharedPreferencesHelper.remove("delete.expired.card.no.success");
                            startDeletionOfExpiredCards();
                        }
                    }
                });

        queryMifareInfoViewModel.getLoading()
                .observe(this, new Observer() {
                    @Override
                    public void onChanged(@Nullable Object o) {
                        handleLoadingState((Boolean) o);
                    }

                    public void handleLoadingState(@Nullable Boolean doNeedShowDialog) {
                        Logger.d(TAG, "onChanged: do need show dialog? yes or no = " + doNeedShowDialog);
                        if (doNeedShowDialog != null && doNeedShowDialog) {
                            showWaitingDialog();
                        } else {
                            dismissWaitingDialog();
                        }
                    }
                });

        queryMifareInfoViewModel.getRequestFailed()
                .observe(this, new Observer() {
                    @Override
                    public void onChanged(@Nullable Object o) {
                        handleRequestFailure((Boolean) o);
                    }

                    public void handleRequestFailure(@Nullable Boolean loadFailed) {
                        if (loadFailed != null && loadFailed) {
                            // Sets to true the same key the eligibility observer resets to false,
                            // so the stored value reflects the latest check.
                            sharedPreferencesHelper.put("forbid_create_mifare_card_no_cplc", true);
                            showLoadCardInfoFailure();
                        }
                    }
                });
    }

    /**
     * Marks creation as done and forwards the stored "guidance.has.already.request" value;
     * MifareListActivity skips its own syncCardStatus when it is true. This activity then
     * finishes.
     */
    private void goToCardList() {
        sharedPreferencesHelper.put("already_create_mifare", true);
        Intent intent = new Intent(this, MifareListActivity.class);
        boolean isSentRequest = (Boolean) sharedPreferencesHelper.get(
                "guidance.has.already.request", false);
        intent.putExtra("guidance.has.already.request", isSentRequest);
        // The config-check key is set when either condition holds. For example, isSentRequest
        // false with the BLE switch open still sets it; nothing here clears it.
        if (isSentRequest || CheckConfigInfoBle.getmCheckSwitchOpen()) {
            Logger.d(TAG, "startListActivityAndFinish: check watch configuration when entering list");
            sharedPreferencesHelper.put("extra.mifare.check.config.open", true);
        }
        startActivity(intent);
        finish();
    }

    /**
     * setContentView is called only here, so the guidance layout appears only after an eligible
     * result arrives.
     */
    private void showGuidanceFragment() {
        Logger.d(TAG, "showGuidanceFragment: mIsShowGuidanceFragment = " + isGuidanceShown);
        if (isGuidanceShown) {
            return;
        }

        isGuidanceShown = true;
        getWindow()
                .getDecorView()
                .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_mifare_guidance);

        toolbarFrame = (FrameLayout) findViewById(R.id.toolbar_fl);
        // init toolbar
        com.vivo.pay.mifare.utils.Utils.initToolbar(this);
        // status bar
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.white));
        // set background
        if (toolbarFrame != null) {
            toolbarFrame.setBackgroundColor(getColor(R.color.white));
        }
        // add or show fragment
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The fragment is added on first use and otherwise shown. commitAllowingStateLoss avoids
        // an exception if state was already saved, at the cost of the transaction being lost on
        // restore.
        if (guidanceFragment == null) {
            guidanceFragment = new GuidanceFragment();
            transaction.add(R.id.container, guidanceFragment);
        } else {
            transaction.show(guidanceFragment);
        }
        transaction.commitAllowingStateLoss();
    }


    /**
     * Sets the same "already_create_mifare" key as goToCardList, then replaces this screen with
     * the card source list.
     */
    private void goToCardSourceList() {
        sharedPreferencesHelper.put("already_create_mifare", true);

        Intent intent = new Intent(this, CardSourceListActivity.class);
        startActivity(intent);

        finish();
    }

    /**
     * Reuses an existing controller or creates one with null params for a fresh deletion, then
     * asks it to show the retry dialog.
     */
    private void startDeletionOfExpiredCards() {
        if (deleteExpiredCardController == null) {
            deleteExpiredCardController = new DeleteExpiredCardController(this, this, null);
        }
        deleteExpiredCardController.showRetryDialog();
    }

    private boolean recoverDeleteExpiredService() {
        // Under the service's lock, a started service with params gets a new controller that
        // resumes processing. A started service without params returns false, so onCreate goes on
        // to checkAlreadyIssued.
        synchronized (DeleteExpiredMifareService.lock) {
            if (!DeleteExpiredMifareService.isServiceStarted()) {
                return false;
            }
            MifareApduParams params = DeleteExpiredMifareService.getsServiceParams();
            if (params != null) {
                Logger.d(TAG, "checkOngoingDeleteExpiredCardService(), find ongoing service, try to recover it");
                deleteExpiredCardController = new DeleteExpiredCardController(this, this, params);
                deleteExpiredCardController.startProcessing();
                return true;
            }
            return false;
        }
    }

    private void observeMifareBase(MifareBaseViewModel mifareBaseViewModel) {
        mifareBaseViewModel.getMifareBase().observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                handleMifareBaseResult((ReturnMsg) o);
            }

            public void handleMifareBaseResult(@Nullable ReturnMsg<RespMifareBase> returnMsg) {
                if (returnMsg == null || returnMsg == null) {
                    return;
                }
                String code = returnMsg.code;
                String msg = returnMsg.msg;
                Logger.d(TAG, "get mifare base code = " + code + ", msg = " + msg);
                RespMifareBase data = returnMsg.data;
                // Only code "0" with non-null data saves the max; any other response is only
                // logged.
                if ("0".equals(code) && data != null) {
                    saveMaxOpenDoorCard(data.maxOpenDoorCard);
                }
            }
        });
    }

    private void saveMaxOpenDoorCard(int max) {
        Logger.d(TAG, "setmMaxOpenDoorCard: maxOpenDoorCard = " + max);
        // Fetches a fresh helper rather than using the field, and skips the write if it is null.
        VivoSharedPreferencesHelper helper = VivoSharedPreferencesHelper.getInstance(VivoNfcPayApplication.getInstance().getVivoPayApplication());
        if (helper != null) {
            helper.put("max_open_mifare_card", max);
        }
    }

    @Override
    public void onFinish() {
        Logger.d(TAG, "onGetResult: get result of deleting expired card");
        // 删除过期卡结束后，看本地是否有卡
        List<MifareCardInfo> list = NfcMifareDbHelper.getInstance().queryAllMifareCards();
        if (list == null || list.isEmpty()) {
            goToCardSourceList();
        } else {
            goToCardList();
        }
    }

    @Override
    public void onCancel() {
        // Cancelling the deletion closes this activity without routing anywhere.
        Logger.d(TAG, "onCancelDeletion: user cancel delete expired card");
        finish();
    }

    private void traceHelpClick() {
        VivoDataReportUtil.traceReport("A89|23|3|10", null, 2);
    }

    private void traceAgreeClick() {
        VivoDataReportUtil.traceReport("A89|23|2|10", null, 2);
    }
}
