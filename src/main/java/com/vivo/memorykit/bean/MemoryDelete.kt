package com.vivo.memorykit.bean

/**
 * What to delete: type is "all", "moment", "person" or "note"; outerIdList names the items, or is
 * empty to delete every item of that type.
 */
data class MemoryDelete(
    var type: String = "",
    var outerIdList: List<String>? = null
)
