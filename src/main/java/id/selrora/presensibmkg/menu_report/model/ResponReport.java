/*
 * Report reply holding a status string and a list of DataReport entries, read-only.
 */
package id.selrora.presensibmkg.menu_report.model;

import java.util.List;

public class ResponReport {

    private String status;
    private List<DataReport> data;

    public String getStatus() {
        return status;
    }

    public List<DataReport> getData() {
        return data;
    }
}
