/*
 * Opens second.db through SQLiteAssetHelper and reads every row of its data table into
 * DataListView records. The constructor opens a writable handle at once and keeps it, so
 * getDataListView can be called any number of times on one instance without reopening.
 */
package com.ixnetia.recip.marathi.Data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

import java.util.ArrayList;

public class DbHelper extends SQLiteAssetHelper {
    private Context context;
    private SQLiteDatabase db;

    private static final String DATABASE_NAME = "second.db";
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_NAME = "data";

    /**
     * Column names, used both to pick the queried columns and to look up each column's index in
     * the cursor.
     */
    public static String row_id = "row_id";
    public static String name = "name";
    public static String samagari = "samagari";
    public static String rit = "rit";

    public DbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
        db = getWritableDatabase();
    }


    public ArrayList<DataListView> getDataListView() {
        String[] columns = {row_id, name, samagari, rit};
        // With no selection, grouping or ordering, every row comes back, in the order SQLite
        // returns it.
        Cursor cursor = db.query(TABLE_NAME, columns, null, null, null, null, null);
        ArrayList<DataListView> recipeList = new ArrayList<>();

        try {
            while (cursor.moveToNext()) {
                DataListView recipe = new DataListView();
                recipe.row_id = cursor.getString(cursor.getColumnIndex(row_id));
                // name, samagari and rit are trimmed, so a null in any of them throws here; row_id
                // is kept untrimmed and may be null.
                recipe.name = cursor.getString(cursor.getColumnIndex(name)).trim();
                recipe.samagari = cursor.getString(cursor.getColumnIndex(samagari)).trim();
                recipe.rit = cursor.getString(cursor.getColumnIndex(rit)).trim();
                recipeList.add(recipe);
            }
        } finally {
            // The cursor is closed even when reading a row throws.
            cursor.close();
        }
        return recipeList;
    }
}
