/*
 * Builds its children in code. A weighted left column holds the title and the subtitle, followed
 * by the select text and a 120 dp edit field; one of these two is visible at a time, and
 * enableEdit swaps them. The selected flag, flipped by toggleSelect and cleared by unselect,
 * decides the select text colour through updateSelectColor. beginEditBlock runs when the edit
 * field is touched or gains focus, so the host can react. Hosts read the row back through
 * getSelectContact or getEditContact.
 */
package com.vivo.health.physical.business.temperature.view

import android.content.Context
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.MotionEvent
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.vivo.health.physical.R

/**
 * One row of the temperature input screen: a title (and an optional subtitle) on the left and,
 * on the right, either the chosen value (date, time, type rows) or an edit field (value row).
 * A chosen row shows its value in the highlight colour.
 */
class TemperatureHeadInputWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    enum class TYPE { DATE, TIME, TYPE, VALUE }

    /**
     * Set by setType and defaults to DATE.
     */
    private var type = TYPE.DATE
    /**
     * Starts false, so a new row shows its value in the grey colour until it is toggled.
     */
    private var selected = false
    /**
     * Null until setBeginEditBlock is called; the safe calls below then do nothing.
     */
    private var beginEditBlock: (() -> Unit)? = null

    private val titleView = TextView(context)
    private val subTitleView = TextView(context)
    private val selectView = TextView(context)
    private val editView = EditText(context)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        minimumHeight = dp(56f)
        setPadding(dp(24f), dp(8f), dp(24f), dp(8f))

        val left = LinearLayout(context)
        left.orientation = VERTICAL
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        titleView.setTextColor(ContextCompat.getColor(context, android.R.color.black))
        subTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
        subTitleView.setTextColor(ContextCompat.getColor(context, R.color.color_B2B2B2))
        subTitleView.visibility = GONE
        left.addView(titleView)
        left.addView(subTitleView)
        // Width 0 with weight 1 makes the left column take whatever space the right-hand view
        // leaves, which pushes that view to the end.
        addView(left, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))

        selectView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        selectView.gravity = Gravity.END
        addView(selectView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))

        editView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        editView.gravity = Gravity.END
        // Removing the default EditText background drops its underline, so the field reads like
        // the select text beside it.
        editView.background = null
        editView.isSingleLine = true
        // Digits plus the decimal flag allow values such as 36.5, but no sign.
        editView.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
        editView.visibility = GONE
        // Returning false leaves the touch to the EditText for focus, cursor and keyboard. A first
        // tap can therefore fire the block twice: once here and once on gaining focus.
        editView.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                beginEditBlock?.invoke()
            }
            false
        }
        editView.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                beginEditBlock?.invoke()
            }
        }
        addView(editView, LayoutParams(dp(120f), LayoutParams.WRAP_CONTENT))
        // Applies the unselected grey before any toggle.
        updateSelectColor()
    }

    fun setType(type: TYPE) {
        this.type = type
    }

    fun setTitle(title: String) {
        titleView.text = title
    }

    fun setSubTitle(subTitle: String) {
        subTitleView.text = subTitle
        // An empty subtitle is hidden, so it takes no space under the title.
        subTitleView.visibility = if (subTitle.isEmpty()) GONE else VISIBLE
    }

    fun setSelectContact(contact: String) {
        selectView.text = contact
    }

    fun getSelectContact(): String = selectView.text?.toString() ?: ""

    /**
     * Trimmed, so "  36.5 " reads as "36.5" and blanks read as "".
     */
    fun getEditContact(): String = editView.text?.toString()?.trim() ?: ""

    /** Turns the row into the value row: the edit field replaces the chosen value. */
    fun enableEdit() {
        selectView.visibility = GONE
        editView.visibility = VISIBLE
    }

    fun addTextChangedListener(watcher: TextWatcher) {
        editView.addTextChangedListener(watcher)
    }

    /** Called when the user starts editing the value. */
    fun setBeginEditBlock(block: () -> Unit) {
        beginEditBlock = block
    }

    fun toggleSelect() {
        selected = !selected
        updateSelectColor()
    }

    fun unselect() {
        selected = false
        updateSelectColor()
    }

    /** Takes the focus and the keyboard away from the edit field. */
    fun clearEditFocus() {
        // Acts only when the field holds focus, so calling it on a row that is not being edited
        // leaves the keyboard alone.
        if (editView.hasFocus()) {
            editView.clearFocus()
            val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            imm?.hideSoftInputFromWindow(editView.windowToken, 0)
        }
    }

    private fun updateSelectColor() {
        selectView.setTextColor(
            ContextCompat.getColor(
                context,
                if (selected) R.color.temperature_select_after else R.color.color_B2B2B2
            )
        )
    }

    /**
     * Converts through the display metrics and truncates: for example, 24 dp at density 2.75 is
     * 66.0 px, giving 66.
     */
    private fun dp(value: Float): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, resources.displayMetrics).toInt()
}
