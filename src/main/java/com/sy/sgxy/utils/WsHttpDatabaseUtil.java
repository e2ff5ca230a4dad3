/*
 * Keeps string payloads in a SQLite database named "WsHttpCache", with one table per name the
 * caller chooses and each row keyed by a text id. saveData creates the table on first use and then
 * inserts or replaces the row. queryData and deleteRow first check sqlite_master through
 * tableExists, so a table never written gives null or 0 rather than an error. onCreate makes no
 * tables; tables appear only through saveData.
 */
package com.sy.sgxy.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class WsHttpDatabaseUtil extends SQLiteOpenHelper {

    public WsHttpDatabaseUtil(Context context) {
        super(context, "WsHttpCache", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    public int deleteRow(String table, String key) {
        String where = "id = ?";
        String[] args = new String[]{key};
        // 1.获取可写SQLiteDatabase
        SQLiteDatabase db = this.getWritableDatabase();
        // 2.表不存在直接返回0
        if (!tableExists(db, table)) {
            // Nothing has been saved under this table, so there is nothing to delete; db.delete on
            // a missing table would throw instead.
            return 0;
        }
        // 3.删除
        return db.delete(table, where, args);
    }

    public String queryData(String table, String key) {
        String data = null;
        // 1.获取可读SQLiteDatabase
        SQLiteDatabase db = this.getReadableDatabase();
        // 2.检查表是否存在，表不存在直接返回null
        if (!tableExists(db, table)) {
            return null;
        }
        // 3.根据key获取
        String selection = "id = ?";
        String[] selectionArgs = new String[]{key};
        String[] columns = new String[]{"data"};
        // Only the data column is fetched. Because id is the primary key, at most one row can
        // match, so reading the first row is enough.
        Cursor cursor = db.query(table, columns, selection, selectionArgs, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int index = cursor.getColumnIndex("data");
                if (index >= 0) {
                    data = cursor.getString(index);
                }
            }
            cursor.close();
        }
        return data;
    }

    /**
     * Asks sqlite_master for a table entry with this exact name. Any row found means the table
     * exists.
     */
    public final boolean tableExists(SQLiteDatabase db, String table) {
        boolean result = false;
        Cursor cursor = null;
        try {
            String sql = "SELECT name FROM sqlite_master WHERE type='table' AND name=?";
            cursor = db.rawQuery(sql, new String[]{table});
            if (cursor != null && cursor.moveToFirst()) {
                result = true;
            }
        } catch (Exception e) {
            // A lookup that throws counts as "no table", so callers return their empty result
            // instead of failing.
            result = false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    public void saveData(String table, String key, String data) {
        // 1.获取可写SQLiteDatabase
        SQLiteDatabase db = getWritableDatabase();
        // 2.如果表不存在则创建
        String sql = "CREATE TABLE IF NOT EXISTS " + table + " (id TEXT PRIMARY KEY, data TEXT)";
        // Runs on every save. IF NOT EXISTS makes it a no-op once the table has been created.
        db.execSQL(sql);
        // 3.插入数据
        ContentValues cv = new ContentValues();
        cv.put("id", key);
        cv.put("data", data);
        // CONFLICT_REPLACE turns a save under an existing id into an overwrite. Saving "a" and
        // then "b" under key k leaves one row whose data is "b".
        db.insertWithOnConflict(table, null, cv, SQLiteDatabase.CONFLICT_REPLACE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // A version change drops only test_table. The tables created by saveData are kept.
        db.execSQL("DROP TABLE IF EXISTS " + "test_table");
        onCreate(db);
    }
}
