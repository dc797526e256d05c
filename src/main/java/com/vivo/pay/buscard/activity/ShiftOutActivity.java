/*
 * Runs a card "shift out" flow as a chain of fragments that replace one another in a single
 * container: a confirmation screen, a progress screen, then a success or failure screen. Callers
 * open it through the router path with card details as extras, and onCreate picks the first screen
 * from those extras. The ShiftOutFragmentsCallbacks methods move the flow on: onSuccess stores the
 * order numbers, starts a background order update and card deletion, and shows progress;
 * dismissDialogs and onError open the result screens; onFinish goes back to progress for a retry.
 * showToolbar and hideToolbar set toolbar visibility and backAllowed together, so system back is
 * ignored while progress is on screen.
 */
package com.vivo.pay.buscard.activity;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.vivo.pay.base.BaseActivity;
import com.vivo.pay.base.VivoNfcPayApplication;
import com.vivo.pay.base.buscard.helper.EseCoreUtils;
import com.vivo.pay.base.buscard.http.entities.InstallCardInfo;
import com.vivo.pay.base.buscard.http.entities.OrderInfo;
import com.vivo.pay.base.buscard.viewmodel.ShiftOutViewModel;
import com.vivo.pay.base.core.GlobalCardEngine;
import com.vivo.pay.base.db.NfcBusCardDbHelper;
import com.vivo.pay.buscard.R;
import com.vivo.pay.buscard.fragment.ShiftOutConfirmFragment;
import com.vivo.pay.buscard.fragment.ShiftOutCourseFragment;
import com.vivo.pay.buscard.fragment.ShiftOutFailFragment;
import com.vivo.pay.buscard.fragment.ShiftOutSuccessFragment;
import com.vivo.pay.buscard.listener.ShiftOutFragmentsCallbacks;
import com.vivo.pay.buscard.utils.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * This path must match the string passed to build() in the three static launchers, or navigation
 * will not reach this activity.
 */
@Route(path = "/nfcbus/shiftoutactivity")
public class ShiftOutActivity extends BaseActivity implements ShiftOutFragmentsCallbacks {
    private String busCardName;
    private String cardCode;
    private String appCode;
    private String cardNo;
    private long balance;
    private String cardValidity;
    private String aid;
    private String payType;
    private String vivoOrderNo;
    private String tsmOrderNo;
    /**
     * Read from the "shift_out_type" extra, which defaults to 0; 1 means the confirm screen is
     * skipped and the flow opens straight on the progress screen.
     */
    private int shiftOutType;

    private FragmentManager fragmentManager;
    private ShiftOutConfirmFragment confirmFragment;
    private ShiftOutCourseFragment courseFragment;
    private ShiftOutSuccessFragment successFragment;
    private ShiftOutFailFragment failFragment;
    /**
     * Set to false only by hideToolbar, when progress is shown, and back to true by showToolbar on
     * either result screen; onBackPressed does nothing while it is false.
     */
    private boolean backAllowed = true;
    /**
     * Raised by one on each onFinish, set back to 0 on success, and passed to the failure screen,
     * so after two retries it holds 2.
     */
    private int retryCount = 0;
    private String normalErrorCode;
    private String normalErrorMsg;

    private TextView titleView;
    private Toolbar toolbar;
    private LinearLayout mainLayout;

    private ShiftOutViewModel viewModel;
    /**
     * Stays -1 until a result screen is reached, then becomes 1 for success or 0 for failure; the
     * back handlers fill their event map only when it is not -1.
     */
    private int resultPage = -1;

