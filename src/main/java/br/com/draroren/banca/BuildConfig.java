package br.com.draroren.banca;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "br.com.draroren.bancah";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "bancah";
  public static final int VERSION_CODE = 217;
  public static final String VERSION_NAME = "2.1.7";
  // Fields from default config.
  public static final String APP = "bancah";
  public static final int APP_FLAVOR = 13;
  public static final String ENDPOINT_DEV = "https://ws.vendor.example/apps/v2/";
  public static final String DEVICE = "android";
  public static final String SERVER_TYPE = "apps";
  public static final String DB_NAME = "bancah.realm";
  public static final String ENDPOINT = System.getProperty("bancah.endpoint", "https://ws.vendor.example/apps/v2/");
  public static final String MSISDN_SERVER = System.getProperty("bancah.msisdn", "http://m.newsstand.example");
  public static final int NAVIGATION_START = 1;
}
