/*
 * Each test starts or reuses the one shared server before the screen it tests, then checks both
 * the screen and the request paths the server records. Those records build up across tests in the
 * JVM, so a test comparing exact paths clears or filters them. Login and subscription state go
 * through PrefManager and ConstantData, which the screens read when they load.
 */
package cyvonia.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import cyvonia.lite.constant.ConstantData;
import cyvonia.lite.model.PrefManager;
import standin.StandInServer;

/**
 * The jobs that talk to the server: the splash's subscription check, browsing a genre, search, and
 * details opened by item id.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkTest {

    @Test
    public void splashLeavesUnpaidUserUnsubscribed() throws Exception {
        // The server does not mark this number as subscribed: the splash still asks, stores false
        // and logs no purchase event.
        StandInServer server = TestSupport.server();
        SMLTMSplashBaseActivity splash = launchLoggedIn("+12015550123");
        assertTrue(server.requests.contains("/subscription?mobile=+12015550123"));
        assertFalse(new PrefManager(splash).getPrefrences_bool(ConstantData.isSubscribe, false));
        assertTrue(ShadowLog.getLogsForTag("AppEventsLogger").isEmpty());
    }

    @Test
    public void splashStoresSubscriptionAndLogsOnePurchase() throws Exception {
        // A number of its own, so the unpaid test's number stays unpaid in this JVM.
        TestSupport.server().markSubscribed("+12015550199");
        SMLTMSplashBaseActivity splash = launchLoggedIn("+12015550199");
        assertTrue(new PrefManager(splash).getPrefrences_bool(ConstantData.isSubscribe, false));
        // Exactly one entry under the event logger's tag: the purchase is logged once.
        assertEquals(1, ShadowLog.getLogsForTag("AppEventsLogger").size());
    }

    // A tall phone, so that the test fails again if a page fits the screen and can't be scrolled.
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void browsingAGenrePagesAsItScrollsUntilNoDataThenOpensDetails() throws Exception {
        StandInServer server = TestSupport.server();
        // Cleared so the exact list compared below holds only this test's genre requests.
        server.requests.clear();
        SMLTMMoreBaseActivity more = openGenre("1");
        RecyclerView rv = more.rvHome;
        // Page 0 gives 20 items; scrolling to the end asks for page 1, which adds 4 for 24.
        TestSupport.waitUntil(() -> rv.getAdapter().getItemCount() == 20);
        rv.scrollBy(0, 5000);
        TestSupport.waitUntil(() -> rv.getAdapter().getItemCount() == 24);
        rv.scrollBy(0, 5000);
        // Page 2 is asked for but adds nothing, so the count stays at 24.
        TestSupport.waitUntil(() -> server.requests.contains("/home?page=2&genres=1") && rv.getAdapter().getItemCount() == 24);
        // "No Data Found!!!" ended paging: scrolling again asks for nothing more.
        rv.scrollBy(0, -5000);
        rv.scrollBy(0, 5000);
        // Gives a late extra request time to arrive, so the exact three-path list proves nothing
        // was asked after page 2.
        Thread.sleep(300);
        assertEquals(Arrays.asList("/home?page=0&genres=1", "/home?page=1&genres=1", "/home?page=2&genres=1"),
                server.requests.stream().filter(r -> r.endsWith("genres=1")).collect(Collectors.toList()));
        rv.scrollBy(0, -5000);
        // Views are rebound after scrolling back, so the wait holds until the first child shows
        // the first item.
        TestSupport.waitUntil(() -> TestSupport.texts(rv.getChildAt(0)).contains("Night Chase"));
        rv.getChildAt(0).performClick();
        assertTrue(TestSupport.nextStarted(more).getStringExtra("data").contains("\"title\":\"Night Chase\""));
    }

    @Test
    public void subscriberBrowsesThePremiumFeed() throws Exception {
        StandInServer server = TestSupport.server();
        // Stored before the screen is built, so its first request goes to the premium path.
        new PrefManager(RuntimeEnvironment.getApplication()).savePrefrences(ConstantData.isSubscribe, true);
        SMLTMMoreBaseActivity more = openGenre("2");
        TestSupport.waitUntil(() -> more.rvHome.getAdapter().getItemCount() == 2);
        assertTrue(server.requests.contains("/home/premium?page=0&genres=2"));
    }

    @Test
    public void searchShowsMatchesOrThePlaceholderWithoutSpinner() throws Exception {
        StandInServer server = TestSupport.server();
        SMLTMSearchBaseActivity search = Robolectric.buildActivity(SMLTMSearchBaseActivity.class).setup().get();
        search.editSearch.setText("night");
        TestSupport.waitUntil(() -> TestSupport.texts(search.rvSearch).equals(Arrays.asList("Night Chase")));
        search.rvSearch.getChildAt(0).performClick();
        assertTrue(TestSupport.nextStarted(search).getStringExtra("data").contains("\"title\":\"Night Chase\""));

        // An "&" is part of the text, not the end of it.
        search.editSearch.setText("iron & ash");
        TestSupport.waitUntil(() -> TestSupport.texts(search.rvSearch).equals(Arrays.asList("Iron & Ash")));

        // No match: the "No Data Found" reply hides the spinner.
        search.editSearch.setText("zzz");
        // Waits for both the request and the hidden spinner, as the spinner goes only once the
        // reply has been handled.
        TestSupport.waitUntil(() -> server.requests.contains("/home?page=0&search=zzz")
                && search.pbSearch.getVisibility() == View.GONE);

        search.editSearch.setText("");
        // Clearing the text shows the placeholder at once, with no wait for the server.
        assertEquals(View.VISIBLE, search.tvNoResult.getVisibility());
    }

    @Test
    public void detailsFindTheirItemInTheFeedByCustomKey() throws Exception {
        // Started before the screen, whose feed request goes out during setup.
        TestSupport.server();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SMLTVideoDetailsMBaseActivity.class)
                .putExtra("customkey", "202");
        SMLTVideoDetailsMBaseActivity details =
                Robolectric.buildActivity(SMLTVideoDetailsMBaseActivity.class, intent).setup().get();
        TestSupport.waitUntil(() -> details.tvGroupTitle != null
                && "Lost in Lucknow".contentEquals(details.tvGroupTitle.getText()));
        // The item with custom key 202 supplies the title, the rating text and two URL entries.
        assertEquals("7.3", details.tvRating.getText().toString());
        assertEquals(2, details.rvUrlList.getAdapter().getItemCount());

        // A subscriber asks the premium feed; a key that no item has shows nothing and says so.
        new PrefManager(RuntimeEnvironment.getApplication()).savePrefrences(ConstantData.isSubscribe, true);
        // Reuses the intent with the key replaced by 999; only the toast and the request log are
        // checked.
        Robolectric.buildActivity(SMLTVideoDetailsMBaseActivity.class, intent.putExtra("customkey", "999")).setup();
        TestSupport.waitUntil(() -> "No Data Found".equals(ShadowToast.getTextOfLatestToast()));
        // An exact path with no query: the premium feed is asked for without page or genre.
        assertTrue(TestSupport.server().requests.contains("/home/premium"));
    }

    // The splash of a logged-in user, once it has moved on to the next screen.
    private static SMLTMSplashBaseActivity launchLoggedIn(String mobile) throws Exception {
        // Marks the user logged in and stores the number before the splash is built, then waits
        // until it has started its next screen.
        new PrefManager(RuntimeEnvironment.getApplication()).saveLogin("isLogin", true);
        ConstantData.setLoginUserData(RuntimeEnvironment.getApplication(), ConstantData.KEY_MOBILE_NO, mobile);
        SMLTMSplashBaseActivity splash = Robolectric.buildActivity(SMLTMSplashBaseActivity.class).setup().get();
        TestSupport.waitUntil(() -> TestSupport.nextStarted(splash) != null);
        return splash;
    }

    private static SMLTMMoreBaseActivity openGenre(String id) {
        // The genre id ends up as the genres parameter of the screen's requests.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SMLTMMoreBaseActivity.class)
                .putExtra("title", "Genre").putExtra("id", id);
        return Robolectric.buildActivity(SMLTMMoreBaseActivity.class, intent).setup().get();
    }
}
