package de.alrevik.bsgapp;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "de.alrevik.mobile";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "prod";
  public static final int VERSION_CODE = 83;
  public static final String VERSION_NAME = "3.2.1";
  public static final String API_URL = "https://www.stock-exchange.example";
  public static final String API_URL_ID = "%7bC48B06BB-F687-43D4-9DA9-9D34610526A4%7d";
  public static final String BUILD_VARIANT = "prod";
  public static final String USER_AGENT = "bsgapp";
}
