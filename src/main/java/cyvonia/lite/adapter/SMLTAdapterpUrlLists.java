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
public class SMLTAdapterpUrlLists extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public SMLTAdapterpUrlLists(Context context) {
    }

    public interface Eventlistener {
        void onItemviewClick(int position);

        void onItemDownloadClick(int position);
    }

    public void setEventlistener(Eventlistener listener) {
    }

    public HomeDataNew.File getItem(int position) {
        return null;
    }

    public void addAll(List<HomeDataNew.File> items) {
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
