/*
 * Resolves localized dial strings: each static method asks the MulLanguage object that
 * MulLanguageManager.CreateMulLanguage returns for the dial for the string at the given index. It
 * returns the caller's own value when the dial id is null or the lookup gives null, so callers
 * always get a non-null String.
 */
package com.vivo.health.devices.watch.dial.multiLanguage

class MulLanguageService {
    companion object {
        @JvmStatic
        fun getDialDrawConfig(dialId: Int?,index: Int, value: String): String {
            // A null dial id skips the lookup and never requests a MulLanguage object; every
            // method below repeats this guard and fallback.
            if(dialId == null) return value
            // Example: dialId 5, index 2, value "Steps": if the dial has no string at index 2,
            // "Steps" comes back unchanged.
            return MulLanguageManager.CreateMulLanguage(dialId).getDialDrawConfig(index) ?: value
        }

        @JvmStatic
        fun getSections(dialId: Int?,index: Int, value: String): String {
            if(dialId == null) return value
            return MulLanguageManager.CreateMulLanguage(dialId).getSections(index) ?: value
        }

        @JvmStatic
        fun getPointer(dialId: Int?,index: Int, value: String): String {
            if(dialId == null) return value
            return MulLanguageManager.CreateMulLanguage(dialId).getPointer(index) ?: value
        }

        @JvmStatic
        fun getMarks(dialId: Int?,index: Int, value: String): String {
            if(dialId == null) return value
            return MulLanguageManager.CreateMulLanguage(dialId).getMarks(index) ?: value
        }

        @JvmStatic
        fun getStyleConfig(dialId: Int?,index: Int, value: String): String {
            if(dialId == null) return value
            return MulLanguageManager.CreateMulLanguage(dialId).getStyleConfig(index) ?: value
        }
        @JvmStatic
        fun getExchangeModeTitle(dialId: Int?,index: Int, value: String): String {
            if(dialId == null) return value
            return MulLanguageManager.CreateMulLanguage(dialId).getExchangeModeTitle(index) ?: value
        }

        @JvmStatic
        fun getExchangeModeContent(dialId: Int?,index: Int, value: String): String {
            if(dialId == null) return value
            return MulLanguageManager.CreateMulLanguage(dialId).getExchangeModeContent(index) ?: value
        }
    }

}
