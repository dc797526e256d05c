/*
 * Helpers for the card editor: one compares two card lists by type order, the other says whether a
 * card type belongs to the highlight group.
 */
package com.vivo.health.main.home.editor

import com.vivo.framework.utils.LogUtils

/**
 * 编辑页面的工具类
 */
object EditorUtils {

    /**
     * Lists are equal when both are null, or when they have the same size and matching type at
     * each index; other fields are ignored. For example, [distance, sleep] vs [sleep, distance]
     * returns false at index 0.
     */
    fun isListTheSame(originList: List<HomeCard>?, modifyList: List<HomeCard>?): Boolean {

        LogUtils.d("EditorUtils", "isListTheSame called")
        if (originList == null && modifyList == null) {
            LogUtils.d("EditorUtils", "both null, is the same")
            return true
        }
        if (originList == null || modifyList == null || originList.size != modifyList.size) {
            LogUtils.d("EditorUtils", "not the same")
            return false
        }
        val len = originList.size
        var i = 0
        while (i < len) {
            if (originList[i].type != modifyList[i].type) {
                LogUtils.d("EditorUtils", "index = $i")
                LogUtils.d("EditorUtils", "originList[index].type = " + originList[i].type)
                LogUtils.d("EditorUtils", "modifyList[index].type = " + modifyList[i].type)
                return false
            }
            i++
        }

        LogUtils.d("EditorUtils", "is the same")
        return true
    }

    /**
     * 判断该卡片是不是高亮卡片
     */
    fun isHighlightCard(homeCard: HomeCard?): Boolean {
        // A null card yields false because its null type matches none of the five highlight types.
        return homeCard?.type == "distance" ||
                homeCard?.type == "calorie" ||
                homeCard?.type == "exercise" ||
                homeCard?.type == "medium_high" ||
                homeCard?.type == "skin"
    }
}
