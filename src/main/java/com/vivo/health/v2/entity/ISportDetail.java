/*
 * Empty root marker type that the other sport detail interfaces extend.
 */
package com.vivo.health.v2.entity;

public interface ISportDetail {


}
