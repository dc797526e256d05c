/*
 * Binds a heading row model to its view by setting the title text and showing the value text only
 * when the model's showValue flag is set.
 */
package com.vivo.health.devices.watch.dial.acgDial.adapter

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.vivo.health.devices.R
import com.vivo.health.widget.HealthTextView

class DialACGListItemTitleHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val titleView: HealthTextView = itemView.findViewById(R.id.tv_title)
    private val valueView: HealthTextView = itemView.findViewById(R.id.tv_value)
    fun bindTitle(data : DialACGListItemTitle){
        titleView.setText(data.title)
        if(data.showValue){
            valueView.visibility = View.VISIBLE
            valueView.text = data.value
        }else{
            valueView.visibility = View.GONE
            // The text is cleared as well as hidden, so a recycled view keeps no value from an
            // earlier row.
            valueView.text = ""
        }
    }
}
