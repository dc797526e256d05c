/*
 * Shows dial banner entries in a swipeable banner and turns a tap into navigation. A tap either
 * opens an aggregation page for that banner, or, when the entry holds exactly one dial id,
 * resolves that id to a DialInfo and opens the dial detail route. Resolution starts on the io
 * scheduler: a record already held by WatchDialDataMgr is used if present, otherwise a server
 * query chosen by region is converted through the companion functions. The result is delivered on
 * the main thread. setupBanner must be called before the banner has an adapter or click listener,
 * and it does nothing when the list is null.
 */
package com.vivo.health.devices.watch.dial.view.shop

import android.content.Intent
import android.text.TextUtils
import android.view.View
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.viewpager2.widget.MarginPageTransformer
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.vivo.framework.CenterManager.OnlineDeviceManager
import com.vivo.framework.bean.DeviceInfoBean
import com.vivo.framework.utils.CountryCodeUtil
import com.vivo.framework.utils.VivoHealthFavor
import com.vivo.health.devices.R
import com.vivo.health.devices.watch.dial.DialTrackerUtil
import com.vivo.health.devices.watch.dial.business.WatchDialDataMgr
import com.vivo.health.devices.watch.dial.dao.entity.business.DialInfo
import com.vivo.health.devices.watch.dial.dao.entity.server.NetDialBaseInfo
import com.vivo.health.devices.watch.dial.server.DialServerBusiness
import com.vivo.health.devices.watch.dial.server.bean.DialBannerBean
import com.vivo.health.devices.watch.dial.view.DialBaseAdapter
import com.vivo.health.devices.watch.dial.view.banner.Banner
import com.vivo.health.devices.watch.dial.view.banner.adapter.BannerImageAdapter
import com.vivo.health.devices.watch.dial.view.banner.holder.BannerImageHolder
import com.vivo.health.devices.watch.dial.view.banner.indicator.CircleIndicator
import com.vivo.health.devices.watch.dial.view.banner.util.BannerUtils
import com.vivo.health.utils.log.LogUtils
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.ResourceSingleObserver
import io.reactivex.schedulers.Schedulers
import java.security.SecureRandom

