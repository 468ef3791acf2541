/*
 * Specialises the video grid for a genre's pages, where each item already is the video data its
 * tile shows, so dataOf returns it unchanged.
 */
package cyvonia.lite.adapter;

import android.content.Context;

import com.facebook.ads.NativeAdsManager;

import cyvonia.lite.model.HomeDataNew;

/**
 * A genre's videos, page after page.
 */
public class SMLTAdapterpMoremovies extends SMLTAdapterpVideoGrid<HomeDataNew.Data> {

    public SMLTAdapterpMoremovies(Context context, NativeAdsManager nativeAdsManager) {
        super(context);
    }

    @Override
    HomeDataNew.Data dataOf(HomeDataNew.Data item) {
        return item;
    }
}
