/*
 * Picks an adapter by sport source once at construction and forwards each call to it; for sources
 * other than PHONE and WATCH it is null, so fetchModel returns null and the other calls do
 * nothing.
 */
package com.vivo.health.v2.result

import com.vivo.framework.bean.SportSource

class SportDataDBAdapter(sportSource: SportSource, sportId: Long) {
    private val adapter: SportDataAdapter<*>?

    init {
        when(sportSource) {
            SportSource.PHONE -> adapter = SportPhoneAdapter(sportId)
            SportSource.WATCH -> adapter = SportWatchAdapter(sportId)
            else -> adapter = null
        }
    }

    fun fetchModel(): SportDataModel? {
        return adapter?.createModel()
    }

    fun openUrl(url: String) {
        adapter?.openUrl(url)
    }

    fun updateUploadState(eId:String,isUploaded:Boolean){
        adapter?.updateUploadState(eId, isUploaded)

    }


}
