/*
 * Classifies the default locale by language and country code, and exposes sets of language codes
 * and tags grouped by region for callers to match against. Each check reads Locale.getDefault()
 * when called, so results follow locale changes with no caching.
 */
package com.vivo.health.utils

import com.vivo.health.utils.log.LogUtils
import java.util.Locale

object LanguageUtils {

    val russianRegionLanguages: Set<String> = setOf("ru", "be", "uk", "kk", "ky", "tg", "uz")

    /**
     * Most entries include a region suffix, so they match full language tags such as "fr-CA"; only
     * "fr" matches a bare language code.
     */
    val frenchLanguageTags: Set<String> = setOf(
        "fr", "fr-CA", "fr-BE", "fr-CH", "fr-LU", "fr-MC",
        "fr-DZ", "fr-MA", "fr-TN", "fr-HT"
    )

    val italianLanguageTags: Set<String> = setOf("it", "it-CH")

    val thaiLanguageTags: Set<String> = setOf("th")

    fun isEnglish(): Boolean {
        val locale: Locale = Locale.getDefault()
        return locale.language == "en"
    }

    fun isBurmese(): Boolean {
        val locale: Locale = Locale.getDefault()
        return locale.language == "my"
    }

    fun isSimplifiedChinese(): Boolean {
        val locale: Locale = Locale.getDefault()
        LogUtils.d("LanguageUtils", "isEnglishOrChinese,locale.country：" + locale.country)
        // Needs both zh and CN; zh with any other or empty country, such as zh-SG, returns false.
        return locale.language == "zh" && locale.country == "CN"
    }
    /**
     * True for any locale except zh with CN, TW, HK or MO; e.g. zh-SG or plain zh counts as not
     * Chinese.
     */
    fun isNotChinese(): Boolean {
        val locale: Locale = Locale.getDefault()
        val language = locale.language
        val country = locale.country
        val isSimplifiedChinese = language == "zh" && country == "CN"
        val isTraditionalChinese = language == "zh" && (country == "TW" || country == "HK" || country == "MO")

        // 检查是否不是中文（简体或繁体）
        return !(isSimplifiedChinese || isTraditionalChinese)
    }
    fun isChineseOrEnglish(): Boolean {
        val locale: Locale = Locale.getDefault()
        val language = locale.language
        val country = locale.country

        val isSimplifiedChinese = language == "zh" && country == "CN"
        val isTraditionalChinese = language == "zh" && (country == "TW" || country == "HK" || country == "MO")
        // Any English country qualifies, whereas Chinese needs one of the four listed countries.
        val isEnglish = language == "en"

        // 检查是否是简体中文、繁体中文或英语
        return isSimplifiedChinese || isTraditionalChinese || isEnglish
    }
}
