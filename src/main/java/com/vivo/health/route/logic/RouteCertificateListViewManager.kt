package com.vivo.health.route.logic

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleObserver
import android.arch.lifecycle.OnLifecycleEvent
import com.bumptech.glide.Glide
import com.vivo.health.route.bean.AchievementMedalsBean
import com.vivo.health.sport.R

/**
 * Shows the certificate of a route plan medal over the page: the medal, the plan's name, the
 * distance and the days. A tap closes it; it is removed with its lifecycle owner too.
 */
class RouteCertificateListViewManager : LifecycleObserver {

    enum class CertificateState { OWNED, NOT_OWNED }

    enum class CertificateFrom { SUCCESS, COLLECTION }

    private var shownView: ViewGroup? = null

    /**
     * Adds the certificate to the activity's content; null when there is no activity. animate fades
     * the certificate in.
     */
    fun showCertificateView(
        activity: Activity?,
        medal: AchievementMedalsBean,
        animate: Boolean,
        state: CertificateState,
        from: CertificateFrom
    ): ViewGroup? {
        if (activity == null || activity.isFinishing || activity.isDestroyed) {
            return null
        }
        dismiss()
        val content = activity.findViewById<ViewGroup>(android.R.id.content) ?: return null
        val view = LayoutInflater.from(activity)
            .inflate(R.layout.view_route_certificate_after, content, false) as ViewGroup
        view.findViewById<TextView>(R.id.tvCertificatePlanName).text = medal.routePlanName
        view.findViewById<TextView>(R.id.tvCertificateSummary).text = activity.getString(
            if (from == CertificateFrom.SUCCESS) R.string.route_certificate_success_after else R.string.route_certificate_summary_after,
            medal.completeDistance.meterToKilometer(),
            medal.spentDays
        )
        val medalImage = view.findViewById<ImageView>(R.id.ivCertificateMedal)
        if (!medal.medalLogo.isNullOrEmpty()) {
            Glide.with(activity).load(medal.medalLogo).into(medalImage)
        }
        // A medal not won yet is shown faded
        medalImage.alpha = if (state == CertificateState.OWNED) 1f else 0.4f
        view.setOnClickListener { dismiss() }
        content.addView(view)
        if (animate) {
            view.alpha = 0f
            view.animate().alpha(1f).setDuration(250L).start()
        }
        shownView = view
        return view
    }

    fun dismiss() {
        shownView?.let { (it.parent as? ViewGroup)?.removeView(it) }
        shownView = null
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        dismiss()
    }
}
