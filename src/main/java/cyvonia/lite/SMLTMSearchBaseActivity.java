/*
 * Implements a search screen that fills a two-column grid from the home data endpoint as the user
 * types. Each text change restarts a 500 ms delay on the main handler, so only the text still
 * present after the pause is searched. runnableSearch then calls getSearchData with the location
 * read in onCreate. SearchDataHandler parses the JSON array reply into HomeDataNew.Data items and
 * replaces the adapter contents. It also hides the progress bar and switches between the grid and
 * the no-result text. Tapping a result sends that item as JSON to the video details screen.
 */
package cyvonia.lite;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;

import okhttp3.FormBody;

import org.json.JSONArray;
import org.json.JSONObject;

import cyvonia.lite.adapter.SMLTAdapterpSearched;
import cyvonia.lite.model.HomeDataNew;
import cyvonia.lite.utils.AsyncResponseHandlerOk;
import cyvonia.lite.utils.Debug;
import cyvonia.lite.utils.HttpClient;
import cyvonia.lite.utils.RequestParamsUtils;
import cyvonia.lite.utils.URLs;
import cyvonia.lite.utils.Utils;

public class SMLTMSearchBaseActivity extends SMLTMBaseActivity {

  private static final String TAG = "MSearchBaseActivity";
  private RecyclerView.LayoutManager mLayoutManager;
  SMLTAdapterpSearched searchAdapter;
  RecyclerView rvSearch;
  EditText editSearch;
  ProgressBar pbSearch;
  TextView tvNoResult;
  /**
   * Set to true when getSearchData starts a request and back to false in
   * SearchDataHandler.onFinish.
   */
  boolean isLoading=false;
  private InterstitialAd mInterstitialAd;
  private FirebaseAnalytics mFirebaseAnalytics;
  String latitude;
  String longitude;
  /**
   * Created while the activity is constructed, so it posts to the main thread, where
   * runnableSearch can safely read and change views.
   */
  Handler handler = new Handler();

  Boolean isSubscribed =false;
  /**
   * The latitude and longitude fields are read once here from the "lat" and "longi" prefs. Later
   * pref changes are not seen while this screen lives, and missing prefs leave them empty or null.
   */
  @Override public void onCreate(Bundle savedInstanceState){
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_search);
    Fabric.with(this, new Crashlytics());
    try {
      latitude = Utils.getPref(getActivity(),"lat","");
      longitude = Utils.getPref(getActivity(),"longi","");
    }catch (Exception e){
      e.printStackTrace();
      Log.e(TAG,"location: no location in pref");
    }

    rvSearch = findViewById(R.id.rvSearch);
    pbSearch = findViewById(R.id.pbSearch);
    editSearch = findViewById(R.id.editSearch);
    tvNoResult = findViewById(R.id.tvNoResult);

    mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
    MixpanelAPI mixpanel = MixpanelAPI.getInstance(getApplication(), "YOUR_MIXPANEL_TOKEN");
    mixpanel.track("MSearchBaseActivity");
    initBack();
    init();
  }
  private void init() {
    mInterstitialAd = new InterstitialAd(this);
    mInterstitialAd.setAdUnitId("YOUR_AD_UNIT_ID");
    mInterstitialAd.loadAd(new AdRequest.Builder().build());
    // Two results per row. The grid measures its own height from its children.
    mLayoutManager = new GridLayoutManager(getActivity(), 2);
    mLayoutManager.setAutoMeasureEnabled(true);

    rvSearch.setLayoutManager(mLayoutManager);
    rvSearch.setLayoutAnimation(Utils.getRowFadeSpeedAnimation(getActivity()));
    searchAdapter = new SMLTAdapterpSearched(getActivity());
    rvSearch.setAdapter(searchAdapter);
    searchAdapter.setFilterable(true);
    // Field initializers run before onCreate, so textWatcher and runnableSearch already exist when
    // the listener is attached here.
    editSearch.addTextChangedListener(textWatcher);

    Debug.e("baseUrl", Utils.removeLastCharRegex((Utils.getPref(getActivity(),SMLTDemoApplication.getSharedPrefString("baseUrl"),""))));

    Bundle params = new Bundle();
    params.putString(FirebaseAnalytics.Param.ITEM_ID,  "search");
    params.putString(FirebaseAnalytics.Param.ITEM_NAME, "search");
    params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "search");
    mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);

    // The clicked item goes to the details screen as a Gson JSON string under the "data" extra, so
    // both screens must agree on the HomeDataNew.Data shape.
    searchAdapter.setEventlistener(new SMLTAdapterpSearched.Eventlistener() {
      @Override public void onItemviewClick(int position) {
        HomeDataNew.Data item = searchAdapter.getItem(position);

        Intent i = new Intent(getActivity(), SMLTVideoDetailsMBaseActivity.class);

        i.putExtra("data",new Gson().toJson(item));
        Debug.e("SearchData #",new Gson().toJson(item));
        startActivity(i);
      }
    });
  }

  public TextWatcher textWatcher = new TextWatcher() {
    @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override public void afterTextChanged(Editable s) {
      // Debounce: each change cancels the pending search and schedules a new one 500 ms later.
      // Typing "a", "ab", "abc" within half a second sends a single search for "abc".
      if(s.toString().length()>0){
        handler.removeCallbacks(runnableSearch);
        handler.postDelayed(runnableSearch,500);
      }else{
        // Clearing the box empties the results at once and shows the placeholder, without a
        // request.
        searchAdapter.clear();
        refreshPlaceHolder();
      }
    }
  };

  Runnable runnableSearch = new Runnable() {
    @Override public void run() {
      // The text is read again and trimmed, because it may have changed during the delay.
      // Whitespace-only text such as "  " clears the results instead of searching.
      if(editSearch.getText().toString().trim().length()>0){
        String baseUrl = SMLTDemoApplication.getSharedPrefString("baseUrl");

          // The base url is passed only so getSearchData can log it. The request url comes from
          // URLs.
          getSearchData(baseUrl,Utils.nullSafe(editSearch.getText().toString().trim()),
              true,latitude,longitude);

      }else{
          searchAdapter.clear();
          refreshPlaceHolder();
      }
    }
  };

  /**
   * Posts the location and queries the home data endpoint with the search text.
   * The base url is only logged.
   */
  public void getSearchData(String BASEURL, String Text, boolean isFirstTime, String latitude,
      String longitude) {
    try {
      isLoading=true;
      if (isFirstTime) {
        pbSearch.setVisibility(View.VISIBLE);
      } else {
        pbSearch.setVisibility(View.VISIBLE);
      }
      Debug.e("url #", BASEURL);
      // Starts from the form body built by RequestParamsUtils and adds the coordinates. addEncoded
      // sends the values exactly as given, with no further form encoding.
      FormBody.Builder params = RequestParamsUtils.newRequestFormBody(getActivity());
      params.addEncoded("longitude", longitude);
      params.addEncoded("latitude", latitude);
      Utils.printParam("getUrlLink #", params);



      // isSubscribed selects the premium endpoint. Both branches ask for page 0 only, with the
      // text percent-encoded so that "&", "#" or "+" stay part of it.
      if(isSubscribed){
        HttpClient.newRequestPost(getActivity(), params.build(),
            URLs.GET_HOME_DATA_PREMIUM() + "?page=0&search=" + Uri.encode(Text))
            .enqueue(new SearchDataHandler(getActivity()));
      }else {
        HttpClient.newRequestPost(getActivity(), params.build(),
            URLs.GET_HOME_DATA() + "?page=0&search=" + Uri.encode(Text))
            .enqueue(new SearchDataHandler(getActivity()));
      }

    } catch (Exception e) {
      // An exception while building or sending the request is only printed. No handler callback
      // runs for it, so nothing hides the progress bar.
      e.printStackTrace();
    }
  }

  /**
   * show up placeholder when no result found
   */
  public void refreshPlaceHolder() {
    // Relies on the adapter's item count, so it must run after the adapter has been cleared or
    // filled to show the right view.
    if (rvSearch.getAdapter().getItemCount() > 0) {
      tvNoResult.setVisibility(View.GONE);
      rvSearch.setVisibility(View.VISIBLE);
    } else {
      tvNoResult.setVisibility(View.VISIBLE);
      rvSearch.setVisibility(View.GONE);
    }
  }

  /**
   * Each view change here goes through runOnUiThread, so it reaches the main thread whichever
   * thread calls back.
   */
  private class SearchDataHandler extends AsyncResponseHandlerOk {
    public SearchDataHandler(Activity activity) {
      super(activity);
    }

    @Override public void onFinish() {
      try {
        // Marks the request as finished and refreshes the placeholder against whatever the adapter
        // holds at this point.
        isLoading=false;
        runOnUiThread(new Runnable() {
          @Override public void run() {
            refreshPlaceHolder();
            dismissDialog();
          }
        });
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    @Override public void onSuccess(String response) {
      try {
        Debug.e("sendLink-->>", response);
        if(response!=null && response.length()>0){
          final ArrayList<HomeDataNew.Data> searchData = new ArrayList<>();
          // A reply containing the literal text "No Data Found" is not a JSON array. It is handled
          // like an empty result and never parsed.
          if (!response.contains("No Data Found")) {
            // The reply must be a top-level JSON array. Anything else throws here, is caught
            // below, and leaves the list as it was.
            JSONArray array = new JSONArray(response);

            if (array.length() > 0) {
              for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                // Each element is turned back into a string and parsed by Gson, so only fields
                // that HomeDataNew.Data declares survive.
                HomeDataNew.Data mData = new Gson().fromJson(object.toString(), new TypeToken<HomeDataNew.Data>() {
                    }.getType());
                searchData.add(mData);
              }
              runOnUiThread(new Runnable() {
                @Override public void run() {
                  // Clearing before adding replaces the previous search's results instead of
                  // appending. Only page 0 is ever requested.
                  searchAdapter.clear();
                  searchAdapter.addAll(searchData);
                  // The progress bar is hidden and the placeholder refreshed 500 ms after the new
                  // items are added.
                  new Handler().postDelayed(new Runnable() {
                    @Override public void run() {
                      pbSearch.setVisibility(View.GONE);
                      dismissDialog();
                      refreshPlaceHolder();
                    }
                  }, 500);
                }
              });
            }else{
              runOnUiThread(() -> pbSearch.setVisibility(View.GONE));
              refreshPlaceHolder();
            }
          }else{
            runOnUiThread(() -> pbSearch.setVisibility(View.GONE));
            refreshPlaceHolder();
          }
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    /**
     * On failure only the progress bar and dialog are cleared. The previous results and
     * placeholder stay as they were.
     */
    @Override public void onFailure(Throwable error, String content) {
      Debug.e("onFailure", content);
      runOnUiThread(new Runnable() {
        @Override public void run() {
          pbSearch.setVisibility(View.GONE);
          dismissDialog();
        }
      });
    }
  }


  @Override protected void onResume() {
    super.onResume();
  }
}
