/*
 * Carries no data, so the event's type alone is the signal.
 */
package com.vivo.health.main.eventbus;

public class SportInfoEvent {
}
