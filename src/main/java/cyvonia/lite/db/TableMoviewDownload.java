package cyvonia.lite.db;

/**
 * A stored download: status "0" while it runs, "1" once done.
 */
public class TableMoviewDownload {

    public long id;
    public String name;
    public String url;
    public String status;
    public String path;
    public String dateTime;
}
