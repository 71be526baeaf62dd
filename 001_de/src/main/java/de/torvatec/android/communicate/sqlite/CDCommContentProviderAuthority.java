package de.torvatec.android.communicate.sqlite;

/**
 * Holds the content authority of the CDComm content provider.
 */
public class CDCommContentProviderAuthority {
    /**
     * Content URIs built from this value resolve only to a provider registered under it.
     */
    public static final String CONTENT_AUTHORITY = "com.calvoto.remote.us.sqlite.cdcomm";
}
