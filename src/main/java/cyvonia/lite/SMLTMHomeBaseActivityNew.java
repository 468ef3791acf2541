/*
 * Loads the home feed on creation and again after a successful login, choosing the premium
 * endpoint when the stored subscribe flag is set. The response is parsed off to the side into a
 * fresh list, then swapped into homeData and the adapter together on the UI thread, so list
 * positions and rows stay matched. A tap on a row opens the More screen for that row's title and
 * id.
 */
package cyvonia.lite;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.gson.Gson;

import java.util.ArrayList;

import okhttp3.FormBody;

import org.json.JSONArray;

import cyvonia.lite.constant.ConstantData;
import cyvonia.lite.model.HomeDataNew;
import cyvonia.lite.model.PrefManager;
import cyvonia.lite.utils.AsyncResponseHandlerOk;
import cyvonia.lite.utils.Debug;
import cyvonia.lite.utils.HttpClient;
import cyvonia.lite.utils.RequestParamsUtils;
import cyvonia.lite.utils.URLs;
import cyvonia.lite.utils.Utils;

/**
 * The hub: the home feed's rows by title (a row opens its genre), and the buttons to the other screens.
 */
public class SMLTMHomeBaseActivityNew extends SMLTMBaseActivity {

    /**
     * Kept parallel to homeAdapter: list position i shows homeData.get(i).title, which the click
     * handler relies on.
     */
    ArrayList<HomeDataNew> homeData = new ArrayList<>();
    ArrayAdapter<String> homeAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        ListView lvHome = findViewById(R.id.lvHome);
        homeAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        lvHome.setAdapter(homeAdapter);
        // Sends the tapped row's title and id to the More screen.
        lvHome.setOnItemClickListener((parent, view, position, id) -> {
            Intent i = new Intent(getActivity(), SMLTMMoreBaseActivity.class);
            i.putExtra("title", homeData.get(position).title);
            i.putExtra("id", homeData.get(position).id);
            startActivity(i);
        });
        findViewById(R.id.btnSearch).setOnClickListener(v -> startActivity(new Intent(this, SMLTMSearchBaseActivity.class)));
        findViewById(R.id.btnFavourite).setOnClickListener(v -> startActivity(new Intent(this, SMLTMFavouriteBaseActivity.class)));
        findViewById(R.id.btnDownloads).setOnClickListener(v -> startActivity(new Intent(this, SMLTMDownloadHistoryActivity.class)));
        // The subscription flag is read at the moment of the click, so a change after login is
        // picked up.
        findViewById(R.id.btnChat).setOnClickListener(v -> startActivity(new Intent(this, SMLTMChatActivity.class)
                .putExtra("issubscribe", new PrefManager(this).getPrefrences_bool(ConstantData.isSubscribe, false))));
        // Request code 1 is the one onActivityResult checks for.
        findViewById(R.id.btnLogin).setOnClickListener(v -> startActivityForResult(new Intent(this, SMLTMLoginActivity.class), 1));
        getHomeData();
    }

    // After a login the subscription may have changed, so the feed is asked for again.
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            getHomeData();
        }
    }

    // The premium endpoint when the subscribe flag is stored, as the More screen does.
    public void getHomeData() {
        // Location comes from the prefs the location screen stores; a missing value is sent as an
        // empty string.
        FormBody.Builder data = RequestParamsUtils.newRequestFormBody(getActivity());
        data.addEncoded("longitude", Utils.getPref(getActivity(), "longi", ""));
        data.addEncoded("latitude", Utils.getPref(getActivity(), "lat", ""));
        boolean isSubscribe = new PrefManager(this).getPrefrences_bool(ConstantData.isSubscribe, false);
        String url = isSubscribe ? URLs.GET_HOME_DATA_PREMIUM() : URLs.GET_HOME_DATA();
        // Always asks for page 0 with an empty genres filter.
        HttpClient.newRequestPost(getActivity(), data.build(), url + "?page=0&genres=").enqueue(new HomeDataHandler(getActivity()));
    }

    private class HomeDataHandler extends AsyncResponseHandlerOk {

        public HomeDataHandler(Activity activity) {
            super(activity);
        }

        @Override
        public void onSuccess(String content) {
            // A fresh list is built and only swapped in afterwards, so rows from an earlier load
            // never mix with new ones.
            ArrayList<HomeDataNew> rows = new ArrayList<>();
            try {
                // The server answers with this text instead of an array when there is nothing;
                // that leaves the list empty and shows the toast below.
                if (!content.contains("No Data Found!!!")) {
                    JSONArray array = new JSONArray(content);
                    for (int i = 0; i < array.length(); i++) {
                        // Each element is turned back into text for Gson; for example
                        // [{"title":"Drama"},{"title":"Comedy"}] gives two rows shown as Drama and
                        // Comedy.
                        rows.add(new Gson().fromJson(array.getJSONObject(i).toString(), HomeDataNew.class));
                    }
                }
            } catch (Exception e) {
                // Any parse failure keeps the rows read so far and still updates the screen below.
                e.printStackTrace();
            }
            // The UI update is posted with runOnUiThread, so it does not depend on which thread
            // delivers the response.
            runOnUiThread(() -> {
                // Replaced together with the adapter's contents so click positions keep matching
                // the titles.
                homeData = rows;
                homeAdapter.clear();
                for (HomeDataNew row : rows) {
                    homeAdapter.add(row.title);
                }
                if (rows.isEmpty()) {
                    showToast("No Data Found");
                }
            });
        }

        @Override
        public void onFailure(Throwable error, String content) {
            // The error body goes only to the debug log; the user gets a generic message.
            Debug.e("onFailure", content);
            runOnUiThread(() -> showToast("Could not load the videos. Check your connection."));
        }
    }
}
