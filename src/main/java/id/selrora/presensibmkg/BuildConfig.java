package id.selrora.presensibmkg;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "id.selrora.presensibmkg";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "full";
    public static final int VERSION_CODE = 4;
    public static final String VERSION_NAME = "1.0.0.0-full";
    public static final String BASEURL = "https://presensi-api.example/api-mobile-presence/index.php/api/";
}