    /**
     * Sets no "shift_out_type" extra, so readIntentExtras gets 0 and onCreate opens the confirm
     * screen. A null context returns without navigating.
     */
    public static void openActivityShiftOutCardByAroute(Context context, String aid, String appCode, String busCardName, String cardNum,
                                                             String cardCode, long balance, String payType, String cardFacetitle,
                                                             String cardValidity, String vivoOrderNo, String tsmOrderNo){
        if(context == null)
            return;
        ARouter.getInstance().build("/nfcbus/shiftoutactivity")
                .withString("cardCode",cardCode)
                .withString("appCode",appCode)
                .withString("busCardName", busCardName)
                .withString("cardNo",cardNum)
                .withLong("balance",balance)
                .withString("cardValidity",cardValidity)
                .withString("aid",aid)
                .withString("payType",payType)
                .withString("tsmOrderNo",tsmOrderNo)
                .withString("vivoOrderNo",vivoOrderNo).navigation(context);
    }

    /**
     * Sends the same extras as the shorter launcher plus the four permission and station values,
     * and also leaves "shift_out_type" unset, so the flow starts at confirmation.
     */
    public static void openActivityShiftOutCardByAroute(Context context, String aid, String appCode, String busCardName, String cardNum,
                                                             String cardCode, long balance, String payType, String cardFacetitle,
                                                             String cardValidity, String vivoOrderNo, String tsmOrderNo,
                                                             int isAllowedShift, int isAllowedDel, int stationShowSwitch, String stationStatus){
        if(context == null)
            return;
        ARouter.getInstance().build("/nfcbus/shiftoutactivity")
                .withString("cardCode",cardCode)
                .withString("appCode",appCode)
                .withString("busCardName", busCardName)
                .withString("cardNo",cardNum)
                .withLong("balance",balance)
                .withString("cardValidity",cardValidity)
                .withString("aid",aid)
                .withString("payType",payType)
                .withString("tsmOrderNo",tsmOrderNo)
                .withString("vivoOrderNo",vivoOrderNo)
                .withInt("isAllowedShift",isAllowedShift)
                .withInt("isAllowedDel",isAllowedDel)
                .withInt("stationShowSwitch",stationShowSwitch)
                .withString("stationStatus",stationStatus).navigation(context);
    }

