/*
 * Shows a list of code strings as RecyclerView rows, one TextView per row. Each row's text comes
 * from list and its background color from listColor at the same position. A row is hidden when its
 * string is empty, and its background is picked by matching the color key.
 */
package id.selrora.presensibmkg.utils.pop_up;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import id.selrora.presensibmkg.R;

import java.util.List;

public class KodeAdapter extends RecyclerView.Adapter<KodeAdapter.Holder> {

    private Context context;
    private List<String> list;
    /**
     * Runs parallel to list: entry i colors row i, so it needs at least as many entries as list.
     */
    private List<String> listColor;

    public KodeAdapter(Context context, List<String> list, List<String> listColor) {
        this.context = context;
        this.list = list;
        this.listColor = listColor;
    }


    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_item_code, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        if (!list.get(position).equals("")){
            holder.kode.setText(list.get(position));
            // Recycled holders may have been hidden for an empty code
            holder.kode.setVisibility(View.VISIBLE);
        } else {
            holder.kode.setVisibility(View.GONE);
        }

        // A key other than these three sets no color, so a recycled row keeps whatever background
        // it last had.
        switch (listColor.get(position)){
            case "success":
                holder.kode.setBackgroundColor(context.getResources().getColor(R.color.green));
                break;
            case "warning":
                holder.kode.setBackgroundColor(context.getResources().getColor(R.color.red));
                break;
            case "primary":
                holder.kode.setBackgroundColor(context.getResources().getColor(R.color.tint_mode));
                break;
        }
    }

    @Override
    public int getItemCount() {
        // Row count comes from list alone; listColor is only read at the same positions.
        return list.size();
    }

    public class Holder extends RecyclerView.ViewHolder {
        TextView kode;
        public Holder(@NonNull View view) {
            super(view);
            kode = view.findViewById(R.id.kode);
        }
    }
}
