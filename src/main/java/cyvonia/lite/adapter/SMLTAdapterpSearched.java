package cyvonia.lite.adapter;

import android.content.Context;

import cyvonia.lite.model.HomeDataNew;

/**
 * The search results grid; a tap is handed to the screen's Eventlistener.
 */
public class SMLTAdapterpSearched extends SMLTAdapterpVideoGrid<HomeDataNew.Data> {

    public interface Eventlistener {
        void onItemviewClick(int position);
    }

    private Eventlistener eventlistener;

    public SMLTAdapterpSearched(Context context) {
        super(context);
    }

    // The server does the filtering, so there is nothing to filter here.
    public void setFilterable(boolean filterable) {
    }

    public void setEventlistener(Eventlistener eventlistener) {
        this.eventlistener = eventlistener;
    }

    @Override
    void onItemClick(int position) {
        if (eventlistener != null) {
            eventlistener.onItemviewClick(position);
        } else {
            super.onItemClick(position);
        }
    }

    @Override
    HomeDataNew.Data dataOf(HomeDataNew.Data item) {
        return item;
    }

    public HomeDataNew.Data getItem(int position) {
        return items.get(position);
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }
}
