/*
 * Declares an event type with no fields, so its instances carry no data.
 */
package com.vivo.framework.eventbus;

public class WTOPDialChanegSycnEvent {

}
