package com.vivo.healthview.util;

/**
 * The name the callers import for com.vivo.healthview.FtBuild: its static members are reached
 * through this class, and the logic stays in one place.
 */
public class FtBuild extends com.vivo.healthview.FtBuild {
}
