/*
 * Empty marker type that extends ISportDetail and declares no members of its own.
 */
package com.vivo.health.v2.entity;

public interface ICyclingSportDetail extends ISportDetail {


}
