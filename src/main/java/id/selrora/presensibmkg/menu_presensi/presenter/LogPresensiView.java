/*
 * Callbacks through which the log presenter delivers a log list, a failure message with a list, or
 * token expiry.
 */
package id.selrora.presensibmkg.menu_presensi.presenter;

import id.selrora.presensibmkg.menu_presensi.model.DataLogPresensi;

import java.util.List;

public interface LogPresensiView {
    void onSuccessGetLog(List<DataLogPresensi> list);
    void onFailedGetLog(String msg, List<DataLogPresensi> list);
    void onFailedBcsTokenExp();
}
