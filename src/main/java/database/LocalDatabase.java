/*
 * Wraps one SQLite database that holds the user's lists, saved logins, server lists, single
 * streams, downloads and playback positions; it is opened writable in the constructor and that
 * handle serves every method. All lists share one insert path, insertItem, which either skips
 * duplicate favourites or moves and trims recents. Readers turn each cursor row into a model
 * object and read null columns as empty strings. Download URLs are decrypted through
 * ActionDispatcher when read, and clearAll empties only the per-user tables.
 */
package database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Collections;

import app.callback.ActionDispatcher;
import model.ChannelItem;
import model.DownloadItem;
import model.FavoriteItem;
import model.MovieItem;
import model.StreamRequest;
import model.UrlItem;
import model.UserAccount;

/**
 * The app's SQLite store:
 * <ul>
 * <li>favourites and recents of live channels ({@code fav_live}, {@code recent_live}), movies
 * ({@code fav_movie}, {@code recent_movie}) and series ({@code fav_series}, {@code recent_series});</li>
 * <li>the saved users ({@code users});</li>
 * <li>the server lists of the sign-in screen ({@code tbl_dns_xui}, {@code tbl_dns_stream});</li>
 * <li>the saved single streams ({@code single_stream});</li>
 * <li>the downloads ({@code download_movie}; icon and video URL are stored encrypted through
 * {@link #dispatcher});</li>
 * <li>the playback positions of episodes and movies ({@code epi_seek}, {@code movie_seek}).</li>
 * </ul>
 */
