package cyvonia.lite.download.ui;

import cyvonia.lite.model.HomeDataNew;

// The video and the one of its files that a download is asked for.
public class DownloadData {

    public final HomeDataNew.Data data;
    public final HomeDataNew.File file;

    public DownloadData(HomeDataNew.Data data, HomeDataNew.File file) {
        this.data = data;
        this.file = file;
    }
}
