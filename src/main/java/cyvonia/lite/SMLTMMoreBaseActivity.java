/*
 * Shows a two-column, endlessly scrolling grid of items for one genre, with Facebook native ads
 * mixed in. The title and genre id come from the launching intent, and the stored location comes
 * from preferences. setupView builds the list, starts the ad load, requests the first page and
 * attaches a scroll-end listener. getHomeData posts the location to a premium or standard
 * endpoint, picked by a stored subscription flag, with the page and genre in the query.
 * HomeDataHandler appends each reply to the adapter on the UI thread and clears isLoading, which
 * the scroll listener checks before asking for more.
 */
package cyvonia.lite;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.crashlytics.android.Crashlytics;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdsManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mugen.Mugen;
import com.mugen.MugenCallbacks;
import com.mugen.attachers.BaseAttacher;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.FormBody;

import org.json.JSONArray;
import org.json.JSONObject;

import cyvonia.lite.adapter.SMLTAdapterpMoremovies;
import cyvonia.lite.constant.ConstantData;
import cyvonia.lite.model.HomeDataNew;
import cyvonia.lite.model.PrefManager;
import cyvonia.lite.utils.AsyncResponseHandlerOk;
import cyvonia.lite.utils.Debug;
import cyvonia.lite.utils.HttpClient;
import cyvonia.lite.utils.RequestParamsUtils;
import cyvonia.lite.utils.URLs;
import cyvonia.lite.utils.Utils;

public class SMLTMMoreBaseActivity extends SMLTMBaseActivity {

