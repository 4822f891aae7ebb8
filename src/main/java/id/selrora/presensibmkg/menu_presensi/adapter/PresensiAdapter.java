/*
 * Shows a list of attendance log entries in a RecyclerView, one row per entry with its timestamp
 * and checkpoint name. The adapter keeps a reference to the list it is given, so the row count and
 * contents reflect that list whenever rows are rebound.
 */
package id.selrora.presensibmkg.menu_presensi.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import id.selrora.presensibmkg.R;
import id.selrora.presensibmkg.menu_presensi.model.DataLogPresensi;
import id.selrora.presensibmkg.utils.DateFormatUtil;

import java.util.List;

public class PresensiAdapter extends RecyclerView.Adapter<PresensiAdapter.Holder>{

    private List<DataLogPresensi> list;

    public PresensiAdapter(List<DataLogPresensi> list) {
        this.list = list;
    }

    @NonNull
    @Override
    public PresensiAdapter.Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_item_presensi, parent, false);
        return new Holder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull PresensiAdapter.Holder holder, int position) {
        DataLogPresensi data = list.get(position);
        // Builds "<day name>, <time> <timezone>". The server timestamp is reformatted from
        // yyyy-MM-dd HH:mm:ss to d MMM yyyy - HH:mm:ss, and the timezone string is appended as
        // received.
        String info = data.getDayName()+", "+ DateFormatUtil.formatDisplay(data.getTime(), "yyyy-MM-dd HH:mm:ss", "d MMM yyyy - HH:mm:ss")+ " " +data.getTimezone();
        holder.date.setText(info);
        holder.loc.setText(data.getGpsckpointName());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class Holder extends RecyclerView.ViewHolder{
        /**
         * These views are looked up once per holder, so binding a row only sets their text.
         */
        TextView date, loc;
        public Holder(@NonNull View itemView) {
            super(itemView);
            date = itemView.findViewById(R.id.dateTime);
            loc = itemView.findViewById(R.id.lokasiPresensi);
        }
    }
}
