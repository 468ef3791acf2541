package cyvonia.lite.download.ui;

import cyvonia.lite.model.HomeDataNew;

// Smallest compiling form; the download issue fills it.
public class DownloadData {

    public final HomeDataNew.Data data;
    public final HomeDataNew.File file;

    public DownloadData(HomeDataNew.Data data, HomeDataNew.File file) {
        this.data = data;
        this.file = file;
    }
}
