/*
 * Binds the photo-dial separation switch row: a card-style list item whose title and subtitle come
 * from string resources and whose checked state comes from the bean. Both the switch toggle and
 * the details link in the subtitle report back through the optional listener, and each bind call
 * installs them again on the reused holder.
 */
package com.vivo.health.devices.watch.dial.photodial.adapter.v3

import android.text.Spannable
import android.text.style.ClickableSpan
import android.view.View
import com.torviria.widget.components.switches.VMoveBoolButton
import com.vivo.health.devices.R
import com.vivo.health.devices.watch.dial.photodial.bean.PhotoDialSeparationSwitch
import com.vivo.health.utils.ResourceUtils
import com.vivo.health.utils.safe.SafeSpannableStringBuilder
import com.vivo.health.widget.HealthListContent

class PhotoDialV3SeparationSwitchViewHolder(itemView: View, val listener: OnPhotoDialClickListener?) :
    PhotoDialV3DisplayViewHolder(itemView) {

    val listContent: HealthListContent = itemView.findViewById<HealthListContent>(R.id.hlSwitchItem)

    fun bind(switch: PhotoDialSeparationSwitch) {
        listContent.setCardStyle(1)
        listContent.setTitle(ResourceUtils.getString(R.string.photo_dial_separation_intro_title))
        // The switch shows on only when the feature is both supported and open, so an open but
        // unsupported state shows off.
        val checked = switch.isSupported && switch.isOpen
        listContent.setChecked(checked)
        listContent.setSwitcherStateUpdatedListener { button, b -> onSwitchStateChanged(this, button, b) }
        listContent.setSubtitle(getClickableSubtitle {
            listener?.onSeparationDetailsClick()
        })
    }

    /**
     * Builds the subtitle followed by the link text, with a ClickableSpan over the link part only;
     * for example, a 20-character subtitle and a 4-character link put the span from 20 to 24.
     */
    private fun getClickableSubtitle(onSubtitleClick: () -> Unit): CharSequence {
        val subtitle = ResourceUtils.getString(R.string.photo_dial_separation_intro_subtitle)
        val link = ResourceUtils.getString(R.string.common_check_details)
        val total = subtitle + link

        val ssb = SafeSpannableStringBuilder()
        ssb.append(subtitle)
        ssb.append(link)

        ssb.setSpan(
            object : ClickableSpan() {
                override fun onClick(widget: View) {
                    onSubtitleClick()
                }
            },
            total.indexOf(link),
            total.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )

        return ssb
    }

    companion object {
        private fun onSwitchStateChanged(
            holder: PhotoDialV3SeparationSwitchViewHolder,
            button: VMoveBoolButton,
            isChecked: Boolean
        ) {
            // A null listener means the toggle is not reported anywhere; only the new checked
            // state is passed on.
            holder.listener?.onSeparationSwitchChanged(isChecked)
        }
    }

}
