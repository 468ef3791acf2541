package cyvonia.lite.db;

import cyvonia.lite.model.HomeDataNew;

/**
 * A stored favourite: its row id and the video as the details screen opens it.
 */
public class TableMoviewFav {

    public long id;
    public HomeDataNew.Data data;
}
