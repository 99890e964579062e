/*
 * Provider with no storage behind it. query and insert answer null, getType answers an empty type,
 * delete and update report zero rows, and onCreate returns true so the system counts the provider
 * as started.
 */
package de.zenvimex.logistics.habbl.work.account;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import timber.log.Timber;

public class DataProvider extends ContentProvider {
    // Stub provider: every operation only logs and does nothing

    @Override
    public boolean onCreate() {
        Timber.d("onCreate");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Timber.d("query");
        // The result is null rather than an empty Cursor, so callers have to check for null.
        return null;
    }

    @Override
    public String getType(Uri uri) {
        Timber.d("getType");
        return "";
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        Timber.d("insert");
        return null;
    }

    @Override
    public int delete(Uri uri, String s, String[] strings) {
        Timber.d("delete");
        // Zero tells the caller that no rows were affected.
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues contentValues, String s, String[] strings) {
        Timber.d("build");
        return 0;
    }
}
