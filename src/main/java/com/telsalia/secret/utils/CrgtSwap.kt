/*
 * Reorders a 44-character string by 11-character blocks and returns "" for empty or other-length
 * input.
 */
package com.telsalia.secret.utils

import android.text.TextUtils

object CrgtSwap {

    /**
     * Blocks A, B, C, D at 0-10, 11-21, 22-32 and 33-43 come back as C B D A.
     */
    fun swap(str: String): String {
        if (TextUtils.isEmpty(str) || str.length != 44) return ""

        // 将44字符字符串拆分为四个部分
        val str1 = str.substring(0, 11)
        val str2 = str.substring(11, 22)
        val str3 = str.substring(22, 33)
        val str4 = str.substring(33, 44)

        // 按照正确的顺序组合
        return "$str3$str2$str4$str1"
    }
}
