/*
 * Started through start() with the file's srchevc address as the "url" extra. onCreate builds an
 * ExoPlayer whose renderers and media source factory come from the shared download helper,
 * attaches it to a full-screen surface and starts playback at once. onDestroy releases the player.
 */
package cyvonia.lite;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.SurfaceView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;

import cyvonia.lite.download.ExoPlayerDownloadHelper;
import cyvonia.lite.model.HomeDataNew;

/**
 * Plays a file's URL full screen; a downloaded file plays from the download cache.
 */
public class SMLTMExoPlayerBaseActivity extends AppCompatActivity {

    ExoPlayer player;

    public static void start(Context context, HomeDataNew.File file) {
        context.startActivity(new Intent(context, SMLTMExoPlayerBaseActivity.class).putExtra("url", file.srchevc));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SurfaceView surface = new SurfaceView(this);
        setContentView(surface);
        ExoPlayerDownloadHelper helper = ExoPlayerDownloadHelper.getInstance(this);
        // The cache-backed data source factory makes reads go through the download cache before
        // the network.
        player = new ExoPlayer.Builder(this, helper.buildRenderersFactory())
                .setMediaSourceFactory(new DefaultMediaSourceFactory(helper.buildCacheDataSourceFactory())).build();
        player.setVideoSurfaceView(surface);
        // The "url" extra is the only input the screen reads.
        player.setMediaItem(MediaItem.fromUri(getIntent().getStringExtra("url")));
        player.prepare();
        player.play();
    }

    @Override
    protected void onDestroy() {
        // Frees the decoders and the surface before the activity goes away.
        player.release();
        super.onDestroy();
    }
}
