/*
 * Checks that, with the LOCAL environment's port and pin properties set, a PinnedTrustManager
 * built on the application accepts the test backend's certificate from the test resources. It also
 * checks that the manager rejects a certificate taken from the platform's default trust store with
 * CertificateException. Both properties are cleared after the test, so later tests start without
 * them.
 */
package de.torvatec.android.remote.communication.common;

import static org.junit.Assert.assertThrows;

import de.torvatec.android.remote.communication.support.EnvironmentConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

@RunWith(RobolectricTestRunner.class)
public class PinnedTrustManagerTest {

    @After
    public void clearSettings() {
        System.clearProperty(EnvironmentConfig.LOCAL_PORT);
        System.clearProperty(EnvironmentConfig.LOCAL_PIN);
    }

    @Test
    public void localEnvironmentTrustsOnlyTheKeyOfItsPin() throws Exception {
        System.setProperty(EnvironmentConfig.LOCAL_PORT, "8443");
        System.setProperty(EnvironmentConfig.LOCAL_PIN, "s1kD5ohw70rLHauZE9Wv4kR8KV1JE82kIRLLtEaU3Zo=");
        X509Certificate backend = (X509Certificate) CertificateFactory.getInstance("X.509")
                .generateCertificate(getClass().getResourceAsStream("/backend/backend.crt"));
        TrustManagerFactory system = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // Initialising with a null KeyStore loads the JVM's default trust store.
        system.init((KeyStore) null);
        // The first issuer the default trust manager accepts: a certificate the platform trusts,
        // yet one the pinned manager must refuse.
        X509Certificate other = ((X509TrustManager) system.getTrustManagers()[0]).getAcceptedIssuers()[0];

        PinnedTrustManager trustManager = new PinnedTrustManager(RuntimeEnvironment.getApplication());
        // Passes without an exception because the backend's key matches the pin.
        trustManager.checkServerTrusted(new X509Certificate[] {backend}, "RSA");
        assertThrows(CertificateException.class, () -> trustManager.checkServerTrusted(new X509Certificate[] {other}, "RSA"));
    }
}
