/*
 * Shows a bottom sheet that asks the user to confirm deleting a record. The constructor inflates
 * the layout, pins the window to the bottom at full width, and wires the delete text to dismiss.
 * Callers then chain setTitleText and setDeleteButton before calling show.
 */
package com.vivo.framework.utils

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.vivo.health.framework.R
import com.vivo.healthview.util.HealthThemeUtils

class BottomDeleteRecordDialog(context: Context) :
    Dialog(context, HealthThemeUtils.getVivoOrOtherDialogThemeId()) {

    private lateinit var mTvTitle: TextView
    private lateinit var mTvDelete: TextView

    /**
     * Default action of the delete text until setDeleteButton replaces it.
     */
    private val dismissClickListener = View.OnClickListener {
        dismiss()
    }

    init {
        setContentView(R.layout.dialog_delete_record_tip)
        initViews()
    }

    private fun initViews() {
        mTvTitle = findViewById(R.id.tv_dialog_title) as TextView
        mTvDelete = findViewById(R.id.tv_delete) as TextView
        mTvDelete.setOnClickListener(dismissClickListener)
        setCanceledOnTouchOutside(true)
        val window = window
        window.setGravity(Gravity.BOTTOM)
        val attributes = window.attributes
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT
        // Reassigning the attributes applies the changed width and height to the window.
        window.attributes = attributes
    }

    /**
     * 设置消息
     */
    fun setTitleText(content: String): BottomDeleteRecordDialog {
        mTvTitle.text = content
        return this
    }

    /**
     * 设置确认按钮
     */
    fun setDeleteButton(
        stringId: Int,
        onClickListener: View.OnClickListener
    ): BottomDeleteRecordDialog {
        mTvDelete.setText(stringId)
        // Replaces the dismiss listener, so the dialog stays open after the click unless the given
        // listener dismisses it.
        mTvDelete.setOnClickListener(onClickListener)
        return this
    }
}
