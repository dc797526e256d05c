/*
 * Provides the photo-dial feature with three suspend operations. The first runs a shared AI
 * processor on a bitmap and times it. The second turns the gallery skill's callback into a suspend
 * call, merging JSON batches from status updates into one list. The third resizes and analyses a
 * picture on the IO dispatcher, then writes the picture, its foreground and watch-sized HDC files.
 * saveGenerateClipPicV2 depends on calcTimeSystemDialInfo and reads the fgBitmap that it produces.
 */
package com.vivo.health.devices.watch.dial.photodial.repository

import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import com.google.gson.Gson
import com.vivo.ai.skillkit.client.ISkillClient
import com.vivo.ai.skillkit.client.SkillCallback
import com.vivo.ai.skillkit.client.SkillCmdBuilder
import com.vivo.ai.skillkit.client.SkillRequest
import com.vivo.ai.skillkit.client.StatusCode
import com.vivo.framework.CommonInit
import com.vivo.health.devices.watch.dial.photodial.bean.FeaturedPhotosBean
import com.vivo.health.devices.watch.dial.photodial.bean.FeaturedPhotosReqBean
import com.vivo.health.devices.watch.dial.photodial.interceptor.DialPhotoAIProcessor
import com.vivo.health.devices.watch.dial.photodial.interceptor.DialPhotoBean
import com.vivo.health.devices.watch.dial.utils.FeaturedPhotosUtils
import com.vivo.health.devices.watch.dial.view.photo.resizeBitmapByLongSide
import com.vivo.health.devices.watch.dial.view.photo.saveBitmapToSDCard
import com.vivo.health.devices.watch.dial.view.photo.scaleBitmap
import com.vivo.health.devices.watch.dial.view.photo.transToVugFromArgb888
import com.vivo.health.utils.log.LogUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume

class FeaturedPhotosRepo {
    private val logTag = "FeaturedPhotosRepo"

    /**
     * One processor instance is kept per repository and reused by every analysis, including the
     * ones run from saveGenerateClipPicV2.
     */
    private val aiProcessor = DialPhotoAIProcessor()

    /**
     * 计算表盘信息
     * */
    suspend fun calcTimeSystemDialInfo(bitmap: Bitmap): DialPhotoBean {
        LogUtils.d(logTag, "calcTimeSystemDialInfo...")

        // The bean wrapping the input is passed to process and then returned unchanged, so callers
        // read results such as fgBitmap from this same object.
        val dialPhotoBean = DialPhotoBean(orgBitmap = bitmap)
        val start = System.currentTimeMillis()
        aiProcessor.process(dialPhotoBean)
        val costTime = System.currentTimeMillis() - start
        LogUtils.d(logTag, "calcTimeSystemDialInfo, costTime=${costTime}ms, dialPhotoBean=$dialPhotoBean")
        return dialPhotoBean
    }


