/*
 * An empty holder class with no constants or members.
 */
package com.vivo.health.sport.utils;

public class SpConstants {
}
