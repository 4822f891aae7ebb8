/*
 * Presence-log reply with a status, a message and the DataLogPresensi records, exposed only
 * through getters.
 */
package id.selrora.presensibmkg.menu_presensi.model;

import java.util.List;

public class ResponLogPresensi {

    private String status;
    private String message;
    private List<DataLogPresensi> data;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<DataLogPresensi> getData() {
        return data;
    }
}
