/*
 * Exposes two SQLite tables, "accounts" and "extras", to other components through content URIs.
 * onCreate must run first: it initialises the shared contract singleton, registers four URI
 * patterns under its authority and creates the database helper. Every other method maps the
 * incoming URI to a table, and for item URIs to an openid filter, then adds the caller's selection
 * to the same SelectionBuilder and runs it. Each successful write notifies observers of the URI it
 * was given, and query cursors watch that same URI so they can refresh.
 */
package com.evmerel.account.base.passport.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.evmerel.account.base.passport.data.AccountPassportOpenHelper;
import com.evmerel.account.base.passport.data.AccountPersistenceContract;
import com.evmerel.account.base.utils.SelectionBuilder;

public class AccountPassportProvider extends ContentProvider {
    /**
     * Match codes that UriMatcher returns for the patterns registered in onCreate; each CRUD
     * method switches on them.
     */
    private static final int ACCOUNTS = 1;
    private static final int ACCOUNTS_ID = 2;
    private static final int ACCOUNTS_EXTRAS = 3;
    private static final int ACCOUNTS_EXTRAS_ID = 4;
    /**
     * Rooted at NO_MATCH, so any URI not registered returns -1 and falls to the default branch,
     * which throws UnsupportedOperationException.
     */
    private UriMatcher mUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    /**
     * Assigned only in onCreate; the CRUD methods assume it is already set.
     */
    AccountPassportOpenHelper mAccountPassportOpenHelper;

    @Override
    public boolean onCreate() {

        Context context = getContext();
        // Returning false reports that the provider failed to start, and no URIs are registered.
        if (context == null) {
            return false;
        }
        // init runs before mContentAuthority is read, so the patterns use the authority the
        // contract holds after initialisation.
        AccountPersistenceContract.getInstance().init(context);
        String contentAuthority = AccountPersistenceContract.getInstance().mContentAuthority;
        mUriMatcher.addURI(contentAuthority, "accounts", ACCOUNTS);
        // "*" matches any text in exactly one path segment, so "accounts/abc123" is an item URI
        // but "accounts/a/b" matches nothing.
        mUriMatcher.addURI(contentAuthority, "accounts/*", ACCOUNTS_ID);
        mUriMatcher.addURI(contentAuthority, "extras", ACCOUNTS_EXTRAS);
        mUriMatcher.addURI(contentAuthority, "extras/*", ACCOUNTS_EXTRAS_ID);
        mAccountPassportOpenHelper = new AccountPassportOpenHelper(getContext());
        return true;
    }