class DialShopBannerItemHolder(
    val bannerDates: List<DialBannerBean>?,
    itemView: View
) : DialBaseAdapter.ViewHolder(itemView) {
    private val bannerView: Banner<DialBannerBean, BannerImageAdapter<DialBannerBean>> = itemView.findViewById(R.id.bannerDialShop)

    private fun loadDialInfoById(deviceId: String, dialId: Long, position: Int) {
        val deviceInfo = OnlineDeviceManager.getDeviceInfo()
        Single.just(dialId)
            .compose {
                it.subscribeOn(Schedulers.io())
            }
            .flatMap {
                // The emitted value is dialId itself, so l and dialId are always equal inside
                // cacheShopDialInfo.
                cacheShopDialInfo(deviceId, dialId, deviceInfo, it)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ResourceSingleObserver<DialInfo>() {
                // Runs on the main thread and passes the resolved DialInfo plus fixed source
                // extras to the detail route.
                override fun onSuccess(t: DialInfo) {
                    ARouter.getInstance().build("/devices/watch/dial/detail")
                        .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .withObject("key_dial_info", t)
                        .withObject("key_dial_from", 1)
                        .withBoolean("shop_to_banner_detail", true)
                        .withTransition(0, 0)
                        .navigation()
                }

                // Any failure from the lookup, the query or the conversion ends here and is only
                // logged, so the tap has no visible effect.
                override fun onError(e: Throwable) {
                    LogUtils.e("DialShopActivity", "dialId is null")
                }
            })
    }

    private fun cacheShopDialInfo(
        deviceId: String,
        dialId: Long,
        bean: DeviceInfoBean,
        l: Long
    ): SingleSource<out DialInfo?> {
        val dialInfoById = WatchDialDataMgr.getInstance().getDialInfoById(deviceId, l)
        return if (dialInfoById != null) {
            LogUtils.d("DialShopActivity", "cacheShopDialInfo dialId = $dialId exist")
            Single.just(dialInfoById)
        } else {
            LogUtils.d("DialShopActivity", "cacheShopDialInfo dialId = $dialId not exist!")
            // The domestic query, which also takes the device's productId, is used only when both
            // checks hold; every other combination takes the international query.
            if (VivoHealthFavor.isDomestic() && !CountryCodeUtil.isOverseasWatch()) {
                //. 国产化
                DialServerBusiness.queryDialInfoByIdDomestic(dialId, bean.productId)
                    .toObservable()
                    .map { t ->
                        convertDomesticDialInfo(t)
                    }
                    .singleOrError()
            } else {
                //国际化
                DialServerBusiness.queryDialInfoById(dialId)
                    .toObservable()
                    .map {
                        convertDialInfo(it)
                    }
                    .singleOrError()
            }
        }
    }

    fun setupBanner() {
        // A null list returns before any view work, leaving the banner without adapter or
        // listener.
        bannerDates ?: return
        // nextInt(10) gives 0 to 9, so the inner view's id is one of ten values from 100000 to
        // 1000000 in steps of 100000; for example, a draw of 3 gives 400000.
        bannerView.getViewPager2().getChildAt(0).id = SecureRandom().nextInt(10) * 100000 + 100000
        bannerView.setAdapter(object : BannerImageAdapter<DialBannerBean>(bannerDates) {
            override fun onBindView(holder: BannerImageHolder?, data: DialBannerBean?, position: Int, size: Int) {
                val imageView = holder?.imageView
                if (imageView != null) {
                    Glide.with(itemView.context).load(data?.fileUrl).centerCrop()
                        .placeholder(R.drawable.bg_placeholder_dial)
                        .error(R.drawable.device_dial_load_fail)
                        .into(imageView)
                    // Sets a default AccessibilityDelegateCompat with no overrides on the bound
                    // image view.
                    ViewCompat.setAccessibilityDelegate(
                        imageView,
                        object : AccessibilityDelegateCompat() {}
                    )
                } else {
                    LogUtils.d("DialShopActivity", "imageView is null")
                }
            }

        }, false).setAutoLoop(false).setIndicator(CircleIndicator(itemView.context)).setIndicatorGravity(1).addPageTransformer(
            MarginPageTransformer(BannerUtils.dp2px(10f))
        ).setOnBannerListener { data, position ->

            DialTrackerUtil.getInstance().trackBannerClick(position, bannerDates[position])
            //aggregationPageState=1 聚合页跳转
            val aggregationPageState = bannerDates[position]?.aggregationPageState
            // Only the value 1 opens the aggregation page; null or any other value falls through
            // to the dial detail path.
            if (aggregationPageState != null && aggregationPageState == 1) {
                // bannerId must be non-null here, since the !! throws and this branch is outside
                // the try block.
                ARouter.getInstance()
                    .build("/devices/watch/dial/banner")
                    .withLong("bannerId", data.bannerId!!)
                    .withString("titleStr", data.aggregationPageName)
                    .navigation()

            } else {
                LogUtils.d(
                    "DialShopActivity",
                    "aggregationPageState = ${bannerDates.get(position)?.aggregationPageState}"
                )
                // A tap on a detail banner needs an online device id; a null or empty id stops
                // here with only a log.
                val deviceId = OnlineDeviceManager.getDeviceId()
                if (TextUtils.isEmpty(deviceId)) {
                    LogUtils.e("DialShopActivity", "deviceId is null")
                    return@setOnBannerListener
                }
                //跳转表盘详情
                try {
                    // dialIds must hold exactly one id: "123" becomes 123L and is loaded, while ""
                    // or "12,34" is logged and dropped. Text that is not a number makes toLong
                    // throw, and the catch below logs it.
                    bannerDates.get(position)?.dialIds?.let {
                        if (TextUtils.isEmpty(it) || it.contains(",")) {
                            LogUtils.e("DialShopActivity", "dialIds is = $it")
                            return@setOnBannerListener
                        }
                        loadDialInfoById(deviceId!!, it.toLong(), position)
                        return@setOnBannerListener
                    }
                    // Reached only when dialIds is null, because the let block returns in every
                    // other case.
                    LogUtils.e("DialShopActivity", "dialIds is null")
                } catch (e: Exception) {
                    LogUtils.e("DialShopActivity", "e:$e")
                }
            }
        }
    }

    companion object {
        /**
         * Both converters delegate to toDialInfo, so the domestic and international branches build
         * DialInfo the same way.
         */
        fun convertDomesticDialInfo(obj: NetDialBaseInfo) = obj.toDialInfo()
        fun convertDialInfo(obj: NetDialBaseInfo) = obj.toDialInfo()
    }
}
