/*
 * Robolectric tests of the video details screen, opened with the video's JSON in the "data" extra.
 * NIGHT_CHASE is the fixture: one free file, one premium file and a trailer link. open builds the
 * activity and drains the main looper so posted work has run before any assert. tapFile clicks one
 * control on a file row. DownloadTest reuses open, tapFile and the fixture.
 */
package cyvonia.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cyvonia.lite.db.DtabseHlpr;

@RunWith(RobolectricTestRunner.class)
public class DetailsTest {

    /**
     * The second file's premium "1" is what labels it "Part 2 (Premium)" and sends an unsubscribed
     * user to payment. The first, free file is the one DownloadTest downloads and plays.
     */
    static final String NIGHT_CHASE = "{\"id\":\"101\",\"title\":\"Night Chase\",\"description\":\"A courier races.\","
            + "\"released\":\"2019\",\"tags\":\"Action, Thriller\",\"imbd\":\"7.1\",\"thumbnail\":\"\","
            + "\"trailer\":\"https://www.youtube.com/watch?v=nightchase\",\"files\":["
            + "{\"premium\":\"0\",\"srchevc\":\"http://localhost:18080/video/101/1.mp4\"},"
            + "{\"premium\":\"1\",\"srchevc\":\"http://localhost:18080/video/101/2.mp4\"}]}";

    static SMLTVideoDetailsMBaseActivity open(String data) {
        Intent in = new Intent().putExtra("data", data);
        SMLTVideoDetailsMBaseActivity vd = Robolectric.buildActivity(SMLTVideoDetailsMBaseActivity.class, in).setup().get();
        // Draining the looper runs whatever the screen posted during setup before the test reads
        // any view.
        shadowOf(Looper.getMainLooper()).idle();
        return vd;
    }

    private static String text(SMLTVideoDetailsMBaseActivity vd, int id) {
        return ((TextView) vd.findViewById(id)).getText().toString();
    }

    // Taps a control (play or download) of the file at this position.
    static void tapFile(SMLTVideoDetailsMBaseActivity vd, int position, int control) {
        RecyclerView rv = vd.findViewById(R.id.rvUrlList);
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so
        // position must point at a row on screen.
        rv.findViewHolderForAdapterPosition(position).itemView.findViewById(control).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsTheVideoAndItsFiles() {
        SMLTVideoDetailsMBaseActivity vd = open(NIGHT_CHASE);
        assertEquals("Night Chase", text(vd, R.id.tvGroupTitle));
        assertEquals("A courier races.", text(vd, R.id.description));
        assertEquals("7.1", text(vd, R.id.tvRating));
        // The release year and the tags are shown joined by one space.
        assertEquals("2019 Action, Thriller", text(vd, R.id.tvDetail));
        List<String> rows = TestSupport.texts(vd.findViewById(R.id.rvUrlList));
        // Passing the row texts as the message shows every row if a label is missing.
        assertTrue(rows.toString(), rows.contains("Part 1") && rows.contains("Part 2 (Premium)"));
    }

    @Test
    public void favouriteTapAddsItAndASecondTapRemovesIt() throws Exception {
        SMLTVideoDetailsMBaseActivity vd = open(NIGHT_CHASE);
        DtabseHlpr db = new DtabseHlpr(vd);
        vd.findViewById(R.id.llfav).performClick();
        // The add is awaited by polling the button label rather than asserted at once.
        TestSupport.waitUntil(() -> text(vd, R.id.btn_login).equals("Added to favourite"));
        // Favourites are looked up by the video id, 101 here, as a number.
        assertNotNull(db.getFav(101));

        vd.findViewById(R.id.llfav).performClick();
        // The second tap removes the row; the label is checked only after the row is gone.
        TestSupport.waitUntil(() -> db.getFav(101) == null);
        assertEquals("Add to favourite", text(vd, R.id.btn_login));
    }

    @Test
    public void trailerOpensYoutubeOrSaysNotFound() {
        SMLTVideoDetailsMBaseActivity vd = open(NIGHT_CHASE);
        vd.findViewById(R.id.llTrailer).performClick();
        Intent view = TestSupport.nextStarted(vd);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://www.youtube.com/watch?v=nightchase", view.getDataString());

        // Emptying the trailer field gives the same video with no link, which shows a toast and
        // starts nothing.
        SMLTVideoDetailsMBaseActivity noTrailer = open(NIGHT_CHASE.replace("https://www.youtube.com/watch?v=nightchase", ""));
        noTrailer.findViewById(R.id.llTrailer).performClick();
        assertEquals("Video Link Not Found...", ShadowToast.getTextOfLatestToast());
        assertNull(TestSupport.nextStarted(noTrailer));
    }

    @Test
    public void premiumFileAsksAnUnsubscribedUserToPay() {
        // The free file's play control is DownloadTest.freeFilePlaysItsUrl.
        SMLTVideoDetailsMBaseActivity vd = open(NIGHT_CHASE);
        // Position 1 is the premium file; this test saves no subscription before opening the
        // screen.
        tapFile(vd, 1, R.id.btnPlay);
        assertEquals(SMLTMPaymentActivity.class.getName(), TestSupport.nextStarted(vd).getComponent().getClassName());
    }
}