    /**
     * Sets "shift_out_type" to 1, so onCreate skips confirmation and the progress screen gets the
     * given order numbers straight away.
     */
    public static void openActivityRetryShiftOutCardByAroute(Context context, String aid, String appCode, String busCardName, String cardNum,
                                                             String cardCode, long balance, String payType, String cardFacetitle,
                                                             String cardValidity, String vivoOrderNo, String tsmOrderNo){
        if(context == null)
            return;
        ARouter.getInstance().build("/nfcbus/shiftoutactivity")
                .withString("cardCode",cardCode)
                .withString("appCode",appCode)
                .withString("busCardName", busCardName)
                .withString("cardNo",cardNum)
                .withLong("balance",balance)
                .withString("cardValidity",cardValidity)
                .withString("aid",aid)
                .withString("payType",payType)
                .withString("vivoOrderNo",vivoOrderNo).withString("tsmOrderNo", tsmOrderNo).withInt("shift_out_type",1).navigation(context);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        Window window = getWindow();
        // This call replaces the flags set just above it, so the flags in force are stable layout,
        // fullscreen layout and light status bar.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        window.setStatusBarColor(Color.TRANSPARENT);

        setContentView(R.layout.activity_shift_out);

        // findViews must run before setupToolbar, because setupToolbar writes to titleView.
        findViews();
        setupToolbar();
        readIntentExtras();
        // If the ESE core service is already running, the activity shows a toast and closes before
        // any fragment or view model is created.
        if (EseCoreUtils.isServiceWorked(VivoNfcPayApplication.getInstance().getVivoPayApplication(), "com.vivo.pay.base.service.ese.EseCoreService")) {
            Toast.makeText(this, R.string.ese_service_work_now, Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        fragmentManager = getSupportFragmentManager();
        viewModel = ViewModelProviders.of(this).get(ShiftOutViewModel.class);
        // Only a fresh start adds the first fragment; after recreation the fragment manager
        // restores the fragment that was on screen.
        if(savedInstanceState == null){
            if(shiftOutType == 1){
                showCourseFragment();
            }else{
                showConfirmFragment();
            }
        }
    }

    private void findViews() {
        mainLayout = (LinearLayout) findViewById(R.id.layout_main);
        titleView = (TextView) findViewById(R.id.tv_title);
    }

    /**
     * Extras that are missing come back as null strings, a balance of 0 and a shift-out type of 0.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            busCardName = intent.getStringExtra("busCardName");
            cardCode = intent.getStringExtra("cardCode");
            appCode = intent.getStringExtra("appCode");
            cardNo = intent.getStringExtra("cardNo");
            balance = intent.getLongExtra("balance", 0);
            cardValidity = intent.getStringExtra("cardValidity");
            aid = intent.getStringExtra("aid");
            payType = intent.getStringExtra("payType");
            shiftOutType = intent.getIntExtra("shift_out_type",0);
            vivoOrderNo = intent.getStringExtra("vivoOrderNo");
            tsmOrderNo = intent.getStringExtra("tsmOrderNo");

        }
    }

    @Override
    public void onBackPressed() {
        if(backAllowed){

            // The event map records nfc_back_type "2" for system back; the toolbar arrow uses "1".
            if (resultPage != -1) {
                Map map = new HashMap();
                map.put("card_id",cardNo);
                map.put("card_name", busCardName);
                map.put("nfc_result_page", String.valueOf(resultPage));
                map.put("nfc_back_type","2");
            }
            super.onBackPressed();
        }
    }

    /**
     * Uses plain commit(), because this screen is only added from onCreate and not from a later
     * callback.
     */
    private void showConfirmFragment(){
        confirmFragment = new ShiftOutConfirmFragment();
        Bundle bundle = new Bundle();
        bundle.putString("busCardName",busCardName);
        bundle.putString("cardCode",cardCode);
        bundle.putString("appCode",appCode);
        bundle.putString("cardNo",cardNo);
        bundle.putLong("balance",balance);
        bundle.putString("cardValidity",cardValidity);
        confirmFragment.setArguments(bundle);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.container, confirmFragment);
        transaction.commit();
    }

    /**
     * Passes the order numbers, which are null on a first run until onSuccess sets them.
     * hideToolbar then disables back until a result screen appears.
     */
    private void showCourseFragment() {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        courseFragment = new ShiftOutCourseFragment();
        transaction.replace(R.id.container, courseFragment);
        Bundle bundle = new Bundle();
        bundle.putString("vivoOrderNo",vivoOrderNo);
        bundle.putString("tsmOrderNo",tsmOrderNo);
        bundle.putString("appCode",appCode);
        bundle.putString("cardNo",cardNo);
        bundle.putString("aid",aid);
        bundle.putString("busCardName",busCardName);
        bundle.putString("payType",payType);
        bundle.putString("cardCode",cardCode);
        bundle.putLong("balance", balance);
        courseFragment.setArguments(bundle);
        transaction.commit();
        hideToolbar();
    }

    private void showSuccessFragment() {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        successFragment = new ShiftOutSuccessFragment();
        transaction.replace(R.id.container, successFragment);
        Bundle bundle = new Bundle();
        bundle.putString("cardNo",cardNo);
        bundle.putString("busCardName",busCardName);
        successFragment.setArguments(bundle);
        // commitAllowingStateLoss lets a result callback that arrives after the state is saved
        // replace the fragment without throwing IllegalStateException.
        transaction.commitAllowingStateLoss();
        showToolbar();
    }

    private void showFailFragment() {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        failFragment = new ShiftOutFailFragment();
        transaction.replace(R.id.container, failFragment);
        Bundle bundle = new Bundle();
        bundle.putString("cardNo",cardNo);
        bundle.putString("busCardName",busCardName);
        bundle.putString("normalErrorCode", normalErrorCode);
        bundle.putString("normalErrorMsg", normalErrorMsg);
        bundle.putInt("retryCount",retryCount);
        failFragment.setArguments(bundle);
        transaction.commitAllowingStateLoss();
        showToolbar();
    }

    private void hideToolbar(){
        backAllowed = false;
        // INVISIBLE keeps the toolbar's space in the layout but hides it, so its navigation arrow
        // cannot be tapped during progress.
        toolbar.setVisibility(View.INVISIBLE);
        mainLayout.setBackground(getDrawable(R.drawable.shift_out_background));
    }

    private void showToolbar(){
        backAllowed = true;
        toolbar.setVisibility(View.VISIBLE);
        // On result screens the toolbar comes back with its arrow, but the title text stays
        // hidden.
        titleView.setVisibility(View.INVISIBLE);
        ColorDrawable colorDrawable = new ColorDrawable(Color.WHITE);
        mainLayout.setBackground(colorDrawable);
    }

    private void setupToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar_shift_out);
        toolbar.setNavigationIcon(R.drawable.ic_back);
        // titleView must already be set by findViews, or this line throws a NullPointerException.
        titleView.setText(Utils.getString(this, R.string.shift_out_title));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the activity without checking backAllowed; this is only reachable while
                // the toolbar is visible, which is when backAllowed is true.
                finish();

