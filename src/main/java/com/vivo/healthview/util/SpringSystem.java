/*
 * Concrete BaseSpringSystem whose create() uses a looper from AndroidSpringLooperFactory, while
 * the constructor takes any looper.
 */
package com.vivo.healthview.util;

public class SpringSystem extends BaseSpringSystem {
    public SpringSystem(SpringLooper looper) {
        super(looper);
    }

    public static SpringSystem create() {
        return new SpringSystem(AndroidSpringLooperFactory.createSpringLooper());
    }
}