    /**
     * 通过图库技能调用获取推荐图片列表
     * */
    suspend fun getFeaturedRecommendations(): List<FeaturedPhotosBean> {
        // The coroutine stays suspended until the callback below resumes it with a list; the skill
        // call itself does not block.
        return suspendCancellableCoroutine { c ->
            val isSupportFeatured = FeaturedPhotosUtils.isSupportFeatured()
            // On devices without the featured capability the result is an empty list at once, and
            // no skill client is created.
            if(!isSupportFeatured){
                c.resume(emptyList())
                return@suspendCancellableCoroutine
            }
            
            // Holds the batches gathered from RUNNING updates so that the final SUCCESS can return
            // them.
            val dataList = ArrayList<FeaturedPhotosBean>()
            val client: ISkillClient = ISkillClient.a.a(CommonInit.application)
            val request = SkillCmdBuilder()
                .c("com.vivo.gallery")
                .b("getFeaturedRecommendations")
                .a()

            val callback: SkillCallback = object : SkillCallback() {
                // Left empty; only the status updates handled below feed the result.
                override fun U0(request: SkillRequest?, info: Bundle?) {

                }
                override fun W1(request: SkillRequest?, code: StatusCode, info: Bundle?) {
                    super.W1(request, code, info)

                    when (code) {
                        StatusCode.SUCCESS -> {
                            LogUtils.i("SkillCallback", "onStatusUpdate SUCCESS")
                            // Once ten or more items have arrived through RUNNING updates, they
                            // are returned without parsing the SUCCESS payload.
                            if (dataList.size >= 10) {
                                c.resume(dataList)
                                return
                            }
                            if (info != null) {
                                // The reply is a JSON string under rspForUpstream. A parse failure
                                // becomes null through runCatching instead of throwing.
                                val resStr = info.getString("rspForUpstream")
                                val gsonInst = Gson()
                                val bean = runCatching { gsonInst.fromJson(resStr, FeaturedPhotosReqBean::class.java) }.getOrNull()
                                val data = bean?.data
                                // Only a msg of exactly ok with non-null data is accepted, and
                                // this batch is appended to the earlier ones; for example, 4 items
                                // from RUNNING plus 3 here returns 7.
                                if (TextUtils.equals("ok", bean?.msg) && data != null) {
                                    dataList.addAll(data)
                                    c.resume(dataList)
                                    return
                                }
                            }
                            // A missing bundle, bad JSON or a msg other than ok drops any earlier
                            // batches and returns empty.
                            c.resume(emptyList())
                        }


                        StatusCode.RUNNING -> {
                            LogUtils.i("SkillCallback", "onStatusUpdate RUNNING")

                            // New batches stop once ten items are held, but a batch that crosses
                            // ten is added in full: 8 held plus 5 gives 13.
                            if (dataList.size < 10 && info != null) {
                                val resStr = info.getString("rspForUpstream")
                                val gsonInst = Gson()
                                val dataBean = runCatching { gsonInst.fromJson(resStr, FeaturedPhotosReqBean::class.java) }.getOrNull()
                                dataBean?.data?.run {
                                    dataList.addAll(this)
                                }
                            }
                        }

                        // Both failure and any other status end the call with an empty list.
                        StatusCode.FAILED ->{
                            LogUtils.i("SkillCallback", "onStatusUpdate FAILED $info")
                            c.resume(emptyList())
                        }
                        else ->{
                            LogUtils.i("SkillCallback", "onStatusUpdate PhotoDialResult.Empty")
                            c.resume(emptyList())
                        }
                    }
                }
            }
            client.asyncCall(request, null, callback)
        }

    }


    /**
     * 根据传入的图片和表盘信息，处理生成的各种文件路径，并进行相应的保存操作
     */
    suspend fun saveGenerateClipPicV2(
        bitmap: Bitmap?,
        filepath: String,
        fgFilepath: String,
        hdcPath: String,
        fgHdcPath: String,
        watchSize: IntArray,
    ): DialPhotoBean? {
        // The file writes, the image conversion and the nested analysis all run on the IO
        // dispatcher.
        return withContext(Dispatchers.IO) {
            if (bitmap == null) {
                return@withContext null
            }

            // 按长边缩放到1024
            val destBitmap = resizeBitmapByLongSide(1024, bitmap) ?: return@withContext null

            // Both the analysis and the filepath save use the copy resized to a long side of 1024.
            val dialPhotoInfo = calcTimeSystemDialInfo(destBitmap)
            //save
            saveBitmapToSDCard(destBitmap, filepath)

            // The foreground file is written only when the processor produced fgBitmap.
            dialPhotoInfo.fgBitmap?.let {
                saveBitmapToSDCard(it, fgFilepath)
            }

            // 生成对应手表规格的HDC
            scaleBitmap(bitmap, watchSize[0], watchSize[1])?.let {
                // This HDC is scaled from the original bitmap, not from the 1024 copy, to
                // watchSize[0] by watchSize[1]. watchSize must hold at least two entries.
                it.transToVugFromArgb888(hdcPath)
            }

            // The foreground HDC uses the same watch size. If either scale returns null, that file
            // is skipped.
            dialPhotoInfo.fgBitmap?.let { it ->
                scaleBitmap(it, watchSize[0], watchSize[1])?.let {
                    it.transToVugFromArgb888(fgHdcPath)
                }
            }

            // The bean is returned even when some writes were skipped; null comes only from a null
            // input or a failed resize.
            dialPhotoInfo
        }
    }

}
