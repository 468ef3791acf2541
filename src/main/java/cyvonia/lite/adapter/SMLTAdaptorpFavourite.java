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
public class SMLTAdaptorpFavourite extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public SMLTAdaptorpFavourite(Context context, com.facebook.ads.NativeAdsManager adsManager) {
    }

    public void setAdLoaded(boolean adLoaded) {
    }

    public void setShowloader(boolean showLoader) {
    }

    public void addAll(List<TableMoviewFav> items) {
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
