package com.baidu.vivosec.dns;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import com.baidu.vivosec.HostPrefs;
import com.baidu.vivosec.ResolverServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/**
 * The DNS probe: a URL's domain is resolved by the trusted resolver (the test's local server),
 * over the encrypted frames of DnsPacket, and the answer is kept in both caches.
 */
@RunWith(RobolectricTestRunner.class)
public class HostResolverTest {

    @Test
    public void fetchConfigReplacesTheDomainWithTheTrustedAnswer() throws Exception {
        ResolverServer.start();
        String host = "probe-target.example.test";
        ResolverServer.answers.put(host, new String[]{"10.20.30.40", "10.20.30.41"});
        Application app = RuntimeEnvironment.getApplication();

        Map<String, String> urls = NetworkUtils2.fetchConfig(app, "http://" + host + "/path?q=1");

        assertNotNull(urls);
        assertEquals(2, urls.size());
        assertEquals(host, urls.get("http://10.20.30.40/path?q=1"));
        assertEquals(host, urls.get("http://10.20.30.41/path?q=1"));
        assertArrayEquals(new String[]{host}, new HostPrefs(app).getHosts());
        DnsRecord stored = DnsCacheStore.getInstance(app).queryRecord(host, NetworkUtils2.getNetworkType(app));
        assertArrayEquals(new String[]{"10.20.30.40", "10.20.30.41"}, stored.ips);
    }
}
