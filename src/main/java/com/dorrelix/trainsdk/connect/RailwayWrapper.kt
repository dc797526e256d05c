/*
 * Wraps a railway trip service behind static calls that sign requests, post them through
 * RailwayOkHttpHelper and forward each outcome to a caller callback. init configures TripSdk; the
 * unbind, token and binding-status calls build their JSON bodies and MD5 signatures here. The four
 * trip queries let TripSdk build the request and parse the reply, with this code posting the body
 * through a NetClient and handing the raw response back through the emitter. Every network outcome
 * is also recorded through the ASSISTANT business wrapper's callbackDataReport, and exceptions
 * thrown while a request is being set up go to its callbackException with a per-method code.
 */
package com.dorrelix.trainsdk.connect

import android.app.Application
import android.content.Context
import com.telsalia.tripsdk.NetClient
import com.telsalia.tripsdk.trip.TripSdk
import com.dorrelix.trainsdk.business.api.IRailwayNetCallBack
import com.dorrelix.trainsdk.business.api.ITokenCallback
import com.dorrelix.trainsdk.business.data.DataReportBean
import com.dorrelix.trainsdk.business.data.storage.KVStorageManager
import com.dorrelix.trainsdk.business.factory.BusinessWrapperFactory
import com.dorrelix.trainsdk.common.BusinessType
import com.dorrelix.trainsdk.common.LogTool
import com.dorrelix.trainsdk.common.MD5SignTool
import com.dorrelix.trainsdk.controller.RailwayController
import com.dorrelix.trainsdk.network.RailwayOkHttpHelper
import org.json.JSONObject

/**
 * Holds no instance state; all members live in the companion object, so callers use
 * RailwayWrapper.init, RailwayWrapper.queryCard and so on without creating an instance.
 */
