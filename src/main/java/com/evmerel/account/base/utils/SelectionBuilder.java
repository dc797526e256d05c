/*
 * Collects a table name and WHERE clause parts, wraps each part in parentheses and joins them with
 * AND, keeping their arguments in the same order. It then runs query, update or delete on the
 * given database. The table must be set before any of those calls. The builder keeps its parts, so
 * each later where adds to the clauses already there.
 */
package com.evmerel.account.base.utils;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Builds one table's WHERE clause from several parts, joined with AND, each with its own bound
 * arguments.
 */
public class SelectionBuilder {

    private String mTable;
    private final StringBuilder mSelection = new StringBuilder();
    /**
     * Arguments stay in the order the clauses were added, so each ? lines up with its value.
     */
    private final List<String> mSelectionArgs = new ArrayList<String>();

    public SelectionBuilder table(String table) {
        mTable = table;
        return this;
    }

    /** Adds a clause; an empty one adds nothing and must come with no arguments. */
    public SelectionBuilder where(String selection, String... selectionArgs) {
        if (TextUtils.isEmpty(selection)) {
            if (selectionArgs != null && selectionArgs.length > 0) {
                throw new IllegalArgumentException("Valid selection required when including arguments");
            }
            return this;
        }
        if (mSelection.length() > 0) {
            mSelection.append(" AND ");
        }
        // The parentheses keep an OR inside one part from reaching across the AND; e.g. where("a=?
        // OR b=?") and then where("c=?") gives (a=? OR b=?) AND (c=?).
        mSelection.append("(").append(selection).append(")");
        if (selectionArgs != null) {
            mSelectionArgs.addAll(Arrays.asList(selectionArgs));
        }
        return this;
    }

    public Cursor query(SQLiteDatabase db, String[] columns, String orderBy) {
        checkTable();
        return db.query(mTable, columns, getSelection(), getSelectionArgs(), null, null, orderBy);
    }

    public int update(SQLiteDatabase db, ContentValues values) {
        checkTable();
        return db.update(mTable, values, getSelection(), getSelectionArgs());
    }

    public int delete(SQLiteDatabase db) {
        checkTable();
        return db.delete(mTable, getSelection(), getSelectionArgs());
    }

    private String getSelection() {
        // No clauses gives a null selection, and SQLite then acts on every row of the table.
        return mSelection.length() == 0 ? null : mSelection.toString();
    }

    private String[] getSelectionArgs() {
        return mSelectionArgs.toArray(new String[0]);
    }

    private void checkTable() {
        if (mTable == null) {
            throw new IllegalStateException("Table not specified");
        }
    }
}
