/*
 * Collects heart-rate samples in parse order; the list starts empty, never null.
 */
package com.evlanex.sporthealth.bean;

import java.util.ArrayList;
import java.util.List;

public class HeartHistroyInfo {
    public List<HeartRateInfo> heartRateList = new ArrayList<>();
}
