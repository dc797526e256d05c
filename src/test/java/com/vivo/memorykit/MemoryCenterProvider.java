/*
 * Answers provider calls at the authority MemoryKit uses, for the tests. call records each method
 * and argument with its extras bundle into static lists, then replies with a code bundle; the
 * other provider methods do nothing. The state is static so tests can read it and set answerCode
 * without a handle on the instance Robolectric creates. For the same reason reset must run before
 * each test.
 */
package com.vivo.memorykit;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * The memory center's provider as the tests see it: records each call and answers with the code it
 * is given.
 */
public class MemoryCenterProvider extends ContentProvider {
    public static final String AUTHORITY = "com.vivo.awarecontext.awareeventprovider";

    /**
     * One method and arg pair per call, in call order, matched by index with extras.
     */
    public static final List<String[]> calls = new ArrayList<>();
    public static final List<Bundle> extras = new ArrayList<>();
    /**
     * Volatile so that a value set by the test thread is seen by whichever thread runs call.
     */
    public static volatile int answerCode = 200;

    /**
     * Restores the reply code to 200 as well as clearing the records, so a 500 set by one test
     * does not carry over.
     */
    public static void reset() {
        calls.clear();
        extras.clear();
        answerCode = 200;
    }

    @Override
    public Bundle call(String method, String arg, Bundle bundle) {
        calls.add(new String[]{method, arg});
        extras.add(bundle);
        Bundle reply = new Bundle();
        reply.putInt("code", answerCode);
        reply.putString("message", "code " + answerCode);
        return reply;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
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
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
