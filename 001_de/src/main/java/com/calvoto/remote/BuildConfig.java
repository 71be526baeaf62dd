package com.calvoto.remote;

public final class BuildConfig {
  /** Whether the app is built for debug. */
  public static final boolean DEBUG = false;
  /** Application ID. */
  public static final String APPLICATION_ID = "com.calvoto.remote.us";
  /** The name of the product flavor used to generate this app build. */
  public static final String FLAVOR = "PROD_US";
  /** Version code of the app. */
  public static final int VERSION_CODE = 4032;
  /** Version name of the app. */
  public static final String VERSION_NAME = "1.6.0.4032.6fdaf50a5";
  /** What type of application do we build? For example "release" or "debug". */
  public static final String BUILD_TYPE = "release";
  /** Whether logging to a file is enabled. */
  public static final boolean FILE_LOGGING = false;
}