    private static final String TAG = "MMoreBaseActivity";
    /**
     * Zero-based page index sent as the page query value. It advances once per request sent, so
     * the requests carry page=0, page=1 and so on, whether or not the earlier ones succeeded.
     */
    int currentPage = 0;
    StaggeredGridLayoutManager staggeredGridLayoutManager;
    private NativeAdsManager mNativeAdsManager;
    private SMLTAdapterpMoremovies homeAdapter;
    /**
     * Holds only the most recent request, because each getHomeData call overwrites it.
     */
    Call call;
    RecyclerView rvHome;
    /**
     * Read by the load-more callback and set true by getHomeData. HomeDataHandler.onFinish sets it
     * back to false, so only one page request is in flight at a time.
     */
    boolean isLoading;
    private BaseAttacher mBaseAttacher;
    ImageButton btn_back;
    String latitude, longitude, genreId;
    TextView tvTitleText;
    String title;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more);
        Fabric.with(this, new Crashlytics());
        // If reading the preferences throws, latitude and longitude stay null and are still passed
        // on to the request.
        try {
            latitude = Utils.getPref(getActivity(), "lat", "");
            longitude  = Utils.getPref(getActivity(), "longi", "");
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "location: no location in pref" );
        }
        title = getIntent().getStringExtra("title");
        // With no "id" extra, genreId is null and the isEmpty check in getHomeData throws. Its
        // catch then swallows the error, so no page is requested and isLoading stays true.
        genreId = getIntent().getStringExtra("id");
        setupView();

    }

    private void setupView() {
        rvHome = findViewById(R.id.rvHome);
        btn_back = findViewById(R.id.btn_back);
        tvTitleText = findViewById(R.id.tvTitleText);
        tvTitleText.setText(title);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Two columns that scroll vertically; items of unequal height pack into whichever column
        // is shorter.
        staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        rvHome.setLayoutManager(staggeredGridLayoutManager);

        DividerItemDecoration itemDecor = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        rvHome.addItemDecoration(itemDecor);

        // Asks for 7 native ads. The adapter receives the manager so it can place them among the
        // items.
        mNativeAdsManager = new NativeAdsManager(getActivity(), "YOUR_FB_NATIVE_PLACEMENT_ID", 7);
        mNativeAdsManager.loadAds();
        homeAdapter = new SMLTAdapterpMoremovies(getActivity(), mNativeAdsManager);
        // The first page is requested without a dialog. The adapter already exists, so the async
        // reply can be appended even though setAdapter runs just after.
        getHomeData("", false, genreId, latitude, longitude);
        rvHome.setAdapter(homeAdapter);
        // The listener is set after loadAds. Once ads load, the dialog is dismissed after 2000 ms;
        // on an ad error it is dismissed after 500 ms. In both cases the adapter's ad flag is
        // updated.
        mNativeAdsManager.setListener(new NativeAdsManager.Listener() {
            @Override
            public void onAdsLoaded() {
                // Skips the work if the activity reference is already gone.
                if (getActivity() == null) {
                    return;
                }
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismissDialog();
                    }
                }, 2000);
                if (homeAdapter != null) {
                    homeAdapter.setAdLoaded(true);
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
                if (homeAdapter != null) {
                    homeAdapter.setAdLoaded(false);
                }
            }
        });

        // Mugen watches rvHome's scrolling and calls onLoadMore near the end, unless isLoading is
        // true. hasLoadedAllItems always returns false, so loading stops only when onSuccess
        // disables load-more on the no-data marker.
        mBaseAttacher = Mugen.with(rvHome, new MugenCallbacks() {
            @Override
            public void onLoadMore() {
                getHomeData("", false, genreId, latitude, longitude);
                homeAdapter.setShowloader(true);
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
        // The offset of 6 sets how near the end of the list the scroll must reach before
        // onLoadMore fires.
        mBaseAttacher.setLoadMoreOffset(6);
    }

    // Requests the next page of home data for the given genre
    public void getHomeData(String keywords, boolean isShowLoader, String genreId, String latitude, String longitude) {
        try {
            // Set until the page's onFinish, so load-more asks for no other page meanwhile.
            isLoading = true;
            if (isShowLoader) {
                showDialog("");
            }
            // Both branches build the same form and URL. An empty genre still sends "genres=" with
            // no value.
            if (genreId.isEmpty()) {
                FormBody.Builder data = RequestParamsUtils.newRequestFormBody(getActivity());
                data.addEncoded("longitude", longitude);
                data.addEncoded("latitude", latitude);

                Utils.printParam("getUrlLink #", data);
                PrefManager prefManager=new PrefManager(this);
                // The subscription flag defaults to false, so without a stored value the standard
                // endpoint is used.
                if(prefManager.getPrefrences_bool(ConstantData.isSubscribe,false))
                {
                    // For example, with currentPage 2 and genreId "5", the query appended is
                    // "?page=2&genres=5".
                    call = HttpClient.newRequestPost(getActivity(), data.build(), URLs.GET_HOME_DATA_PREMIUM()+"?page="+currentPage+"&genres="+genreId);
                    call.enqueue(new HomeDataHandler(getActivity()));
                }else
                {
                    call = HttpClient.newRequestPost(getActivity(), data.build(), URLs.GET_HOME_DATA()+"?page="+currentPage+"&genres="+genreId);
                    call.enqueue(new HomeDataHandler(getActivity()));
                }
            } else {
                FormBody.Builder data = RequestParamsUtils.newRequestFormBody(getActivity());
                data.addEncoded("longitude", longitude);
                data.addEncoded("latitude", latitude);
                Utils.printParam("getUrlLink #", data);
                PrefManager prefManager=new PrefManager(this);
                if(prefManager.getPrefrences_bool(ConstantData.isSubscribe,false))
                {
                    call = HttpClient.newRequestPost(getActivity(), data.build(), URLs.GET_HOME_DATA_PREMIUM()+"?page="+currentPage+"&genres="+genreId);
                    call.enqueue(new HomeDataHandler(getActivity()));
                }else
                {
                    call = HttpClient.newRequestPost(getActivity(), data.build(), URLs.GET_HOME_DATA()+"?page="+currentPage+"&genres="+genreId);
                    call.enqueue(new HomeDataHandler(getActivity()));
                }
            }
            // This runs right after enqueue, not when the reply arrives. An exception earlier in
            // the try skips it and leaves the page unchanged.
            currentPage++;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
    }



    /**
     * Uses runOnUiThread for every view change, since these callbacks may arrive off the UI
     * thread.
     */
    private class HomeDataHandler extends AsyncResponseHandlerOk {

        public HomeDataHandler(Activity activity) {
            super(activity);
        }

        @Override
        public void onFinish() {
            try {
                // Clearing the flag lets the next scroll to the end request another page.
                isLoading = false;

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onSuccess(String content) {
            try {
                Debug.e("sendLink-->>", content);
                // A null or empty body changes nothing, so the footer loader and any dialog stay
                // as they were.
                if (content != null && content.length() > 0) {
                    dismissDialog();
                    ArrayList<HomeDataNew> homeData = new ArrayList<>();
                    // The server marks the end of the data with this text. That branch turns off
                    // load-more so scrolling asks for no further pages.
                    if(!content.contains("No Data Found!!!")) {
                        // The body must be a JSON array, and each element is mapped to HomeDataNew
                        // by Gson. Malformed JSON goes to the catch below.
                        JSONArray array = new JSONArray(content);
                        for(int i = 0; i < array.length(); i++) {
                            JSONObject jsonObject = array.getJSONObject(i);
                            Gson gson = new Gson();
                            HomeDataNew data = gson.fromJson(jsonObject.toString(), new TypeToken<HomeDataNew>() {
                            }.getType());



                            homeData.add(data);
                        }

                        // Only the first element's data list is appended. An empty array shows a
                        // "No Data Found" toast instead.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                homeAdapter.setShowloader(false);
                                if (homeData.size() > 0) {
                                    homeAdapter.addAll(homeData.get(0).data);
                                } else {
                                    showToast("No Data Found");
                                }
                            }
                        });
                    } else
                    {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mBaseAttacher.setLoadMoreEnabled(false);
                                homeAdapter.setShowloader(false);
                                dismissDialog();
                            }
                        });
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // On a parse error the footer loader is hidden, but load-more stays enabled and
                // currentPage has already advanced.
                getActivity().runOnUiThread(() -> homeAdapter.setShowloader(false));
            }
        }

        @Override
        public void onFailure(Throwable error, String content) {
            // After a failure load-more stays enabled. Because currentPage was already advanced,
            // the next scroll asks for the following page, not the one that failed.
            Debug.e("onFailure", content);
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    homeAdapter.setShowloader(false);
                }
            });
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissDialog();
                }
            });
        }
    }

}
