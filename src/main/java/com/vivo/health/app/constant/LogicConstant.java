/*
 * Declares no members, so it holds no constants for other code yet.
 */
package com.vivo.health.app.constant;

public class LogicConstant {
}
