/*
 * Each start queues one download in the shared download manager and polls its state every 500 ms
 * on the main thread. It broadcasts progress capped at 99 until the download completes, then
 * copies the cached bytes to a file on a worker thread. Back on the main thread it sets filepath,
 * sends 100 and stops that start id. A failed download or copy stops the service without sending
 * 100.
 */
package cyvonia.lite;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.offline.Download;
import com.google.android.exoplayer2.offline.DownloadRequest;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import cyvonia.lite.download.ExoPlayerDownloadHelper;

/**
 * The app's download service: runs the download of extra "url" (titled "title") in the app's download
 * manager and sends its progress as "myReceiver" broadcasts ("progress" = "0".."100"). At the end the
 * video is copied out of the download cache to a whole file of its own under files/videos,
 * {@link #filepath}, and "100" is sent.
 */
public class SMLTMyService extends Service {

    /**
     * Written on the main thread when a copy finishes; holds the path of the last finished file,
     * and stays empty until one finishes.
     */
    public static String filepath = "";
    /**
     * Main-looper handler, so polling, the final path write and every broadcast run on the main
     * thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String url = intent.getStringExtra("url");
        // The URL is both the download's id and its address; the title travels as UTF-8 request
        // data.
        DownloadRequest request = new DownloadRequest.Builder(url, Uri.parse(url))
                .setData(intent.getStringExtra("title").getBytes(StandardCharsets.UTF_8)).build();
        ExoPlayerDownloadHelper helper = ExoPlayerDownloadHelper.getInstance(this);
        // Clears any paused state so the added download can start.
        helper.getDownloadManager().resumeDownloads();
        helper.getDownloadManager().addDownload(request);
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Looked up by URI each tick; until the manager knows the download this is null
                // and progress 0 is sent.
                Download d = helper.getDownloadTracker().getDownload(request.uri);
                if (d != null && d.state == Download.STATE_COMPLETED) {
                    // The copy reads the cache with blocking I/O, so it runs off the main thread.
                    new Thread(() -> copyOut(helper, request.uri, startId)).start();
                } else if (d != null && d.state == Download.STATE_FAILED) {
                    stopSelf(startId);
                } else {
                    // 100 only once the file is written.
                    send(d == null ? 0 : Math.min(99, Math.max(0, (int) d.getPercentDownloaded())));
                    handler.postDelayed(this, 500);
                }
            }
        });
        // The system will not restart the service with these extras if it is killed.
        return START_NOT_STICKY;
    }

    private void copyOut(ExoPlayerDownloadHelper helper, Uri uri, int startId) {
        // The file name is the URI path with slashes turned into underscores, e.g.
        // "/media/clip.mp4" becomes "_media_clip.mp4".
        File file = new File(new File(getFilesDir(), "videos"), uri.getPath().replace('/', '_'));
        file.getParentFile().mkdirs();
        // With no upstream source it reads only what the cache already holds.
        CacheDataSource source = new CacheDataSource(helper.getCache(), null);
        try (OutputStream out = new FileOutputStream(file)) {
            source.open(new DataSpec(uri));
            byte[] buffer = new byte[64 * 1024];
            int n;
            while ((n = source.read(buffer, 0, buffer.length)) != C.RESULT_END_OF_INPUT) {
                out.write(buffer, 0, n);
            }
            source.close();
        } catch (IOException e) {
            e.printStackTrace();
            // On failure no 100 is sent, so receivers keep the last progress they saw.
            handler.post(() -> stopSelf(startId));
            return;
        }
        handler.post(() -> {
            // Set before the broadcast so a receiver handling 100 can read filepath.
            filepath = file.getAbsolutePath();
            send(100);
            stopSelf(startId);
        });
    }

    private void send(int progress) {
        // setPackage limits delivery to this app's own receivers.
        sendBroadcast(new Intent("myReceiver").setPackage(getPackageName()).putExtra("progress", String.valueOf(progress)));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
