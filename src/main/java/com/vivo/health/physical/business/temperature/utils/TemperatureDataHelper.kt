package com.vivo.health.physical.business.temperature.utils

/**
 * Helper the temperature input screen keeps for its readings; the screen only creates it.
 */
class TemperatureDataHelper
