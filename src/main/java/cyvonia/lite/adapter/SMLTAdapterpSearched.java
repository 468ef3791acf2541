package cyvonia.lite.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import cyvonia.lite.db.TableMoviewDownload;
import cyvonia.lite.db.TableMoviewFav;
import cyvonia.lite.model.HomeDataNew;

// Smallest compiling form; the screens issue fills it.
public class SMLTAdapterpSearched extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public SMLTAdapterpSearched(Context context) {
    }

    public interface Eventlistener {
        void onItemviewClick(int position);
    }

    public void setFilterable(boolean filterable) {
    }

    public void setEventlistener(Eventlistener listener) {
    }

    public HomeDataNew.Data getItem(int position) {
        return null;
    }

    public void clear() {
    }

    public void addAll(List<HomeDataNew.Data> items) {
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return 0;
    }
}
