/*
 * Walks the screens after the splash: location setup, home and what it opens, payment and
 * membership. launch builds a splash, moves the clock on one second and returns the class it
 * started, so a test can launch twice and compare. The membership test swaps the JVM's
 * SecurityManager for one click.
 */
package cyvonia.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.ListView;

import java.security.Permission;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cyvonia.lite.constant.ConstantData;
import cyvonia.lite.model.PrefManager;
import cyvonia.lite.utils.Utils;
import standin.Billing;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    private static final String HOME = SMLTMHomeBaseActivityNew.class.getName();

    /**
     * An intent with no component throws here.
     */
    private static String started(Intent intent) {
        return intent.getComponent().getClassName();
    }

    private static String launch() {
        SMLTMSplashBaseActivity splash = Robolectric.buildActivity(SMLTMSplashBaseActivity.class).setup().get();
        // With nothing started, started fails on the null intent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return started(TestSupport.nextStarted(splash));
    }

    @Test
    public void locationIsStoredThenHomeOpensNowAndOnNextLaunch() {
        TestSupport.allowLocationWithFix(26.85, 80.95);
        assertEquals(SMLTMLocationActivity.class.getName(), launch());
        // With permission and a last known fix, setup stores the fix as lat and longi strings,
        // sets baseUrl to server_url and starts home.
        SMLTMLocationActivity setup = Robolectric.buildActivity(SMLTMLocationActivity.class).setup().get();
        assertEquals(HOME, started(TestSupport.nextStarted(setup)));
        assertEquals("26.85 80.95", Utils.getPref(setup, "lat", "") + " " + Utils.getPref(setup, "longi", ""));
        assertEquals(setup.getString(R.string.server_url), SMLTDemoApplication.getSharedPrefString("baseUrl"));
        // The next launch goes straight to home.
        assertEquals(HOME, launch());
    }

    @Test
    public void withoutLocationItSaysSoAndWaits() {
        // Permission but no last known fix: the screen shows its message, starts nothing and stays
        // open.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        SMLTMLocationActivity setup = Robolectric.buildActivity(SMLTMLocationActivity.class).setup().get();
        assertTrue(TestSupport.texts(setup.findViewById(R.id.tvLocationMsg)).get(0).startsWith("Location not available"));
        assertNull(TestSupport.nextStarted(setup));
        assertFalse(setup.isFinishing());
        // Any delivered fix, here one with default coordinates, moves the screen on to home once
        // the looper runs.
        shadowOf((LocationManager) setup.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(new Location(LocationManager.GPS_PROVIDER));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(HOME, started(TestSupport.nextStarted(setup)));
    }

    @Test
    public void homeListsTheFeedAndOpensEachScreen() throws Exception {
        standin.StandInServer server = TestSupport.server();
        SMLTMHomeBaseActivityNew home = Robolectric.buildActivity(SMLTMHomeBaseActivityNew.class).setup().get();
        ListView lvHome = home.findViewById(R.id.lvHome);
        TestSupport.waitUntil(() -> lvHome.getCount() == 3);
        assertEquals("Comedy", lvHome.getItemAtPosition(1));
        // Position 1 holds Comedy; clicking it opens the More screen with that title and genre id
        // 2.
        lvHome.performItemClick(null, 1, 1);
        Intent more = TestSupport.nextStarted(home);
        assertEquals(SMLTMMoreBaseActivity.class.getName(), started(more));
        assertEquals("Comedy 2", more.getStringExtra("title") + " " + more.getStringExtra("id"));
        // Button i must open screens[i]; each intent is read before the next click, keeping the
        // queue in step.
        int[] buttons = {R.id.btnSearch, R.id.btnFavourite, R.id.btnDownloads, R.id.btnChat};
        Class<?>[] screens = {SMLTMSearchBaseActivity.class, SMLTMFavouriteBaseActivity.class, SMLTMDownloadHistoryActivity.class, SMLTMChatActivity.class};
        // Set before the clicks so the last one, the chat, carries issubscribe true.
        new PrefManager(home).savePrefrences(ConstantData.isSubscribe, true);
        Intent opened = null;
        for (int i = 0; i < 4; i++) {
            home.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), started(opened = TestSupport.nextStarted(home)));
        }
        assertTrue(opened.getBooleanExtra("issubscribe", false));
        home.findViewById(R.id.btnLogin).performClick();
        // The login is started for a result, so it sits in that queue rather than nextStarted's.
        var login = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(SMLTMLoginActivity.class.getName(), started(login.intent));
        // Back from the login, the subscriber's feed comes from the premium endpoint.
        shadowOf(home).receiveResult(login.intent, Activity.RESULT_OK, new Intent());
        TestSupport.waitUntil(() -> server.requests.stream().anyMatch(r -> r.startsWith("/home/premium")));
    }

    @Test
    public void paymentIsUnpaidUnlessATestMakesItPaid() {
        SMLTMPaymentActivity payment = Robolectric.buildActivity(SMLTMPaymentActivity.class).setup().get();
        payment.findViewById(R.id.btnPay).performClick();
        // Without Billing.answerNextPaid the payment fails, shows this text and starts nothing.
        assertEquals("The payment did not go through.", TestSupport.texts(payment.findViewById(R.id.tvPayment)).get(0));
        assertNull(TestSupport.nextStarted(payment));
        Billing.answerNextPaid();
        payment.findViewById(R.id.btnPay).performClick();
        assertEquals(SMLTMemberShipActivity.class.getName(), started(TestSupport.nextStarted(payment)));
    }

    @Test
    public void membershipSchedulesTheSplashAndExits() {
        SMLTMemberShipActivity membership = Robolectric.buildActivity(SMLTMemberShipActivity.class).setup().get();
        SecurityManager before = System.getSecurityManager();
        // Every permission check passes and only exit is refused, so an exit during the click
        // throws SecurityException instead of ending the test JVM.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            membership.findViewById(R.id.btnClickHere).performClick();
            // Reached only when the click returns without trying to exit.
            throw new AssertionError("the process was not ended");
        } catch (SecurityException exitRefused) {
        } finally {
            // The previous manager is put back whatever the click did.
            System.setSecurityManager(before);
        }
        AlarmManager alarms = (AlarmManager) membership.getSystemService(Context.ALARM_SERVICE);
        // The click leaves an alarm whose PendingIntent reopens the splash.
        PendingIntent restart = shadowOf(alarms).getNextScheduledAlarm().operation;
        assertEquals(SMLTMSplashBaseActivity.class.getName(), started(shadowOf(restart).getSavedIntent()));
        assertEquals(123456, shadowOf(restart).getRequestCode());
    }
}
