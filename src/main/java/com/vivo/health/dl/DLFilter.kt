/*
 * Decides whether a parsed deep-link parameter may proceed for the app version held by DLInit. It
 * first cleans up the version rules: an inverted min/max range is opened to all ints, and
 * overlapping support and exclude lists are both emptied. An allowed parameter is returned
 * unchanged; otherwise a new error DLParam is returned whose message is the logged reason.
 */
package com.vivo.health.dl

/**
 * Description:负责“是否中断”跳转操作的过滤器
 * 1.根据跳转协议携带的参数，判断是否满足中断跳转条件
 * 2.不满足条件，返回一个携带错误提示消息的参数
 *
 * 注意：建议在此类中尽可能少的使用外部依赖的三方组件
 */
open class DLFilter {

    fun filter(param: DLParam): DLParam {
        var maxVer = param.maxVersion
        var minVer = param.minVersion
        // Example: maxVer 5 with minVer 9 turns into an unbounded range.
        if (maxVer < minVer) {
            "maxVer is $maxVer, minVer is $minVer".log()
            maxVer = Int.MAX_VALUE
            minVer = Int.MIN_VALUE
        }

        val supportVerList = param.supportVersionList
        val excludeVerList = param.excludeVersionList

        // Clearing changes the caller's own lists in place, so the returned param shows the
        // cleaned lists too.
        if (supportVerList.intersect(excludeVerList).isNotEmpty()) {
            ("supportVerList is $supportVerList, excludeVerList is $excludeVerList." +
                    "Then they exist intersection, clear all.").log()
            supportVerList.clear()
            excludeVerList.clear()
        }
        if (excludeVerList.isNotEmpty()) {
            excludeVerList.sort()
            // The exclude list is dropped if any entry lies outside [minVer, maxVer]. With min 3,
            // max 8 and exclude [2, 5], 3 > 2, so the list is cleared.
            if (maxVer < excludeVerList[excludeVerList.size - 1] || minVer > excludeVerList[0]) {
                excludeVerList.clear()
                "excludeVerList is $excludeVerList clear all.".log()
            }
        }

        val currentAppVer = DLInit.getAppVersion()
        //被排除&被过滤
        if (excludeVerList.isNotEmpty() && excludeVerList.contains(currentAppVer)) {
            return DLParam("Be filtered. currentAppVer is $currentAppVer, in excludeVerList $excludeVerList.".log())
        }
        //在版本限制范围内&不被过滤
        if (currentAppVer <= maxVer && (currentAppVer >= minVer || supportVerList.contains(currentAppVer))) {
            return param
        }
        return DLParam(("Be filtered. maxVer is $maxVer, " +
                "minVer is $minVer, supportVerList is $supportVerList, currentAppVer is $currentAppVer.").log())
    }

}
