package cyvonia.lite;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/**
 * What the tests share: the stand-in server on the app's configured address, a location fix, waiting for the app's
 * background work, and reading what a screen shows.
 */
public final class TestSupport {

    private static StandInServer server;

    // The stand-in server, started once on the port of R.string.server_url.
    public static synchronized StandInServer server() throws Exception {
        if (server == null) {
            int port = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.server_url)).getPort();
            server = new StandInServer(port, "stubs/catalogue.json");
        }
        return server;
    }

    // The device's part of the Location screen: location allowed, and a last known GPS fix here.
    public static void allowLocationWithFix(double latitude, double longitude) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    // Runs the main looper (and its clock) until the condition holds; fails after 10 s.
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        waitUntil(condition, Duration.ofMillis(100));
    }

    // The same, moving the looper's clock on by the given step each time (zero keeps it still).
    public static void waitUntil(BooleanSupplier condition, Duration step) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idleFor(step);
            Thread.sleep(20);
        }
    }

    // The next activity that this one started, or null.
    public static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    // Every visible text under the view, in layout order.
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }
}
