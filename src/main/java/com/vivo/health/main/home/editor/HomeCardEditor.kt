package com.vivo.health.main.home.editor

import com.tencent.mmkv.MMKV

/**
 * Keeps which home cards are shown and in what order. The shown cards come first, in the order the
 * user gave them, then the hidden ones. Before the user edits anything every card is shown in the
 * default order.
 */
class HomeCardEditor private constructor() {

    /** Every card: shown ones first, then hidden ones, each group in its saved order. */
    fun getAllCards(): List<HomeCard> {
        val saved = kv.decodeString(KEY_SEQUENCE, null)
        val cards = ArrayList<HomeCard>()
        if (!saved.isNullOrEmpty()) {
            for (item in saved.split(",")) {
                val parts = item.split(":")
                if (parts.size == 2 && parts[0] in DEFAULT_TYPES && cards.none { it.type == parts[0] }) {
                    cards.add(HomeCard(parts[0], parts[1] == "1"))
                }
            }
        }
        // Cards added by an update appear shown, after the saved ones.
        for (type in DEFAULT_TYPES) {
            if (cards.none { it.type == type }) cards.add(HomeCard(type, true))
        }
        return cards.filter { it.isShown } + cards.filter { !it.isShown }
    }

    /** Saves the user's choice: active cards are shown in this order, inactive ones hidden. */
    fun saveSequences(active: List<HomeCard>, inactive: List<HomeCard>?) {
        val items = active.map { "${it.type}:1" } + inactive.orEmpty().map { "${it.type}:0" }
        kv.encode(KEY_SEQUENCE, items.joinToString(","))
    }

    companion object {
        private const val MMKV_ID = "home_card_editor"
        private const val KEY_SEQUENCE = "card_sequence"
        private val DEFAULT_TYPES = listOf(
            "distance", "calorie", "exercise", "medium_high", "sleep", "rate", "pressure", "saO2", "skin"
        )
        private val kv: MMKV get() = MMKV.mmkvWithID(MMKV_ID, MMKV.MULTI_PROCESS_MODE)

        val instance: HomeCardEditor by lazy { HomeCardEditor() }
    }
}
