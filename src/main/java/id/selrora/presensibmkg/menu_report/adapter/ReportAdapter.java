/*
 * Shows a list of DataReport entries as rows inflated from rv_item_report, one row per entry. Each
 * row shows a heading date, check-in and check-out times reformatted for display, an optional
 * holiday card, and a nested horizontal list of codes drawn by KodeAdapter. A tap on a row passes
 * that row's DataReport to the ReportListener given at construction. The list is held by reference
 * and read on each bind and count call.
 */
package id.selrora.presensibmkg.menu_report.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import id.selrora.presensibmkg.R;
import id.selrora.presensibmkg.menu_report.model.DataReport;
import id.selrora.presensibmkg.utils.DateFormatUtil;
import id.selrora.presensibmkg.utils.pop_up.KodeAdapter;

import java.util.List;

public class ReportAdapter extends RecyclerView.Adapter<ReportAdapter.Holder> {

    private List<DataReport> list;
    private Context context;
    private ReportListener listener;

    public ReportAdapter(Context context, List<DataReport> list, ReportListener listener) {
        this.context = context;
        this.list = list;
        this.listener = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_item_report, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // Rows are never recycled, so view state set during a bind, such as the holiday card
        // hidden below, cannot carry over to a row at another position.
        holder.setIsRecyclable(false);
        DataReport result = list.get(position);
        // The stored date uses the yyyy-MM-dd pattern and is redisplayed as the day name, a comma,
        // then the day without a leading zero, a short month name in the default locale, and a
        // four-digit year.
        String dateFormated = result.getDayName() + ", " + DateFormatUtil.formatDisplay(result.getDate(), "yyyy-MM-dd", "d MMM yyyy");
        holder.date.setText(dateFormated);
        // A value of "-" marks a missing time and is shown unchanged. Parsing it would fail, and
        // formatDisplay would then return an empty string.
        if(!result.getDateIn().equals("-")){
            holder.dateIn.setText(DateFormatUtil.formatDisplay(result.getDateIn(), "yyyy-MM-dd HH:mm:ss", "d MMM yyyy - HH:mm:ss"));
        } else {
            holder.dateIn.setText(result.getDateIn());
        }
        if(!result.getDateOut().equals("-")){
            holder.dateOut.setText(DateFormatUtil.formatDisplay(result.getDateOut(), "yyyy-MM-dd HH:mm:ss", "d MMM yyyy - HH:mm:ss"));
        } else {
            holder.dateOut.setText(result.getDateOut());
        }
        // An empty holiday text hides the whole card. Any other text is put into the card's label.
        if(result.getLibur().equals("")){
            holder.libur.setVisibility(View.GONE);
        } else {
            holder.liburText.setText(result.getLibur());
        }
        // A fresh layout manager and KodeAdapter are built on every bind, from this entry's codes
        // and colors.
        holder.rv.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        holder.rv.setAdapter(new KodeAdapter(context, result.getCode(), result.getColor()));
        // The listener captures this entry, so a tap reports the data bound here and not the
        // holder's current position.
        holder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onSelect(result);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public interface ReportListener {
        void onSelect(DataReport dataReport);
    }

    /**
     * Looks up each row view once when the holder is created. The holiday label is found under the
     * kode id.
     */
    public class Holder extends RecyclerView.ViewHolder {
        TextView date, dateIn, dateOut, liburText;
        RecyclerView rv;
        CardView item, libur;

        public Holder(@NonNull View itemView) {
            super(itemView);
            date = itemView.findViewById(R.id.dateTime);
            dateIn = itemView.findViewById(R.id.dateIn);
            dateOut = itemView.findViewById(R.id.dateOut);
            rv = itemView.findViewById(R.id.rvCode);
            item = itemView.findViewById(R.id.item);
            libur = itemView.findViewById(R.id.libur);
            liburText = itemView.findViewById(R.id.kode);
        }
    }

}
