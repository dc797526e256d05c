package com.vivo.pay.base.carkey.http.entities;

/**
 * One car model a car key works with.
 */
public class CarKeyListItem {
    public String modelName;

    @Override
    public String toString() {
        return "CarKeyListItem{modelName='" + modelName + "'}";
    }
}
