/*
 * Subclasses supply the item type and dataOf, which gives the video data for each item, so one
 * adapter can show raw videos or stored favourites. Positions below items.size() are video tiles;
 * when showLoader is on, one extra last position is the loader row. A tap goes through
 * onItemClick, which subclasses may replace, and by default opens the details screen with the
 * item's data as JSON.
 */
package cyvonia.lite.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import cyvonia.lite.R;
import cyvonia.lite.SMLTVideoDetailsMBaseActivity;
import cyvonia.lite.model.HomeDataNew;

/**
 * A grid of video tiles (thumbnail and title), with a loader row at the end while more is loading.
 * A tap opens the details screen with the video as "data".
 */
public abstract class SMLTAdapterpVideoGrid<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_VIDEO = 0;
    private static final int TYPE_LOADER = 1;

    final Context context;
    /**
     * Package-visible so subclasses can read, replace or clear it; it holds positions 0..size-1.
     */
    final List<T> items = new ArrayList<>();
    /**
     * When true, one row past the last video shows the loader.
     */
    private boolean showLoader;

    SMLTAdapterpVideoGrid(Context context) {
        this.context = context;
    }

    /**
     * Lets a subclass keep any item type, such as a favourite record, while tiles and taps use the
     * video data inside it.
     */
    abstract HomeDataNew.Data dataOf(T item);

    void onItemClick(int position) {
        Intent i = new Intent(context, SMLTVideoDetailsMBaseActivity.class);
        // The whole video data is sent as JSON under "data".
        i.putExtra("data", new Gson().toJson(dataOf(items.get(position))));
        context.startActivity(i);
    }

    public void addAll(List<T> list) {
        items.addAll(list);
        notifyDataSetChanged();
    }

    public void setShowloader(boolean showLoader) {
        this.showLoader = showLoader;
        notifyDataSetChanged();
    }

    // Ad rows would be placed among the videos once ads load; the ad service never fills, so there are none.
    public void setAdLoaded(boolean adLoaded) {
    }

    @Override
    public int getItemViewType(int position) {
        // For example, with 10 videos and the loader on, the count is 11 and position 10 is the
        // loader.
        return position < items.size() ? TYPE_VIDEO : TYPE_LOADER;
    }

    @Override
    public int getItemCount() {
        return items.size() + (showLoader ? 1 : 0);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_VIDEO ? R.layout.row_video : R.layout.row_loader;
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(layout, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_LOADER) {
            // The loader row has nothing to bind.
            return;
        }
        HomeDataNew.Data data = dataOf(items.get(position));
        ((TextView) holder.itemView.findViewById(R.id.tvName)).setText(data.title);
        ImageView thumb = holder.itemView.findViewById(R.id.imgThumb);
        // A null or empty thumbnail goes straight to the placeholder, so Picasso is only given a
        // real path.
        if (data.thumbnail != null && !data.thumbnail.isEmpty()) {
            Picasso.with(context).load(data.thumbnail).placeholder(R.drawable.placeholder).into(thumb);
        } else {
            thumb.setImageResource(R.drawable.placeholder);
        }
        // The position is read at click time rather than bind time, so it stays right after the
        // list changes.
        holder.itemView.setOnClickListener((View v) -> onItemClick(holder.getAdapterPosition()));
    }
}
