/*
 * Receives MenuReportPresenter's outcome: the report list, an error message to show, or an
 * expired-token signal.
 */
package id.selrora.presensibmkg.menu_report.presenter;

import id.selrora.presensibmkg.menu_report.model.DataReport;

import java.util.List;

public interface MenuReportView {
    void onSuccessGetLog(List<DataReport> list);
    void onFailedGetLog(String msg);
    void onFailedBcsTokenExp();
}
