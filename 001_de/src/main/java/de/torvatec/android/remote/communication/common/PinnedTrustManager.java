/*
 * Implements an X.509 trust manager that adds public-key pinning to the platform's default
 * server-certificate validation. The constructor loads two pinned certificates from the app
 * assets. checkServerTrusted picks its check from the environment read at construction. In
 * production it runs the default trust manager first, then requires some certificate in the chain
 * to carry the public key of one of the pinned certificates. In the LOCAL environment it compares
 * the pin() hash of the leaf certificate with the environment's configured pin.
 */
package de.torvatec.android.remote.communication.common;

import android.content.Context;
import android.util.Base64;

import de.torvatec.android.common.util.L;
import de.torvatec.android.remote.communication.support.EnvironmentConfig;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPublicKey;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class PinnedTrustManager implements X509TrustManager {

  /**
   * Both stay null if loading fails. checkServerTrusted then finds no match and rejects every
   * production chain.
   */
  private X509Certificate             certSHA1   = null;
  private X509Certificate             certSHA256 = null;
  /**
   * Read once in the constructor. It selects which branch of checkServerTrusted runs.
   */
  EnvironmentConfig.ServerEnvironment env;
  /**
   * Asset file names, opened through the context's AssetManager in the constructor.
   */
  private final String                SHA256     = "GlobalSignOrganizationValidationCA-SHA256-G2.cer";
  private final String                SHA1       = "GlobalSignOrganizationValidationCA-SHA1-G2.cer";

  public PinnedTrustManager(final Context mContext) {

    env = EnvironmentConfig.get(mContext);

    InputStream is = null;
    try {
      // A single X.509 factory parses both assets. A failure on the first file skips loading the
      // second.
      CertificateFactory fact = CertificateFactory.getInstance("X.509");
      is = mContext.getAssets().open(SHA1);
      if(is!=null)
        certSHA1 = (X509Certificate) fact.generateCertificate(is);
      is = mContext.getAssets().open(SHA256);
      if(is!=null)
        certSHA256 = (X509Certificate) fact.generateCertificate(is);
    } catch (final CertificateException e) {
      L.e(e);
    } catch (final FileNotFoundException e) {
      L.e(e);
    } catch (final IOException e) {
      L.e(e);
    } finally {
      if (is != null) {
        try {
          is.close();
        } catch (final IOException e) {
          L.e(e);
        }
      }

    }

  }

  @Override
  public void checkClientTrusted(final X509Certificate[] chain, final String authType) throws CertificateException {
  }

  @Override
  public void checkServerTrusted(final X509Certificate[] chain, final String authType) throws CertificateException {

    // The production path needs both the default chain check and a pinned-key match. Either
    // failure aborts the handshake.
    if (env.isProduction()) {
      // A null or empty chain fails with IllegalArgumentException, not CertificateException.
      if (chain == null) {
        throw new IllegalArgumentException("checkServerTrusted: X509Certificate array is null");
      }

      if (!(chain.length > 0)) {
        throw new IllegalArgumentException("checkServerTrusted: X509Certificate is empty");
      }

      // Validate the chain against the system trust store before pinning the public key
      getDefaultTrustManager().checkServerTrusted(chain, authType);

      // Set when any certificate in the chain matches, whether it is the leaf or an intermediate.
      boolean trustedServer = false;
      for (final X509Certificate cert : chain) {

        // The chain's keys are assumed to be RSA keys.
        final RSAPublicKey publicKeyFromWebsite = (RSAPublicKey) cert.getPublicKey();

        // Matching needs both pins loaded. If either is null, no certificate can match and the
        // check below throws.
        if (certSHA1 == null || certSHA256 == null) {
          continue;
        }
        // The comparison is on public keys, not whole certificates, so a reissued certificate with
        // the same key still matches.
        if (publicKeyFromWebsite.equals(certSHA1.getPublicKey()) || publicKeyFromWebsite.equals(certSHA256.getPublicKey())) {
          trustedServer = true;
        }

      }
      if (!trustedServer) {
        throw new CertificateException("Expected different public key! App wont connect to untrusted server!");
      }
    } else if (env == EnvironmentConfig.ServerEnvironment.LOCAL && (chain == null || chain.length == 0 || !pin(chain[0]).equals(env.getPin()))) {
      // Reached when the LOCAL environment is set and the chain is null, empty, or its first
      // certificate's pin() differs from env.getPin().
      throw new CertificateException("Expected different public key! App wont connect to untrusted server!");
    }
  }

  /** base64 SHA-256 of the certificate's SubjectPublicKeyInfo */
  static String pin(final X509Certificate cert) throws CertificateException {
    // Hashes the DER-encoded public key with SHA-256 and Base64-encodes it without line breaks. A
    // 32-byte digest becomes 44 characters ending in one '='.
    try {
      return Base64.encodeToString(MessageDigest.getInstance("SHA-256").digest(cert.getPublicKey().getEncoded()), Base64.NO_WRAP);
    } catch (GeneralSecurityException e) {
      // Wraps a missing digest algorithm so callers only handle CertificateException.
      throw new CertificateException(e);
    }
  }

  /**
   * Builds the platform default trust manager on each call.
   */
  private static X509TrustManager getDefaultTrustManager() throws CertificateException {
    try {
      TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
      // A null KeyStore makes the factory use the system's default trusted CA store.
      factory.init((KeyStore) null);
      // Returns the first X509TrustManager the factory offers.
      for (TrustManager manager : factory.getTrustManagers()) {
        if (manager instanceof X509TrustManager) {
          return (X509TrustManager) manager;
        }
      }
    } catch (GeneralSecurityException e) {
      throw new CertificateException(e);
    }
    // Reached only when the factory yields no X509TrustManager.
    throw new CertificateException("No default X509TrustManager available");
  }

  @Override
  public X509Certificate[] getAcceptedIssuers() {

    // The array is always empty.
    return new X509Certificate[0];

  }
}
