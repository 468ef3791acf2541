/*
 * Shows the download rows it is given, in the given order. A row whose status is "1" reads
 * "Downloaded" with its stored time; any other reads "Downloading" with the single progress value
 * the adapter holds. setItems swaps in a new list and progress together and redraws.
 */
package cyvonia.lite.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import cyvonia.lite.R;
import cyvonia.lite.db.TableMoviewDownload;

/**
 * The stored downloads: a finished one with its time, a running one with the progress last reported.
 */
public class SMLTAdaptrpDwnldList extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private List<TableMoviewDownload> items;
    /**
     * One value shared by every running row, so two running downloads would show the same number.
     */
    private int progress;

    public SMLTAdaptrpDwnldList(Context context, List<TableMoviewDownload> items, int progress) {
        this.context = context;
        this.items = items;
        this.progress = progress;
    }

    public void setItems(List<TableMoviewDownload> items, int progress) {
        this.items = items;
        this.progress = progress;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // The list passed in must not be null.
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.row_download, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // For example, status "0" with progress 42 reads "Downloading 42 %".
        TableMoviewDownload d = items.get(position);
        ((TextView) holder.itemView.findViewById(R.id.tvName)).setText(d.name);
        ((TextView) holder.itemView.findViewById(R.id.tvStatus)).setText("1".equals(d.status)
                ? "Downloaded " + d.dateTime : "Downloading " + progress + " %");
    }
}
