/*
 * Binds a list of EarPhoneInfo devices to RecyclerView rows that each show one device image, and
 * passes the tapped image's device to a ProxyJmp jump. onCreateViewHolder inflates the row,
 * onBindViewHolder loads the image and sets the click listener, and onItemClick creates one
 * ProxyJmp on the first click and reuses it afterwards.
 */
package com.vivo.health.physical.business.temperature.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.vivo.framework.utils.ImageLoaderUtil
import com.vivo.health.physical.R
import com.vivo.health.physical.business.temperature.model.EarPhoneInfo
import com.vivo.health.physical.business.temperature.utils.ProxyJmp
import com.vivo.health.utils.log.LogUtils

class TemperatureDeviceAdapter(
    private var devices: List<EarPhoneInfo>,
) :
    RecyclerView.Adapter<TemperatureDeviceAdapter.TemperatureDeviceViewHolder>() {
    class TemperatureDeviceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val recommendDeviceImage: AppCompatImageView = itemView.findViewById(R.id.ivRecommendDevice)

        fun getRecommendDeviceImage(): AppCompatImageView {
            return recommendDeviceImage
        }

    }

    /**
     * Created on the first click and kept for the adapter's lifetime, so every later click reuses
     * the same instance.
     */
    private var jumpHelper: ProxyJmp? = null
    private val TAG = "TemperatureDeviceAdapter"

    override fun onBindViewHolder(holder: TemperatureDeviceViewHolder, position: Int) {
        val device = devices[position]
        ImageLoaderUtil.getInstance().loadImage(holder.itemView.context,
            device.image,
            0,
            holder.getRecommendDeviceImage())
        // The listener captures the position given at bind time, so a click reads devices at that
        // index; each rebind replaces the listener with one holding the new position.
        holder.getRecommendDeviceImage().setOnClickListener { view ->
            onItemClick(holder,position,view)
        }
    }

    private fun onItemClick(holder: TemperatureDeviceViewHolder,position: Int,view: View){
        if (jumpHelper == null) {
            jumpHelper = ProxyJmp()
        }
        // If jumpHelper were null, the elvis operator would yield false, so the log always records
        // a Boolean.
        val result = jumpHelper?.jump(holder.itemView.context, devices[position]) ?: false
        LogUtils.d(TAG, "jump success:$result")
    }

    override fun getItemCount(): Int {
        return devices.size
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): TemperatureDeviceViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.layout_temperature_device_holder, parent, false)
        return TemperatureDeviceViewHolder(view)
    }
}
