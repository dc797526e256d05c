package com.vivo.framework.bean.health;

/**
 * Heart rate chart record (bpm values) of the watch. The record layout is the one of BaseHealthBean.
 */
public class HealthRateBean extends BaseHealthBean {
}
