package cyvonia.lite.download;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.android.exoplayer2.RenderersFactory;
import com.google.android.exoplayer2.offline.Download;
import com.google.android.exoplayer2.offline.DownloadManager;

import java.io.IOException;

import cyvonia.lite.SMLTMyService;
import cyvonia.lite.SMLTVideoDetailsMBaseActivity;
import cyvonia.lite.db.DtabseHlpr;
import cyvonia.lite.download.ui.DownloadData;
import cyvonia.lite.download.ui.TrackSelectionBottomSheetDialogFragment;

/**
 * The downloads of the download manager, keyed by their URL.
 */
public class DownloadTracker {

    private final Context context;
    private final DownloadManager downloadManager;

    DownloadTracker(Context context, DownloadManager downloadManager) {
        this.context = context;
        this.downloadManager = downloadManager;
    }

    // Known and not failed: a failed download may be started again.
    public boolean isDownloaded(Uri uri) {
        Download download = getDownload(uri);
        return download != null && download.state != Download.STATE_FAILED;
    }

    // The running download (with its live progress), else the stored one, else null.
    public Download getDownload(Uri uri) {
        for (Download download : downloadManager.getCurrentDownloads()) {
            if (download.request.id.equals(uri.toString())) {
                return download;
            }
        }
        try {
            return downloadManager.getDownloadIndex().getDownload(uri.toString());
        } catch (IOException e) {
            return null;
        }
    }

    // Once the dialog confirms: stores the download's row, names the video, hands the request to the service.
    public void toggleDownload(TrackSelectionBottomSheetDialogFragment dialog, DownloadData downloadData,
                               RenderersFactory renderersFactory, Runnable onStarted) {
        dialog.setOnConfirm(() -> {
            String url = downloadData.file.srchevc;
            String title = downloadData.data.title;
            new DtabseHlpr(context).insertDwd(title, url);
            SMLTVideoDetailsMBaseActivity.vidName = title;
            context.startService(new Intent(context, SMLTMyService.class).putExtra("url", url).putExtra("title", title));
            onStarted.run();
        });
    }
}
