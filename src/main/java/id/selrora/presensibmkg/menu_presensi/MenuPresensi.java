/*
 * Fragment that lists the current day's presence records. On creation it builds the list view and
 * asks LogPresensiPresenter for the log from today to today. The presenter answers through the
 * LogPresensiView callbacks, which swap in a new PresensiAdapter and show or hide the empty-list
 * text. When the presenter reports an expired token, a RefreshToken call is made, and its success
 * callback repeats the same request.
 */
package id.selrora.presensibmkg.menu_presensi;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import id.selrora.presensibmkg.R;
import id.selrora.presensibmkg.menu_presensi.adapter.PresensiAdapter;
import id.selrora.presensibmkg.menu_presensi.model.DataLogPresensi;
import id.selrora.presensibmkg.menu_presensi.presenter.LogPresensiPresenter;
import id.selrora.presensibmkg.menu_presensi.presenter.LogPresensiView;
import id.selrora.presensibmkg.service.API;
import id.selrora.presensibmkg.utils.DialogUtil;
import id.selrora.presensibmkg.utils.InternetUtils;
import id.selrora.presensibmkg.utils.RefreshToken;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MenuPresensi extends Fragment implements LogPresensiView, RefreshToken.RefreshTokenView {

    private LogPresensiPresenter presenter;
    private RecyclerView rv;
    private TextView emptyInfo;
    /**
     * Kept as a field so the retry after a token refresh asks for the same day as the first
     * request, even if the clock has since passed midnight.
     */
    private String today;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_menu_presensi, container, false);

        rv = view.findViewById(R.id.rvPresensi);
        emptyInfo = view.findViewById(R.id.emptyList);

        // Being offline only raises an alert; the request below is still made.
        if (!InternetUtils.isConnectedToInternet(getActivity())){
            DialogUtil.showAlert(getActivity(), getResources().getString(R.string.info_no_koneksi));
        }
        rv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

        presenter = new LogPresensiPresenter(getActivity(), this);
        // The same string is used as both start and end, so the range covers a single day.
        today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        presenter.getLogPresensi(API.GET_LOG_PRESENCE, today, today);

        return view;
    }

    @Override
    public void onSuccessGetLog(List<DataLogPresensi> list) {
        emptyInfo.setVisibility(View.GONE);
        rv.setAdapter(new PresensiAdapter(list));
    }

    @Override
    public void onFailedGetLog(String msg, List<DataLogPresensi> list) {
        emptyInfo.setText(msg);
        emptyInfo.setVisibility(View.VISIBLE);
        // The list is still bound on failure, so an empty list clears any earlier rows under the
        // message.
        rv.setAdapter(new PresensiAdapter(list));
    }

    @Override
    public void onFailedBcsTokenExp() {
        RefreshToken rf = new RefreshToken(getActivity(), this);
        rf.refreshToken();
    }

    @Override
    public void onSuccessRefresh() {
        presenter.getLogPresensi(API.GET_LOG_PRESENCE, today, today);
    }
}
