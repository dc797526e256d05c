/*
 * Holds a private AtomicInteger that starts at zero; no method reads or changes it.
 */
package com.vivo.pay.base.util;

import java.util.concurrent.atomic.AtomicInteger;

public class AtomicCounter {

    private AtomicInteger count = new AtomicInteger(0);
}
