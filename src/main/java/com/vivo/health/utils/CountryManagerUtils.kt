package com.vivo.health.utils

import java.util.Locale

object CountryManagerUtils {
    private val spanishCountryCodes = arrayOf(
        "MX",  // 墨西哥
        "AR",  // 阿根廷
        "CO",  // 哥伦比亚
        "CL",  // 智利
        "PE",  // 秘鲁
        "VE",  // 委内瑞拉
        "UY",  // 乌拉圭
        "BO",  // 玻利维亚
        "EC",  // 厄瓜多尔
        "PA",  // 巴拿马
        "CR",  // 哥斯达黎加
        "NI",  // 尼加拉瓜
        "SV",  // 萨尔瓦多
        "HN",  // 洪都拉斯
        "GT",  // 危地马拉
        "PR",  // 波多黎各
        "DO",  // 多米尼加
        "PY",  // 巴拉圭
        "CU" // 古巴
    )

    /**
     * True only for language "es" with a listed region; Spain and a region-less "es" give false.
     * Both parts ignore case.
     */
    fun isSpanishSpeakingLocale(locale: Locale?): Boolean {
        if (locale == null) return false

        val language = locale.language
        if (!language.equals("es", ignoreCase = true)) return false

        val country = locale.country
        if (country == null || country.isEmpty()) return false

        val countryCode = country.uppercase()
        return spanishCountryCodes.any { it == countryCode }
    }

}
