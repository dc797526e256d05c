/*
 * Empty marker type that combines ICyclingSportDetail and IOutdoorSportDetail.
 */
package com.vivo.health.v2.entity;

public interface IOutdoorCyclingDetail extends ICyclingSportDetail, IOutdoorSportDetail {

}
