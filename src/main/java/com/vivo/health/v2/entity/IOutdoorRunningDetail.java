/*
 * Empty marker type that combines IOutdoorSportDetail and ISportOnFootDetail.
 */
package com.vivo.health.v2.entity;

public interface IOutdoorRunningDetail extends IOutdoorSportDetail, ISportOnFootDetail {

}
