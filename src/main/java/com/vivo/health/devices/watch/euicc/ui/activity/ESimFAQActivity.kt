package com.vivo.health.devices.watch.euicc.ui.activity

import android.os.Bundle
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.vivo.framework.base.activity.BaseActivity
import com.vivo.health.devices.R
import com.vivo.health.devices.databinding.ActivityEsimQuestionBinding

/**
 * The eSIM questions page of the kind given by "eSim_fqa_type": the common questions, how the
 * service is opened, or saving power with an eSIM.
 */
@Route(path = "/device/esim/question")
class ESimFAQActivity : BaseActivity() {

    private val binding by lazy {
        // The layout sits under the base screen's title bar: its root is the web view's parent.
        ActivityEsimQuestionBinding.bind(findViewById<View>(R.id.webView).parent as View)
    }

    override fun getLayoutId(): Int = R.layout.activity_esim_question

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val type = intent.getIntExtra(EXTRA_TYPE, TYPE_FAQ)
        binding.webView.settings.javaScriptEnabled = false
        binding.webView.loadUrl(pageUrl(type))
    }

    override fun onDestroy() {
        binding.webView.destroy()
        super.onDestroy()
    }

    companion object {
        const val EXTRA_TYPE = "eSim_fqa_type"
        private const val TYPE_FAQ = 1
        private const val TYPE_SERVICE_ACTIVATION = 2
        private const val TYPE_POWER_SAVING = 3
        private const val PAGE_BASE = "https://static.example/health/esim/faq"

        @JvmStatic
        fun getFaqType(): Int = TYPE_FAQ

        @JvmStatic
        fun getServiceActivation(): Int = TYPE_SERVICE_ACTIVATION

        @JvmStatic
        fun getPowerSaving(): Int = TYPE_POWER_SAVING

        /** Unknown kinds show the common questions. */
        fun pageUrl(type: Int): String = when (type) {
            TYPE_SERVICE_ACTIVATION -> "$PAGE_BASE/service-activation.html"
            TYPE_POWER_SAVING -> "$PAGE_BASE/power-saving.html"
            else -> "$PAGE_BASE/questions.html"
        }
    }
}
