/*
 * One login record read from JSON: a token plus the employee's name, photo and number. The three
 * employee fields take snake_case JSON keys through Gson annotations, and the class has only
 * getters.
 */
package id.selrora.presensibmkg.login.model;

import com.google.gson.annotations.SerializedName;

public class DataLogin {

    private String token;
    @SerializedName("emp_name")
    private String empName;
    @SerializedName("emp_photo")
    private String empPhoto;
    @SerializedName("emp_number")
    private String empNumber;

    public String getToken() {
        return token;
    }

    public String getEmpName() {
        return empName;
    }

    public String getEmpPhoto() {
        return empPhoto;
    }

    public String getEmpNumber() {
        return empNumber;
    }
}
