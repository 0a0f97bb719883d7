/*
 * Answers content queries from the static ROWS map: query looks up the exact URI and returns a
 * one-row MatrixCursor whose columns are the projection, or every key of the row when no
 * projection is given. A URI not in ROWS makes row null, so query throws NullPointerException.
 * Writes store nothing, and entries persist across tests in the same process.
 */
package com.eldabex.fakecallapp;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

/**
 * The host's providers (contacts, gallery, picked recordings): one row for each URI put in ROWS.
 */
public class RowsProvider extends ContentProvider {

    /**
     * Keys match by Uri equality; each value maps column names to cell values.
     */
    public static final Map<Uri, Map<String, Object>> ROWS = new HashMap<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        Map<String, Object> row = ROWS.get(uri);
        // Without a projection the column order follows HashMap iteration, which is unspecified.
        String[] columns = projection != null ? projection : row.keySet().toArray(new String[0]);
        MatrixCursor cursor = new MatrixCursor(columns);
        MatrixCursor.RowBuilder builder = cursor.newRow();
        for (String column : columns)
            builder.add(row.get(column));
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
