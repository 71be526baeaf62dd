/*
 * Points BuildEnvironmentUtils at a local JDK HttpServer through the BASE_URL_SETTING system
 * property. It checks that the build environment's base URL and REST client both use that server.
 * After the server stops, the same client's call must throw ServiceException. The property is
 * cleared after the test so it cannot leak into others.
 */
package de.torvatec.android.communicate.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.robotoworks.mechanoid.net.ServiceException;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;

@RunWith(RobolectricTestRunner.class)
public class BuildEnvironmentUtilsTest {

    /**
     * Written on the server's handler thread and read on the test thread, hence volatile.
     */
    private volatile String path;

    @After
    public void clearSetting() {
        System.clearProperty(BuildEnvironmentUtils.BASE_URL_SETTING);
    }

    @Test
    public void restClientCallsTheBackendTheSettingNamesAndNothingElse() throws Exception {
        // Port 0 lets the system pick a free port; the real one is read back through getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            path = ex.getRequestURI().getPath();
            // The length 2 matches the two bytes of "{}".
            ex.sendResponseHeaders(200, 2);
            ex.getResponseBody().write("{}".getBytes());
            ex.close();
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort();
        System.setProperty(BuildEnvironmentUtils.BASE_URL_SETTING, url);
        BuildEnvironmentUtils.BuildEnvironment env = BuildEnvironmentUtils.getBuildEnvironment(RuntimeEnvironment.getApplication());
        // The base URL is expected to carry a trailing slash on top of the property value.
        assertEquals(url + "/", env.getBaseUrl());
        assertEquals(200, env.getRestClient().requestAllVehicles().a());
        assertEquals("/webapi/v1/user/vehicles", path);

        // A delay of 0 closes the server at once, so the next request finds nothing listening.
        server.stop(0);
        try {
            env.getRestClient().requestAllVehicles();
            fail("the closed port is reported");
        } catch (ServiceException expected) {
        }
    }
}
