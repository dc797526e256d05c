/*
 * Runs the screen flow for deleting a bus card: a confirmation step, a password check, a progress
 * step, then a success or failure step that can be retried. The fragments call back into the
 * listener methods here, and each callback updates the shared isBusy flag and the toolbar back
 * icon, then swaps fragments in the single R.id.container. Card details arrive as intent extras,
 * are held in fields and are copied into each fragment's arguments when it is shown. The deletion
 * itself runs on a background thread that first writes an order record and then asks the card
 * engine to delete by aid. While isBusy is true, the back key and the toolbar navigation do not
 * close the screen, and the flag is kept across re-creation through saved state.
 */
package com.vivo.pay.buscard.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.vivo.pay.base.BaseActivity;
import com.vivo.pay.base.VivoNfcPayApplication;
import com.vivo.pay.base.buscard.helper.EseCoreUtils;
import com.vivo.pay.base.buscard.http.entities.InstallCardInfo;
import com.vivo.pay.base.buscard.http.entities.OrderInfo;
import com.vivo.pay.base.common.util.Logger;
import com.vivo.pay.base.core.GlobalCardEngine;
import com.vivo.pay.base.db.NfcBusCardDbHelper;
import com.vivo.pay.buscard.R;
import com.vivo.pay.buscard.fragment.ConfirmDeleteAppFragment;
import com.vivo.pay.buscard.fragment.DeleteAppCourseFragment;
import com.vivo.pay.buscard.fragment.DeleteAppFailFragment;
import com.vivo.pay.buscard.fragment.DeleteAppSuccessFragment;
import com.vivo.pay.buscard.service.helper.HandlerBusCardNotificationHelper;
import com.vivo.pay.base.buscard.config.CardCode;

import java.util.HashMap;
import java.util.Map;

/**
 * The route path is the same one that openActivityRetryDeleteCardByAroute builds, so ARouter
 * resolves that navigation to this activity.
 */
