/*
 * Acts as the entry screen that chooses between a first-time guidance screen and the card list.
 * onCreate stores a report prefix and device info from the intent, asks the view model to check
 * for cards, and observes its no-card flag. A true flag, while the stored already_issue_card
 * preference is false, builds the guidance layout and fragment. A false flag records that
 * preference, and a true flag with the preference already set does not; either way it opens
 * CardListActivity and finishes. The guidance fragment reports back through onCheckResult, which
 * also opens the list and finishes.
 */
package com.vivo.pay.buscard.activity;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.vivo.framework.bean.DeviceInfoBean;
import com.vivo.pay.base.BaseActivity;
import com.vivo.pay.base.VivoNfcPayApplication;
import com.vivo.pay.base.buscard.viewmodel.QueryBusCardInfoViewModel;
import com.vivo.pay.base.common.util.Logger;
import com.vivo.pay.base.common.util.VivoDataReportUtil;
import com.vivo.pay.base.db.VivoSharedPreferencesHelper;
import com.vivo.pay.base.secard.util.LogUtil;
import com.vivo.pay.base.util.Utils;
import com.vivo.pay.buscard.R;
import com.vivo.pay.buscard.fragment.GuidanceFragment;

@Route(path = "/nfcbus/guidanceactivity")
public class GuidanceActivity extends BaseActivity implements GuidanceFragment.OnFragmentInteractionListener {

    private Toolbar mToolbar;
    /**
     * Static and volatile so other code and threads can read whether this screen is in the
     * foreground; set in onResume and cleared in onPause.
     */
    public static volatile boolean isResumed = false;

    private QueryBusCardInfoViewModel mViewModel;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        VivoDataReportUtil.mEventPrefix = intent.getStringExtra("lb_from");
        // Stores the device info from the intent through the base Utils, for use by code elsewhere
        // in the module.
        Utils.setsDeviceInfoBean((DeviceInfoBean) intent.getSerializableExtra(DeviceInfoBean.DEVICE_INFO_KEY));

        // ViewModelProviders ties the view model to this activity, so it survives configuration
        // changes.
        mViewModel = ViewModelProviders.of(this).get(QueryBusCardInfoViewModel.class);
        observeIssueState(mViewModel);
        mViewModel.checkNoCards();
        // Fully qualified because this is the bus card module's Utils, not the base Utils imported
        // above.
        com.vivo.pay.buscard.utils.Utils.registeredWatchDisconnectDialog();
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.log(GuidanceActivity.class.getSimpleName(),"onResume ..");
        isResumed = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.log(GuidanceActivity.class.getSimpleName(),"onResume ..");
        isResumed = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.guidance, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The skip item is consumed after logging and has no other effect.
        if (id == R.id.action_skip) {
            Logger.d("GuidanceActivity","action_skip");
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCheckResult(boolean installedChecked) {
        // Closes this screen after opening the list, so back from the list does not return here.
        openCardList(installedChecked);
        finish();
    }

    private void initNothingOne(){
    }

    private void initNothingTwo(){
    }

    private void observeIssueState(QueryBusCardInfoViewModel viewModel) {
        viewModel.getNoCardFlag().observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                handleIssueState((Boolean) o);
            }
            // No content view exists until this runs, since onCreate sets no layout; the layout is
            // built only when guidance is to be shown.
            public void handleIssueState(@Nullable Boolean state){
                if(state){
                    // Read with a default of false, so a first launch with a true no-card flag
                    // shows the guidance.
                    boolean isAlreadyIssueCard = (boolean) VivoSharedPreferencesHelper.getInstance(VivoNfcPayApplication.getInstance().getVivoPayApplication()).get("already_issue_card",false);
                    Logger.d("GuidanceActivity", "onCreate isAlreadyIssueCard: "+isAlreadyIssueCard );
                    if(isAlreadyIssueCard){
                        openCardList(false);
                        finish();
                    }else{
                        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                        setContentView(R.layout.activity_guidance);
                        initNothingOne();
                        initToolbar();
                        initNothingTwo();
                        FragmentManager fragmentManager = getSupportFragmentManager();
                        // After re-creation the fragment manager may already hold a
                        // GuidanceFragment, so a second one is added only when none is found.
                        Fragment restored = fragmentManager.findFragmentById(R.id.container);
                        if (restored == null) {
                            fragmentManager.beginTransaction()
                                    .add(R.id.container, new GuidanceFragment())
                                    .commit();
                        } else {
                            // The restored fragment found no container before this layout was
                            // set; attaching it again puts its view into the container.
                            fragmentManager.beginTransaction().detach(restored).attach(restored).commit();
                        }
                        VivoDataReportUtil.traceReport("A89|1|1|7",null,1);
                    }
                }else{
                    // Remembered so that later launches skip the guidance and open the list even
                    // when the no-card flag is true.
                    VivoSharedPreferencesHelper.getInstance(VivoNfcPayApplication.getInstance().getVivoPayApplication()).put("already_issue_card", true);
                    openCardList(false);
                    finish();
                }
            }
        });
    }

    private void initToolbar() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setTitle("");
        mToolbar.setNavigationIcon(R.drawable.ic_back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void openCardList(boolean installedChecked) {
        Intent intent = new Intent(this, CardListActivity.class);
        // Passes the flag from the guidance fragment's check; both observer paths pass false.
        intent.putExtra("buscard_installed_checked", installedChecked);
        startActivity(intent);
    }
}
