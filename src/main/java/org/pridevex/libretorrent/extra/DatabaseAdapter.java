/*
 * Keeps a history of search names in a private SQLite table and reads it back. Each of the three
 * methods opens the database through the static Context, runs its statements and closes the
 * handle, so no connection stays open between calls; addSearch calls createDatabase first so the
 * table exists before inserting.
 */
package org.pridevex.libretorrent.extra;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;

public class DatabaseAdapter {


    public static String DATABASE_NAME = "Torrent.db";

    public String TAG = "DatabaseAdapter";

    private static Context context;


    static SQLiteDatabase myDatabase;

    public DatabaseAdapter(Context c) {

        context = c;
    }

    public void createDatabase() {
        try {

            myDatabase = context.openOrCreateDatabase(DATABASE_NAME, context.MODE_PRIVATE, null);
            Log.e(TAG, "Step 1");
            // IF NOT EXISTS makes repeated calls harmless, and the autoincrement Id lets the same
            // name be stored more than once.
            myDatabase.execSQL("CREATE TABLE IF NOT EXISTS SearchData(Id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, TorrentName TEXT);");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            myDatabase.close();
        }
    }

    public void addSearch(String name) {
        createDatabase();
        // createDatabase closed the shared handle, so it must be reopened here.
        myDatabase = context.openOrCreateDatabase(DATABASE_NAME, context.MODE_PRIVATE, null);
        try {
            myDatabase.execSQL("INSERT INTO SearchData(TorrentName) VALUES (?)", new Object[]{name});
        } finally {
            myDatabase.close();
        }
    }

    public ArrayList<String> getAllSearches() {

        ArrayList<String> arraySearch = new ArrayList<>();

        myDatabase = context.openOrCreateDatabase(DATABASE_NAME, context.MODE_PRIVATE, null);
        // With no ORDER BY, row order is left to SQLite.
        Cursor cursor = myDatabase.rawQuery("SELECT TorrentName FROM SearchData", null);

        cursor.moveToFirst();

        if (cursor != null) {

            // On an empty table the cursor is already after the last row, so an empty list is
            // returned.
            while (!cursor.isAfterLast()) {

                arraySearch.add(cursor.getString(cursor.getColumnIndex("TorrentName")));
                cursor.moveToNext();
            }
            cursor.close();
        }
        myDatabase.close();

        return arraySearch;

    }

}
