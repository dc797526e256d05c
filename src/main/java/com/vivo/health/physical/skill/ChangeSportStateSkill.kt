/*
 * Exposes an intention-kit skill that asks the app to toggle its sporting state by sending a
 * broadcast within its own package. The annotated entry method returns a SkillRequest at once and
 * does its work in a coroutine on a background IO scope. It then answers through the supplied
 * SkillCallback with a JSON string stored under the key rspForUpstream. The same request object
 * goes both to the caller and to onResult, so cancel and inform notices for every call arrive on
 * that one instance.
 */
package com.vivo.health.physical.skill

import android.content.Intent
import android.os.Bundle
import androidx.annotation.Keep
import com.vivo.framework.CommonInit
import com.vivo.framework.common.CommonMultiProcessKeyValueUtil
import com.vivo.health.utils.log.LogUtils
import com.vivo.intentionkit.skill.SkillCallback
import com.vivo.intentionkit.skill.SkillRequest
import com.vivo.intentionkit.skill.StatusCode
import com.vivo.intentionkit.skill.annotation.ResultType
import com.vivo.intentionkit.skill.annotation.SkillCallbackParam
import com.vivo.intentionkit.skill.annotation.SkillDef
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import org.json.JSONObject

@Keep
class ChangeSportStateSkill {

    companion object {
        const val ACTION_TOGGLE_SPORTING = "ACTION_TOGGLE_SPORTING"
        const val TAG = "ChangeSportStateSkill"
    }

    /**
     * There is one request per skill instance, shared by every call of changeSportState; its
     * overrides only log the cancel and inform events.
     */
    val request = object: SkillRequest(){
        override fun onCancel() {
            LogUtils.d(TAG,"Skill execution is cancelled.")
        }
        override fun onInform(info: Bundle?) {
            LogUtils.d(TAG,"inform: info=${info}")
        }
    }

    /**
     * The scope is created on first use. SupervisorJob keeps one failed launch from cancelling the
     * scope for later calls, and Dispatchers.IO keeps the consent read and the broadcast off the
     * caller's thread.
     */
    private val skillScope: CoroutineScope by lazy {
        CoroutineScope(SupervisorJob()
                + CoroutineName("ChangeSportStateSkill")
                + Dispatchers.IO
        )
    }

    /**
     * isAsync = true matches the method returning its request before the result is ready.
     */
    @Keep
    @SkillDef(category = "changeSportState",
        description = "change sport state",
        operationId = "changeSportState",
        isAsync = true,
        versionCode = 1,
        minAppVersionCode = 50602,
        resultType = ResultType.Single)
    fun changeSportState(
        @SkillCallbackParam callback: SkillCallback
    ):SkillRequest {
        LogUtils.d(TAG,"changeSportState")
        // Broadcast the toggle request and report the result to the caller
        skillScope.launch {
            // Consent is read again on each call rather than cached, so a change applies from the
            // next invocation.
            val isPrivacyAgree = CommonMultiProcessKeyValueUtil.isPrivacyAgree()
            val skillResultInfo = Bundle()
            val rspForUpstream = JSONObject()
            // Privacy consent decides code and msg in the payload: 0 with "success", or -1
            // with "Health Not Authorized". The toggle is broadcast only with consent.
            if (!isPrivacyAgree) {
                rspForUpstream.put("code", -1)
                rspForUpstream.put("msg", "Health Not Authorized")
            } else {
                rspForUpstream.put("code", 0)
                rspForUpstream.put("msg", "success")
            }
            // data is always an empty object, whatever the consent result.
            rspForUpstream.put("data",JSONObject())
            // With consent, the caller receives the string {"code":0,"msg":"success","data":{}}.
            skillResultInfo.putString("rspForUpstream", rspForUpstream.toString())
            if (isPrivacyAgree) {
                val intent = Intent()
                intent.action = ACTION_TOGGLE_SPORTING
                // setPackage limits delivery to receivers in this app's own package.
                intent.setPackage(CommonInit.application.packageName)
                CommonInit.application.sendBroadcast(intent)
            }
            // SUCCESS is reported even without consent; the refusal shows only as code -1 inside
            // rspForUpstream.
            callback.onResult(
                request,
                StatusCode.SUCCESS,
                skillResultInfo
            )
        }

        // Returns at once, before the coroutine finishes; the result reaches the caller only
        // through callback.onResult.
        return request
    }
}