@Route(path = "/nfcbus/deleteactivity")
public class DeleteAppActivity extends BaseActivity implements ConfirmDeleteAppFragment.OnFragmentInteractionListener, DeleteAppCourseFragment.OnFragmentInteractionListener,
        DeleteAppFailFragment.OnFragmentInteractionListener, DeleteAppSuccessFragment.OnFragmentInteractionListener {

    private final String TAG = "DeleteAppActivity";

    private Toolbar toolbar;
    private TextView titleView;

    private ConfirmDeleteAppFragment confirmFragment;
    private DeleteAppCourseFragment courseFragment;
    private DeleteAppSuccessFragment successFragment;
    private DeleteAppFailFragment failFragment;
    private FragmentManager fragmentManager;

    /**
     * The empty-string defaults last only until readIntentExtras runs; getStringExtra returns null
     * for a missing extra, so any of these fields can be null afterwards.
     */
    private String aid = "";
    private String appCode = "";
    private String busCardName = "";
    private String tsmOrderNo = "";
    private String vivoOrderNo = "";
    private String cardCode = "";
    private String cardNo = "";
    private String picUrl = "";

    /**
     * Starts at 0 and rises once per onRetry; it is handed to the failure fragment, so a first
     * failure shows 0 and a failure after one retry shows 1. It is not kept in saved state.
     */
    private int retryCount;
    /**
     * True from the start of a deletion (order created, session expired or retry) until success or
     * failure; it blocks the back key and the toolbar navigation and is saved in
     * onSaveInstanceState.
     */
    private boolean isBusy;

    /**
     * Hold the last failure's code and message only long enough for showFailFragment to copy them
     * into the failure fragment's arguments.
     */
    private String tsmErrorCode;
    private String tsmErrorMsg;

    /**
     * Opens this activity with the same extra keys that readIntentExtras reads; a null context
     * returns without navigating. When cardCode equals CardCode.SHT, onCreate skips confirmation
     * and goes straight to the progress fragment.
     */
    public static void openActivityRetryDeleteCardByAroute(Context context, String aid, String appCode, String busCardName, String tsmOrderNo, String vivoOrderNo, String cardNo, String picUrl, String cardCode) {
        if (context == null) {
            return;
        }
        ARouter.getInstance().build("/nfcbus/deleteactivity")
                .withString("aid", aid)
                .withString("appCode", appCode)
                .withString("busCardName", busCardName)
                .withString("tsmOrderNo", tsmOrderNo)
                .withString("vivoOrderNo", vivoOrderNo)
                .withString("cardNo", cardNo)
                .withString("picUrl", picUrl)
                .withString("cardCode", cardCode).navigation(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        setContentView(R.layout.activity_delete_app);
        initToolbar();
        // Extras must be read before the branch below, because the SHT check depends on cardCode.
        readIntentExtras();
        // Must be set before any show or hide method runs, since each of them returns early when
        // fragmentManager is null.
        fragmentManager = getSupportFragmentManager();
        // A re-created activity keeps the fragments restored by the fragment manager.
        // Otherwise, while EseCoreService is running, the activity shows a toast and finishes
        // without adding any fragment.
        if (savedInstanceState != null) {
            // initToolbar has already shown the back icon, so a busy re-created screen must hide
            // it again to keep the user from leaving mid-deletion.
            isBusy = savedInstanceState.getBoolean("isBusy");
            if (isBusy) {
                hideBackIcon();
            }
            // Re-links the fragment fields to the restored instances so later callbacks, such as
            // onPasswordVerified, reach the fragments that are actually on screen.
            restoreFragments();
        } else if (EseCoreUtils.isServiceWorked(VivoNfcPayApplication.getInstance().getVivoPayApplication(), "com.vivo.pay.base.service.ese.EseCoreService")) {
            Toast.makeText(this, R.string.ese_service_work_now, Toast.LENGTH_LONG).show();
            finish();
        } else if (!TextUtils.isEmpty(cardCode) && cardCode.equals(CardCode.SHT.toString())) {
            Logger.d(TAG, "SHT retry delete");
            showCourseFragment(true);
        } else {
            showConfirmFragment();
        }

        Logger.d(TAG, "onCreate: ");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the flag needs saving here; the fragments themselves are restored by the fragment
        // manager.
        outState.putBoolean("isBusy", isBusy);
    }

    private void restoreFragments() {
        // Matching is by type; a type with no restored fragment leaves its field null, so the
        // matching show method creates a new instance later.
        for (Fragment fragment : fragmentManager.getFragments()) {
            if (fragment instanceof ConfirmDeleteAppFragment) {
                confirmFragment = (ConfirmDeleteAppFragment) fragment;
            } else if (fragment instanceof DeleteAppCourseFragment) {
                courseFragment = (DeleteAppCourseFragment) fragment;
            } else if (fragment instanceof DeleteAppSuccessFragment) {
                successFragment = (DeleteAppSuccessFragment) fragment;
            } else if (fragment instanceof DeleteAppFailFragment) {
                failFragment = (DeleteAppFailFragment) fragment;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.d(TAG, "onDestroy");
        HandlerBusCardNotificationHelper.getInstance().cancelNotification(this, 1);
    }

    @Override
    public void dismissDialogs() {
        // The password page result comes back through onActivityResult with request code 19, which
        // then calls deleteCard with the entered PIN.
        openPasswordInput();

        Map<String, String> params = new HashMap<>();
        // Report parameters, collected but not sent
        params.put("card_id", cardNo);
        params.put("card_name", busCardName);

    }

    @Override
    public void onPasswordVerified() {
        if (confirmFragment != null) {
            // Called when the password is already verified, so the PIN argument is left empty.
            confirmFragment.deleteCard(cardCode, cardNo, "5", "");
        }
    }

    @Override
    public void onOrderCreated(String vivoOrderNo) {
        // Mark busy and hide the back icon before starting, so the user cannot leave once the
        // background deletion has begun.
        isBusy = true;
        hideBackIcon();
        setTitleText("");
        // Stored before the thread starts and before the progress fragment is built, because both
        // read vivoOrderNo from this field.
        this.vivoOrderNo = vivoOrderNo;
        deleteCardInBackground();
        showCourseFragment(false);
    }

    @Override
    public void onSessionExpired() {
        // Same sequence as onOrderCreated, except that it keeps the vivoOrderNo taken from the
        // intent.
        isBusy = true;
        hideBackIcon();
        setTitleText("");
        deleteCardInBackground();
        showCourseFragment(false);
    }

    @Override
    public void onPasswordError() {
        finish();
    }

    @Override
    public void onDeleteSucceeded() {
        isBusy = false;
        showBackIcon();
        // Does nothing if no progress fragment is held, because showSuccessFragment requires one
        // to remove.
        showSuccessFragment();
    }

    @Override
    public void onDeleteFailed(String errorCode, String errorMsg) {
        isBusy = false;
        showBackIcon();
        // Saved before showFailFragment, which copies both values into the failure fragment's
        // arguments.
        this.tsmErrorCode = errorCode;
        this.tsmErrorMsg = errorMsg;
        showFailFragment();
    }

    @Override
    public void onFailCloseRequested() {
        finish();
    }

    @Override
    public void onRetry() {
        // Counted before the new attempt, so the next failure screen shows how many retries came
        // before it.
        retryCount++;
        // Removes the failure fragment and clears its field, so a later failure builds a fresh one
        // with new arguments.
        hideFailFragment();
        isBusy = true;
        hideBackIcon();
        setTitleText("");
        // isRetry true discards any old progress fragment and adds a new instance, so the progress
        // step starts over.
        showCourseFragment(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 19 is the request code passed in openPasswordInput; with no result data nothing happens
        // and the confirmation fragment stays on screen.
        if (requestCode == 19) {
            if (data != null) {
                String mPinData = data.getStringExtra("com.vivo.wallet.password.pwd_input_page_result_pwd");
                if (confirmFragment != null) {
                    confirmFragment.deleteCard(cardCode, cardNo, "5", mPinData);
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // While busy, super is not called, so the back key does not close the activity.
            if (isBusy) {
                return false;
            }
            return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        titleView = (TextView) findViewById(R.id.tv_title);
        toolbar.setTitle("");
        // The back icon starts visible; hideBackIcon removes it during a deletion, and the isBusy
        // check below also guards the click.
        showBackIcon();
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!isBusy) {
                    // Report parameters, collected but not sent
                    Map<String, String> params = new HashMap<>();
                    params.put("card_id", cardNo);
                    params.put("card_name", busCardName);
                    finish();
                }
            }
        });
    }

    private void setTitleText(String text) {
        // The null guards let callers pass an empty string to clear the title without a separate
        // check.
        if (titleView == null || text == null) {
            return;
        }
        titleView.setText(text);
    }

    private void showConfirmFragment() {
        // Used only on a fresh start; the fragment is added rather than replaced, so later steps
        // hide it instead of destroying it.
        if (confirmFragment == null) {
            confirmFragment = new ConfirmDeleteAppFragment();
        }
        Bundle args = new Bundle();
        args.putString("busCardName", busCardName);
        args.putString("appCode", appCode);
        args.putString("picUrl", picUrl);
        args.putString("cardCode", cardCode);
        args.putString("cardNo", cardNo);
        confirmFragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().add(R.id.container, confirmFragment)
                .commit();
    }

    private void showCourseFragment(boolean isRetry) {
        if (fragmentManager == null) {
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The confirmation fragment is hidden, not removed, so it stays in the manager and
        // onActivityResult can still call deleteCard on it.
        if (confirmFragment != null) {
            transaction.hide(confirmFragment);
        }
        // On a retry, the old progress instance is dropped so it cannot keep the state of the
        // failed attempt; otherwise an existing instance is reused and shown.
        if (isRetry && courseFragment != null) {
            transaction.remove(courseFragment);
            courseFragment = null;
        }
        if (courseFragment == null) {
            courseFragment = new DeleteAppCourseFragment();
            transaction.add(R.id.container, courseFragment);
        } else {
            transaction.show(courseFragment);
        }
        // Arguments are rebuilt on each call so they carry the current vivoOrderNo, which
        // onOrderCreated may have just replaced.
        Bundle args = new Bundle();
        args.putString("aid", aid);
        args.putString("appCode", appCode);
        args.putString("busCardName", busCardName);
        args.putString("tsmOrderNo", tsmOrderNo);
        args.putString("cardNo", cardNo);
        args.putString("cardCode", cardCode);
        args.putString("vivoOrderNo", vivoOrderNo);
        courseFragment.setArguments(args);
        transaction.commit();
    }

    private void showSuccessFragment() {
        // Success can only follow a progress step; without a held progress fragment nothing is
        // shown.
        if (fragmentManager == null || courseFragment == null) {
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.remove(courseFragment);
        if (successFragment == null) {
            successFragment = new DeleteAppSuccessFragment();
            transaction.add(R.id.container, successFragment);
        } else {
            transaction.show(successFragment);
        }
        Bundle args = new Bundle();
        args.putString("busCardName", busCardName);
        args.putString("cardCode", cardCode);
        args.putString("cardNo", cardNo);
        successFragment.setArguments(args);
        // commitAllowingStateLoss lets the swap run even after the activity's state has been
        // saved, where commit would throw; that change can then be lost on re-creation.
        transaction.commitAllowingStateLoss();
    }

    private void showFailFragment() {
        // Same precondition as the success path: there must be a progress fragment to replace.
        if (fragmentManager == null || courseFragment == null) {
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.remove(courseFragment);
        if (failFragment == null) {
            failFragment = new DeleteAppFailFragment();
            transaction.add(R.id.container, failFragment);
        } else {
            transaction.show(failFragment);
        }
        Bundle args = new Bundle();
        // Carries the retry count and the saved error details so the failure screen can show them.
        args.putInt("retryCount", retryCount);
        args.putString("tsmErrorCode", tsmErrorCode);
        args.putString("tsmErrorMsg", tsmErrorMsg);
        args.putString("busCardName", busCardName);
        args.putString("cardCode", cardCode);
        args.putString("cardNo", cardNo);
        failFragment.setArguments(args);
        transaction.commitAllowingStateLoss();
    }

    private void hideFailFragment() {
        if (fragmentManager == null || failFragment == null) {
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.remove(failFragment);
        transaction.commit();
        // Clearing the field makes the next showFailFragment add a new instance instead of showing
        // this removed one.
        failFragment = null;
    }

    private void showBackIcon() {
        if (toolbar != null) {
            toolbar.setNavigationIcon(R.drawable.ic_back);
        }
    }

    private void hideBackIcon() {
        if (toolbar != null) {
            toolbar.setNavigationIcon(null);
        }
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        // With no intent, the fields keep their empty-string defaults.
        if (intent != null) {
            aid = intent.getStringExtra("aid");
            appCode = intent.getStringExtra("appCode");
            cardCode = intent.getStringExtra("cardCode");
            busCardName = intent.getStringExtra("busCardName");
            tsmOrderNo = intent.getStringExtra("tsmOrderNo");
            vivoOrderNo = intent.getStringExtra("vivoOrderNo");
            cardNo = intent.getStringExtra("cardNo");
            picUrl = intent.getStringExtra("picUrl");
            Logger.d(TAG, "getIntentValue mAid: " + aid + " , mAppCode: " + appCode + " , mCardCode: " + cardCode + " , mBuscardName: " + busCardName + " , mTsmOrderNo: " + tsmOrderNo + " , mVivoOrderNo: " + vivoOrderNo + " ,mCardNo:  " + cardNo + " , mBusCardPicUrl: " + picUrl);
        }
    }

    private void deleteCardInBackground() {
        // Runs off the main thread because it does database and card-engine work; the fields are
        // read when the thread runs, not when it is created.
        new Thread(new Runnable() {
            public void run() {
                OrderInfo orderInfo = new OrderInfo();
                orderInfo.orderStatus = "0";
                orderInfo.code = "";
                orderInfo.bizType = "9";
                orderInfo.orderVivoNo = vivoOrderNo;
                orderInfo.orderNo = tsmOrderNo;
                orderInfo.appCode = appCode;
                orderInfo.cardPicUrl = picUrl;
                orderInfo.aid = aid;
                orderInfo.cardname = busCardName;
                orderInfo.cardcode = cardCode;
                Logger.d(TAG, "inserOrderInfoDB 插入订单 orderStatus: " + orderInfo.orderStatus + " , mAppCode: " + appCode + " , mCardCode: " + cardCode + " , mBuscardName: " + busCardName + " , mTsmOrderNo: " + tsmOrderNo + " , mVivoOrderNo: " + vivoOrderNo + " ,mCardNo:  " + cardNo + " , mBusCardPicUrl: " + picUrl);
                // The order record is written before the engine delete is called, so it exists
                // even if the deletion later fails.
                NfcBusCardDbHelper.getInstance().updateOrderInfo(orderInfo);
                InstallCardInfo installCardInfo = new InstallCardInfo();
                installCardInfo.aid = aid;
                // Only the aid is passed; the engine identifies the card to delete by it alone.
                GlobalCardEngine.deleteCard(installCardInfo);
            }
        }).start();
    }

    private void openPasswordInput() {
        ARouter.getInstance()
                .build("/nfcbankcard/common/pwdinput_activity")
                .withInt("com.vivo.wallet.password.pwd_input_page_type", 19)
                .withInt("com.vivo.health.ikey.activity_request_code", 19)
                .navigation(this, 19);
    }

}
