package com.app.rojgarresult.adapter;

/**
 * Shared compile-time constants.
 */
public class Constants {
    public static final boolean SHOW_ADVERTISEMENT = true;

  /**
   * Base address for API calls. It ends with "/", so endpoint paths are appended directly. The
   * system property api.url replaces it, for a server on this machine.
   */
  public static final String BASE_URL = System.getProperty("api.url", "https://www.jobportal.example/Api/");
    public static final String SCHOOL_NAME = "school";
    public static final String CLASS_NAME = "class";

    public static final String CIY_NAME = "city";
    public static final String PARENT_ID = "parent_id";
    public static final String USER_ID = "uid";
    public static final String USER_NAME = "name";
    public static final String USER_GROUP = "user_group";
    public static final String USER_IMAEG_URL = "user_group";


    public static final String JF_CONTACT_NUMBER = "mobile";

}
