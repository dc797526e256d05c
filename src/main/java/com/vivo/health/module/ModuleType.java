/*
 * Single-constant enum, MShare, used as the key type of both factory maps.
 */
package com.vivo.health.module;

public enum ModuleType {
    MShare
}
