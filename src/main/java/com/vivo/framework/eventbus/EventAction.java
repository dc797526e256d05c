/*
 * Empty class with no fields, constructors or methods of its own.
 */
package com.vivo.framework.eventbus;

public class EventAction {
}
