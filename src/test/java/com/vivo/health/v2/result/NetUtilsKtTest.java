/*
 * Builds a Wi-Fi connection, privacy consent and HTTP config, then runs the sport-detail query
 * against a local server whose detail path answers with a null data field. The only check is that
 * the returned stream ends without an error. Setup comes before the query so that the network
 * layer is configured before the request is made.
 */
package com.vivo.health.v2.result;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import com.vivo.framework.CommonInit;
import com.vivo.framework.common.CommonSharePreference;
import com.vivo.framework.network.NetworkManager;
import com.vivo.framework.network.constants.HttpConfig;
import com.vivo.health.app.AppStart;
import com.vivo.health.app.HealthServer;

import io.reactivex.observers.TestObserver;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkCapabilities;

/**
 * A sport record's details asked of the health server, answered by its local stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetUtilsKtTest {

    @Test
    public void querySportInfo_withNoData_endsWithoutError() throws Exception {
        HealthServer.get().answer("/exercise/detail", "{\"retcode\":0,\"data\":null}");
        CommonInit.INSTANCE.setApplication(RuntimeEnvironment.getApplication());
        // the phone is on Wi-Fi
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        // The capabilities are attached to whatever network the shadowed manager reports as
        // active, so connectivity checks see Wi-Fi with internet.
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), capabilities);
        CommonSharePreference.getInstance().setPrivacyAgreement(true);
        HttpConfig config = new HttpConfig();
        // The base URL is read from a JVM system property; if the property is not set when the
        // test runs, null is passed to the config.
        config.setBaseUrl(System.getProperty("health.baseUrl"));
        NetworkManager.setHttpConfig(config);
        NetworkManager.register((code, msg) -> { });

        TestObserver<?> observer = NetUtilsKtKt.querySportInfo("o1", "t1", "e1").test();
        // Waits until the observer has either completed or failed, so the assertion below sees its
        // final state.
        AppStart.await(observer::isTerminated);
        observer.assertNoErrors();
    }
}
