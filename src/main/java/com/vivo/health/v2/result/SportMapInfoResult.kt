/*
 * Holds one route sample: its coordinates, a mutable speed, a status and a sport type, defaulting
 * to zero and outdoor running.
 */
package com.vivo.health.v2.result

import com.vivo.health.sport.compat.bean.SportType

class SportMapInfoResult(val latitude: Double,
                                  val longitude: Double,
                                  var speed: Float = 0f,
                                  val status: Int = 0,
                                  val sportType: Int = SportType.TYPE_OUTDOOR_RUNNING.typeServer)