public final class LocalDatabase extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "welmetro_db";
    public static final int DATABASE_VERSION = 1;

    /** The open, writable database. */
    public final SQLiteDatabase database;
    /** Encrypts and decrypts the download rows' URLs with the app's keystore key. */
    public final ActionDispatcher dispatcher;

    public LocalDatabase(Context context) {
        // Version 1 with no cursor factory; onCreate runs only when the database file does not
        // exist yet.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.dispatcher = new ActionDispatcher(context);
        // getWritableDatabase opens the file, building the tables through onCreate on first use,
        // and the handle is kept for the helper's whole life.
        this.database = getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Each pair of list tables shares one schema; favourites and recents differ only in how
        // insertItem fills them.
        for (String table : new String[]{"fav_live", "recent_live"}) {
            db.execSQL("CREATE TABLE " + table + " (id INTEGER PRIMARY KEY AUTOINCREMENT, stream_id TEXT, name TEXT, "
                    + "stream_icon TEXT, category TEXT)");
        }
        for (String table : new String[]{"fav_movie", "recent_movie"}) {
            db.execSQL("CREATE TABLE " + table + " (id INTEGER PRIMARY KEY AUTOINCREMENT, stream_id TEXT, name TEXT, "
                    + "stream_icon TEXT, rating TEXT, category_id TEXT, added TEXT)");
        }
        for (String table : new String[]{"fav_series", "recent_series"}) {
            db.execSQL("CREATE TABLE " + table + " (id INTEGER PRIMARY KEY AUTOINCREMENT, stream_id TEXT, name TEXT, "
                    + "stream_icon TEXT, rating TEXT, last_modified TEXT)");
        }
        db.execSQL("CREATE TABLE users (id INTEGER PRIMARY KEY AUTOINCREMENT, any_name TEXT, user_name TEXT, "
                + "user_pass TEXT, user_url TEXT, user_type TEXT)");
        for (String table : new String[]{"tbl_dns_xui", "tbl_dns_stream"}) {
            db.execSQL("CREATE TABLE " + table + " (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, url TEXT)");
        }
        db.execSQL("CREATE TABLE single_stream (id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, url TEXT)");
        db.execSQL("CREATE TABLE download_movie (id INTEGER PRIMARY KEY AUTOINCREMENT, stream_id TEXT, name TEXT, "
                + "stream_icon TEXT, video_url TEXT, container TEXT, temp_name TEXT)");
        // Positions are looked up by stream id and name together, so both columns are stored.
        for (String table : new String[]{"epi_seek", "movie_seek"}) {
            db.execSQL("CREATE TABLE " + table + " (id INTEGER PRIMARY KEY AUTOINCREMENT, stream_id TEXT, name TEXT, "
                    + "seek INTEGER)");
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Null columns come back as empty strings, so readers never hand out null text.
     */
    private static String text(Cursor cursor, String column) {
        String value = cursor.getString(cursor.getColumnIndexOrThrow(column));
        return value == null ? "" : value;
    }

    // ---- favourites and recents ----------------------------------------------------------

    // containsItem and addItem under the names the live player's favourite button calls.
    public Boolean isFavorite(String table, String streamId) {
        // The result is never null, since containsItem returns moveToFirst's answer.
        return containsItem(table, streamId);
    }

    public void insertFavorite(String table, FavoriteItem item, int limit) {
        addItem(table, item, limit);
    }

    /** Whether the list (a fav_* or recent_* table) holds the item with this stream id. */
    public Boolean containsItem(String table, String streamId) {
        // Only the id column is fetched; any matching row counts, duplicates included.
        try (Cursor cursor = database.query(table, new String[]{"id"}, "stream_id=?", new String[]{streamId},
                null, null, null)) {
            return cursor.moveToFirst();
        }
    }

    /** Removes the item with this stream id from the list. */
    public void removeItem(String table, String streamId) {
        // Every row with this stream id is deleted, duplicates included.
        database.delete(table, "stream_id=?", new String[]{streamId});
    }

    /**
     * Adds a channel to a list. With a limit above 0 (the recents) the item moves to the newest
     * place and the oldest entries beyond the limit are dropped; with 0 (the favourites) an item
     * already in the list stays where it is.
     */
    public void addItem(String table, FavoriteItem item, int limit) {
        ContentValues values = new ContentValues();
        values.put("stream_id", item.streamId);
        values.put("name", item.name);
        values.put("stream_icon", item.streamIcon);
        values.put("category", item.group);
        // The item's group is stored in the category column.
        insertItem(table, item.streamId, values, limit);
    }

    /** Adds a movie to a list (fav_movie, recent_movie), as for channels. */
    public void addItem(String table, MovieItem item, int limit) {
        ContentValues values = new ContentValues();
        values.put("stream_id", item.streamId);
        values.put("name", item.name);
        values.put("stream_icon", item.icon);
        values.put("rating", item.rating);
        values.put("category_id", item.categoryId);
        values.put("added", item.added);
        insertItem(table, item.streamId, values, limit);
    }

    /** Adds a series to a list (fav_series, recent_series), as for channels. */
    public void addItem(String table, ChannelItem item, int limit) {
        ContentValues values = new ContentValues();
        // Series are keyed by seriesId, stored in the stream_id column like the other lists.
        values.put("stream_id", item.seriesId);
        values.put("name", item.name);
        values.put("stream_icon", item.cover);
        values.put("rating", item.rating);
        values.put("last_modified", item.lastModified);
        insertItem(table, item.seriesId, values, limit);
    }

    private void insertItem(String table, String streamId, ContentValues values, int limit) {
        // A limit of zero or below means favourites: the row is inserted only when absent, so a
        // repeated add keeps the first position.
        if (limit <= 0) {
            if (!Boolean.TRUE.equals(containsItem(table, streamId))) {
                database.insert(table, null, values);
            }
            return;
        }
        // Deleting and then inserting gives the item a new, highest AUTOINCREMENT id, which puts
        // it first in the id DESC order.
        database.delete(table, "stream_id=?", new String[]{streamId});
        database.insert(table, null, values);
        ArrayList<String> older = new ArrayList<>();
        // Rows are walked newest first and every row past the first limit is collected; e.g. limit
        // 3 with 5 rows marks the two oldest.
        try (Cursor cursor = database.query(table, new String[]{"id"}, null, null, null, null, "id DESC")) {
            int position = 0;
            while (cursor.moveToNext()) {
                if (position++ >= limit) {
                    older.add(cursor.getString(0));
                }
            }
        }
        // Ids are collected first and deleted only once the cursor is closed.
        for (String id : older) {
            database.delete(table, "id=?", new String[]{id});
        }
    }

    /** The channels of a list, newest first; {@code reverse} gives the oldest first. */
    public ArrayList<FavoriteItem> getLive(String table, Boolean reverse) {
        ArrayList<FavoriteItem> items = new ArrayList<>();
        // Rows are read newest first by id; a null reverse counts as false.
        try (Cursor cursor = database.query(table, null, null, null, null, null, "id DESC")) {
            while (cursor.moveToNext()) {
                items.add(new FavoriteItem(text(cursor, "name"), text(cursor, "stream_id"), text(cursor, "stream_icon"),
                        text(cursor, "category")));
            }
        }
        if (Boolean.TRUE.equals(reverse)) {
            Collections.reverse(items);
        }
        return items;
    }

    /** The movies of a list, newest first; {@code reverse} gives the oldest first. */
    public ArrayList<MovieItem> getMovies(String table, Boolean reverse) {
        ArrayList<MovieItem> items = new ArrayList<>();
        try (Cursor cursor = database.query(table, null, null, null, null, null, "id DESC")) {
            while (cursor.moveToNext()) {
                items.add(new MovieItem(text(cursor, "name"), text(cursor, "stream_id"), text(cursor, "stream_icon"),
                        text(cursor, "rating"), text(cursor, "category_id"), text(cursor, "added")));
            }
        }
        if (Boolean.TRUE.equals(reverse)) {
            Collections.reverse(items);
        }
        return items;
    }

    /** The series of a list, newest first; {@code reverse} gives the oldest first. */
    public ArrayList<ChannelItem> getSeries(String table, Boolean reverse) {
        ArrayList<ChannelItem> items = new ArrayList<>();
        try (Cursor cursor = database.query(table, null, null, null, null, null, "id DESC")) {
            while (cursor.moveToNext()) {
                items.add(new ChannelItem(text(cursor, "name"), text(cursor, "stream_id"), text(cursor, "stream_icon"),
                        text(cursor, "rating"), text(cursor, "last_modified")));
            }
        }
        if (Boolean.TRUE.equals(reverse)) {
            Collections.reverse(items);
        }
        return items;
    }

    // ---- saved users ---------------------------------------------------------------------

    public void insertAccount(UserAccount account) {
        // No duplicate check is made, so adding the same account twice yields two rows in
        // getUsers.
        ContentValues values = new ContentValues();
        values.put("any_name", account.name);
        values.put("user_name", account.username);
        values.put("user_pass", account.password);
        values.put("user_url", account.url);
        values.put("user_type", account.type);
        database.insert("users", null, values);
    }

    /** The saved users, in the order they were added. */
    public ArrayList<UserAccount> getUsers() {
        ArrayList<UserAccount> users = new ArrayList<>();
        // id is read through getString, so SQLite hands the integer back as text.
        try (Cursor cursor = database.query("users", null, null, null, null, null, "id ASC")) {
            while (cursor.moveToNext()) {
                users.add(new UserAccount(text(cursor, "id"), text(cursor, "any_name"), text(cursor, "user_name"),
                        text(cursor, "user_pass"), text(cursor, "user_url"), text(cursor, "user_type")));
            }
        }
        return users;
    }

    // ---- server lists --------------------------------------------------------------------

    /** The servers of a DNS table ({@code tbl_dns_xui} or {@code tbl_dns_stream}). */
    public ArrayList<UrlItem> queryTable(String table) {
        ArrayList<UrlItem> items = new ArrayList<>();
        // Servers come back in the order they were inserted.
        try (Cursor cursor = database.query(table, null, null, null, null, null, "id ASC")) {
            while (cursor.moveToNext()) {
                items.add(new UrlItem(text(cursor, "name"), text(cursor, "url")));
            }
        }
        return items;
    }

    // ---- single streams ------------------------------------------------------------------

    public void addSingleStream(StreamRequest stream) {
        ContentValues values = new ContentValues();
        values.put("title", stream.title);
        values.put("url", stream.url);
        database.insert("single_stream", null, values);
    }

    public ArrayList<StreamRequest> getSingleStreams() {
        ArrayList<StreamRequest> streams = new ArrayList<>();
        try (Cursor cursor = database.query("single_stream", null, null, null, null, null, "id ASC")) {
            while (cursor.moveToNext()) {
                // The row id is carried along as text with each stream.
                streams.add(new StreamRequest(text(cursor, "id"), text(cursor, "title"), text(cursor, "url")));
            }
        }
        return streams;
    }

    // ---- downloads -----------------------------------------------------------------------

    /** The stored downloads, newest first, with their icon and video URL decrypted. */
    public ArrayList<DownloadItem> getDownloads() {
        ArrayList<DownloadItem> items = new ArrayList<>();
        try (Cursor cursor = database.query("download_movie", null, null, null, null, null, "id DESC")) {
            while (cursor.moveToNext()) {
                // Any %27 in a stored name is shown as an apostrophe.
                items.add(new DownloadItem(text(cursor, "stream_id"), text(cursor, "name").replace("%27", "'"),
                        decrypt(text(cursor, "stream_icon")), decrypt(text(cursor, "video_url")), text(cursor, "container"),
                        text(cursor, "temp_name")));
            }
        }
        return items;
    }

    /** Decrypts a stored URL; one that does not decrypt (stored as it is) comes back unchanged. */
    private String decrypt(String stored) {
        // Empty text and the text "null" are returned without trying to decrypt.
        if (stored.isEmpty() || "null".equals(stored)) {
            return stored;
        }
        try {
            String plain = dispatcher.decryptText(stored);
            // A "null" answer from decryptText marks a value that did not decrypt, so the stored
            // text is kept.
            return plain == null || "null".equals(plain) ? stored : plain;
        } catch (RuntimeException e) {
            e.printStackTrace();
            return stored;
        }
    }

    // ---- playback positions --------------------------------------------------------------

    /** Stores the position (ms) reached in an episode ({@code epi_seek}) or movie ({@code movie_seek}). */
    public void saveSeek(String table, String streamId, String name, long position) {
        // Replacing instead of updating keeps one row per stream id and name, and the new row gets
        // the highest id.
        database.delete(table, "stream_id=? AND name=?", new String[]{streamId, name});
        ContentValues values = new ContentValues();
        values.put("stream_id", streamId);
        values.put("name", name);
        // The position is in milliseconds; e.g. 90 seconds in is stored as 90000.
        values.put("seek", position);
        database.insert(table, null, values);
    }

    /** The stored position (ms) of an episode or movie, 0 when none is stored. */
    public long loadSeek(String table, String streamId, String name) {
        try (Cursor cursor = database.query(table, new String[]{"seek"}, "stream_id=? AND name=?",
                new String[]{streamId, name}, null, null, "id DESC")) {
            // With several rows the newest (highest id) wins; with none the answer is 0, the
            // start.
            return cursor.moveToFirst() ? cursor.getLong(0) : 0L;
        }
    }

    /** Playback reached the end: the stored position is dropped, so the next play starts at 0. */
    public void updateSeek(String table, String streamId, String name) {
        database.delete(table, "stream_id=? AND name=?", new String[]{streamId, name});
    }

    // ---- clearing ------------------------------------------------------------------------

    /** Clears what belongs to the signed-in user: favourites, recents and playback positions. */
    public void clearAll() {
        // Saved users, server lists, single streams and downloads are not touched here.
        for (String table : new String[]{"fav_live", "recent_live", "fav_movie", "recent_movie", "fav_series",
                "recent_series", "epi_seek", "movie_seek"}) {
            database.delete(table, null, null);
        }
    }
}
