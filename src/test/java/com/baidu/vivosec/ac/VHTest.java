/*
 * Calls VH.vinvoke for plugin 100018 and its getDnsIPStatus method, with the local resolver
 * started before each test as the second source of answers. The callback stores what its a method
 * receives in results and what c receives in errors, so each test asserts the exact sequence of
 * reported values.
 */
package com.baidu.vivosec.ac;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import com.baidu.vivosec.HostPrefs;
import com.baidu.vivosec.ResolverServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

/**
 * The plugin host as the wallet's DNS scanner calls it: plugin 100018 compares the system
 * resolver's answers with the trusted resolver's (the test's local server).
 */
@RunWith(RobolectricTestRunner.class)
public class VHTest {
    private final List<Object> results = new ArrayList<>();
    private final List<Object> errors = new ArrayList<>();
    private final Callback callback = new Callback() {
        @Override
        public Object a(Object... objects) {
            // Only the first argument of each report is kept.
            results.add(objects[0]);
            return null;
        }

        @Override
        public Object c(Object... objects) {
            errors.add(objects[0]);
            return null;
        }
    };
    private Application app;

    @Before
    public void setUp() throws Exception {
        ResolverServer.start();
        app = RuntimeEnvironment.getApplication();
    }

    private void dnsStatus() {
        // The int parameter type is matched by a boxed Integer argument.
        VH.vinvoke(100018, "getDnsIPStatus", callback, new Class[]{int.class}, Integer.valueOf(4));
    }

    @Test
    public void dnsStatusIsZeroWhenBothResolversAgree() throws Exception {
        List<String> local = new ArrayList<>();
        // Gives the local resolver exactly the IPv4 addresses the system returns for localhost, so
        // both sides agree.
        for (InetAddress address : InetAddress.getAllByName("localhost")) {
            if (address instanceof Inet4Address) {
                local.add(address.getHostAddress());
            }
        }
        ResolverServer.answers.put("localhost", local.toArray(new String[0]));
        new HostPrefs(app).setHosts(new String[]{"localhost"});

        dnsStatus();

        assertEquals(List.of(0), results);
    }

    @Test
    public void dnsStatusIsOneWhenTheSystemAnswersOtherAddresses() {
        // This address is not among the system's answers for localhost, so the two answers differ.
        ResolverServer.answers.put("localhost", new String[]{"10.9.9.9"});
        new HostPrefs(app).setHosts(new String[]{"localhost"});

        dnsStatus();

        assertEquals(List.of(1), results);
    }

    @Test
    public void dnsStatusNeedsARememberedDomainAndATrustedAnswer() {
        // The first call runs before any domain is remembered and is expected to report -1. The
        // second call has a domain the local resolver has no entry for and is expected to report
        // -4.
        dnsStatus();
        new HostPrefs(app).setHosts(new String[]{"unanswered.example.test"});
        dnsStatus();

        assertEquals(List.of(-1, -4), results);
    }

    @Test
    public void unknownPluginsAndMethodsAreReportedAsErrors() {
        VH.vinvoke(4711, "getDnsIPStatus", callback, new Class[]{int.class}, 4);
        VH.vinvoke(100018, "getDnsStatus", callback, new Class[]{int.class}, 4);
        // A String argument for the int parameter is expected to fail at invocation, and none of
        // the three calls may add anything to results.
        VH.vinvoke(100018, "getDnsIPStatus", callback, new Class[]{int.class}, "4");

        assertEquals(List.of(VH.ERR_NO_PLUGIN, VH.ERR_NO_METHOD, VH.ERR_INVOKE), errors);
        assertEquals(List.of(), results);
    }
}
