/*
 * One presence record as read from JSON: day name, time, time zone and checkpoint name. Two of the
 * fields are mapped from snake_case keys by Gson annotations.
 */
package id.selrora.presensibmkg.menu_presensi.model;

import com.google.gson.annotations.SerializedName;

public class DataLogPresensi {

    @SerializedName("day_name")
    private String dayName;
    private String time;
    private String timezone;
    @SerializedName("gpsckpoint_name")
    private String gpsckpointName;

    public String getDayName() {
        return dayName;
    }

    public String getTime() {
        return time;
    }

    public String getTimezone() {
        return timezone;
    }

    public String getGpsckpointName() {
        return gpsckpointName;
    }
}
