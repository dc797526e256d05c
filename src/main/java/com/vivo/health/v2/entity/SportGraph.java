/*
 * Empty generic class with two type parameters and no members.
 */
package com.vivo.health.v2.entity;

public class SportGraph<T, U> {
}
