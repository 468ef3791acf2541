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
public class SMLTAdaptrpDwnldList extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public SMLTAdaptrpDwnldList(Context context, List<TableMoviewDownload> items, int progress) {
    }

    public void setItems(List<TableMoviewDownload> items, int progress) {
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
