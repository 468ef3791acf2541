package cyvonia.lite.download;

import android.net.Uri;

import com.google.android.exoplayer2.RenderersFactory;
import com.google.android.exoplayer2.offline.Download;

import cyvonia.lite.download.ui.DownloadData;
import cyvonia.lite.download.ui.TrackSelectionBottomSheetDialogFragment;

// Smallest compiling form; the download issue fills it.
public class DownloadTracker {

    public boolean isDownloaded(Uri uri) {
        return false;
    }

    public Download getDownload(Uri uri) {
        return null;
    }

    public void toggleDownload(TrackSelectionBottomSheetDialogFragment dialog, DownloadData downloadData,
                               RenderersFactory renderersFactory, Runnable onStarted) {
    }
}
