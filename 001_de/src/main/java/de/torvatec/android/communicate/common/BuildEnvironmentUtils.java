package de.torvatec.android.communicate.common;

import android.content.Context;

import com.calvoto.remote.BuildConfig;

import de.torvatec.android.communicate.rest.CDComm;
import de.torvatec.android.remote.communication.support.EnvironmentConfig;

/**
 * The server environment the app runs on: the one {@link EnvironmentConfig} names (the build flavor's, or the region
 * that a server on this machine stands for), and the backend it reaches there. The system property
 * {@link #BASE_URL_SETTING} points the base URL elsewhere, e.g. at a local server.
 */
public class BuildEnvironmentUtils {

    /**
     * Read on every getBaseUrl call and applies to every environment alike.
     */
    public static final String BASE_URL_SETTING = "remote.backend.url";

    public enum BuildEnvironment {
        PROD_CN("https://prod-cn.vehicle-api.example/", true),
        PROD_US("https://prod-us.vehicle-api.example/", true),
        PROD_ECE("https://prod-ece.vehicle-api.example/", true),
        INT_CN("https://int-cn.vehicle-api.example/", false),
        INT_US("https://int-us.vehicle-api.example/", false),
        INT_ECE("https://int-ece.vehicle-api.example/", false),
        /**
         * Constant names must equal EnvironmentConfig's text or a build flavor, see
         * getBuildEnvironment.
         */
        TENSOR("https://tensor.vehicle-api.example/", false);

        private final String baseUrl;
        private final boolean production;

        BuildEnvironment(String baseUrl, boolean production) {
            this.baseUrl = baseUrl;
            this.production = production;
        }

        /** The base URL, ending with a slash. */
        public String getBaseUrl() {
            String url = System.getProperty(BASE_URL_SETTING, baseUrl);
            return url.endsWith("/") ? url : url + "/";
        }

        public String getBaseResourcePath() {
            return "webapi/v1/";
        }

        public String getBaseResourcePathUser() {
            return "webapi/v1/user/";
        }

        public String getOAuthId() {
            // E.g. PROD_CN gives "remote-prod_cn".
            return "remote-" + name().toLowerCase();
        }

        public String getOauthSecret() {
            return BuildConfig.APPLICATION_ID;
        }

        public boolean isProduction() {
            return production;
        }

        /** The REST client of the communicate layer on this environment's backend. */
        public CDComm getRestClient() {
            String url = getBaseUrl();
            return new CDComm(url.substring(0, url.length() - 1));
        }
    }

    public static BuildEnvironment getBuildEnvironment(Context context) {
        // Matched exactly against the constant names, case included.
        String server = EnvironmentConfig.get(context).toString();
        for (BuildEnvironment e : BuildEnvironment.values()) {
            if (e.name().equals(server)) {
                return e;
            }
        }
        // Without a match the build flavor must itself name a constant, or valueOf throws
        // IllegalArgumentException.
        return BuildEnvironment.valueOf(BuildConfig.FLAVOR);
    }
}
