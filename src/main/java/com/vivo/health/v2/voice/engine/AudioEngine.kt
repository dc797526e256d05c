package com.vivo.health.v2.voice.engine

import com.vivo.health.v2.voice.VoiceContent
import com.vivo.health.v2.voice.VoiceManager
import com.vivo.health.v2.voice.engine.instr.SimpleInstr

/**
 * Speaks instructions through the sport voice player, in the voice and with the mute setting of
 * the account.
 */
class AudioEngine {
    fun play(instr: SimpleInstr) {
        val content = VoiceContent.Builder().addText(instr.clipName).build() ?: return
        VoiceManager.getInstance().speak(content)
    }
}
