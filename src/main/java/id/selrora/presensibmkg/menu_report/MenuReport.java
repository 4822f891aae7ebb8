/*
 * Lists the user's attendance report for one calendar month, starting with the current month, and
 * lets the user pick another month from the menu. The month's first and last dates are held in
 * start and end. Every reload reuses them: the first load, pull-to-refresh, the retry after a
 * token refresh and the month picker. MenuReportPresenter answers through the MenuReportView
 * callbacks, and an expired token triggers RefreshToken, whose success reruns the same request.
 * Tapping a row opens a pop-up with that day's check-in, check-out, holiday and code details.
 */
package id.selrora.presensibmkg.menu_report;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import id.selrora.presensibmkg.R;
import id.selrora.presensibmkg.menu_report.adapter.ReportAdapter;
import id.selrora.presensibmkg.menu_report.model.DataReport;
import id.selrora.presensibmkg.menu_report.presenter.MenuReportPresenter;
import id.selrora.presensibmkg.menu_report.presenter.MenuReportView;
import id.selrora.presensibmkg.service.API;
import id.selrora.presensibmkg.utils.DateFormatUtil;
import id.selrora.presensibmkg.utils.DialogUtil;
import id.selrora.presensibmkg.utils.InternetUtils;
import id.selrora.presensibmkg.utils.MonthYearPickerDialog;
import id.selrora.presensibmkg.utils.RefreshToken;
import id.selrora.presensibmkg.utils.pop_up.KeteranganAdapter;
import id.selrora.presensibmkg.utils.pop_up.KodeAdapter;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class MenuReport extends Fragment implements MenuReportView, RefreshToken.RefreshTokenView, ReportAdapter.ReportListener, DatePickerDialog.OnDateSetListener{

    private MenuReportPresenter presenter;
    private RecyclerView rv;
    private TextView emptyInfo;
    private SwipeRefreshLayout swipeRefreshLayout;
    private Dialog popUp;
    /**
     * Range bounds as yyyy-MM-dd strings. They are written on create and by onDateSet, and read by
     * every request.
     */
    private String start, end;
    private String dateFormat = "yyyy-MM-dd";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so that onCreateOptionsMenu is called and the filter item appears.
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_menu_report, container, false);

        rv = view.findViewById(R.id.rvPresensi);
        emptyInfo = view.findViewById(R.id.emptyList);
        swipeRefreshLayout = view.findViewById(R.id.swipeRefresh);

        if (!InternetUtils.isConnectedToInternet(getActivity())){
            DialogUtil.showAlert(getActivity(), getResources().getString(R.string.info_no_koneksi));
        }
        rv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

        presenter = new MenuReportPresenter(getActivity(), this);
        // Moves today's date to day 1 for start, then to the month's last actual day for end. For
        // a 30-day month the range runs from day 01 to day 30 of the current month.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH,
                calendar.getActualMinimum(Calendar.DAY_OF_MONTH));
        start = new SimpleDateFormat(dateFormat).format(calendar.getTime());
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        end = new SimpleDateFormat(dateFormat).format(calendar.getTime());
        // The spinner is started by hand for the first load, since no swipe triggered it; each
        // result callback turns it off.
        swipeRefreshLayout.setRefreshing(true);
        presenter.getReport(API.GET_PRESENCE, start, end);
        popUp = new Dialog(view.getContext());

        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // The reload runs one second after the swipe and uses the current start and end,
                // so it refreshes whichever month was last chosen.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        presenter.getReport(API.GET_PRESENCE,start, end);
                    }
                }, 1000);

            }
        });


        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_filter, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.mfilter){
            MonthYearPickerDialog pd = new MonthYearPickerDialog();
            // The fragment listens for the picked date, so the user's choice arrives in onDateSet.
            pd.setListener(this);
            pd.show(getFragmentManager(), "MonthYearPickerDialog");
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSuccessGetLog(List<DataReport> list) {
        swipeRefreshLayout.setRefreshing(false);
        // A new adapter replaces the old one on each success, with this fragment as the row
        // listener that receives onSelect.
        ReportAdapter adapter = new ReportAdapter(getActivity(), list, this);
        rv.setAdapter(adapter);
    }

    @Override
    public void onFailedGetLog(String msg) {
        // Only stops the spinner; the last loaded list stays in the RecyclerView.
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onFailedBcsTokenExp() {
        swipeRefreshLayout.setRefreshing(false);
        RefreshToken rf = new RefreshToken(getActivity(), this);
        rf.refreshToken();
    }

    @Override
    public void onSuccessRefresh() {
        presenter.getReport(API.GET_PRESENCE,start, end);
    }

    @Override
    public void onSelect(DataReport dataReport) {
        // One Dialog is reused for every tap. Setting the content view again creates fresh views,
        // so a card hidden for an earlier day does not stay hidden.
        popUp.setContentView(R.layout.custom_popup);
        popUp.setCanceledOnTouchOutside(false);
        TextView date = popUp.findViewById(R.id.dateTime);
        TextView dateIn = popUp.findViewById(R.id.dateIn);
        TextView dateOut = popUp.findViewById(R.id.dateOut);
        RecyclerView rvCode = popUp.findViewById(R.id.rvCode);
        RecyclerView rvKet = popUp.findViewById(R.id.rvKet);
        CardView cardView = popUp.findViewById(R.id.libur);
        TextView tutup = popUp.findViewById(R.id.tutup);
        TextView kode = popUp.findViewById(R.id.kode);

        date.setText(dataReport.getDayName()+", "+
                DateFormatUtil.formatDisplay(dataReport.getDate(),
                        "yyyy-MM-dd",
                        "d MMM yyyy"));

        // "-" marks a missing check-in and is shown as is. Any other value is parsed as yyyy-MM-dd
        // HH:mm:ss and shown as d MMM yyyy - HH:mm:ss. The check-out below follows the same rule.
        if (!dataReport.getDateIn().equals("-")){
            dateIn.setText(DateFormatUtil.formatDisplay(dataReport.getDateIn(),
                    "yyyy-MM-dd HH:mm:ss",
                    "d MMM yyyy - HH:mm:ss"));
        }else {
            dateIn.setText(dataReport.getDateIn());
        }

        if (!dataReport.getDateOut().equals("-")){
            dateOut.setText(DateFormatUtil.formatDisplay(dataReport.getDateOut(),
                    "yyyy-MM-dd HH:mm:ss",
                    "d MMM yyyy - HH:mm:ss"));
        }else {
            dateOut.setText(dataReport.getDateOut());
        }

        // An empty holiday value hides the holiday card; otherwise the value is shown in the card.
        if (dataReport.getLibur().equals("")){
            cardView.setVisibility(View.GONE);
        }else {
            kode.setText(dataReport.getLibur());
        }

        rvCode.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        rvKet.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

        // KodeAdapter receives the code list together with the color list, while the name list
        // fills the second RecyclerView.
        KodeAdapter kodeAdapter = new KodeAdapter(getActivity(), dataReport.getCode(), dataReport.getColor());
        KeteranganAdapter keteranganAdapter = new KeteranganAdapter(dataReport.getName());

        rvCode.setAdapter(kodeAdapter);
        rvKet.setAdapter(keteranganAdapter);
        // The pop-up closes only through this button, since touches outside it are ignored.
        tutup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popUp.dismiss();
            }
        });
        popUp.show();
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, monthOfYear);
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMinimum(Calendar.DAY_OF_MONTH));
        start = new SimpleDateFormat(dateFormat).format(calendar.getTime());
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        end = new SimpleDateFormat(dateFormat).format(calendar.getTime());
        // The new range replaces start and end, so later swipes and token retries also load the
        // picked month.
        presenter.getReport(API.GET_PRESENCE, start, end);
    }
}
