/*
 * Creates a three-table SQLite schema on first open. Favourite rows hold a video's fields under a
 * unique video_id, file rows point to their favourite's row id through fav_id, and download rows
 * track a name, URL, status, path and time. A favourite is written with insertFav and then
 * insertFile for each file using the returned row id, and readFavs rebuilds each HomeDataNew.Data
 * with its files. Downloads are inserted as running, updated by row id, and listed newest first.
 */
package cyvonia.lite.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import cyvonia.lite.model.HomeDataNew;

/**
 * The app's database: favourites keyed by video id, each favourite's files, and downloads.
 */
public class DtabseHlpr extends SQLiteOpenHelper {

    // Row id of the download inserted last; the download history marks it done at 100 %.
    public static long insert_id = -1;

    public DtabseHlpr(Context context) {
        // Schema version 1; raising it would call onUpgrade, which changes nothing.
        super(context, "cyvonia_lite.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The UNIQUE video_id is what makes insertFav ignore a repeated favourite.
        db.execSQL("CREATE TABLE favourite (id INTEGER PRIMARY KEY AUTOINCREMENT, video_id TEXT UNIQUE, title TEXT,"
                + " thumbnail TEXT, trailer TEXT, description TEXT, released TEXT, tags TEXT, imbd TEXT, mobile TEXT)");
        // fav_id holds favourite.id, the row id, not the video id; there is no foreign key, so
        // deleteFav removes the files itself.
        db.execSQL("CREATE TABLE file (id INTEGER PRIMARY KEY AUTOINCREMENT, fav_id INTEGER, premium TEXT, srchevc TEXT)");
        db.execSQL("CREATE TABLE download (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, url TEXT, status TEXT,"
                + " path TEXT, date_time TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    // The new row id, or -1 when the video is a favourite already.
    public long insertFav(HomeDataNew.Data d, String mobile) {
        ContentValues v = new ContentValues();
        v.put("video_id", d.id);
        v.put("title", d.title);
        v.put("thumbnail", d.thumbnail);
        v.put("trailer", d.trailer);
        v.put("description", d.description);
        v.put("released", d.released);
        v.put("tags", d.tags);
        v.put("imbd", d.imbd);
        v.put("mobile", mobile);
        // With CONFLICT_IGNORE a duplicate video_id inserts nothing; the caller should then add no
        // files.
        return getWritableDatabase().insertWithOnConflict("favourite", null, v, SQLiteDatabase.CONFLICT_IGNORE);
    }

    public long insertFile(HomeDataNew.File f, long favRowId) {
        ContentValues v = new ContentValues();
        v.put("fav_id", favRowId);
        v.put("premium", f.premium);
        v.put("srchevc", f.srchevc);
        // Returns the new row id, or -1 when SQLite fails to insert.
        return getWritableDatabase().insert("file", null, v);
    }

    public boolean deleteFav(String id) {
        SQLiteDatabase db = getWritableDatabase();
        // Files go first, while the favourite row still exists for the subquery to find its row
        // id.
        db.delete("file", "fav_id IN (SELECT id FROM favourite WHERE video_id = ?)", new String[]{id});
        // True only if a favourite was removed; an unknown id removes nothing and gives false.
        return db.delete("favourite", "video_id = ?", new String[]{id}) > 0;
    }

    // The favourite with this video id, or null.
    public TableMoviewFav getFav(long id) {
        // The number is turned into text to match the TEXT video_id column, so 42 matches "42".
        List<TableMoviewFav> favs = readFavs("video_id = ?", new String[]{String.valueOf(id)});
        // video_id is unique, so at most one favourite comes back.
        return favs.isEmpty() ? null : favs.get(0);
    }

    public List<TableMoviewFav> getAllFavs() {
        return readFavs(null, null);
    }

    /**
     * A null where clause reads every favourite; favourites and their files both come out in
     * row-id order, which is insertion order.
     */
    private List<TableMoviewFav> readFavs(String where, String[] args) {
        SQLiteDatabase db = getReadableDatabase();
        List<TableMoviewFav> list = new ArrayList<>();
        try (Cursor c = db.query("favourite", null, where, args, null, null, "id")) {
            while (c.moveToNext()) {
                TableMoviewFav fav = new TableMoviewFav();
                fav.id = c.getLong(c.getColumnIndexOrThrow("id"));
                HomeDataNew.Data d = new HomeDataNew.Data();
                d.id = c.getString(c.getColumnIndexOrThrow("video_id"));
                d.title = c.getString(c.getColumnIndexOrThrow("title"));
                d.thumbnail = c.getString(c.getColumnIndexOrThrow("thumbnail"));
                d.trailer = c.getString(c.getColumnIndexOrThrow("trailer"));
                d.description = c.getString(c.getColumnIndexOrThrow("description"));
                d.released = c.getString(c.getColumnIndexOrThrow("released"));
                d.tags = c.getString(c.getColumnIndexOrThrow("tags"));
                d.imbd = c.getString(c.getColumnIndexOrThrow("imbd"));
                d.files = new ArrayList<>();
                // One extra query per favourite, on the same readable database.
                try (Cursor f = db.query("file", null, "fav_id = ?", new String[]{String.valueOf(fav.id)}, null, null, "id")) {
                    while (f.moveToNext()) {
                        HomeDataNew.File file = new HomeDataNew.File();
                        file.premium = f.getString(f.getColumnIndexOrThrow("premium"));
                        file.srchevc = f.getString(f.getColumnIndexOrThrow("srchevc"));
                        d.files.add(file);
                    }
                }
                fav.data = d;
                list.add(fav);
            }
        }
        return list;
    }

    // Stores a started download as running and remembers its row in insert_id.
    public long insertDwd(String name, String url) {
        ContentValues v = new ContentValues();
        v.put("name", name);
        v.put("url", url);
        // "0" shows as downloading; the list treats only "1" as finished.
        v.put("status", "0");
        // A failed insert leaves -1 in insert_id.
        insert_id = getWritableDatabase().insert("download", null, v);
        return insert_id;
    }

    /**
     * Overwrites name, status, path and date_time for that row; false when no row has this id.
     */
    public boolean updateDwd(long id, String name, String status, String path, String dateTime) {
        ContentValues v = new ContentValues();
        v.put("name", name);
        v.put("status", status);
        v.put("path", path);
        v.put("date_time", dateTime);
        return getWritableDatabase().update("download", v, "id = ?", new String[]{String.valueOf(id)}) > 0;
    }

    public List<TableMoviewDownload> getAllDwdlist() {
        List<TableMoviewDownload> list = new ArrayList<>();
        // Ordered by id descending, so the newest download comes first.
        try (Cursor c = getReadableDatabase().query("download", null, null, null, null, null, "id DESC")) {
            while (c.moveToNext()) {
                TableMoviewDownload d = new TableMoviewDownload();
                d.id = c.getLong(c.getColumnIndexOrThrow("id"));
                d.name = c.getString(c.getColumnIndexOrThrow("name"));
                d.url = c.getString(c.getColumnIndexOrThrow("url"));
                d.status = c.getString(c.getColumnIndexOrThrow("status"));
                d.path = c.getString(c.getColumnIndexOrThrow("path"));
                d.dateTime = c.getString(c.getColumnIndexOrThrow("date_time"));
                list.add(d);
            }
        }
        return list;
    }
}
