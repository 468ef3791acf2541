/*
 * Robolectric tests of downloading from the details screen through to the downloads list, the
 * history and offline playback. Each test starts the test server and clears the download helper's
 * singleton, so the manager is built on this test's application. download walks the real path:
 * tap, confirm, then run the started SMLTMyService by hand, because Robolectric only records
 * started services. Completion is awaited on SMLTMyService.filepath, which setUp empties.
 * playsToTheEnd waits for the player to end or fail, then requires no error.
 */
package cyvonia.lite;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;

import com.google.android.exoplayer2.Player;

import java.io.File;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import cyvonia.lite.constant.ConstantData;
import cyvonia.lite.db.DtabseHlpr;
import cyvonia.lite.db.TableMoviewDownload;
import cyvonia.lite.download.ExoPlayerDownloadHelper;
import cyvonia.lite.download.ui.DownloadsActivity;
import cyvonia.lite.model.PrefManager;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * freeFilePlaysItsUrl requires this to equal the first file's address in NIGHT_CHASE.
     */
    private final String url = app.getString(R.string.server_url) + "video/101/1.mp4";

    // A fresh download manager for each test's app, on a network that Android has validated (the
    // download manager waits for one; Robolectric's default network lacks the flag).
    @Before
    public void setUp() throws Exception {
        TestSupport.server();
        // Clearing the static instance makes getInstance build a new manager, cache and database
        // on this test's application instead of reusing ones bound to an earlier test.
        Field instance = ExoPlayerDownloadHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // Emptied so the wait on a non-empty path sees only this test's download.
        SMLTMyService.filepath = "";
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm.getNetworkCapabilities(cm.getActiveNetwork())).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
    }

    // The details screen of "Night Chase" (its first file free), for a subscriber or not.
    private SMLTVideoDetailsMBaseActivity details(boolean subscriber) {
        new PrefManager(app).savePrefrences(ConstantData.isSubscribe, subscriber);
        return DetailsTest.open(DetailsTest.NIGHT_CHASE);
    }

    // Taps download, confirms, and runs the service that the tracker started, as Android would.
    private void download(SMLTVideoDetailsMBaseActivity vd) {
        DetailsTest.tapFile(vd, 0, R.id.btnDownload);
        // Confirming runs the tracker's callback, which stores the row and starts the service.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling lets the confirm's work finish, so the service intent has been recorded before it
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent service = shadowOf(app).getNextStartedService();
        // startCommand(0, 1) delivers the intent with no flags and start id 1, as the system would
        // after startService.
        Robolectric.buildService(SMLTMyService.class, service).create().startCommand(0, 1);
    }

    @Test
    public void subscriberDownloadsAFileThatThenListsAt100() throws Exception {
        SMLTVideoDetailsMBaseActivity vd = details(true);
        download(vd);
        // The test waits until the service sets the path, then compares the file byte for byte
        // with what the server returns for the same URL.
        TestSupport.waitUntil(() -> !SMLTMyService.filepath.isEmpty());
        assertArrayEquals(new URL(url).openStream().readAllBytes(), Files.readAllBytes(Paths.get(SMLTMyService.filepath)));
        // The list is built from the intent the details screen itself started, so this also checks
        // that the download leads there.
        DownloadsActivity list = Robolectric.buildActivity(DownloadsActivity.class, TestSupport.nextStarted(vd)).setup().get();
        // There is exactly one row, at 100 %, with the title read back from the request data.
        assertEquals(List.of("Night Chase — 100 %"), TestSupport.texts(list.findViewById(android.R.id.content)));
        DetailsTest.tapFile(vd, 0, R.id.btnDownload);
        // A second tap on a finished download shows a toast instead of downloading again.
        assertEquals("Already Downloaded.", ShadowToast.getTextOfLatestToast());

        // The downloaded copy plays from this device: the server is not asked for it again.
        long asked = TestSupport.server().requests.stream().filter(url::endsWith).count();
        playsToTheEnd(new Intent(app, SMLTMExoPlayerBaseActivity.class).putExtra("url", url));
        assertEquals(asked, TestSupport.server().requests.stream().filter(url::endsWith).count());
    }

    @Test
    public void nonSubscriberDownloadGetsPayment() throws Exception {
        SMLTVideoDetailsMBaseActivity vd = details(false);
        DetailsTest.tapFile(vd, 0, R.id.btnDownload);
        assertEquals(SMLTMPaymentActivity.class.getName(), TestSupport.nextStarted(vd).getComponent().getClassName());
    }

    @Test
    public void historyMarksTheFinishedDownloadDone() throws Exception {
        SMLTVideoDetailsMBaseActivity vd = details(true);
        // The history screen is opened before the download, so its list has to update while it is
        // open to show the finished entry.
        SMLTMDownloadHistoryActivity dh = Robolectric.buildActivity(SMLTMDownloadHistoryActivity.class).setup().get();
        download(vd);
        DtabseHlpr db = new DtabseHlpr(app);
        // The first row's status turns "1" once the download finishes.
        TestSupport.waitUntil(() -> "1".equals(db.getAllDwdlist().get(0).status));
        TableMoviewDownload row = db.getAllDwdlist().get(0);
        assertEquals(SMLTMyService.filepath, row.path);
        assertTrue(new File(row.path).isFile());
        // The history row reads "Downloaded " followed by the row's dateTime.
        assertTrue(TestSupport.texts(dh.findViewById(R.id.rvDwdList)).contains("Downloaded " + row.dateTime));
    }

    @Test
    public void freeFilePlaysItsUrl() throws Exception {
        SMLTVideoDetailsMBaseActivity vd = details(false);
        DetailsTest.tapFile(vd, 0, R.id.btnPlay);
        SMLTMExoPlayerBaseActivity player = playsToTheEnd(TestSupport.nextStarted(vd));
        // localConfiguration holds the media item's URI, so this checks that the free file plays
        // from its own address.
        assertEquals(url, player.player.getCurrentMediaItem().localConfiguration.uri.toString());
    }

    private static SMLTMExoPlayerBaseActivity playsToTheEnd(Intent intent) throws Exception {
        SMLTMExoPlayerBaseActivity player = Robolectric.buildActivity(SMLTMExoPlayerBaseActivity.class, intent).setup().get();
        // The wait also stops on a player error, so a failure surfaces in the assert below rather
        // than as a timeout.
        TestSupport.waitUntil(() -> player.player.getPlaybackState() == Player.STATE_ENDED || player.player.getPlayerError() != null);
        assertNull(player.player.getPlayerError());
        return player;
    }
}
