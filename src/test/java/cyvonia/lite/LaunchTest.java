/*
 * Checks the first launch: setup stores an enter_time count of 1, and once the main looper's clock
 * moves on, the splash has started the location screen.
 */
package cyvonia.lite;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cyvonia.lite.utils.Utils;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void firstLaunchCountsItAndOpensLocation() {
        SMLTMSplashBaseActivity splash = Robolectric.buildActivity(SMLTMSplashBaseActivity.class).setup().get();
        assertEquals(1, Utils.getPref(splash, "enter_time", 0));
        // Runs what the splash posted on the main looper within one second of clock time, so the
        // started intent can be read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(SMLTMLocationActivity.class.getName(),
                TestSupport.nextStarted(splash).getComponent().getClassName());
    }
}
