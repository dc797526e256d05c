/*
 * Hosts the exercise amount screen: it sets up a transparent status bar, a title and a back
 * button, then shows an ExerciseContentFragment as the root fragment. If the user is logged in, it
 * reports a region code to the tracker together with account data and the current step count. It
 * uses the cached region code when there is one, and otherwise starts a location task whose
 * success callback sends the report. That task is stopped in onDestroy.
 */
package com.vivo.health.physical.business.exercise.activity

import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v7.widget.AppCompatImageView
import android.support.v7.widget.AppCompatTextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.gyf.immersionbar.ImmersionBar
import com.vivo.framework.location.AdCodeConvert
import com.vivo.framework.location.Adcode
import com.vivo.framework.location.SportLocationTask
import com.vivo.framework.track.TrackerUtil
import com.vivo.framework.utils.LogUtils
import com.vivo.health.lib.router.account.AccountInfo
import com.vivo.health.lib.router.account.IAccountService
import com.vivo.health.lib.router.sport.IStepService
import com.vivo.health.physical.R
import com.vivo.health.physical.business.commonview.BasePhysicalActivity
import com.vivo.health.physical.business.exercise.fragment.ExerciseContentFragment
import com.vivo.health.physical.business.exercise.viewmodel.ExerciseViewModel

@Route(path = "/physical/exercise")
class ExerciseDataActivity:BasePhysicalActivity(){

    /**
     * These inherited tag names are set at construction, before onCreate uses fragmentTagRoot to
     * push the root fragment and to find it again.
     */
    init {
        fragmentTagRoot = "ExerciseDataActivity.fragmentTagRoot"
        fragmentBackStackName = "ExerciseDataActivity.fragmentBackStackName"
    }

    /**
     * The ViewModel is only created when viewModel is first read; an IllegalArgumentException from
     * the provider turns into null rather than propagating.
     */
    private val viewModelDelegate = lazy {
        try {
            ViewModelProviders.of(this@ExerciseDataActivity).get(ExerciseViewModel::class.java)
        } catch (e: IllegalArgumentException) {
            null
        }
    }

    private val viewModel: ExerciseViewModel? by viewModelDelegate

    /**
     * Resolved once when the activity object is built and may be null, which loadAdCodeAndReport
     * treats the same as being logged out.
     */
    private val accountService = ARouter.getInstance().navigation(IAccountService::class.java)

    companion object {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ImmersionBar.with(this)
            .statusBarDarkFont(false)
            .transparentStatusBar()
            .init()
        setContentView(R.layout.activity_exercise_data)
        // 设置title
        val tvTitle = findViewById<AppCompatTextView>(R.id.tvTitle)
        tvTitle.setText(R.string.exercise_amount)
        val ivBack = findViewById<AppCompatImageView>(R.id.ivBack)
        ivBack.setOnClickListener {
            onBackPressed()
        }
        val fragment: ExerciseContentFragment
        // A new fragment is made only on a first launch; after recreation the fragment already
        // registered under the root tag is reused, so no second copy is added.
        if (savedInstanceState == null) {
            fragment = ExerciseContentFragment.newInstance()
        } else {
            fragment = supportFragmentManager.findFragmentByTag(fragmentTagRoot) as ExerciseContentFragment
        }
        pushFragment(fragment, fragmentTagRoot)
        // Runs on every onCreate, including after recreation, so each pass can send another
        // report.
        loadAdCodeAndReport()
    }

    override fun onBackPressed() {
        // A count of one means only the root fragment is on the stack; finishing here stops the
        // pop that would leave the screen without it.
        if (supportFragmentManager.backStackEntryCount == 1) {
            this.finish()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Built with the activity; on success it reports the resolved code, and on error it only logs
     * and returns 0.
     */
    private val locationTask = SportLocationTask(object :AdCodeConvert.AdCodeCallBack{
        override fun onSuccess(adCode: Adcode) {
            reportAdCode(accountService!!.accountInfo,adCode)
        }

        override fun onError(errorCode: Int): Int {
            LogUtils.i("ExerciseDataActivity", "No Adcode")
            return 0
        }
    })

    private fun loadAdCodeAndReport(){
        if(accountService == null || !accountService!!.isLogin){
            LogUtils.i("ExerciseDataActivity", "No Login")
            return;
        }
        // A cached non-empty code is reported at once; a null or empty one starts a location
        // lookup whose result arrives later through the callback above.
        val adcode = AdCodeConvert.getAdCode()
        if(adcode == null || adcode.isEmpty()){
            locationTask.start()
        }else{
            reportAdCode(accountService!!.accountInfo,adcode);
        }
    }

    private fun reportAdCode(accountInfo:AccountInfo?, adCode: Adcode){
        // Every field is sent as a string. steps is read from the step service at report time,
        // create_time is the current epoch milliseconds, and rank_switch is "1" when isRankSwitch
        // is true and "0" otherwise.
        val stepService: IStepService = ARouter.getInstance().build("/sport/stepservice").navigation() as IStepService
        val params = HashMap<String,String>()
        params["ad_code"] = adCode.adCode
        params["create_time"] = System.currentTimeMillis().toString()
        params["area_code_ch"] = adCode.areaName
        params["prov_code_ch"]= adCode.priName
        params["user_id"] = accountInfo!!.openId
        params["ad_code_ch"] = adCode.cityName
        params["prov_code"] = adCode.priCode
        params["steps"] = stepService.getStepCount().toString()
        params["rank_switch"] = if(accountInfo.isRankSwitch) "1" else "0"
        TrackerUtil.onSingleEvent(
            "A89",
            "A89|10028",
            params
        )
        LogUtils.i("ExerciseDataActivity", "Report Success$params")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stopped here whether or not loadAdCodeAndReport ever started it, so the callback cannot
        // report for a destroyed activity.
        locationTask.stop()
    }

}
