package com.vivo.health.v2.voice.engine.instr

/**
 * A spoken instruction made of one recorded clip, named by its number (clip 211 is the asset
 * "211" of the chosen voice).
 */
class SimpleInstr(val clipId: Int) {
    /** The clip's asset name. */
    val clipName: String get() = clipId.toString()
}
