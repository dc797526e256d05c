/*
 * Inflates the note's layout into this vertical layout and keeps its description and "more" text
 * views. The "more" link is visible only while a listener is set.
 */
package com.vivo.health.physical.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.vivo.health.physical.R

/**
 * The note under a data screen: where the data comes from, with a "more" link the screen can
 * answer ([setMoreClickListener]).
 */
class BottomDescView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    interface MoreClickListener {
        fun onMoreClick()
    }

    private val description: TextView
    private val more: TextView

    init {
        orientation = VERTICAL
        // The inflated layout is attached to this view, so the lookups below find its text views.
        LayoutInflater.from(context).inflate(R.layout.view_bottom_desc_after, this, true)
        description = findViewById(R.id.tvBottomDesc)
        more = findViewById(R.id.tvBottomDescMore)
    }

    fun setDescription(text: CharSequence?) {
        description.text = text
    }

    fun setMoreClickListener(listener: MoreClickListener?) {
        // A null listener clears the click handler and hides the link; otherwise each click is
        // passed to the listener's onMoreClick.
        more.setOnClickListener(if (listener == null) null else OnClickListener { listener.onMoreClick() })
        more.visibility = if (listener == null) GONE else VISIBLE
    }
}
