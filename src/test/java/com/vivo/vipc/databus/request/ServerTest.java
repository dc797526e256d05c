/*
 * Checks that a Server subclass whose name is set in its own constructor, and so only after
 * Server's constructor has run, still gets a non-null proxy.
 */
package com.vivo.vipc.databus.request;

import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ServerTest {
    /** A server whose name comes from its own constructor. */
    static class NamedServer extends Server {
        private final String name;

        NamedServer(String name) {
            // Java runs Server's constructor before this assignment, so any getServerName call
            // made from the base constructor would see null here.
            this.name = name;
        }

        @Override
        public String getServerName() {
            return name;
        }

        @Override
        public String getStorageKey() {
            return "SQLite";
        }

        @Override
        public String getPkgName() {
            return "com.vivo.health";
        }

        @Override
        public Response handleRequest(Param param) {
            return Response.obtainError(-1, "unused");
        }
    }

    @Test
    public void serverNamedInItsOwnConstructorGetsItsProxy() {
        // The proxy is requested after construction has finished, when the name is already
        // "steps".
        assertNotNull(new NamedServer("steps").getProxy());
    }
}