class RailwayWrapper {
    companion object{
        /**
         * Log tag shared by every LogTool call in this class.
         */
        private const val TAG = "RailwayWrapper"

        /**
         * The trip server: the setting "dorrelix.baseUrl" when it is set, read on each call.
         */
        private val baseUrl: String
            get() = System.getProperty("dorrelix.baseUrl", "https://openapi.ccrgt.com/crgt/")

        /**
         * 初始化
         */
        fun init(
            application: Application,
            corpId: String,
            secret: String,
            debugModel: Boolean,
            developMode: Boolean
        ) {
            // Fills TripSdk.Config before TripSdk.init runs, so init sees the app id, key, queue
            // flag and environment. debugModel turns on the queue setting and developMode picks
            // the test environment; the two flags are independent.
            LogTool.d(TAG, "RailwayWrapper init Railway")
            val config = TripSdk.Config
            config.setAppId(corpId)
            config.setAppKey(secret)
            config.setQueueEnabled(debugModel)
            config.setTestEnvironment(developMode)
            val tripSdk: TripSdk = TripSdk
            tripSdk.init(application)
        }

        /**
         * 用户与 铁路账号 解绑接口
         */
        fun doUserUnbind(token: String?, id: String, iRailwayNetCallBack: IRailwayNetCallBack) {
            // corpId and appKey are local values shared with getRailwayToken and
            // queryBindingStatus; the same pair must appear in the signature and in the body, or
            // the two will not match.
            val corpId = "YOUR_CORP_ID"
            val timeStamp = System.currentTimeMillis()
            val appKey = "YOUR_APP_KEY"
            var result: String? = null
            try {
                val paramsJsonObj = JSONObject()
                paramsJsonObj.put("openId", id)
                // The signature is MD5 over corpId, token, timestamp, the params JSON text and
                // appKey joined with no separators. For example, corpId "c", token "t", timeStamp
                // 1000, id "u1" and appKey "k" sign the text ct1000{"openId":"u1"}k. A null token
                // is not checked here and enters the text as "null".
                result =  MD5SignTool.MD5(corpId + token + timeStamp + paramsJsonObj + appKey )
                val jsonObject = JSONObject()
                jsonObject.put("corpId", corpId)
                jsonObject.put("timeStamp", timeStamp)
                jsonObject.put("sign", result)
                jsonObject.put("token", token)
                jsonObject.put("params", paramsJsonObj)
                val railwayOkHttpHelper = RailwayOkHttpHelper.getInstance()
                // The URL is baseUrl plus a path with no slash between them, so baseUrl must end
                // with "/".
                railwayOkHttpHelper.post(
                    "${baseUrl}trip-open/facade/user/unbind",
                    jsonObject,
                    object : IRailwayNetCallBack {
                        override fun onFailed(code: Int, content: String) {
                            LogTool.d(TAG, "doUserUnbind onFailed : $content")

                            // The caller is told first and the report comes second. The report's
                            // third field holds the failure code as text and is empty on success.
                            iRailwayNetCallBack.onFailed(code, content)
                            BusinessWrapperFactory.getBusinessWrapperByBusinessType(BusinessType.ASSISTANT)
                                .callbackDataReport(DataReportBean("doUserUnbind", "", code.toString()))
                        }

                        override fun onSuccess(code: Int, content: String) {
                            LogTool.d(TAG, "doUserUnbind code : ${code}content : $content")
                            iRailwayNetCallBack.onSuccess(code, content)
                            BusinessWrapperFactory.getBusinessWrapperByBusinessType(BusinessType.ASSISTANT)
                                .callbackDataReport(DataReportBean("doUserUnbind", "", ""))
                        }
                    })
            } catch (e: Exception) {
                // A failure while building or posting the request goes only to callbackException
                // with code 21. iRailwayNetCallBack is not called on this path.
                BusinessWrapperFactory.getBusinessWrapperByBusinessType(BusinessType.ASSISTANT)
                    ?.callbackException(21, e)
                LogTool.e(TAG, "doUserUnbind Exception : " + e.message)
            }
        }

        /**
         *获取 token
         */
        fun getRailwayToken(context: Context, tokenCallback: ITokenCallback) {
            // Fetches a channel token. This request carries no token or params, so the signature
            // covers only corpId, timestamp and appKey.
            val corpId = "YOUR_CORP_ID"
            val timeStamp = System.currentTimeMillis()
            val appKey = "YOUR_APP_KEY"
            var result: String? = null
            val railwayOkHttpHelper = RailwayOkHttpHelper.getInstance()
            // The signature is computed before the try, so an exception from MD5SignTool reaches
            // the caller instead of callbackException(11).
            result = MD5SignTool.MD5(corpId + timeStamp + appKey)
            val jsonObject = JSONObject()
            // The response callback writes this captured variable. Its value is only meaningful
            // inside that callback.
            var token = ""
            try {
                jsonObject.put("corpId", corpId)
                // Here the timestamp is sent as a string, while the other signed calls send it as
                // a number. In both cases the signature uses the same decimal text.
                jsonObject.put("timeStamp", timeStamp.toString())
                jsonObject.put("sign", result)
                railwayOkHttpHelper.post(
                    "${baseUrl}user-center/facade/channel/openPartReg",
                    jsonObject,
                    object : IRailwayNetCallBack {
                        override fun onFailed(code: Int, content: String) {
                            tokenCallback.callbackFailure(code, content)
                            LogTool.d(TAG, "getRailwayToken onFailed : $content")
                            BusinessWrapperFactory.getBusinessWrapperByBusinessType(BusinessType.ASSISTANT)
                                .callbackDataReport(DataReportBean("queryToken", "", code.toString()))
                        }

                        override fun onSuccess(code: Int, content: String) {
                            LogTool.d(TAG, "code : $code")
                            val resultObject = JSONObject(content)
                            // optJSONObject gives null when "data" is missing or is not an object,
                            // which leads to the callbackFailure branch below.
                            val dataObject = resultObject.optJSONObject("data")
                            // isNull is true for both a missing key and a JSON null. In that case
                            // tokenCallback gets callbackFailure with the response code and content.
                            if (dataObject != null && !dataObject.isNull("token")) {
                                token = dataObject.optString("token")
                                LogTool.d(TAG, "token updated")
                                // The caller is notified before RailwayController and the KV store
                                // receive the new token. Code run inside callbackSuccess that
                                // reads either of them still sees the previous token.
                                tokenCallback.callbackSuccess(code, token)
                                RailwayController.getInstance(context).updateCrgToken(token)
                                // The token is kept in two places: the controller's copy and the
                                // "crgecent_data" store under "trainToken". Both are set from the
                                // same value.
                                KVStorageManager.getKVStorage("crgecent_data")
                                    .putString("trainToken", token)
                                // The deadline is optional. When it is absent, only the token is
                                // replaced and any earlier stored deadline stays as it was.
                                if (!dataObject.isNull("deadline")) {
                                    val deadline = dataObject.optLong("deadline")
                                    // The deadline arrives in seconds and is kept in milliseconds.
                                    // For example, 1800 becomes 1800000. A deadline that is not
                                    // numeric reads as 0 through optLong and is stored as 0.
                                    val timestamp = deadline * 1000
                                    RailwayController.getInstance(context)
                                        .updateCrgTokenDeadline(timestamp)
                                    KVStorageManager.getKVStorage("crgecent_data")
                                        .putLong(
                                            "trainTokenDeadlineTime",
                                            timestamp
                                        )
                                }
                            } else {
                                tokenCallback.callbackFailure(code, content)
                            }
                            // The report records an empty error field on every HTTP success,
                            // including the case where no token was found and callbackFailure was
                            // sent.
                            BusinessWrapperFactory.getBusinessWrapperByBusinessType(BusinessType.ASSISTANT)
                                .callbackDataReport(DataReportBean("queryToken", "", ""))
                        }
                    })
            } catch (e: Exception) {
                // Setup exceptions are reported with code 11 and tokenCallback is not called.
                BusinessWrapperFactory.getBusinessWrapperByBusinessType(BusinessType.ASSISTANT)
                    ?.callbackException(11, e)
                LogTool.e(TAG, "getRailwayToken Exception : " + e.message)
            }
        }

        /**
         *查询绑定状态
         */
        fun queryBindingStatus(
            token: String?, id: String,
            callback: IRailwayNetCallBack
        ) {
            // Uses the same signing scheme as doUserUnbind: MD5 of corpId, token, timestamp, the
            // params JSON text and appKey, with the openId wrapped in params.
            val corpId = "YOUR_CORP_ID"
            val timeStamp = System.currentTimeMillis()
            val appKey = "YOUR_APP_KEY"
            var result: String? = null
            try {
                // This check sits inside the try, so a null token is reported through
                // callbackException(22) instead of throwing to the caller.
                token!!
                val paramsJsonObj = JSONObject()
                paramsJsonObj.put("openId", id)
                result = MD5SignTool.MD5(corpId + token + timeStamp + paramsJsonObj + appKey )
                val jsonObject = JSONObject()
                jsonObject.put("corpId", corpId)
                // The timestamp goes in as a number here, matching doUserUnbind.
                jsonObject.put("timeStamp", timeStamp)
                jsonObject.put("sign", result)
                jsonObject.put("token", token)
                jsonObject.put("params", paramsJsonObj)
                val railwayOkHttpHelper = RailwayOkHttpHelper.getInstance()
                railwayOkHttpHelper.post(
                    "${baseUrl}trip-open/facade/user/getAccountBindStatus",
                    jsonObject,
                    object : IRailwayNetCallBack {
                        override fun onFailed(code: Int, content: String) {
                            callback.onFailed(code, content)
                            LogTool.d(TAG, "queryBindingStatus onFailed : $content")
                            BusinessWrapperFactory.getBusinessWrapperByBusinessType(BusinessType.ASSISTANT)
                                .callbackDataReport(
                                    DataReportBean(
                                        "queryBindStatus",
                                        "",
                                        code.toString()
                                    )
                                )
                        }

                        override fun onSuccess(code: Int, content: String) {
                            LogTool.d(TAG, "code : ${code}content : $content")
                            // The response body is passed on unparsed. Any reading of the binding
                            // status is left to the caller.
                            callback.onSuccess(code, content)
                            BusinessWrapperFactory.getBusinessWrapperByBusinessType(BusinessType.ASSISTANT)
                                .callbackDataReport(
                                    DataReportBean(
                                        "queryBindStatus",
                                        "",
                                        ""
                                    )
                                )
                        }
                    })
            } catch (e: Exception) {
                // Exceptions, including the null-token case, are reported with code 22. callback
                // receives nothing in that case.
                BusinessWrapperFactory.getBusinessWrapperByBusinessType(BusinessType.ASSISTANT)
                    ?.callbackException(22, e)
                LogTool.e(TAG, "queryBindingStatus Exception : " + e.message)
            }
        }

        /**
         *查询全部行程
         */
        fun queryCard(
            token: String?,
            openId: String?,
            isAddQueue: Boolean,
            callBack: IRailwayNetCallBack?
        ) {
            // TripSdk builds the request and reads the reply, while this code only posts. TripSdk
            // hands over a JSON string through requestByPost, the body is posted to TripSdk's
            // all-trips URL, and the raw reply goes back through emitter. The outcome then reaches
            // the trailing lambda as a result code and data.
            LogTool.d(TAG, "queryCard")
            val helper = RailwayOkHttpHelper.getInstance()
            try {
                // The !! checks run inside the try. A null token or openId throws
                // NullPointerException, which ends up in callbackException(12), and callBack is
                // not called.
                TripSdk.getTripDataFromServer(
                    token!!, openId!!, isAddQueue,
                    object : NetClient {
                        // TripSdk supplies the request body and the emitter. This method chooses
                        // only the transport.
                        override fun requestByPost(jsonStr: String, emitter: (String) -> Unit) {
                            LogTool.d(TAG, "requestByPost jsonStr : $jsonStr")
                            helper.post(
                                TripSdk.getUserAllTripListUrl(),
                                JSONObject(jsonStr),
                                object : IRailwayNetCallBack {
                                    // On failure the emitter is not called. The code is forwarded
                                    // to callBack and recorded by the data report.
                                    override fun onFailed(code: Int, content: String?) {
                                        LogTool.d(TAG, "requestByPost failed code is $code")
                                        callBack?.onFailed(code, content)

                                        BusinessWrapperFactory.getBusinessWrapperByBusinessType(
                                            BusinessType.ASSISTANT
                                        )
                                            .callbackDataReport(
                                                DataReportBean(
                                                    "queryAllTrainInfo", "", code.toString()
                                                )
                                            )
                                    }

                                    override fun onSuccess(code: Int, content: String?) {
                                        LogTool.d(TAG, "requestByPost success")
                                        // A success with null content skips the emitter. On that
                                        // path callBack hears nothing, while the report still
                                        // records a success.
                                        if (content != null) {
                                            LogTool.d(TAG, "content : $content")
                                            emitter(content)
                                        }
                                        BusinessWrapperFactory.getBusinessWrapperByBusinessType(
                                            BusinessType.ASSISTANT
                                        )
                                            .callbackDataReport(
                                                DataReportBean(
                                                    "queryAllTrainInfo", "", ""
                                                )
                                            )
                                    }
                                })
                        }
                    }
                ) { resultCode, data ->
                    if (resultCode == "200") {
                        // Only the exact string "200" counts as success. The result is forwarded
                        // with the helper's HTTP_SUCCESS constant, not with the code TripSdk
                        // returned.
                        LogTool.d(TAG, "emitter data success :$data,callBack:$callBack")

                        callBack?.onSuccess(RailwayOkHttpHelper.HTTP_SUCCESS, data)
                    } else {
                        LogTool.d(TAG, "emitter data failed :$data,callBack:$callBack")

                        // Any other result code maps to HTTP_ERROR. A failed POST instead gives
                        // callBack the raw HTTP code from onFailed, so callers can receive either
                        // kind of code.
                        callBack?.onFailed(RailwayOkHttpHelper.HTTP_ERROR, data)
                    }
                }
            } catch (e: Exception) {
                // Setup exceptions are reported with code 12.
                BusinessWrapperFactory.getBusinessWrapperByBusinessType(BusinessType.ASSISTANT)
                    ?.callbackException(12, e);
                LogTool.e(TAG, "queryCard Exception : " + e.message)
            }
        }

        /**
         * 获取实时列车状态信息接口
         */
        fun getRealTimeTrip(
            token: String,
            openId: String,
            callBack: IRailwayNetCallBack?
        ) {
            // Follows the same NetClient pattern as queryCard. TripSdk.getUserAllTripList builds
            // the body, which is posted to getRealTimeTripUrl, and its result comes back through
            // the trailing lambda.
            LogTool.d(TAG, "getRealTimeTrip")
            val helper = RailwayOkHttpHelper.getInstance()
            try {
                // token and openId are non-null parameters here, so no !! check is needed. Only
                // callBack may be null, and every use of it is a safe call.
                TripSdk.getUserAllTripList(
                    token, openId,
                    object : NetClient {
                        override fun requestByPost(jsonStr: String, emitter: (String) -> Unit) {
                            LogTool.d(TAG, "getRealTimeTrip requestByPost jsonStr : $jsonStr")
                            helper.post(
                                TripSdk.getRealTimeTripUrl(),
                                JSONObject(jsonStr),
                                object : IRailwayNetCallBack {
                                    // As in queryCard, a failed post skips the emitter, goes to
                                    // callBack and is reported, here under "queryRailwayDataByRealTime".
                                    override fun onFailed(code: Int, content: String?) {
                                        LogTool.d(TAG, "getRealTimeTrip requestByPost failed code is $code")
                                        callBack?.onFailed(code, content)

                                        BusinessWrapperFactory.getBusinessWrapperByBusinessType(
                                            BusinessType.ASSISTANT
                                        )
                                            .callbackDataReport(
                                                DataReportBean(
                                                    "queryRailwayDataByRealTime", "", code.toString()
                                                )
                                            )
                                    }

                                    override fun onSuccess(code: Int, content: String?) {
                                        LogTool.d(TAG, "getRealTimeTrip requestByPost success")
                                        if (content != null) {
                                            LogTool.d(TAG, "getRealTimeTrip content : $content")
                                            // The raw response text goes back to TripSdk for
                                            // parsing. Nothing is forwarded to callBack until the
                                            // trailing lambda runs.
                                            emitter(content)
                                        }
                                        BusinessWrapperFactory.getBusinessWrapperByBusinessType(
                                            BusinessType.ASSISTANT
                                        ).callbackDataReport(
                                                DataReportBean(
                                                    "queryRailwayDataByRealTime", "", ""
                                                )
                                            )
                                    }
                                })
                        }
                    }
                ) { resultCode, data ->
                    if (resultCode == "200") {
                        LogTool.d(TAG, "getRealTimeTrip emitter data success :$data,callBack:$callBack")

                        // Success is forwarded as HTTP_SUCCESS only when TripSdk's result code is
                        // exactly "200".
                        callBack?.onSuccess(RailwayOkHttpHelper.HTTP_SUCCESS, data)
                    } else {
                        LogTool.d(TAG, "getRealTimeTrip emitter data failed :$data,callBack:$callBack")

                        // Every other result code is forwarded as HTTP_ERROR, with TripSdk's data
                        // as the content.
                        callBack?.onFailed(RailwayOkHttpHelper.HTTP_ERROR, data)
                    }
                }
            } catch (e: Exception) {
                // Setup exceptions are reported with code 14.
                BusinessWrapperFactory.getBusinessWrapperByBusinessType(BusinessType.ASSISTANT)
                    ?.callbackException(14, e);
                LogTool.e(TAG, "addTripActiveQueue Exception : " + e.message)
            }
        }

        /**
         * 主动轮询接口（全部车次）
         */
        fun addTripActiveQueue(
            token: String,
            openId: String,
            callBack: IRailwayNetCallBack?
        ) {
            // Requests active polling over all trips. TripSdk.getTripData builds the request and
            // the body is posted to getAddTripActiveQueueUrl. Unlike queryCard, it takes no queue
            // flag.
            LogTool.d(TAG, "addTripActiveQueue")
            val helper = RailwayOkHttpHelper.getInstance()
            try {
                TripSdk.getTripData(
                    token, openId, object : NetClient {
                        override fun requestByPost(jsonStr: String, emitter: (String) -> Unit) {
                            LogTool.d(
                                TAG,
                                "addTripActiveQueue requestByPost jsonStr : $jsonStr"
                            )
                            // The URL comes from TripSdk, not from baseUrl, so the
                            // dorrelix.baseUrl setting has no effect on this call.
                            helper.post(
                                TripSdk
                                    .getAddTripActiveQueueUrl(), JSONObject(jsonStr),
                                object : IRailwayNetCallBack {
                                    // A failed post skips the emitter; the code goes to callBack
                                    // and the report.
                                    override fun onFailed(code: Int, content: String?) {
                                        LogTool.d(
                                            TAG,
                                            "addTripActiveQueue requestByPost failed code is $code"
                                        )
                                        callBack?.onFailed(code, content)
                                        BusinessWrapperFactory.getBusinessWrapperByBusinessType(
                                            BusinessType.ASSISTANT
                                        ).callbackDataReport(
                                            DataReportBean(
                                                "queryTrainInfoByPoll2",
                                                "",
                                                code.toString()
                                            )
                                        )
                                    }

                                    override fun onSuccess(code: Int, content: String?) {
                                        LogTool.d(
                                            TAG,
                                            "addTripActiveQueue requestByPost success"
                                        )
                                        if (content != null) {
                                            LogTool.d(
                                                TAG,
                                                "addTripActiveQueue content : $content"
                                            )
                                            // The emitter returns the raw reply to TripSdk. A null
                                            // body skips it and leaves callBack without a
                                            // response.
                                            emitter(content)
                                        }
                                        BusinessWrapperFactory.getBusinessWrapperByBusinessType(
                                            BusinessType.ASSISTANT
                                        ).callbackDataReport(
                                            DataReportBean(
                                                "queryTrainInfoByPoll2",
                                                "",
                                                ""
                                            )
                                        )
                                    }
                                })
                        }
                    }
                ) { resultCode, data ->
                    if (resultCode == "200") {
                        LogTool.d(
                            TAG,
                            "addTripActiveQueue emitter data success :$data,callBack:$callBack"
                        )

                        // Only a result code of exactly "200" leads to onSuccess, carrying
                        // HTTP_SUCCESS and TripSdk's data.
                        callBack?.onSuccess(RailwayOkHttpHelper.HTTP_SUCCESS, data)
                    } else {
                        LogTool.d(
                            TAG,
                            "addTripActiveQueue emitter data failed :$data,callBack:$callBack"
                        )

                        // Any other result code is passed on as HTTP_ERROR.
                        callBack?.onFailed(RailwayOkHttpHelper.HTTP_ERROR, data)
                    }
                }
            } catch (e: Exception) {
                // Setup exceptions are reported with code 13.
                BusinessWrapperFactory.getBusinessWrapperByBusinessType(BusinessType.ASSISTANT)
                    ?.callbackException(13, e);
                LogTool.e(
                    TAG,
                    "addTripActiveQueue Exception : " + e.message
                )
            }
        }

        /**
         * 按分钟轮询接口（按车站）
         */
        fun addMinuteRoundRobin(
            token: String,
            openId: String,
            type: Int,
            stationName: String,
            appName: String,
            callBack: IRailwayNetCallBack?
        ) {
            // Polls by station every minute. type, stationName and appName go to
            // TripSdk.getTripDataByStation unchanged and are not checked here.
            LogTool.d(TAG, "addMinuteRoundRobin")
            val helper = RailwayOkHttpHelper.getInstance()
            try {
                TripSdk.getTripDataByStation(
                    token, openId, type, stationName, appName,
                    object : NetClient {
                        override fun requestByPost(jsonStr: String, emitter: (String) -> Unit) {
                            LogTool.d(
                                TAG,
                                "addMinuteRoundRobin requestByPost jsonStr : $jsonStr"
                            )
                            // The body is posted to TripSdk's minute-polling URL. As with the
                            // other TripSdk calls, baseUrl is not used.
                            helper.post(
                                TripSdk.getMinuteRoundRobinUrl(), JSONObject(jsonStr),
                                object : IRailwayNetCallBack {
                                    // A failed post skips the emitter; the code goes to callBack
                                    // and the report.
                                    override fun onFailed(code: Int, content: String?) {
                                        LogTool.d(
                                            TAG,
                                            "addMinuteRoundRobin requestByPost failed code is $code"
                                        )
                                        callBack?.onFailed(code, content)

                                        BusinessWrapperFactory.getBusinessWrapperByBusinessType(
                                            BusinessType.ASSISTANT
                                        )
                                            .callbackDataReport(
                                                DataReportBean(
                                                    "queryRailwayDataByMin", "", code.toString()
                                                )
                                            )
                                    }

                                    override fun onSuccess(code: Int, content: String?) {
                                        LogTool.d(
                                            TAG,
                                            "addMinuteRoundRobin requestByPost success"
                                        )
                                        if (content != null) {
                                            LogTool.d(
                                                TAG,
                                                "addMinuteRoundRobin content : $content"
                                            )
                                            // A non-null body is handed back to TripSdk. A null
                                            // body skips the emitter, but the report still logs a
                                            // success.
                                            emitter(content)
                                        }
                                        BusinessWrapperFactory.getBusinessWrapperByBusinessType(
                                            BusinessType.ASSISTANT
                                        )
                                            .callbackDataReport(
                                                DataReportBean(
                                                    "queryRailwayDataByMin", "", ""
                                                )
                                            )
                                    }
                                })
                        }
                    }
                ) { resultCode, data ->
                    if (resultCode == "200") {
                        LogTool.d(
                            TAG,
                            "addMinuteRoundRobin emitter data success :$data,callBack:$callBack"
                        )

                        // The exact result code "200" maps to HTTP_SUCCESS.
                        callBack?.onSuccess(RailwayOkHttpHelper.HTTP_SUCCESS, data)
                    } else {
                        LogTool.d(
                            TAG,
                            "addMinuteRoundRobin emitter data failed :$data,callBack:$callBack"
                        )

                        // Every other result code maps to HTTP_ERROR, with TripSdk's data as the
                        // content.
                        callBack?.onFailed(RailwayOkHttpHelper.HTTP_ERROR, data)
                    }
                }
            } catch (e: Exception) {
                // Setup exceptions are reported with code 23, and callBack is not called on this
                // path.
                BusinessWrapperFactory.getBusinessWrapperByBusinessType(BusinessType.ASSISTANT)
                    ?.callbackException(23, e);
                LogTool.e(
                    TAG,
                    "addTripActiveQueue Exception : " + e.message
                )
            }
        }


    }
}
