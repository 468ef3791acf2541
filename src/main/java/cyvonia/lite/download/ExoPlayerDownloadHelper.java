package cyvonia.lite.download;

import android.content.Context;

import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.RenderersFactory;

// Smallest compiling form; the download issue fills it.
public class ExoPlayerDownloadHelper {

    private static ExoPlayerDownloadHelper instance;
    private final Context context;
    private final DownloadTracker downloadTracker = new DownloadTracker();

    private ExoPlayerDownloadHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized ExoPlayerDownloadHelper getInstance(Context context) {
        if (instance == null) {
            instance = new ExoPlayerDownloadHelper(context);
        }
        return instance;
    }

    public DownloadTracker getDownloadTracker() {
        return downloadTracker;
    }

    public RenderersFactory buildRenderersFactory() {
        return new DefaultRenderersFactory(context);
    }
}
