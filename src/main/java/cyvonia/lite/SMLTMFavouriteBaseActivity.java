/*
 * Shows saved favourites from the local database in a two-column staggered grid, with native ads
 * loaded alongside for the adapter. initView wires the list, starts loading ads and runs the first
 * data load behind a dialog, and later loads come from the Mugen scroll attacher as the user nears
 * the end. getHomeData sets isLoading and starts LoadDATA, which reads every favourite into
 * FavList on a worker thread. Back on the main thread, LoadDATA clears the loading state and
 * either appends the rows to the adapter or shows a toast when there are none. The dialog is
 * dismissed both by LoadDATA and, after a delay, by the ad listener, so it may be dismissed more
 * than once.
 */
package cyvonia.lite;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdsManager;
import com.mugen.Mugen;
import com.mugen.MugenCallbacks;
import com.mugen.attachers.BaseAttacher;

import java.util.ArrayList;
import java.util.List;

import cyvonia.lite.adapter.SMLTAdaptorpFavourite;
import cyvonia.lite.db.DtabseHlpr;
import cyvonia.lite.db.TableMoviewFav;

public class SMLTMFavouriteBaseActivity extends SMLTMBaseActivity {

    private DtabseHlpr db;
    ImageButton btn_back;
    TextView tvTitleText;

    private NativeAdsManager mNativeAdsManager;
    private BaseAttacher mBaseAttacher;

    /**
     * Returned by the Mugen isLoading() callback; true from getHomeData until
     * LoadDATA.onPostExecute.
     */
    boolean isLoading;
    SMLTAdaptorpFavourite favouriteAdapter;
    /**
     * Written in doInBackground on a worker thread and read in onPostExecute on the main thread;
     * AsyncTask runs these in that order.
     */
    private List<TableMoviewFav> FavList = new ArrayList<>();
    private CoordinatorLayout coordinatorLayout;
    private RecyclerView recyclerView;
    StaggeredGridLayoutManager staggeredGridLayoutManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favourite);
        db = new DtabseHlpr(this);
        initView();
    }

    private void initView() {
        recyclerView = findViewById(R.id.rvFav);
        btn_back = findViewById(R.id.btn_back);
        tvTitleText = findViewById(R.id.tvTitleText);
        tvTitleText.setText("Favourites List");
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Two columns laid out vertically.
        staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(staggeredGridLayoutManager);
        DividerItemDecoration itemDecor = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(itemDecor);

        // Asks for up to 7 native ads; the adapter gets the manager and learns through setAdLoaded
        // whether they arrived.
        mNativeAdsManager = new NativeAdsManager(this, "YOUR_PLACEMENT_ID", 7);
        mNativeAdsManager.loadAds();

        favouriteAdapter = new SMLTAdaptorpFavourite(this, mNativeAdsManager);
        // The first load uses the full dialog; items reach the adapter only later in
        // onPostExecute, so setting the adapter afterwards still works.
        getHomeData("", true);
        recyclerView.setAdapter(favouriteAdapter);
        mNativeAdsManager.setListener(new NativeAdsManager.Listener() {

            @Override
            public void onAdsLoaded() {
                if (SMLTMFavouriteBaseActivity.this == null) return;
                // Dismisses the dialog 2 seconds after ads load, or 0.5 seconds after an ad error.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismissDialog();
                    }
                }, 2000);
                if (favouriteAdapter != null) {
                    favouriteAdapter.setAdLoaded(true);
                }
            }

            @Override
            public void onAdError(AdError adError) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismissDialog();
                    }
                }, 500);
                if (favouriteAdapter != null) {
                    favouriteAdapter.setAdLoaded(false);
                }
            }
        });
        // Mugen calls onLoadMore as the scroll nears the end but skips it while isLoading()
        // returns true; hasLoadedAllItems always returns false, so later loads stay possible.
        mBaseAttacher = Mugen.with(recyclerView, new MugenCallbacks() {
            @Override
            public void onLoadMore() {
                getHomeData("", false);
                favouriteAdapter.setShowloader(true);
            }

            @Override
            public boolean isLoading() {
                return isLoading;
            }

            @Override
            public boolean hasLoadedAllItems() {
                return false;
            }
        }).start();
        mBaseAttacher.setLoadMoreEnabled(true);
        // Load-more fires when the scroll comes within 6 items of the end.
        mBaseAttacher.setLoadMoreOffset(6);
    }

    /**
     * isProgress picks the blocking dialog for the first load and the adapter's inline loader for
     * later ones.
     */
    public void getHomeData(String Search, boolean isProgress) {
        try {
            // Set until LoadDATA's onPostExecute, so load-more starts no other load meanwhile.
            isLoading = true;
            if (isProgress) {
                showDialog("");
            } else {
                favouriteAdapter.setShowloader(true);
            }


            // A new task is created for each call because an AsyncTask instance can run only once.
            new LoadDATA().execute();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public class LoadDATA extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Called on load-more loads too, where no dialog was shown.
            dismissDialog();
            try {
                isLoading = false;

            } catch (Exception e) {
                e.printStackTrace();
            }
            favouriteAdapter.setShowloader(false);

            // Each load appends the whole favourites list to the adapter through addAll.
            if (FavList.size() > 0) {
                favouriteAdapter.addAll(FavList);
            } else {
                showToast("No Data Found");
            }
            super.onPostExecute(aVoid);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Cleared first so FavList holds only the rows from this read.
            FavList.clear();
            FavList.addAll(db.getAllFavs());
            return null;
        }
    }
}
