package com.vivo.health.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Random;

/**
 * The phone's gallery for the tests, as host state: the media provider ("media") over a table of
 * pictures, each a PNG file in the app's cache that openFile serves; and the picture picker's
 * steps over it.
 */
public final class Gallery extends ContentProvider {

    private SQLiteDatabase mDb;

    /** Registers the media provider, the app granted its storage permissions; returns it to add pictures to. */
    public static Gallery install() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
    }

    /**
     * Adds a photo of width x height to the camera folder, noise around a colour (the picker lists
     * no picture under 1 KB); returns its file.
     */
    public File add(String name, int width, int height, int color) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Random noise = new Random(color);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                bitmap.setPixel(x, y, color ^ noise.nextInt(0x1000000));
            }
        }
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ContentValues row = new ContentValues();
        row.put("_data", file.getPath());
        row.put("_display_name", name);
        row.put("mime_type", "image/png");
        row.put("media_type", MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE);
        row.put("width", width);
        row.put("height", height);
        row.put("_size", file.length());
        row.put("bucket_id", 1);
        row.put("bucket_display_name", "Camera");
        row.put("date_added", file.lastModified() / 1000);
        mDb.insert("files", null, row);
        return file;
    }

    /**
     * In the picture picker, once it lists the gallery: ticks the first count pictures (after the
     * camera cell) and, a moment later, taps "Completed".
     */
    public static void pick(Activity picker, int count) throws InterruptedException {
        RecyclerView grid = picker.findViewById(com.luck.picture.lib.R.id.picture_recycler);
        AppStart.await(() -> grid.getChildCount() > count);
        for (int i = 1; i <= count; i++) {
            View cell = grid.getChildAt(i);
            assertTrue(cell.findViewById(com.luck.picture.lib.R.id.tvCheck).isShown());
            AppStart.tap(cell.findViewById(com.luck.picture.lib.R.id.btnCheck));
        }
        TextView ok = picker.findViewById(com.luck.picture.lib.R.id.picture_tv_ok);
        assertEquals("Completed", ok.getText().toString());
        // The picker takes no tap on it within 0.8 s (of the wall clock) of its opening: the user
        // looks a moment first.
        Thread.sleep(1000);
        AppStart.tap(ok);
    }

    @Override
    public boolean onCreate() {
        mDb = SQLiteDatabase.create(null);
        mDb.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT, mime_type TEXT,"
                + " media_type INTEGER, width INTEGER, height INTEGER, duration INTEGER DEFAULT 0, _size INTEGER,"
                + " bucket_id INTEGER, bucket_display_name TEXT, date_added INTEGER, orientation INTEGER DEFAULT 0)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (uri.getPath().contains("/thumbnails")) {
            return new MatrixCursor(projection); // no thumbnails made yet
        }
        return mDb.query("files", projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        try (Cursor c = mDb.query("files", new String[]{"_data"}, "_id=?",
                new String[]{String.valueOf(ContentUris.parseId(uri))}, null, null, null)) {
            if (!c.moveToFirst()) {
                throw new FileNotFoundException(uri.toString());
            }
            return ParcelFileDescriptor.open(new File(c.getString(0)), ParcelFileDescriptor.MODE_READ_ONLY);
        }
    }

    @Override
    public String getType(Uri uri) {
        return "image/png";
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
