/*
 * Lists the download manager's index, one line per download, showing its request data read as
 * UTF-8 text and its percent done. onResume starts a loop that rebuilds the whole list and reposts
 * itself on the main looper a second later. onPause removes the pending post, so the loop runs
 * only while the screen is in front.
 */
package cyvonia.lite.download.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.exoplayer2.offline.Download;
import com.google.android.exoplayer2.offline.DownloadCursor;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import cyvonia.lite.download.DownloadTracker;
import cyvonia.lite.download.ExoPlayerDownloadHelper;

/**
 * Every download of the download manager with its progress, "title — 42 %", refreshed each second.
 */
public class DownloadsActivity extends AppCompatActivity {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private LinearLayout list;
    private final Runnable refresh = new Runnable() {
        @Override
        public void run() {
            show();
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(list);
        setContentView(scroll);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first pass runs at once; after that the runnable reposts itself.
        refresh.run();
    }

    @Override
    protected void onPause() {
        handler.removeCallbacks(refresh);
        super.onPause();
    }

    private void show() {
        ExoPlayerDownloadHelper helper = ExoPlayerDownloadHelper.getInstance(this);
        DownloadTracker tracker = helper.getDownloadTracker();
        // The list is cleared on each pass, so rows never pile up across refreshes.
        list.removeAllViews();
        // try-with-resources closes the cursor on every pass. If reading the index fails, this
        // pass shows an empty list and the next tick tries again.
        try (DownloadCursor cursor = helper.getDownloadManager().getDownloadIndex().getDownloads()) {
            while (cursor.moveToNext()) {
                // The download is looked up again through the tracker because the cursor holds the
                // stored copy, whose progress lags behind a download that is still running.
                Download d = tracker.getDownload(cursor.getDownload().request.uri);
                TextView tv = new TextView(this);
                // getPercentDownloaded is negative while the total is unknown, so max clamps it to
                // 0. For example, 41.6 rounds to 42.
                tv.setText(new String(d.request.data, StandardCharsets.UTF_8) + " — "
                        + Math.max(0, Math.round(d.getPercentDownloaded())) + " %");
                list.addView(tv);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
