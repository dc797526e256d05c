/*
 * Maps sleep-music cover and banner requests to image URLs, falling back to a fixed default when
 * no entry matches. Cover and banner lookups take a position in one of two seven-entry lists,
 * while natural-sound covers are looked up by display name. Those names are read from string
 * resources once, when the object is first used. No state changes after initialization, so the
 * lookups can be called in any order.
 */
package com.vivo.health.physical.business.utils

import com.vivo.health.physical.R
import com.vivo.health.utils.ResourceUtils

/**
 * 睡眠音乐封面图片工具类
 */
object SleepMusicCoverUtils {

    /**
     * 可用的封面图片 URL 列表
     */
    private val sleepCoverUrls = listOf(
        "https://cdn.example/media/5bad69b0-9acd-11f0-8778-4fd9b1f1cda7.webp",
        "https://cdn.example/media/74e989c0-9aac-11f0-8778-4fd9b1f1cda7.webp",
        "https://cdn.example/media/5be2aa80-9acd-11f0-83f8-a3d1e07a3bdd.png",
        "https://cdn.example/media/74ece520-9aac-11f0-acfc-d154f16488ba.webp",
        "https://cdn.example/media/74ea2600-9aac-11f0-91f0-c595df130235.webp",
        "https://cdn.example/media/5be06090-9acd-11f0-a0fd-6ba9e35a8bd4.png",
        "https://cdn.example/media/7500bb40-9aac-11f0-b15d-456dde8ab474.webp"
    )

    /**
     * Keys are the localized names as they resolved at initialization, so a name passed in later
     * must equal that exact text, and a language change afterwards leaves the old strings as keys.
     * If two resources resolve to the same text, mapOf keeps only the later pair.
     */
    private val naturalCoverUrlsByName = mapOf(
        ResourceUtils.getString(R.string.sleep_music_natural_01) to "https://cdn.example/media/3287efa0-9aab-11f0-83f8-a3d1e07a3bdd.webp",
        ResourceUtils.getString(R.string.sleep_music_natural_02) to "https://cdn.example/media/328d1fc0-9aab-11f0-b38a-411872e316fc.webp",
        ResourceUtils.getString(R.string.sleep_music_natural_03) to "https://cdn.example/media/328ad5d0-9aab-11f0-afd2-abeb8067b768.webp",
        ResourceUtils.getString(R.string.sleep_music_natural_04) to "https://cdn.example/media/3287efa0-9aab-11f0-b15d-456dde8ab474.webp",
        ResourceUtils.getString(R.string.sleep_music_natural_05) to "https://cdn.example/media/32875360-9aab-11f0-91f0-c595df130235.webp",
        ResourceUtils.getString(R.string.sleep_music_natural_06) to "https://cdn.example/media/32827160-9aab-11f0-afd2-abeb8067b768.webp",
        ResourceUtils.getString(R.string.sleep_music_natural_07) to "https://cdn.example/media/32b34560-9aab-11f0-91f0-c595df130235.webp",
        ResourceUtils.getString(R.string.sleep_music_natural_08) to "https://cdn.example/media/6ec16860-87d8-11f0-a298-59f2daa286d8.png",
        ResourceUtils.getString(R.string.sleep_music_natural_09) to "https://cdn.example/media/32ba4a40-9aab-11f0-acfc-d154f16488ba.webp",
        ResourceUtils.getString(R.string.sleep_music_natural_10) to "https://cdn.example/media/32ad51f0-9aab-11f0-b15d-456dde8ab474.webp",
        ResourceUtils.getString(R.string.sleep_music_natural_11) to "https://cdn.example/media/32b76410-9aab-11f0-8778-4fd9b1f1cda7.webp",
        ResourceUtils.getString(R.string.sleep_music_natural_12) to "https://cdn.example/media/32b652a0-9aab-11f0-b15d-456dde8ab474.webp",
        ResourceUtils.getString(R.string.sleep_music_natural_13) to "https://cdn.example/media/32b6eee0-9aab-11f0-b767-a9137530053e.webp",
        ResourceUtils.getString(R.string.sleep_music_natural_14) to "https://cdn.example/media/5bd738d0-9acd-11f0-acfc-d154f16488ba.webp",
        ResourceUtils.getString(R.string.sleep_music_natural_15) to "https://cdn.example/media/32d80b70-9aab-11f0-afd2-abeb8067b768.webp",
        ResourceUtils.getString(R.string.sleep_music_natural_16) to "https://cdn.example/media/32e2e0e0-9aab-11f0-b38a-411872e316fc.webp",
        ResourceUtils.getString(R.string.sleep_music_natural_17) to "https://cdn.example/media/32e3cb40-9aab-11f0-afd2-abeb8067b768.webp",
        ResourceUtils.getString(R.string.sleep_music_natural_18) to "https://cdn.example/media/32df1050-9aab-11f0-b767-a9137530053e.webp"
    )

    /**
     * 可用的背景图片 URL 列表
     */
    private val sleepBannerUrls = listOf(
        "https://cdn.example/media/d5368da0-9aac-11f0-b38a-411872e316fc.png",
        "https://cdn.example/media/d54b4e20-9aac-11f0-acfc-d154f16488ba.png",
        "https://cdn.example/media/d5461e00-9aac-11f0-91f0-c595df130235.png",
        "https://cdn.example/media/d550a550-9aac-11f0-b15d-456dde8ab474.png",
        "https://cdn.example/media/d556bfd0-9aac-11f0-8778-4fd9b1f1cda7.png",
        "https://cdn.example/media/d5c2ef20-9aac-11f0-83f8-a3d1e07a3bdd.png",
        "https://cdn.example/media/d5d4f080-9aac-11f0-b38a-411872e316fc.png"
    )

    /**
     * 根据索引获取封面图片 URL
     * @param index 封面索引
     * @return 封面图片 URL
     */
    fun getCoverUrl(index: Int): String {
        // getOrNull turns any out-of-range index into null instead of throwing, so with seven
        // entries an index from 0 to 6 returns a list URL, and index 7 or -1 returns the default
        // cover.
        return sleepCoverUrls.getOrNull(index)
            ?: "https://cdn.example/media/59fbe730-7cd3-11f0-b855-538280d44bfd.webp"
    }

    /**
     * 根据名称获取自然音封面图片 URL
     * @param name 自然音名称
     * @return 封面图片 URL
     */
    fun getCoverUrlByName(name: String): String {
        // Matching is exact and case-sensitive on the whole string, and a name absent from the map
        // gets the same default cover that getCoverUrl returns.
        return naturalCoverUrlsByName[name]
            ?: "https://cdn.example/media/59fbe730-7cd3-11f0-b855-538280d44bfd.webp"
    }

    /**
     * 根据索引获取背景图片 URL
     * @param index 背景索引
     * @return 背景图片 URL
     */
    fun getBannerUrl(index: Int): String {
        // Uses the same bounds rule as getCoverUrl over the seven banner URLs, but the fallback is
        // a separate default image rather than the cover default.
        return sleepBannerUrls.getOrNull(index)
            ?: "https://cdn.example/media/44afa1f0-7cd3-11f0-87a0-9f0464fbff97.webp"
    }
}
