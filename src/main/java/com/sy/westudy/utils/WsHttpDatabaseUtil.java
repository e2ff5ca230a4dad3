/*
 * Stores string records in a SQLite database named WsHttpCache, with one table per caller-chosen
 * name and each row keyed by a text id holding a text payload. saveData creates the table on
 * demand and upserts the row. getData and deleteRecord first check sqlite_master through
 * tableExists and return null or 0 for a table never saved to, so neither of them creates tables.
 */
package com.sy.westudy.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class WsHttpDatabaseUtil extends SQLiteOpenHelper {

    public WsHttpDatabaseUtil(Context context) {
        // Schema version 1; onCreate makes no tables because saveData creates each one on first
        // use.
        super(context, "WsHttpCache", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS test_table");
        onCreate(db);
    }

    public void saveData(String tableName, String id, String data) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Table names cannot be bound as parameters, so the identifier is quoted
        String quotedName = "\"" + String.valueOf(tableName).replace("\"", "\"\"") + "\"";
        // IF NOT EXISTS makes repeated saves to the same table harmless.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + quotedName + " (id TEXT PRIMARY KEY, data TEXT)");
        ContentValues contentValues = new ContentValues();
        contentValues.put("id", id);
        contentValues.put("data", data);
        // CONFLICT_REPLACE turns a second save with the same id into an overwrite, so each id
        // keeps a single row.
        db.insertWithOnConflict(tableName, null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public String getData(String tableName, String id) {
        SQLiteDatabase db = this.getReadableDatabase();
        if (!tableExists(db, tableName)) {
            return null;
        }

        // The id is bound as a parameter, and only the first row is read; since id is the primary
        // key, at most one row can match.
        Cursor cursor = db.query(tableName, new String[]{"data"}, "id = ?", new String[]{id}, null, null, null);
        // A missing row returns null, as does a result with no data column.
        if (cursor != null && cursor.moveToFirst()) {
            int columnIndex = cursor.getColumnIndex("data");
            if (columnIndex >= 0) {
                String data = cursor.getString(columnIndex);
                cursor.close();
                return data;
            } else {
                cursor.close();
                return null;
            }
        }
        cursor.close();
        return null;
    }

    public int deleteRecord(String tableName, String id) {
        SQLiteDatabase db = this.getWritableDatabase();
        if (!tableExists(db, tableName)) {
            return 0;
        }
        // Returns the number of rows removed: 1 when the id existed, 0 otherwise.
        return db.delete(tableName, "id = ?", new String[]{id});
    }

    public final boolean tableExists(SQLiteDatabase db, String tableName) {
        Cursor cursor = null;
        try {
            // sqlite_master lists the database's tables, so a row for the name means the table
            // exists.
            cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name=?", new String[]{tableName});
            return cursor != null && cursor.moveToFirst();
        } catch (Exception e) {
            // Any query failure counts as a missing table, so callers return their empty result.
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

}
