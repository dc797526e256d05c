/*
 * Event class without fields; an instance conveys nothing beyond its type.
 */
package com.vivo.health.v2.event

class UpdateRankingEvent()
