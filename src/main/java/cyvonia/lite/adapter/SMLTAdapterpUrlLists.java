/*
 * Holds a video's files in order. Each row is labelled "Part n" from its position, with a Premium
 * tag when the file's premium field is "1". Its play and download buttons report the row's current
 * adapter position to the registered Eventlistener, which reads the file back with getItem.
 */
package cyvonia.lite.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import cyvonia.lite.R;
import cyvonia.lite.model.HomeDataNew;

/**
 * A video's files, each with a play and a download control.
 */
public class SMLTAdapterpUrlLists extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface Eventlistener {
        void onItemviewClick(int position);

        void onItemDownloadClick(int position);
    }

    private final Context context;
    private final List<HomeDataNew.File> items = new ArrayList<>();
    /**
     * Must be set before any row is clicked, because the click handlers call it directly.
     */
    private Eventlistener eventlistener;

    public SMLTAdapterpUrlLists(Context context) {
        this.context = context;
    }

    public void setEventlistener(Eventlistener eventlistener) {
        this.eventlistener = eventlistener;
    }

    public HomeDataNew.File getItem(int position) {
        return items.get(position);
    }

    /**
     * Appends, so a second call with the same list shows each file twice.
     */
    public void addAll(List<HomeDataNew.File> list) {
        items.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.row_url, parent, false)) {
        };
    }

    /**
     * For example, the third file reads "Part 3", or "Part 3 (Premium)" when its premium is "1".
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView.findViewById(R.id.tvFileName)).setText("Part " + (position + 1)
                + ("1".equals(items.get(position).premium) ? " (Premium)" : ""));
        // The position is read at click time, so a row that has moved reports where it is now.
        holder.itemView.findViewById(R.id.btnPlay).setOnClickListener(v -> eventlistener.onItemviewClick(holder.getAdapterPosition()));
        holder.itemView.findViewById(R.id.btnDownload).setOnClickListener(v -> eventlistener.onItemDownloadClick(holder.getAdapterPosition()));
    }
}
