package com.vivo.util

/**
 * Corner radii (in dp) of the card lists' rounded corners: the card images and the rows around
 * them.
 */
object G2ConnerConstants {
    /** Card picture of a shift-result row. */
    const val IMAGE_CORNER = 6f

    /** Row of a shift-result card. */
    const val CARD_CORNER = 12f

    /** Card picture of a local-card row. */
    const val IMAGE_CORNER_RADIUS = 6f

    /** Row of a local-card list. */
    const val ITEM_CORNER_RADIUS = 12f
}
