/*
 * Sent from onStart after audio focus is requested; Speaking only logs it.
 */
package com.vivo.health.speakengine.speak;

public class OnStart extends CallbackEvent {
}
