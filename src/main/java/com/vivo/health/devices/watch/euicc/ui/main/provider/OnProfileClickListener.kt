/*
 * Callbacks a host implements to act on profile actions and operator taps from the eSIM list;
 * OpCardNoEnableProvider forwards a tapped operator row through onOperatorClick.
 */
package com.vivo.health.devices.watch.euicc.ui.main.provider

import com.vivo.health.devices.watch.euicc.bean.ProfileBean
import com.vivo.health.devices.watch.euicc.bean.operator.BaseOperator

interface OnProfileClickListener {
    fun onAddProfile()
    fun onProfileSwitch(profile: ProfileBean)
    fun onProfileDetail(profile: ProfileBean)
    fun onProfileDelete(profile: ProfileBean)
    fun onProfileRename(profile: ProfileBean)
    fun onProfileEnable(profile: ProfileBean)
    fun onProfileDisable(profile: ProfileBean)
    fun onOperatorClick(operator: BaseOperator)
}
