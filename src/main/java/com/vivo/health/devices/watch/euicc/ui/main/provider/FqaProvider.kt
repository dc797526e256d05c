/*
 * Binds one FAQ card with three buttons and opens the eSIM question screen for whichever button is
 * tapped. convert registers this provider as the click handler for all three button ids. onClick
 * then maps the tapped id to an FAQ type from ESimFAQActivity and passes it through ARouter as the
 * "eSim_fqa_type" extra.
 */
package com.vivo.health.devices.watch.euicc.ui.main.provider

import android.content.Context
import com.alibaba.android.arouter.launcher.ARouter
import com.vivo.framework.widgets.rv.base.holder.BaseViewHolder
import com.vivo.framework.widgets.rv.base.model.IndexPath
import com.vivo.framework.widgets.rv.base.provider.BaseItemProvider
import com.vivo.health.devices.R
import com.vivo.health.devices.watch.euicc.ui.activity.ESimFAQActivity
import com.vivo.health.devices.watch.euicc.util.ESimTrackerUtil
import com.vivo.health.utils.ClickUtils

/**
 * 常见问题的布局provider
 */
class FqaProvider(context: Context) :
    BaseItemProvider<Unit>(context) {
    override fun getLayoutId(): Int = R.layout.item_esim_fqa

    override fun convert(v: BaseViewHolder?, indexPath: IndexPath?) {
        // Every button reports back to this provider's onClick with the same indexPath, so only
        // the view id tells the buttons apart.
        v?.addOnClickListener(R.id.btn_fqa,this,indexPath)
        v?.addOnClickListener(R.id.btn_start_service,this,indexPath)
        v?.addOnClickListener(R.id.btn_power_saving,this,indexPath)
    }

    override fun onClick(v: BaseViewHolder?, indexPath: IndexPath?, viewId: Int) {
        super.onClick(v, indexPath, viewId)
        // Rapid repeat taps are dropped before tracking and navigation, so a burst of taps gives
        // one report and one screen.
        if (!ClickUtils.isFastClick()){
            ESimTrackerUtil.getInstance().reportFaqClick()

            // Any id other than the three buttons falls back to type 0.
            val type = when(viewId){
                R.id.btn_fqa -> ESimFAQActivity.getFaqType()
                R.id.btn_start_service -> ESimFAQActivity.getServiceActivation()
                R.id.btn_power_saving -> ESimFAQActivity.getPowerSaving()
                else -> 0
            }
            val title = when(viewId){
                R.id.btn_fqa -> context.getString(R.string.esim_faq)
                R.id.btn_start_service -> context.getString(R.string.esim_faq_start_service)
                R.id.btn_power_saving -> context.getString(R.string.esim_faq_power_saving)
                else -> context.getString(R.string.esim_faq)
            }
            ARouter.getInstance().build("/device/esim/question")
                .withInt("eSim_fqa_type",type).navigation()
        }
    }
}
