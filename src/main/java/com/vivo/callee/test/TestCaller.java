/*
 * Constructing it registers a DoSomethingImp with CalleeManager under the key "TestCaller".
 */
package com.vivo.callee.test;

import com.vivo.callee.CalleeManager;

public class TestCaller {
    public TestCaller() {
        CalleeManager.getInstance().registerCallee(TestCaller.class.getSimpleName(), new DoSomethingImp());
    }
}
