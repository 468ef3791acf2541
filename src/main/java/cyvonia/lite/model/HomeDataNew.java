package cyvonia.lite.model;

import java.util.List;

/**
 * One row of the home feed (a genre) as the server sends it, with its videos.
 */
public class HomeDataNew {

    public String id;
    public String title;
    public List<Data> data;

    public static class Data {
        public String id;
        public String title;
        public String thumbnail;
        public String trailer;
        public String description;
        public String released;
        public String tags;
        public String imbd;
        public List<File> files;
    }

    public static class File {
        public String premium;
        public String srchevc;
    }
}
