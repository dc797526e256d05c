/*
 * Empty BaseHeartItem subtype with no fields or behaviour of its own.
 */
package com.vivo.health.physical.business.heart.model

class HeartRecordTitle : BaseHeartItem() {
}
