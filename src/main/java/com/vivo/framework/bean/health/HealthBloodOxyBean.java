package com.vivo.framework.bean.health;

/**
 * Blood oxygen chart record (SpO2 percent values) of the watch. The record layout is the one of BaseHealthBean.
 */
public class HealthBloodOxyBean extends BaseHealthBean {
}
