package com.vivo.health.v2.manager

import com.vivo.health.v2.voice.engine.AudioEngine

/**
 * Makes the engine that speaks sport instructions.
 */
object AudioEngineFactory {
    @JvmStatic
    fun createAudioEngine(): AudioEngine = AudioEngine()
}
