package com.vivo.framework.eventbus.titleclick;

/**
 * The title of the health data page was tapped.
 */
public class PhysicalTitleClick {
}
