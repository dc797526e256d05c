/*
 * Fetches the so-file list of one library group from the configured server, keeping only files of
 * the requested architecture. fetchLibInfo adds groupId, version, arch and extra as query
 * parameters and runs a blocking OkHttp call. It hands a successful, non-empty body to parse,
 * which turns each matching JSON entry into a SoFileInfo with an empty local path. A bad URL, HTTP
 * error, empty body, non-zero code or malformed JSON all end in null, so callers cannot tell these
 * failures apart.
 */
package com.vivo.framework.dynamiclib.impl

import com.vivo.framework.dynamiclib.ILibConfig
import com.vivo.framework.dynamiclib.LibInfo
import com.vivo.framework.dynamiclib.SoFileInfo
import com.vivo.health.utils.log.LogUtils
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject

/**
 * Asks the library server which so files make up a library group. The answer is JSON:
 * `{"code":0,"data":{"libs":[{"url","name","version","size","digest","arch","loadOrder"}]}}`;
 * only files of the asked architecture are kept.
 */
class LibInfoService {
    /**
     * One client serves every call made through this service instance.
     */
    private val client = OkHttpClient()

    fun fetchLibInfo(parameter: LibInfoParameter, libConfig: ILibConfig): LibInfo? {
        // If the configured URL cannot be parsed, toHttpUrlOrNull returns null, and the whole
        // chain becomes null.
        val url = libConfig.getLibInfoUrl().toHttpUrlOrNull()?.newBuilder()
            ?.addQueryParameter("groupId", parameter.groupId)
            ?.addQueryParameter("version", parameter.version)
            ?.addQueryParameter("arch", parameter.arch.abi)
            ?.addQueryParameter("extra", parameter.extra)
            ?.build()
        if (url == null) {
            LogUtils.w(TAG, "bad lib info url")
            return null
        }
        return try {
            // execute blocks the calling thread until the answer arrives. use closes the response
            // even when parse throws, and the catch below turns that throw into null.
            client.newCall(Request.Builder().url(url).build()).execute().use { response ->
                val body = response.body?.string()
                if (!response.isSuccessful || body.isNullOrEmpty()) {
                    LogUtils.w(TAG, "fetchLibInfo http ${response.code}")
                    null
                } else {
                    parse(parameter, body)
                }
            }
        } catch (e: Exception) {
            LogUtils.w(TAG, "fetchLibInfo error: $e")
            null
        }
    }

    private fun parse(parameter: LibInfoParameter, body: String): LibInfo? {
        val root = JSONObject(body)
        // A missing code counts as -1, so only an explicit 0 is accepted.
        if (root.optInt("code", -1) != 0) {
            LogUtils.w(TAG, "fetchLibInfo code ${root.optInt("code", -1)}")
            return null
        }
        // A missing data object or libs array gives null, while an empty libs array gives a
        // LibInfo with no files.
        val libs = root.optJSONObject("data")?.optJSONArray("libs") ?: return null
        val soFiles = ArrayList<SoFileInfo>()
        for (i in 0 until libs.length()) {
            val item = libs.optJSONObject(i) ?: continue
            // Entries whose arch string matches no ARCH, such as "x86", are skipped. So are
            // entries of the other architecture: asking for arm64-v8a drops armeabi-v7a entries.
            val arch = ARCH.values().firstOrNull { it.abi == item.optString("arch") } ?: continue
            if (arch != parameter.arch) {
                continue
            }
            // Missing fields become empty strings or 0 through the opt getters. The digest is
            // lower-cased so upper- and lower-case hex from the server give the same hash.
            soFiles.add(
                SoFileInfo(
                    url = item.optString("url"),
                    soName = item.optString("name"),
                    soVerCode = item.optString("version"),
                    size = item.optLong("size"),
                    hash = item.optString("digest").lowercase(),
                    soArch = arch,
                    soPath = "",
                    loadOrder = item.optInt("loadOrder")
                )
            )
        }
        // Group and version come from the request, not from the response.
        return LibInfo(parameter.groupId, parameter.version, soFiles)
    }

    private companion object {
        const val TAG = "LibInfoService"
    }
}
