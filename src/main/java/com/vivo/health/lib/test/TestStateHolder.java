/*
 * Eager singleton: the only instance is created when the class loads, and the private constructor
 * blocks any other.
 */
package com.vivo.health.lib.test;

public class TestStateHolder {

    private int state = 0;

    private static TestStateHolder instance = new TestStateHolder();

    private TestStateHolder() {

    }

    public static TestStateHolder getInstance() {
        return instance;
    }


}
