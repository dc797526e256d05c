/*
 * Turns a list of recommended photos into watch-face files and reports progress through
 * loadingState. initData fetches recommendations on the IO dispatcher, treats fewer than five as
 * Empty, takes cropPosition from the first result and publishes the list. confirmClick then crops
 * each photo that has crop boxes, using that cropPosition and the screen aspect ratio, and writes
 * four files per photo under the saved path prefix. It also records media ids and layout beans,
 * then checks free space on the watch. savePath and a finished initData are both needed before
 * confirmClick, because the file names and the crops depend on them.
 */
package com.vivo.health.devices.watch.dial.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.vivo.framework.CommonInit
import com.vivo.health.devices.watch.LogUtil
import com.vivo.health.devices.watch.common.WatchProductBusinessMgr
import com.vivo.health.devices.watch.dial.photodial.bean.FeaturedPhotosBean
import com.vivo.health.devices.watch.dial.photodial.bean.LoadingState
import com.vivo.health.devices.watch.dial.photodial.repository.FeaturedPhotosRepo
import com.vivo.health.devices.watch.dial.utils.CropBitmapUtil
import com.vivo.health.devices.watch.dial.utils.FeaturedPhotosUtils
import com.vivo.health.devices.watch.dial.utils.checkWatchFreeStorage
import com.vivo.health.devices.watch.dial.utils.getFileSize
import com.vivo.health.devices.watch.dial.view.photoV3.DialPhotoDynamicLayoutBean
import com.vivo.health.devices.watch.dial.view.photoV3.toDynamicLayoutBean
import com.vivo.health.utils.log.LogUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File

class FeaturedPhotosViewModel : PhotoDiaBaselViewModel() {

    private val tag = "FeaturedPhotosViewModel"

    private val repository = FeaturedPhotosRepo()

    val featuredPhotos = MutableLiveData<List<FeaturedPhotosBean>>()

    val loadingState = MutableLiveData<LoadingState>()

    /**
     * Set once per initData from the first recommendation, then applied to every photo cropped in
     * confirmClick.
     */
    var cropPosition = 0
        private set

    /**
     * Holds the file-name prefix; confirmClick appends the photo index and a suffix to it for
     * every generated file.
     */
    private val pathData = MutableLiveData<String>()
    val path: LiveData<String> = pathData

    fun savePath(path: String) {
        pathData.value = path
        LogUtil.i(tag, "FeaturedPhotosViewModel savePath:$path")
    }

    /**
     * Rebuilt on each confirmClick, with one entry for each photo whose crop produced a bitmap.
     */
    val dynamicLayouts: MutableList<DialPhotoDynamicLayoutBean> = mutableListOf()

    /**
     * Cleared at the start of each confirmClick, then filled in list order with the media id of
     * every photo that has crop boxes.
     */
    val selectedMediaIds = mutableListOf<Long>()

    fun confirmClick(){
        // Screen info is read on the calling thread, before the work moves to the IO dispatcher.
        val aspectRatio = WatchProductBusinessMgr.getCurrentProcessor().screenInfo.aspectRatio
        val screenSizeArray = WatchProductBusinessMgr.getCurrentProcessor().screenInfo.screenSizeArray
        LogUtils.i(tag,"confirmClick")
        viewModelScope.launch(Dispatchers.IO) {
            // Collects every generated path, so the total size can be measured and the files
            // removed if the watch lacks space.
            mutableListOf<String>().let { list ->

                selectedMediaIds.clear()
                dynamicLayouts.clear()
                // With prefix "/x/p", the photo at index 2 gives /x/p_2.png, /x/p_2_fg.png,
                // /x/p_2.vug and /x/p_2_fg.vug; photos without crop boxes get no files.
                featuredPhotos.value?.forEachIndexed { index, bean ->
                    if (bean.image_cropping.cropping_result_boxes.isNotEmpty()) {
                        val bgPng = path.value.toString() + "_$index.png"
                        val fgPng = path.value.toString() + "_${index}_fg.png"
                        val bgVug = path.value.toString() + "_$index.vug"
                        val fgVug = path.value.toString() + "_${index}_fg.vug"
                        val mediaId = bean.media_id
                        selectedMediaIds.add(mediaId)
                        list.add(bgPng)
                        list.add(fgPng)
                        list.add(bgVug)
                        list.add(fgVug)
                        val uri = CropBitmapUtil.buildMediaUri(mediaId)
                        CropBitmapUtil.cropBitmapFromUri(
                            CommonInit.application,
                            uri,
                            featuredPhotos.value!![index].image_cropping,
                            cropPosition,
                            aspectRatio
                        )?.let { bitmap ->
                            try {
                                //生成文件
                               val frameResult = repository.saveGenerateClipPicV2(
                                    bitmap, bgPng, fgPng, bgVug, fgVug, screenSizeArray
                                )

                                // A null frame result still adds a default bean, so each cropped
                                // bitmap yields exactly one layout entry.
                                if (frameResult == null){
                                    dynamicLayouts.add(DialPhotoDynamicLayoutBean())
                                }else{
                                    dynamicLayouts.add(frameResult.toDynamicLayoutBean())
                                }

                            }finally {
                                // Runs even when saving throws, so the bitmap's pixel memory is
                                // released in both cases.
                                if (!bitmap.isRecycled){
                                    bitmap.recycle()
                                }
                            }
                        }
                    }
                }

                try {
                    // Sums the sizes of the listed files and divides by 1024 with integer
                    // truncation, giving the kilobyte figure that checkWatchFreeStorage compares.
                    val totalSizeKb = getFileSize(list) / 1024
                    if (!checkWatchFreeStorage(totalSizeKb)) {
                        //表盘大小超过手表可用空间，提示空间不足，不能保存表盘
                        list.forEach { filePath ->
                            val file = File(filePath)
                            // Every generated file is deleted when space is short, so no partial
                            // dial is left behind.
                            if (file.exists()) {
                                file.delete()
                            }
                        }
                        loadingState.postValue(LoadingState.StorageNotEnough)
                        // Returning here skips the Finish state below.
                        return@launch
                    }
                    loadingState.postValue(LoadingState.Finish)
                }catch (e:Exception){
                    // A failure in the size check or the deletion is logged and reported as
                    // SaveFail instead of Finish.
                    LogUtils.e(tag, "onCompleteClick ${e.message}", e)
                    loadingState.postValue(LoadingState.SaveFail)
                }
            }
        }
    }

    fun initData(){
        // Loading is posted before the fetch so observers see progress at once.
        loadingState.postValue(LoadingState.Loading)
        viewModelScope.launch(Dispatchers.IO) {
            val results = repository.getFeaturedRecommendations()
            // For example, four results count as Empty, and featuredPhotos keeps its previous
            // value.
            if (results.isEmpty() || results.size < 5) {
                //数据请求结果为空 或者小于5个
                loadingState.postValue(LoadingState.Empty)
            } else {
                cropPosition = FeaturedPhotosUtils.computeCropPosition(results[0])
                LogUtils.i(tag,"mCropPosition: $cropPosition")
                // postValue is used because this code runs on the IO dispatcher, not the main
                // thread.
                featuredPhotos.postValue(results)
                loadingState.postValue(LoadingState.Success)
            }
        }
    }

}
