/*
 * Empty open base class; HeartRecordData and HeartRecordTitle both extend it.
 */
package com.vivo.health.physical.business.heart.model

open class BaseHeartItem {
}
