package com.vivo.framework.intentionai

/**
 * Search words of the donated data types: the words under which the assistant finds each type.
 */
object DataBaseConstants {
    @JvmField
    val heartRate: Array<String> = arrayOf("心率", "最近心率", "心跳")

    @JvmField
    val mediumHighStrength: Array<String> = arrayOf("运动强度", "中高强度", "运动强度事件")

    @JvmField
    val personalInfo: Array<String> = arrayOf("个人信息", "身高", "体重", "性别", "生日")

    @JvmStatic
    fun getWeekStepKeywords(): Array<String> = arrayOf("步数", "步数统计", "近七天步数")

    @JvmStatic
    fun getWeekCaloriesKeywords(): Array<String> = arrayOf("热量", "卡路里", "近七天热量")
}
