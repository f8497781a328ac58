package com.ixmenex;

public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String APPLICATION_ID = "com.ixmenex.cloudrfidwms";

  public static final String FLAVOR = "cloudRFIDWms";

  public static final int VERSION_CODE = 12;

  public static final String VERSION_NAME = "1.1.2";

  public static final boolean QA = false;

  public static final String TP_APP = "WMS";

  public static final String TP_APP_SHOP = "SHOP";

  public static final String TP_APP_LABEL = "LABEL";

  public static final String TP_APP_WMS = "WMS";

  public static final String TP_APP_FACT = "FACT";

  public static final String TP_APP_MANAGER = "MANAGER";

  public static final String TP_APP_CS = "CS";

  public static final String BUILD_TYPE = "release";

  public static final String PROJECT = "clientRFID";

  public static final String TARGET = "clientRFID";

  public static final String CD_COMPANY = "";

  public static final String UBOB_CUSTTYPE = "";

  public static final String SERVER_USSOFT_URL = "http://server.example/mws/";
}
