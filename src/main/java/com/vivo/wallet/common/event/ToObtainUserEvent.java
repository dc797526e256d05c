/*
 * Empty event type marked deprecated; it carries no data, so only its class can mean anything.
 */
package com.vivo.wallet.common.event;

@Deprecated
public class ToObtainUserEvent {

}
