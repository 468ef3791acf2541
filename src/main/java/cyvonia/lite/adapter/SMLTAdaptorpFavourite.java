package cyvonia.lite.adapter;

import android.content.Context;

import com.facebook.ads.NativeAdsManager;

import java.util.List;

import cyvonia.lite.db.TableMoviewFav;
import cyvonia.lite.model.HomeDataNew;

/**
 * The stored favourites. Each load hands over every favourite, so addAll replaces the list.
 */
public class SMLTAdaptorpFavourite extends SMLTAdapterpVideoGrid<TableMoviewFav> {

    public SMLTAdaptorpFavourite(Context context, NativeAdsManager nativeAdsManager) {
        super(context);
    }

    @Override
    public void addAll(List<TableMoviewFav> list) {
        items.clear();
        super.addAll(list);
    }

    @Override
    HomeDataNew.Data dataOf(TableMoviewFav item) {
        return item.data;
    }
}
