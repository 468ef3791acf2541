/*
 * Builds the download manager once per process, together with the cache and database it shares
 * with playback. One database provider backs both the download index and the cache. The same cache
 * object goes to the manager and to buildCacheDataSourceFactory, so a player reading through that
 * factory finds the bytes the manager wrote. Later getInstance calls return the first instance,
 * whatever context they pass. The tracker wraps this same manager, so its lookups see exactly the
 * downloads this manager runs.
 */
package cyvonia.lite.download;

import android.content.Context;

import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.RenderersFactory;
import com.google.android.exoplayer2.database.StandaloneDatabaseProvider;
import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.upstream.cache.NoOpCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;

import java.io.File;

import cyvonia.lite.SMLTDemoApplication;

/**
 * The app's one download manager, with its database and its cache (files/downloads, never evicted).
 */
public class ExoPlayerDownloadHelper {

    /**
     * Set by the first getInstance call and not replaced afterwards. DownloadTest clears it by
     * reflection under this exact name, so renaming it breaks that test's setup.
     */
    private static ExoPlayerDownloadHelper instance;
    private final Context context;
    private final Cache cache;
    private final DownloadManager downloadManager;
    private final DownloadTracker downloadTracker;
    private final DataSource.Factory httpFactory = new DefaultHttpDataSource.Factory();

    private ExoPlayerDownloadHelper(Context context) {
        // Only the application context is kept, so holding it for the whole process never holds an
        // activity. buildRenderersFactory also casts this context to SMLTDemoApplication.
        this.context = context.getApplicationContext();
        StandaloneDatabaseProvider databaseProvider = new StandaloneDatabaseProvider(this.context);
        // SimpleCache locks its folder to one instance at a time, so a second helper over the same
        // files directory would fail here.
        cache = new SimpleCache(new File(this.context.getFilesDir(), "downloads"), new NoOpCacheEvictor(), databaseProvider);
        // Runnable::run makes the executor run each task on the thread that submits it, so
        // downloads use no extra thread pool. The same httpFactory also feeds streaming.
        downloadManager = new DownloadManager(this.context, databaseProvider, cache, httpFactory, Runnable::run);
        downloadTracker = new DownloadTracker(this.context, downloadManager);
    }

    /**
     * synchronized so that two first calls racing cannot build two helpers, and so two caches over
     * one folder.
     */
    public static synchronized ExoPlayerDownloadHelper getInstance(Context context) {
        if (instance == null) {
            instance = new ExoPlayerDownloadHelper(context);
        }
        return instance;
    }

    public DownloadTracker getDownloadTracker() {
        return downloadTracker;
    }

    public DownloadManager getDownloadManager() {
        return downloadManager;
    }

    public Cache getCache() {
        return cache;
    }

    // Reads what is downloaded from the cache and the rest from the network, without caching it.
    public DataSource.Factory buildCacheDataSourceFactory() {
        return new CacheDataSource.Factory().setCache(cache).setUpstreamDataSourceFactory(httpFactory)
                .setCacheWriteDataSinkFactory(null);
    }

    public RenderersFactory buildRenderersFactory() {
        // Extension renderers are preferred when the application asks for them, and otherwise off.
        // This requires the application object to be an SMLTDemoApplication.
        return new DefaultRenderersFactory(context).setExtensionRendererMode(
                ((SMLTDemoApplication) context).useExtensionRenderers()
                        ? DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER
                        : DefaultRenderersFactory.EXTENSION_RENDERER_MODE_OFF);
    }
}
