/*
 * Holds an int adcode and a totalStep count for each entry.
 */
package com.vivo.health.step.model;

import com.vivo.framework.utils.NoProguard;

public class MinStep implements NoProguard {

    public int adcode;
    public int totalStep;

}
