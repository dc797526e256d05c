/*
 * Sent from the progress listener's onDone; Speaking turns it into ContentSpeakDone.
 */
package com.vivo.health.speakengine.speak;

public class OnDone extends CallbackEvent {
}
