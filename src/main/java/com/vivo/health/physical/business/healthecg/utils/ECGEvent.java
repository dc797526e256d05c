/*
 * A marker event with no fields, posted on EventBus by the upload task.
 */
package com.vivo.health.physical.business.healthecg.utils;

public class ECGEvent {
}
