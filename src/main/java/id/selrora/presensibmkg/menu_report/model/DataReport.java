/*
 * One report entry as read from JSON: day name, date, in and out values, the libur value, and
 * three string lists (code, color, name) kept as they come. Three keys are mapped from snake_case
 * by Gson annotations, and the class only exposes its fields through getters.
 */
package id.selrora.presensibmkg.menu_report.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DataReport {

    @SerializedName("day_name")
    private String dayName;
    private String date;
    @SerializedName("date_in")
    private String dateIn;
    @SerializedName("date_out")
    private String dateOut;
    private String libur;
    private List<String> code;
    private List<String> color;
    private List<String> name;

    public String getDayName() {
        return dayName;
    }

    public String getDate() {
        return date;
    }

    public String getDateIn() {
        return dateIn;
    }

    public String getDateOut() {
        return dateOut;
    }

    public String getLibur() {
        return libur;
    }

    public List<String> getCode() {
        return code;
    }

    public List<String> getColor() {
        return color;
    }

    public List<String> getName() {
        return name;
    }
}
