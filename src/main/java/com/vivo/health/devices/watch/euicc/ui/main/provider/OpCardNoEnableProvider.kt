/*
 * Renders one list row per carrier operator and forwards a tap on a row to an
 * OnProfileClickListener. setOperators gives the list to both the base provider and the local
 * operators field. convert, onClick and getItemCount all read that field by row index. convert
 * styles each row by its position so the rows form one card group. onClick reports the tap to
 * tracking before it calls the listener.
 */
package com.vivo.health.devices.watch.euicc.ui.main.provider

import android.content.Context
import androidx.core.content.ContextCompat
import com.vivo.framework.widgets.rv.base.holder.BaseViewHolder
import com.vivo.framework.widgets.rv.base.model.IndexPath
import com.vivo.framework.widgets.rv.base.provider.BaseItemProvider
import com.vivo.health.devices.R
import com.vivo.health.devices.watch.euicc.bean.operator.BaseOperator
import com.vivo.health.devices.watch.euicc.util.ESimTrackerUtil
import com.vivo.health.utils.ClickUtils
import com.vivo.health.widget.HealthListContent

class OpCardNoEnableProvider(context: Context) :
    BaseItemProvider<List<BaseOperator>>(context) {

    @JvmField
    var listener:OnProfileClickListener? = null
    @JvmField
    var operators: List<BaseOperator> = ArrayList()
    override fun getLayoutId(): Int = R.layout.item_esim_op_card_no_enable

    override fun convert(v: BaseViewHolder, indexPath: IndexPath) {
        // A row index outside the operators list leaves the row unbound instead of throwing.
        if (indexPath.getRow() in 0 until operators.size){
            val item = operators[indexPath.getRow()]
            val itemLayout = v.getView(R.id.hlcItemLayout) as HealthListContent
            itemLayout.setIcon(ContextCompat.getDrawable(context, item.operatorLogo))
            itemLayout.setTitle(item.operatorName)
            // Style 1 is for a lone row, 2 for the first of several, 3 for the last and 4 for
            // middle rows; with three operators, rows 0, 1 and 2 get styles 2, 4 and 3.
            if (indexPath.getRow() == 0) {
                if (getItemCount() == 1) {
                    itemLayout.setCardStyle(1)
                } else {
                    itemLayout.setCardStyle(2)
                }
            } else if (indexPath.getRow() == getItemCount() - 1) {
                itemLayout.setCardStyle(3)
            } else {
                itemLayout.setCardStyle(4)
            }
            v.addOnClickListener(R.id.hlcItemLayout,this@OpCardNoEnableProvider,indexPath)
        }
    }

    override fun onClick(v: BaseViewHolder, indexPath: IndexPath, viewId: Int) {
        if (!ClickUtils.isFastClick()) {
            val operator = operators[indexPath.getRow()]
            ESimTrackerUtil.getInstance().reportOperatorClick(operator)
            listener?.onOperatorClick(operator)
        }
    }

    override fun getItemCount(): Int = operators.size
    fun setOperators(newData: List<BaseOperator>) {
        apply {
            // Both copies are set here so the base data and the row count stay in step.
            setData(newData)
            operators = newData
        }
    }

    fun setListener(listener: OnProfileClickListener?) {
        this.listener = listener
    }
}
