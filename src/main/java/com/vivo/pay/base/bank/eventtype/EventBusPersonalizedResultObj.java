/*
 * Declares no fields or methods, so an instance carries no data of its own.
 */
package com.vivo.pay.base.bank.eventtype;

public class EventBusPersonalizedResultObj {
}
