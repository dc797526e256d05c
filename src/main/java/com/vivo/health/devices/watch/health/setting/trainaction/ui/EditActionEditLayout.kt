/*
 * Text input for a training action name that checks its content as the user types and shows a
 * matching error tip. Text changes are checked only after setEditEnable(true) and while the input
 * has focus. checkEditState yields a state code that drives the input's visual state, the tip text
 * and mListener. The sync adapter passes its string list through onItemContentChanged to
 * setCheckDataList. setErrorState applies a state given by a caller without running the check.
 */
package com.vivo.health.devices.watch.health.setting.trainaction.ui

import android.content.Context
import android.text.Editable
import android.util.AttributeSet
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import com.vivo.framework.utils.DensityUtils
import com.vivo.health.devices.R
import com.vivo.health.devices.watch.health.setting.trainaction.data.adapter.TrainActionSyncAdapter
import com.vivo.health.utils.ResourceUtils
import com.vivo.health.utils.log.LogUtils
import utils.TypefaceUtils

class EditActionEditLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    BaseEditLayout(context, attrs, defStyleAttr), TrainActionSyncAdapter.OnItemContentChangeListener {
    val logTag: String = "EditActionEditLayout"
    /**
     * Resolved on first use, which is the first call to hideInputMethod.
     */
    val imm: InputMethodManager by lazy {
        context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    }
    /**
     * Starts false, so text changes are ignored until setEditEnable(true) is called.
     */
    private var editEnabled: Boolean = false

    override fun onItemContentChanged(strList: MutableList<String>) {
        setCheckDataList(strList)
    }

    /**
     * Both conditions are needed, so text set without focus, such as through setEditText, is not
     * checked.
     */
    override fun afterTextChanged(s: Editable?) {
        val hasFocus = binding.etInput.hasFocus()
        if (editEnabled && hasFocus) {
            checkInput(s)
        }
    }

    override fun applyStyle() {
        binding.editContainer.setPadding(0, 0, DensityUtils.dp2px(14), 0)
        binding.etInput.background = null
        binding.etInput.textSize = 16f
        (binding.tvErrorTip.layoutParams as LinearLayout.LayoutParams).bottomMargin = DensityUtils.dp2px(8)
        TypefaceUtils.setDefaultSystemTypeface(binding.etInput, 65)
    }

    fun clearInputFocus() {
        binding.etInput.clearFocus()
    }

    /**
     * windowToken is null when the view is not attached, and in that case the keyboard call is
     * skipped while focus is still cleared.
     */
    fun hideInputMethod() {
        binding.etInput.clearFocus()
        binding.etInput.windowToken?.run {
            imm.hideSoftInputFromWindow(this, 0)
        }
    }

    fun setErrorState(errorState: Int) {
        updateErrorState(errorState)
    }

    private fun updateErrorState(errorState: Int) {
        // 0 and 4 clear the error look. For example, 1 shows the duplicate tip, 2 the too-long
        // tip and 3 the invalid tip.
        val errorTipVisible = listOf(0).contains(
            errorState
        ).not() && errorState != 4
        // Any state that shows a tip sets input state 2, and every other state sets 0.
        binding.etInput.setInputState(
            if (errorTipVisible) {
                2
            } else {
                0
            },
            true
        )

        showErrorTip(errorTipVisible, errorState)
    }

    private fun checkInput(s: Editable?) {
        // Guard against re-entry: a text change that arrives while checkEditState is running is
        // ignored.
        if (mIsChecking) return
        // Empty text reports state 4 to the listener, which updateErrorState also treats as having
        // no error.
        if (s.isNullOrEmpty()) {
            binding.etInput.setInputState(0, true)
            binding.ivClear.visibility = View.GONE
            mListener?.onEditStateChanged(4)

            //更新错误布局
            showErrorTip(false)
        } else {
            binding.ivClear.visibility = View.VISIBLE
            mIsChecking = true
            mEditState = (checkEditState(s))

            mIsChecking = false

            LogUtils.d(logTag, "afterTextChanged str = $currentInputStr, errorState =$mEditState")

            // Any nonzero state shows a tip.
            val errorTipVisible = mEditState != 0

            mListener?.onEditStateChanged(mEditState)
            binding.etInput.setInputState(
                if (errorTipVisible) {
                    2
                } else {
                    0
                },
                true
            )
            //更新错误布局
            showErrorTip(errorTipVisible, mEditState)
        }
    }

    /**
     * errorState is read only when the tip is visible: 1 and 2 pick their own text, and any other
     * code, such as 3, shows the invalid tip.
     */
    private fun showErrorTip(errorTipVisible: Boolean, errorState: Int = 0) {
        if (errorTipVisible) {
            binding.tvErrorTip.visibility = View.VISIBLE
            binding.tvErrorTip.text = when (errorState) {
                1 -> ResourceUtils.getString(R.string.train_add_duplicated_tip)
                2 -> ResourceUtils.getString(R.string.train_add_out_length_tip)
                else -> ResourceUtils.getString(R.string.train_add_invalid_tip)
            }
        } else {
            binding.tvErrorTip.visibility = View.GONE
        }
    }

    /**
     * Enabling adds 20dp of padding on each side, and disabling sets it to 0.
     */
    fun setEditEnable(isEnable: Boolean) {
        editEnabled = isEnable
        binding.etInput.isEnabled = isEnable
        val horPadding = if (isEnable) {
            DensityUtils.dp2px(20f)
        } else {
            0
        }

        binding.editContainer.setPadding(horPadding, 0, horPadding, 0)
        //如果editText不设置为可编辑状态，则处于不是编辑状态，将默认隐藏掉错误tip
        if (!isEnable) {
            binding.etInput.setTextColor(ResourceUtils.getColor(R.color.text_color_list_title))
            binding.etInput.setInputState(0, false)
            showErrorTip(false)
            binding.ivClear.visibility = View.GONE
        }
    }

    /**
     * setText triggers afterTextChanged, but no check runs unless editing is enabled and the input
     * has focus.
     */
    fun setEditText(text: String){
        binding.etInput.setText(text)
    }
}
