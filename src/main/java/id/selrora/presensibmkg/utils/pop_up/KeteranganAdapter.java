/*
 * RecyclerView adapter that shows each string of a list as one row. It inflates rv_item_keterangan
 * and writes the string into that layout's keterangan text view. The holder looks up the text view
 * once, so binding only sets text.
 */
package id.selrora.presensibmkg.utils.pop_up;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import id.selrora.presensibmkg.R;

import java.util.List;

public class KeteranganAdapter extends RecyclerView.Adapter<KeteranganAdapter.Holder> {

    private List<String> list;

    public KeteranganAdapter(List<String> list) {
        this.list = list;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_item_keterangan, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        holder.keterangan.setText(list.get(position));
    }

    @Override
    public int getItemCount() {
        // The list is kept as passed, so it must not be null, and later changes to it appear only
        // after a notify call.
        return list.size();
    }

    public class Holder extends RecyclerView.ViewHolder {
        TextView keterangan;

        public Holder(@NonNull View view) {
            super(view);
            keterangan = view.findViewById(R.id.keterangan);
        }
    }
}
