package cyvonia.lite;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as Android does (the Application, then the manifest's launcher activity), follows
 * the screens it opens by itself, and prints the one it lands on with its texts. Not part of the
 * test run: the README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        TestSupport.server();
        // The device's part: location allowed, with a made-up GPS fix.
        TestSupport.allowLocationWithFix(19.07, 72.88);
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity activity = null;
        for (int i = 0; intent != null && intent.getComponent() != null && i < 5; i++) {
            activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
            long end = System.currentTimeMillis() + 3000;
            // Only the app's own screens are followed (not, say, the permission dialog).
            do {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
                Thread.sleep(50);
                intent = TestSupport.nextStarted(activity);
            } while ((intent == null || intent.getComponent() == null) && System.currentTimeMillis() < end);
        }
        if (activity instanceof SMLTMHomeBaseActivityNew) {
            SMLTMHomeBaseActivityNew home = (SMLTMHomeBaseActivityNew) activity;
            TestSupport.waitUntil(() -> !home.homeAdapter.isEmpty());
        }
        System.out.println("Landed on: " + activity.getClass().getSimpleName());
        for (String text : TestSupport.texts(activity.getWindow().getDecorView())) {
            System.out.println("  " + text);
        }
    }
}
