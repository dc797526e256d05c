/*
 * Route code plus an array of category names; toString prints the array contents, or null when the
 * array is unset.
 */
package com.vivo.dcs.sdk.model;

import java.util.Arrays;

public class ListenerParamsBean {

    public int routeCode;
    public String[] verticalCategories;

    @Override
    public String toString() {
        return "ListenerParamsBean{" +
                "routeCode=" + routeCode +
                ", verticalCategories=" + Arrays.toString(verticalCategories) +
                '}';
    }
}
