/*
 * Exercises the favourites and download-history lists and the chat page. The list tests write rows
 * through DtabseHlpr before the activity is built, so the screen reads them when it loads. The
 * chat test seeds the preferences its URL is built from, then drives back presses through the
 * WebView shadow's history.
 */
package cyvonia.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import cyvonia.lite.constant.ConstantData;
import cyvonia.lite.db.DtabseHlpr;
import cyvonia.lite.model.HomeDataNew;
import cyvonia.lite.utils.Utils;

@RunWith(RobolectricTestRunner.class)
public class ListsTest {

    /**
     * Builds a favourite from DetailsTest's NIGHT_CHASE JSON, replacing only id and title, then
     * stores it.
     */
    private static void storeFavourite(DtabseHlpr db, String id, String title) {
        HomeDataNew.Data d = new Gson().fromJson(DetailsTest.NIGHT_CHASE, HomeDataNew.Data.class);
        d.id = id;
        d.title = title;
        db.insertFav(d, "");
    }

    @Test
    public void favouritesShowEachStoredOneOnceAndOpenDetails() throws Exception {
        DtabseHlpr db = new DtabseHlpr(RuntimeEnvironment.getApplication());
        storeFavourite(db, "101", "Night Chase");
        storeFavourite(db, "201", "The Wedding Cook");
        SMLTMFavouriteBaseActivity fav = Robolectric.buildActivity(SMLTMFavouriteBaseActivity.class).setup().get();
        RecyclerView rv = fav.findViewById(R.id.rvFav);
        TestSupport.waitUntil(() -> rv.getAdapter().getItemCount() == 2);
        fav.getHomeData("", false); // what a load-more runs
        // After the extra load the count must still be 2 with no adapter update pending, so a
        // reload that appended the same rows again fails here.
        TestSupport.waitUntil(() -> rv.getAdapter().getItemCount() == 2 && !rv.hasPendingAdapterUpdates());
        assertEquals(Arrays.asList("Night Chase", "The Wedding Cook"), TestSupport.texts(rv));

        // The second row is the favourite stored with id 201, and the details screen gets the
        // whole item as JSON in its data extra.
        rv.getChildAt(1).performClick();
        Intent details = TestSupport.nextStarted(fav);
        assertEquals(SMLTVideoDetailsMBaseActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("201", new Gson().fromJson(details.getStringExtra("data"), HomeDataNew.Data.class).id);
    }

    @Test
    public void noFavouritesSaysNoDataFound() throws Exception {
        SMLTMFavouriteBaseActivity fav = Robolectric.buildActivity(SMLTMFavouriteBaseActivity.class).setup().get();
        // With nothing stored, the screen reports it through a toast, which is polled for, and the
        // adapter holds zero rows.
        TestSupport.waitUntil(() -> "No Data Found".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, ((RecyclerView) fav.findViewById(R.id.rvFav)).getAdapter().getItemCount());
    }

    @Test
    public void downloadHistoryShowsTheStoredDownloads() {
        DtabseHlpr db = new DtabseHlpr(RuntimeEnvironment.getApplication());
        // The id returned by insertDwd picks the row that gets a file path and a day; the second
        // row stays as inserted and shows 0 %. The expected list puts the later row first.
        db.updateDwd(db.insertDwd("Night Chase", "http://localhost:18080/video/101/1.mp4"), "Night Chase", "1", "/d/1.mp4", "Mon");
        db.insertDwd("Iron Harbour", "http://localhost:18080/video/102/1.mp4");
        SMLTMDownloadHistoryActivity dh = Robolectric.buildActivity(SMLTMDownloadHistoryActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("Iron Harbour", "Downloading 0 %", "Night Chase", "Downloaded Mon"),
                TestSupport.texts(dh.findViewById(R.id.rvDwdList)));
    }

    @Test
    public void chatLoadsItsUrlWithPhoneLocationAndFlagAndBackWalksThePages() {
        // The phone comes from the login data, the location from the lat and longi preferences,
        // and the subscription flag from the issubscribe extra, as the asserted query shows.
        ConstantData.setLoginUserData(RuntimeEnvironment.getApplication(), ConstantData.KEY_MOBILE_NO, "2015550123");
        Utils.setPref(RuntimeEnvironment.getApplication(), "lat", "26.8");
        Utils.setPref(RuntimeEnvironment.getApplication(), "longi", "80.9");
        Intent in = new Intent().putExtra("issubscribe", true);
        SMLTMChatActivity chat = Robolectric.buildActivity(SMLTMChatActivity.class, in).setup().get();
        ShadowWebView web = shadowOf((WebView) chat.findViewById(R.id.webView1));
        String url = web.getLastLoadedUrl();
        assertTrue(url, url.contains("phone=2015550123&location=26.8,80.9&suscribe=true"));

        web.pushEntryToHistory(url); // the shadow keeps no history of its own: the chat page, then a page it links to
        web.pushEntryToHistory("https://chatservice.example/next");
        // The first press is spent on one WebView goBack and the activity stays open; the second
        // finishes it.
        chat.onBackPressed();
        assertEquals(1, web.getGoBackInvocations());
        assertFalse(chat.isFinishing());
        chat.onBackPressed();
        assertTrue(chat.isFinishing());
    }
}