    @Override
    public String getType(Uri uri) {
        // "dir" types describe a whole table and "item" types a single openid entry.
        switch (mUriMatcher.match(uri)) {
            case ACCOUNTS:
                return "vnd.android.cursor.dir/vnd.account.entries";
            case ACCOUNTS_ID:
                return "vnd.android.cursor.item/vnd.account.entry";
            case ACCOUNTS_EXTRAS:
                return "vnd.android.cursor.dir/vnd.account.extras.entries";
            case ACCOUNTS_EXTRAS_ID:
                return "vnd.android.cursor.item/vnd.account.extras.entry";
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);

        }
    }


    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteDatabase readableDatabase = mAccountPassportOpenHelper.getReadableDatabase();
        SelectionBuilder builder = new SelectionBuilder();
        int uriMatch = mUriMatcher.match(uri);
        switch (uriMatch) {

            case ACCOUNTS:
                builder.table("accounts")
                        .where(selection, selectionArgs);
                break;
            case ACCOUNTS_ID:
                // The last segment is matched against the openid column, not the row id: for
                // ".../accounts/abc123" the filter becomes openid='abc123'.
                String id = uri.getLastPathSegment();
                builder.table("accounts")
                        .where("openid=?", id)
                        .where(selection, selectionArgs);
                break;
            case ACCOUNTS_EXTRAS:
                // Listing the whole extras table is rejected here, though insert, update and
                // delete accept this URI.
                throw new UnsupportedOperationException("query not supported on uri: " + uri);
            case ACCOUNTS_EXTRAS_ID:
                String extraId = uri.getLastPathSegment();
                builder.table("extras")
                        .where("openid=?", extraId)
                        .where(selection, selectionArgs);
                break;
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }

        Cursor query = builder.query(readableDatabase, projection, sortOrder);
        Context context = getContext();
        // Registering the request URI lets this cursor's observers hear the notifyChange calls
        // that insert, update and delete make.
        if (query != null && context != null) {
            query.setNotificationUri(context.getContentResolver(), uri);
        }
        return query;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase writableDatabase = mAccountPassportOpenHelper.getWritableDatabase();
        Uri u = null;
        long rowId;
        int match = mUriMatcher.match(uri);
        switch (match) {
            case ACCOUNTS:
                // SQLiteDatabase.insert returns -1 on failure, which fails the rowId > 0 check and
                // leaves u null.
                rowId = writableDatabase.insert("accounts", null, values);
                if (rowId > 0) {
                    // With an openid the returned URI has the ACCOUNTS_ID form, e.g.
                    // ".../accounts/abc123"; without one, the SQLite row id is appended instead,
                    // e.g. row 7 gives ".../accounts/7".
                    String openid = values.getAsString("openid");
                    u = openid != null
                            ? AccountPersistenceContract.getInstance().mAccountEntryContentUri.buildUpon().appendPath(openid).build()
                            : ContentUris.withAppendedId(AccountPersistenceContract.getInstance().mAccountEntryContentUri, rowId);
                }
                break;
            case ACCOUNTS_ID:
                // New rows go only to the collection URI; an item URI already names an existing
                // entry.
                throw new UnsupportedOperationException("Insert account not supported on URI: " + uri);
            case ACCOUNTS_EXTRAS:
                rowId = writableDatabase.insert("extras", null, values);
                if (rowId > 0) {
                    u = ContentUris.withAppendedId(AccountPersistenceContract.getInstance().mAccountExtrasEntryContentUri, rowId);
                }
                break;
            case ACCOUNTS_EXTRAS_ID:
                throw new UnsupportedOperationException("Insert account extra not supported on URI: " + uri);
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }

        Context context = getContext();
        // Observers hear only about a successful insert, and they are told the collection URI
        // passed in, not the new item URI.
        if (u != null && context != null) {
            context.getContentResolver().notifyChange(uri, null, false);
        }
        return u;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SelectionBuilder builder = new SelectionBuilder();
        SQLiteDatabase writableDatabase = mAccountPassportOpenHelper.getWritableDatabase();
        int count;
        switch (mUriMatcher.match(uri)) {
            case ACCOUNTS:
                count = builder.table("accounts")
                        .where(selection, selectionArgs)
                        .delete(writableDatabase);
                break;
            case ACCOUNTS_ID:
                String id = uri.getLastPathSegment();
                // The openid filter and the caller's selection go on the same builder, so both
                // narrow the rows deleted.
                count = builder.table("accounts")
                        .where("openid=?", id)
                        .where(selection, selectionArgs)
                        .delete(writableDatabase);
                break;
            case ACCOUNTS_EXTRAS:
                count = builder.table("extras")
                        .where(selection, selectionArgs)
                        .delete(writableDatabase);
                break;
            case ACCOUNTS_EXTRAS_ID:
                String extraId = uri.getLastPathSegment();
                count = builder.table("extras")
                        .where("openid=?", extraId)
                        .where(selection, selectionArgs)
                        .delete(writableDatabase);
                break;
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }

        Context context = getContext();
        // Unlike insert, observers are notified even when no row was deleted.
        if (context != null) {
            context.getContentResolver().notifyChange(uri, null, false);
        }
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        SelectionBuilder builder = new SelectionBuilder();
        SQLiteDatabase writableDatabase = mAccountPassportOpenHelper.getWritableDatabase();
        int count;
        switch (mUriMatcher.match(uri)) {
            case ACCOUNTS:
                count = builder.table("accounts")
                        .where(selection, selectionArgs)
                        .update(writableDatabase, values);
                break;
            case ACCOUNTS_ID:
                String id = uri.getLastPathSegment();
                // Same openid-plus-selection filtering as delete, applied to an update of the
                // given values.
                count = builder.table("accounts")
                        .where("openid=?", id)
                        .where(selection, selectionArgs)
                        .update(writableDatabase, values);
                break;
            case ACCOUNTS_EXTRAS:
                count = builder.table("extras")
                        .where(selection, selectionArgs)
                        .update(writableDatabase, values);
                break;
            case ACCOUNTS_EXTRAS_ID:
                String extraId = uri.getLastPathSegment();
                count = builder.table("extras")
                        .where("openid=?", extraId)
                        .where(selection, selectionArgs)
                        .update(writableDatabase, values);
                break;
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }
        Context context = getContext();
        // As with delete, the notification fires even when count is 0.
        if (context != null) {
            context.getContentResolver().notifyChange(uri, null, false);
        }
        return count;
    }


}
