package com.vivo.framework.bean.health;

/**
 * Stress chart record (stress level values) of the watch. The record layout is the one of BaseHealthBean.
 */
public class HealthStressBean extends BaseHealthBean {
}