                if (resultPage != -1) {
                    Map map = new HashMap();
                    map.put("card_id", cardNo);
                    map.put("card_name", busCardName);
                    map.put("nfc_result_page", String.valueOf(resultPage));
                    map.put("nfc_back_type","1");
                }


            }
        });

    }


    /**
     * Runs on a new thread to keep the database write and card deletion off the main thread. It
     * reads vivoOrderNo and tsmOrderNo when it runs, so onSuccess has to assign them before
     * calling this method. The order record is written first and the card is deleted by aid
     * afterwards.
     */
    private void updateOrderAndDeleteCard(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                OrderInfo orderInfo = new OrderInfo();
                orderInfo.orderStatus = "0";
                orderInfo.code = "";
                orderInfo.bizType = "4";
                orderInfo.orderVivoNo = vivoOrderNo;
                orderInfo.orderNo = tsmOrderNo;
                orderInfo.appCode = appCode;
                orderInfo.cardPicUrl = "";
                orderInfo.aid = aid;
                orderInfo.cardname = busCardName;
                orderInfo.cardcode = "";

                NfcBusCardDbHelper.getInstance().updateOrderInfo(orderInfo);
                InstallCardInfo installCardInfo = new InstallCardInfo();
                installCardInfo.aid = aid;
                GlobalCardEngine.deleteCard(installCardInfo);
            }
        }).start();
    }

    /**
     * The fields are assigned first so that both the update thread and the bundle built by
     * showCourseFragment see the new order numbers.
     */
    @Override
    public void onSuccess(String tsmOrderNo, String vivoOrderNo) {
        this.tsmOrderNo = tsmOrderNo;
        this.vivoOrderNo = vivoOrderNo;
        updateOrderAndDeleteCard();
        showCourseFragment();
    }

    /**
     * A success resets retryCount to 0 and sets resultPage to 1, so a later back press reports the
     * success page.
     */
    @Override
    public void dismissDialogs() {
        retryCount = 0;
        resultPage = 1;
        showSuccessFragment();
    }

    /**
     * Stores the error for the failure screen and sets resultPage to 0. For code "550" the message
     * is put into the shift_out_not_belong format string: a message "X" becomes that string with
     * "X" in its placeholder. The null check comes first so that a null code skips the comparison.
     */
    @Override
    public void onError(String normalErrorCode, String normalErrorMsg) {
        this.normalErrorCode = normalErrorCode;
        this.normalErrorMsg = normalErrorMsg;
        resultPage = 0;
        if (this.normalErrorCode!=null && this.normalErrorCode.equals("550")) {
            this.normalErrorMsg = String.format(Utils.getString(this,R.string.shift_out_not_belong), this.normalErrorMsg);
        }
        showFailFragment();
    }

    /**
     * Counts the attempt (0 becomes 1 on the first retry) and calls resetLiveData on the shared
     * view model before a new progress fragment is created, which also disables back again.
     */
    @Override
    public void onFinish() {
        retryCount = retryCount+1;
        viewModel.resetLiveData();
        showCourseFragment();
    }
}
