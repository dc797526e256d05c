/*
 * Checks a request bundle, then fetches ticket data through TrainApi.getNegativeData and reports
 * each step to the ASSISTANT business wrapper. queryCard checks the token, openId and authCode in
 * that order and answers the first one that is missing with "400" through onResponse. It then
 * stops without any answer when no callback was given. The network body is parsed into
 * TrainNetReponse. Only a non-empty body with succ_flag "1" and a non-null ticket list reaches
 * onResult with "0". Every other outcome sends one report with its reason and then answers "400".
 */
package com.vivo.railwaysdk.connect

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import com.velriTro.TrainApi
import com.vivo.railwaysdk.business.api.IRailwayNetCallBack
import com.vivo.railwaysdk.business.data.DataReportBean
import com.vivo.railwaysdk.business.data.TrainNetReponse
import com.vivo.railwaysdk.business.factory.BusinessWrapperFactory
import com.vivo.railwaysdk.common.BusinessType
import com.vivo.railwaysdk.common.GsonTool
import com.vivo.railwaysdk.common.LogTool
import java.util.UUID

class RailwayWrapper {
  companion object {
    private const val TAG = "RailwayWrapper"

    fun queryCard(
      context: Context,
      data: Bundle,
      deviceInfo: String,
      callBack: IRailwayNetCallBack?
    ) {
      // Only the keys are logged: the bundle carries the access token and auth code
      LogTool.d(TAG, "RailwayWrapper queryCard data:${data.keySet()}")

      // Missing keys give null, which TextUtils.isEmpty treats as empty. eventId is never checked
      // and only tags the reports.
      val authCode = data.getString("authCode")
      val accessToken = data.getString("accessToken")
      val openId = data.getString("openId")
      val eventId = data.getString("eventId")

      // Because of this order, a bundle lacking both the token and the openId is answered with
      // "token is empty".
      if (TextUtils.isEmpty(accessToken)) {
        LogTool.d(TAG, "RailwayWrapper queryCard token is empty.")
        callBack?.onResponse("400", "token is empty")
        return
      }

      if (TextUtils.isEmpty(openId)) {
        LogTool.d(TAG, "RailwayWrapper queryCard openId is empty.")
        callBack?.onResponse("400", "openId is empty")
        return
      }

      if (TextUtils.isEmpty(authCode)) {
        LogTool.d(TAG, "RailwayWrapper queryCard authCode is empty.")
        callBack?.onResponse("400", "authCode is empty")
        return
      }

      // This check comes after the field checks, so their onResponse calls are skipped safely
      // through ?. when no callback exists. From here on callBack is smart-cast to non-null, which
      // lets the inner callback call it without ?.
      if (callBack == null) {
        LogTool.d(TAG, "RailwayWrapper queryCard callBack is null.")
        return
      }

      // The request report carries only the bundle's key names, never its values.
      var reportBusniessWrapper = BusinessWrapperFactory.getBusinessWrapperByBusinessType(BusinessType.ASSISTANT)
      reportBusniessWrapper.reportData(
        DataReportBean(
          "net_erquest",
          eventId,
          "",
          "getNegativeData",
          data.keySet().toString()
        ))

      // Each call sends a new random UUID as the second argument. The answer comes back through
      // the anonymous callback below.
      TrainApi.getNegativeData(authCode, UUID.randomUUID().toString(), accessToken, openId,
        deviceInfo, context, object : TrainApi.TrainApiCallBack {
          override fun onSuccess(p0: String?) {
            LogTool.d(TAG, "RailwayWrapper queryCard onSucc:$p0, data:${data.keySet()}")

            // An empty or null body counts as a failure even though TrainApi called onSuccess.
            if (TextUtils.isEmpty(p0)) {
              LogTool.d(TAG, "RailwayWrapper queryCard onSucc p0 is empty, data:${data.keySet()}")
              reportBusniessWrapper.reportData(
                DataReportBean(
                  "net_response",
                  eventId,
                  "p0 is empty",
                  "getNegativeData",
                  data.keySet().toString()
                )
              )

              callBack.onResponse("400", "queryCard onSucc p0 is empty")
              return
            }
            val trainNetReponse = GsonTool.fromJson(p0, TrainNetReponse::class.java)
            // A null parse result is treated as a separate failure with its own report reason.
            if (trainNetReponse == null) {
              LogTool.d(
                TAG,
                "RailwayWrapper queryCard trainNetReponse is null, data:${data.keySet()}"
              )
              reportBusniessWrapper.reportData(
                DataReportBean(
                  "net_response",
                  eventId,
                  "trainNetReponse is null",
                  "getNegativeData",
                  data.keySet().toString()
                )
              )
              callBack.onResponse(
                "400",
                "queryCard onSucc trainNetReponse is null"
              )
              return
            }

            // succ_flag must be exactly "1". A null flag or any other value fails, and the flag
            // and error_msg are passed on to the caller.
            if (!TextUtils.equals(trainNetReponse.succ_flag, "1")) {
              LogTool.d(
                TAG,
                "RailwayWrapper queryCard onSucc succ_flag:" + trainNetReponse.succ_flag + ",msg:" + trainNetReponse.error_msg
              )
              reportBusniessWrapper.reportData(
                DataReportBean(
                  "net_response",
                  eventId,
                  "fail code:" + trainNetReponse.succ_flag + "," + trainNetReponse.error_msg,
                  "getNegativeData",
                  data.keySet().toString()
                )
              )
              callBack.onResponse(
                "400",
                "queryCard onSucc succ_flag:" + trainNetReponse.succ_flag + ",msg:" + trainNetReponse.error_msg
              )
              return
            }

            // A success flag alone is not enough: if data or its tickets are missing, the call
            // also fails. The message sent then carries the flag and the error text.
            if (trainNetReponse.data == null || trainNetReponse.data?.tickets == null) {
              LogTool.d(TAG, "RailwayWrapper queryCard onSucc data is null, data:${data.keySet()}")
              reportBusniessWrapper.reportData(
                DataReportBean(
                  "net_response",
                  eventId,
                  "onSucc data is null",
                  "getNegativeData",
                  data.keySet().toString()
                )
              )
              callBack.onResponse(
                "400",
                "queryCard onSucc succ_flag:" + trainNetReponse.succ_flag + ",msg:" + trainNetReponse.error_msg
              )
              return
            }

            reportBusniessWrapper.reportData(
              DataReportBean(
                "net_response",
                eventId,
                "success",
                "getNegativeData",
                data.keySet().toString()
              )
            )
            // On success the caller gets back the original bundle, plus only the ticket list
            // serialized with GsonTool.
            callBack.onResult(
              "0",
              data,
              GsonTool.toJson(trainNetReponse.data?.tickets)
            )
          }

          // p0 is not used here; p1 becomes both the report reason and the text of the answer.
          override fun onError(p0: String?, p1: String?) {
            LogTool.d(TAG, "RailwayWrapper queryCard onError:$p1, data:$p1")
            reportBusniessWrapper.reportData(
              DataReportBean(
                "net_response",
                eventId,
                p1,
                "getNegativeData",
                ""
              )
            )
            callBack?.onResponse("400", "queryCard onError:$p1")
          }
        })

    }
  }
}
