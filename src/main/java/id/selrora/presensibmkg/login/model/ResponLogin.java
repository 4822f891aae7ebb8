/*
 * Login reply holding a status string and a list of DataLogin records, exposed read-only.
 */
package id.selrora.presensibmkg.login.model;

import java.util.List;

public class ResponLogin {

    private String status;
    private List<DataLogin> data;

    public String getStatus() {
        return status;
    }

    public List<DataLogin> getData() {
        return data;
    }
}
