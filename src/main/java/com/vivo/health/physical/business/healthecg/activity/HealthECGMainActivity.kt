/*
 * Shows the ECG home screen: links to web pages, a count of all records and a short list of recent
 * ones. ECGRecordLogic is created in prepareLogic with this activity's handler. It runs the
 * queries and reports back through handleMessage, which stores the list and total, refreshes the
 * count text and the adapter, and hides the loading view. Queries start from init, from each
 * ECGEvent delivered on the main thread, and from every resume after the first, which runs its
 * query on a ThreadManager thread. The first resume instead asks UploadDataHelper to upload ECG
 * records now.
 */
package com.vivo.health.physical.business.healthecg.activity

import android.annotation.SuppressLint
import android.os.Message
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.vivo.framework.CommonInit
import com.vivo.framework.base.activity.BaseBlurActivity
import com.vivo.framework.bean.ecg.EcgRecordBean
import com.vivo.framework.constant.Constant
import com.vivo.framework.upload.UploadDataHelper
import com.vivo.framework.utils.LogUtils
import com.vivo.framework.utils.ThreadManager
import com.vivo.framework.widgets.LoadingView
import com.vivo.health.lib.router.browser.IBrowserService
import com.vivo.health.physical.R
import com.vivo.health.physical.business.healthecg.adapter.HealthECGMainAdapter
import com.vivo.health.physical.business.healthecg.dbHelper.ECGDbHelper
import com.vivo.health.physical.business.healthecg.logic.ECGRecordLogic
import com.vivo.health.physical.business.healthecg.utils.ECGEvent
import com.vivo.health.widget.healthshadow.PublicHealthShadowLayout
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/physical/ecg")
class HealthECGMainActivity : BaseBlurActivity() {

    /**
     * Null until prepareLogic runs; every query call goes through a safe call, so no query is made
     * before then.
     */
    private var recordLogic: ECGRecordLogic? = null
    /**
     * Total record count taken from msg.arg1 and shown in ecg_record_num.
     */
    private var recordCount: Int = 0
    private lateinit var mAdapter: HealthECGMainAdapter

    /**
     * Marks the first onResume, which uploads instead of reloading.
     */
    private var firstResume = true
    /**
     * Latest list from handleMessage; it starts empty and is replaced on each result, not appended
     * to.
     */
    private var records: List<EcgRecordBean> = mutableListOf()

    override fun getLayoutId(): Int {
        return R.layout.activity_health_ecg_main
    }

    override fun getTitleRes(): Int {
        return R.string.health_ecg_detail_title
    }

    override fun init() {
        super.init()
        initData()
        loadThreeRecords()
        initView()
        initRecycler()

        // Writes every stored record to the debug log, and also its ecg size when ecg is not null;
        // nothing from this loop is displayed.
        val ecgAllDate = ECGDbHelper.getEcgAllDate()
        for (ecgRecordBean in ecgAllDate) {
            LogUtils.d(TAG, ecgRecordBean.toString())
            if (ecgRecordBean.ecg != null) {
                LogUtils.d(TAG, "ecg:" + ecgRecordBean.ecg.size)
            }
        }
    }

    private fun initView() {
        LogUtils.d("HealthECGMainActivity", "initView")

        // The adapter starts with whatever records holds at this point; later lists reach it
        // through setRecordData.
        mAdapter = HealthECGMainAdapter(records)

        // Each card opens a web page through IBrowserService with status=cancel appended to the
        // URL; the all-records row navigates by route instead.
        findViewById<CardView>(R.id.ecg_quick_analysis_content).setOnClickListener {
            ARouter.getInstance().navigation(IBrowserService::class.java)
                .openUrl(CommonInit.context, Constant.H5.ECG_QUICK_ANALYSIS_URL + "?status=cancel")
        }
        findViewById<CardView>(R.id.ecg_expert_interpret).setOnClickListener {
            ARouter.getInstance().navigation(IBrowserService::class.java)
                .openUrl(CommonInit.context, Constant.H5.ECG_EXPERT_INTERPRET_URL + "?status=cancel")
        }
        findViewById<PublicHealthShadowLayout>(R.id.ecg_content_card).setOnClickListener {
            ARouter.getInstance().navigation(IBrowserService::class.java)
                .openUrl(CommonInit.context, Constant.H5.ECG_CONTENT_URL + "?status=cancel")
        }
        findViewById<ConstraintLayout>(R.id.ecg_record_all).setOnClickListener {
            ARouter.getInstance().build("/physical/ecgAllRecordActivity").navigation()
        }

    }

    private fun initData() {

    }

    /**
     * 最近三条数据
     */
    private fun loadThreeRecords() {
        LogUtils.d("HealthECGMainActivity", "getThreeECGRecord")
        // The loading view is shown before the query and hidden again in handleMessage for result
        // code 1 or 2.
        findViewById<LoadingView>(R.id.LoadingView).showLoading()
        recordLogic?.queryThreeRecordList(true)
    }

    private fun initRecycler() {
        LogUtils.d("HealthECGMainActivity", "initRecycler")
        val mLinearLayoutManager = LinearLayoutManager(this)
        mLinearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        findViewById<RecyclerView>(R.id.ecg_preview_recycle_view).layoutManager =
            mLinearLayoutManager
        findViewById<RecyclerView>(R.id.ecg_preview_recycle_view).adapter = mAdapter
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun setRecordData(data: List<EcgRecordBean>) {
        mAdapter.setData(data)
    }

    override fun handleMessage(msg: Message): Boolean {
        // Code 1 carries the record list in obj and the total count in arg1, and code 2 only hides
        // the loading view; any other code changes nothing here.
        when (msg.what) {
            1 -> {
                val recordList = msg.obj as List<EcgRecordBean>
                LogUtils.d(TAG, recordList.toString())
                records = recordList
                recordCount = msg.arg1
                updateRecordViews()
                findViewById<LoadingView>(R.id.LoadingView).hideAll()
            }
            2 -> {
                findViewById<LoadingView>(R.id.LoadingView).hideAll()
            }
            else -> {
            }
        }
        // Runs for every message, whatever its code.
        dismissDialog()
        return super.handleMessage(msg)
    }

    private fun updateRecordViews() {
        findViewById<TextView>(R.id.ecg_record_num).text = "$recordCount"
        setRecordData(records)
    }

    override fun onDestroy() {
        super.onDestroy()
        findViewById<LoadingView>(R.id.LoadingView).hideAll()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(ecgEvent: ECGEvent?) {
        LogUtils.d("HealthECGMainActivity", "receive event")
        loadThreeRecords()
    }

    override fun onLeftClick() {
        finish()
    }


    companion object {

    }


    override fun onResume() {
        super.onResume()
        LogUtils.d("HealthECGMainActivity", "onResume")
        // The first resume follows init, which has already queried, so it starts an upload of
        // ECG_RECORD data instead; later resumes, such as coming back from the all-records screen,
        // reload on a worker thread with false passed.
        if (firstResume) {
            LogUtils.d("HealthECGMainActivity", "UploadDataHelper")
            UploadDataHelper.getInstance().uploadNow("ECG_RECORD");
        } else {
            findViewById<LoadingView>(R.id.LoadingView).showLoading()
            ThreadManager.getInstance().execute {
                recordLogic?.queryThreeRecordList(false)
            }
        }
        firstResume = false
    }


    override fun prepareLogic() {
        super.prepareLogic()
        recordLogic = ECGRecordLogic(this, mHandler)
    }

}
