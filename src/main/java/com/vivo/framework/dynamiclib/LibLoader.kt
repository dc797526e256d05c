/*
 * Downloads, verifies and loads native .so libraries named by a group id and version, and reports
 * progress from 0 to 100 through a callback. load goes through loadlib, which skips keys already
 * in loadedLibs and starts at most one IO coroutine per "groupId:version" key, tracked in
 * loadingJobs. doLoadLib then runs four stages in order: resolve the LibInfo from the repository
 * or the info service, download missing files, verify each file, then set the search dir and load
 * each library. The repository record is saved as file paths change, and loadedLibs gets the key
 * only after every stage succeeds. A failing stage reports an Error and throws to end the job, and
 * unload cancels the job, which the stages notice at their isActive checks.
 */
package com.vivo.framework.dynamiclib

import android.content.Context
import android.os.Build
import com.vivo.framework.dynamiclib.impl.ARCH
import com.vivo.framework.dynamiclib.impl.Downloader
import com.vivo.framework.dynamiclib.impl.LibInfoParameter
import com.vivo.framework.dynamiclib.impl.LibInfoRepository
import com.vivo.framework.dynamiclib.impl.LibInfoService
import com.vivo.framework.dynamiclib.impl.Loader
import com.vivo.framework.dynamiclib.impl.LoadingException
import com.vivo.framework.dynamiclib.impl.NormalizedCb
import com.vivo.framework.dynamiclib.impl.Verify
import com.vivo.health.utils.log.LogUtils
import java.io.File
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import kotlin.io.deleteRecursively
import kotlin.time.DurationUnit
import kotlin.time.TimeSource
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class LibLoader : ILibLoader {

    /**
     * init runs only once; later calls with another context are ignored.
     */
    private var initialized: Boolean = false
    private var context: Context? = null
    private lateinit var destSoDir: File
    private lateinit var tempDownloadDir: File
    /**
     * Keys come from buildLibKey; an entry is added only at the end of a successful doLoadLib and
     * is held only in memory.
     */
    private val loadedLibs: MutableMap<String, LibInfo> = ConcurrentHashMap()
    /**
     * Public so LoadLibCallback and the wrapper in load can drop finished entries; loadlib reads
     * it under a lock so each key has at most one live job.
     */
    val loadingJobs: MutableMap<String, Job> = ConcurrentHashMap()

    /**
     * lateinit, so getLibInfo or an info fetch made before setConfig throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var libConfig: ILibConfig

    val repository = LibInfoRepository()
    private val infoService = LibInfoService()
    val downloader = Downloader()
    private val verifier = Verify()
    private val soLoader = Loader()

    override fun setConfig(libConfig: ILibConfig) {
        LogUtils.d(TAG, "registerLibConfig")
        this.libConfig = libConfig
    }

    /**
     * Asks the info service directly with the device's ABI; it neither reads nor saves the
     * repository.
     */
    override fun getLibInfo(groupId: String, version: String): LibInfo? {
        val parameter = createParameter(groupId, version)
        return infoService.fetchLibInfo(parameter, libConfig)
    }

    /**
     * True only when the repository holds a record and every listed file is still on disk; a
     * record with no files counts as loaded.
     */
    override fun isLoaded(groupId: String, version: String): Boolean {
        var lib = repository.queryLib(groupId, version)

        lib?.soFiles?.forEach {
            if (!File(it.path).exists()) {
                LogUtils.w(TAG, "${it.path} not exists")
                return false
            }
        }
        return lib != null
    }

    /**
     * Only cancels the running job; loadedLibs, the repository record and any library already
     * loaded into the process stay as they are.
     */
    override fun unload(groupId: String, version: String) {
        LogUtils.d(TAG, "cancel $groupId $version")
        loadingJobs[buildLibKey(groupId, version)]?.cancel()
    }

    /**
     * True when the key already sits in loadedLibs, which loadlib treats as done and answers with
     * 100 without any work.
     */
    override fun needsUpdate(groupId: String, version: String): Boolean {

        return loadedLibs.containsKey(buildLibKey(groupId, version))

    }

    /**
     * The wrapper removes the job entry at 100 or on error, so a later load of the same key can
     * start a new job.
     */
    override fun load(groupId: String, version: String, cb: ILoadProgressCallback) {
        loadlib(groupId, version, null, object :
            NormalizedCb(cb) {
            override fun onProgress(progress: Int) {
                super.onProgress(progress)
                if (100 == progress) {
                    loadingJobs.remove(buildLibKey(groupId, version))
                }
            }
            override fun onError(error: Error) {
                super.onError(error)
                loadingJobs.remove(buildLibKey(groupId, version))
            }
        })
    }

    /**
     * Must run before load because destSoDir and tempDownloadDir are lateinit; libraries land
     * under filesDir/sharedlib and downloads use cacheDir/temp_so.
     */
    fun init(context: Context) {
        if (initialized) {
            return
        }
        initialized = true
        this.context = context

        destSoDir = File(context.filesDir, "sharedlib")
        destSoDir.mkdirs()
        tempDownloadDir = File("${context.cacheDir.path}/temp_so")
        tempDownloadDir.mkdirs()
    }

    /**
     * Picks ARMEABI_V7A only when the first supported ABI is exactly "armeabi-v7a",
     * case-sensitive; any other first ABI, or an empty list, gives ARM64_V8A.
     */
    private fun createParameter(groupId: String, version: String) : LibInfoParameter {
        var arch = ARCH.ARM64_V8A
        if (!Build.SUPPORTED_ABIS.isNullOrEmpty() && Build.SUPPORTED_ABIS[0].contentEquals("armeabi-v7a", false)) {
            arch = ARCH.ARMEABI_V7A
        }
        return LibInfoParameter(groupId, version, arch, "")
    }

    /**
     * For example, group "face" with version "1.2" gives "face:1.2"; both maps are keyed this way.
     */
    fun buildLibKey(groupId: String, version: String) : String {
        return "$groupId:$version"
    }

    @OptIn(DelicateCoroutinesApi::class)
    private fun loadlib(
        groupId: String,
        version: String,
        libInfo: LibInfo?,
        cb: ILoadProgressCallback
    ) {
        LogUtils.d(TAG, "loadlib: groupId=$groupId, version=$version, libInfo=$libInfo")
        // A given libInfo supplies its own key, so an empty groupId or version is rejected only
        // when libInfo is null.
        if (null == libInfo && (0 == groupId.length || 0 == version.length)) {
            cb.onError(Error.PARAM_ERROR)
        } else {
            val libKey = if (null == libInfo) buildLibKey(groupId, version) else
                buildLibKey(libInfo.groupId, libInfo.version)
            if (loadedLibs.containsKey(libKey)) {
                cb.onProgress(100)
                LogUtils.w(TAG, "loadlib:$libKey is loaded")
                return
            }
            cb.onProgress(0)
            if (null != libInfo) {
                // The libInfo key and the argument key are both checked; either one being in
                // loadedLibs ends the call at 100.
                if (needsUpdate(libInfo.groupId, libInfo.version)) {
                    cb.onProgress(100)
                    return
                }
            }
            if (needsUpdate(groupId, version)) {
                cb.onProgress(100)
                return
            }

            // Exceptions other than cancellation that escape the job reach this handler and become
            // Error.EXCEPTION; a CancellationException thrown by a stage ends the job without it.
            val handler = CoroutineExceptionHandler { _, exception ->
                LogUtils.e(TAG, "doLoadLib: exception:$exception")
                LogUtils.w(TAG, "loadLibrary fail exception:${exception}")
                cb.onError(Error.EXCEPTION)
            }

            // The check and the launch share one lock so two calls for the same key cannot both
            // start a job; a finished or cancelled job no longer counts as active and is replaced.
            synchronized(loadingJobs) {
                if (loadingJobs[libKey]?.isActive == true) {
                    LogUtils.w(TAG, "loadlib:$libKey is loading")
                    return
                }
                // GlobalScope binds the job to no caller lifecycle, so apart from its own failures
                // only unload cancels it.
                val job = GlobalScope.launch(handler + Dispatchers.IO) {
                    doLoadLib(this, libInfo, groupId, version, cb, libKey)
                }
                loadingJobs[libKey] = job
            }
        }
    }

    // Progress stages: 0-5 lib info, 5-90 download, 90-95 verify, 95-99 load
    private suspend fun doLoadLib(
        scope: CoroutineScope,
        libInfo: LibInfo?,
        groupId: String,
        version: String,
        cb: ILoadProgressCallback,
        libKey: String
    ) {
        var elapseFromWeb: Long = 0
        // Time is measured only when info must be looked up; with a given libInfo elapseFromWeb
        // stays 0.
        val toLoad = if (null == libInfo) {
            val timeSource = TimeSource.Monotonic
            val start = timeSource.markNow()
            val tmp = getLibInfoFromWebOrDb(scope, groupId, version, cb, 0, 5)
            val elapsed: kotlin.time.Duration = start.elapsedNow()
            elapseFromWeb = elapsed.toLong(DurationUnit.MILLISECONDS)
            LogUtils.d(TAG, "getLibInfoFromWebOrDb time:$elapsed")
            tmp
        } else {
            libInfo
        }
        cb.onProgress(5)

        val timeSource = TimeSource.Monotonic
        val start = timeSource.markNow()
        downloadAndUnzip(scope, toLoad, cb, 5, 90)
        val elapsed: kotlin.time.Duration = start.elapsedNow()
        var elapseFromDownload = elapsed.toLong(DurationUnit.MILLISECONDS)
        LogUtils.d(TAG, "downloadAndUnzip time:${elapsed}")

        // Saves the paths the download filled in, so the repository record matches the files on
        // disk.
        repository.saveLib(toLoad)
        cb.onProgress(90)

        val start2 = timeSource.markNow()
        verifyLib(scope, groupId, version, toLoad, cb, 90, 95)
        val elapsed2: kotlin.time.Duration = start2.elapsedNow()
        var elapseFromVerify = elapsed2.toLong(DurationUnit.MILLISECONDS)
        LogUtils.d(TAG, "verifyLib time:${elapsed2}")
        cb.onProgress(95)

        val start3 = timeSource.markNow()
        configSoSearchDirAndLoadLibrary(scope, toLoad, cb, 95, 99)
        val elapsed3: kotlin.time.Duration = start3.elapsedNow()
        var elapseFromConfig = elapsed3.toLong(DurationUnit.MILLISECONDS)

        LogUtils.d(TAG, "configSoSearchDirAndLoadLibrary time:${elapsed3}")

        LogUtils.d(TAG, "load success id:$groupId version:$version")
        cb.onProgress(100)

        // Each logged value is that stage's share of the total, e.g. 100, 700, 100 and 100 ms
        // print 0.1 0.7 0.1 0.1; if all four are 0, each prints NaN.
        val sum = elapseFromWeb + elapseFromDownload + elapseFromVerify + elapseFromConfig
        LogUtils.d(TAG, "time:${elapseFromWeb/sum.toFloat()} ${elapseFromDownload/sum.toFloat()} ${elapseFromVerify/sum.toFloat()} ${elapseFromConfig/sum.toFloat()}")

        // Added only after success, so needsUpdate and loadlib's early exit see the key only from
        // this point on.
        loadedLibs[libKey] = toLoad
    }


    /**
     * Files are handled one at a time: the job for each missing file is joined before the next
     * index starts, and files already on disk report their full slice at once.
     */
    private suspend fun downloadAndUnzip(
        scope: CoroutineScope,
        toLoad: LibInfo,
        cb: ILoadProgressCallback,
        subStartProgress: Int, subEndProgress: Int
    ) {
        toLoad.soFiles.forEachIndexed { index, info ->
            if (!File(info.path).exists()) {
                // Each missing file is downloaded in its own job; errors cancel only that job
                scope.launch {
                    LogUtils.d(TAG, "file download start: ${info.libName} ${info.version} ${info.url}")
                    val result = downloader.downloadSoFile(info, tempDownloadDir,
                        getDestSoFile(info),
                        object : ILoadProgressCallback {
                            override fun onProgress(progress: Int) {
                                if (100 == progress) {
                                    LogUtils.d(TAG, "file download success: ${info.url}")
                                }
                                // When the job was cancelled, for example by unload, the download
                                // is stopped from inside its own progress callback.
                                if (!this@launch.isActive) {
                                    cb.onError(Error.CANCEL_ERROR)
                                    downloader.cancelDownload(info)
                                    return
                                }
                                // The first division is on Ints: with range 5..90 and 3 files,
                                // 85/3 = 28, so subPersent is progress*0.28; at index 1 with
                                // progress 50 the result is 5 + 28.33 + 14, reported as 47.
                                val subPersent = progress * ((subEndProgress - subStartProgress) /
                                        toLoad.soFiles.size / 100f)
                                val persentInLib = index * ((subEndProgress - subStartProgress) /
                                        toLoad.soFiles.size.toFloat())
                                val progress = subStartProgress + persentInLib + subPersent
                                cb.onProgress(progress.toInt())
                            }

                            override fun onError(error: Error) {
                                // Clearing the path marks this file as failed; the check after the
                                // loop turns it into DOWNLOAD_ERROR for the whole load.
                                info.path = ""
                                LogUtils.w(TAG, "file download error: $error")
                                cb.onError(Error.DOWNLOAD_ERROR)
                                this@launch.cancel()
                            }
                        })
                    // Also reached after onError cancelled this job; the throw ends only this
                    // child, and the emptied path is caught after the loop.
                    if (!isActive) {
                        cb.onError(Error.CANCEL_ERROR)
                        throw CancellationException("CANCEL_ERROR")
                    }
                    // Only a non-empty result replaces the path, and it is saved at once so a
                    // later load skips this file.
                    if (result != null && result.isNotEmpty()) {
                        info.path = result
                        repository.saveLib(toLoad)
                        LogUtils.d(TAG, "download success: ${info.path}")
                    }
                }.join()
            } else {
                LogUtils.d(TAG, "so file exists: ${info.path}")
                // An existing file counts as fully done: with range 5..90 and 3 files, index 0
                // reports 5 + 0 + 28 = 33.
                val subPersent = 100f * ((subEndProgress - subStartProgress) /
                        toLoad.soFiles.size / 100f)
                val persentInLib = index * ((subEndProgress - subStartProgress) /
                        toLoad.soFiles.size.toFloat())
                val progress = subStartProgress + persentInLib + subPersent
                cb.onProgress(progress.toInt())
            }
        }

        // Any file left with an empty path fails the whole load, even when the other files
        // downloaded.
        toLoad.soFiles.forEach{
            if (it.path.isEmpty()) {
                LogUtils.w(TAG, "download fail info:$it")
                cb.onError(Error.DOWNLOAD_ERROR)
                throw CancellationException("DOWNLOAD_ERROR")
            }
        }
    }

    /**
     * Prefers the repository record; only when there is none does it fetch from the info service,
     * require a non-empty list of complete entries, and save the result. A repository record that
     * is empty or holds an incomplete entry is removed before failing, so the next attempt fetches
     * again.
     */
    private fun getLibInfoFromWebOrDb(
        scope: CoroutineScope,
        groupId: String,
        version: String,
        cb: ILoadProgressCallback,
        subStartProgress: Int, subEndProgress: Int
    ) : LibInfo {
        var result = repository.queryLib(groupId, version)
        // Checked after the local query and again after the network fetch, the points where the
        // job may have been cancelled meanwhile.
        if (!scope.isActive) {
            cb.onError(Error.CANCEL_ERROR)
            throw CancellationException("CANCEL_ERROR")
        }
        if (null == result) {
            val parameter = createParameter(groupId, version)
            result = infoService.fetchLibInfo(parameter, libConfig)

            if (result == null || result.soFiles.isEmpty()) {
                LogUtils.w(TAG, "getLibInfos failed param:$parameter $result")
                cb.onError(Error.DOWNLOAD_ERROR)
                throw LoadingException("DOWNLOAD_ERROR")
            }
            if (!scope.isActive) {
                cb.onError(Error.CANCEL_ERROR)
                throw CancellationException("CANCEL_ERROR")
            }

            result.soFiles.forEach {
                if (!it.isComplete()) {
                    LogUtils.w(TAG, "getLibInfos failed invalid info:$it")
                    cb.onError(Error.DOWNLOAD_ERROR)
                    throw LoadingException("DOWNLOAD_ERROR")
                }
            }
            repository.saveLib(result)
        } else {
            if (result.soFiles.isEmpty()){
                repository.removeLib(groupId, version)
                LogUtils.w(TAG, "get empty libs from db")
                cb.onError(Error.DB_ERROR)
                throw LoadingException("DB_ERROR")
            }
            result.soFiles.forEach {
                if (!it.isComplete()) {
                    LogUtils.w(TAG, "invalid db info:$it")
                    cb.onError(Error.DB_ERROR)
                    repository.removeLib(groupId, version)
                    throw LoadingException("DB_ERROR")
                }
            }
        }

        cb.onProgress(subEndProgress)
        return result
    }

    /**
     * Returns false only for UnsatisfiedLinkError; any other throwable reaches the caller.
     */
    fun loadLibraryByName(libName: String): Boolean {
        try {
            System.loadLibrary(libName)
            return true
        } catch (e: UnsatisfiedLinkError) {
            LogUtils.w(TAG,  "System.loadLibrary fail libName:$libName  e:$e")
        }

        return false
    }

    /**
     * Takes an absolute path, unlike loadLibraryByName, with the same failure rule.
     */
    fun loadSoFile(filePath: String) : Boolean {
        try {
            System.load(filePath)
            return true
        } catch (e: UnsatisfiedLinkError) {
            LogUtils.w(TAG,  "System.load fail filePath:$filePath  e:$e")
        }

        return false
    }

    /**
     * For example, libName "a", version "2" and fileName "liba.so" give destSoDir/a/2/liba.so.
     */
    private fun getDestSoFile(info: SoFileInfo): File {
        val fullPath = destSoDir.path + "/" + info.libName + "/" + info.version
        return File(fullPath, info.fileName)
    }

    /**
     * Sorts the files by loadOrder and stores the sorted list back into toLoad, so loading follows
     * ascending loadOrder. Entries with loadOrder of 0 or less only get their search dir, and a
     * failure there is fatal; entries above 0 are loaded by name, falling back to their path.
     */
    private fun configSoSearchDirAndLoadLibrary(scope: CoroutineScope, toLoad: LibInfo,  cb: ILoadProgressCallback,
         subStartProgress: Int, subEndProgress: Int ) {
        LogUtils.d(TAG, "$subStartProgress $subEndProgress")
        toLoad.soFiles = toLoad.soFiles.sortedBy { it.loadOrder }
        toLoad.soFiles.forEachIndexed { index, info ->
            if (!scope.isActive) {
                cb.onError(Error.CANCEL_ERROR)
                throw CancellationException("CANCEL_ERROR")
            }
            // An entry loaded below can still go by its absolute path without the search dir.
            if (!soLoader.configSoSearchDir(toLoad, getDestSoFile(info)) && info.loadOrder <= 0) {
                LogUtils.w(TAG, "configSoSearchDir fail item:$info");
                cb.onError(Error.LOAD_ERROR)
                throw CancellationException("LOAD_ERROR")
            } else {
                LogUtils.v(TAG, "configSoSearchDir success ${info.path}");
            }
            
            // Half of this file's slice is reported before loading and the full slice after: range
            // 95..99 with 2 files at index 1 reports 95 + 2 + 1 = 98, then 95 + 2 + 2 = 99.
            val subPersent = 0.5F * (subEndProgress - subStartProgress) / toLoad.soFiles.size
            val subPersentWithIndex = index * ((subEndProgress - subStartProgress) / 
                    toLoad.soFiles.size.toFloat())
            val persentInLib = subStartProgress + subPersentWithIndex + subPersent
            cb.onProgress(persentInLib.toInt())

            try {
                if (info.loadOrder > 0) {
                    if (!loadLibraryByName(info.libName)
                        && !loadSoFile(info.path)) {
                        LogUtils.w(TAG, "loadLibrary fail name:${info.libName} path:${info.path}")
                        cb.onError(Error.LOAD_ERROR)
                        throw CancellationException("LOAD_ERROR")
                    } else {
                        LogUtils.v(TAG, "loadLibrary success ${info.libName}");
                    }
                }else {
                    LogUtils.v(TAG, "loadLibrary ignore ${info.libName} loadOrder:${info.loadOrder}");
                }
                
                val subPersent2 = 1.0F * (subEndProgress - subStartProgress) / toLoad.soFiles.size
                val subPersentWithIndex2 = index * ((subEndProgress - subStartProgress) /
                        toLoad.soFiles.size.toFloat())
                val persentInLib2 = subStartProgress + subPersentWithIndex2 + subPersent2
                cb.onProgress(persentInLib2.toInt())
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                LogUtils.w(TAG, "loadLibrary fail name:${info.libName} e:$e");
                cb.onError(Error.LOAD_ERROR)
                throw CancellationException("LOAD_ERROR")
            }
        }
        cb.onProgress(subEndProgress)
    }

    /**
     * Checks each file with the verifier in list order. The first failure deletes that file and
     * the whole temp download dir and drops the repository record, so the next load fetches info
     * and downloads again.
     */
    private fun verifyLib(scope: CoroutineScope,
                          groupId: String,
                          version: String,
                          toLoad: LibInfo,
                          cb: ILoadProgressCallback,
                          subStartProgress: Int,
                          subEndProgress: Int) {
        LogUtils.d(TAG, "$subStartProgress $subEndProgress")
        toLoad.soFiles.forEachIndexed{index, info ->
            if (!scope.isActive) {
                cb.onError(Error.CANCEL_ERROR)
                throw CancellationException("CANCEL_ERROR")
            }
            if (!verifier.isValid(info)) {
                LogUtils.w(TAG, "verify fail info:$info");
                cb.onError(Error.VERIFY_ERROR)
                File(info.path).delete()
                tempDownloadDir.deleteRecursively()
                repository.removeLib(groupId, version)
                throw CancellationException("VERIFY_ERROR")
            } else {
                LogUtils.d(TAG, "verify success info:${info.path}");
            }
            // For example, range 90..95 with 2 files reports 92 (92.5 cut to an Int) after the
            // first file and 95 after the second.
            val subPersent = (subEndProgress - subStartProgress) * (index + 1)/
                    toLoad.soFiles.size.toFloat()
            val persentInLib = subStartProgress + subPersent
            cb.onProgress(persentInLib.toInt())
        }
        LogUtils.d(TAG, "verify success");
    }

    companion object {
        private const val TAG = "LibLoader"
    }
}
