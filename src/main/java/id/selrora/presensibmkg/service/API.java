/*
 * Builds each server endpoint URL by appending a path name to one base URL.
 */
package id.selrora.presensibmkg.service;

import id.selrora.presensibmkg.BuildConfig;

public class API {

    /**
     * The presensi.baseurl system property overrides the build-config base URL. It is read once at
     * class load, so it must be set before API is first used.
     */
    private static final String BASE_URL = System.getProperty("presensi.baseurl", BuildConfig.BASEURL);

    public static final String LOGIN = BASE_URL + "login";
    public static final String GET_CHANGE_PASSWORD = BASE_URL + "changepassword";
    public static final String ADD_PRESENCE = BASE_URL + "addpresence";
    public static final String GET_PRESENCE = BASE_URL + "datapresence";
    public static final String GET_AREA = BASE_URL + "checkpoints";
    public static final String GET_LOG_PRESENCE = BASE_URL + "datapresencelog";

}
