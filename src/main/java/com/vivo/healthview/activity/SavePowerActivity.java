/*
 * An Activity that passes its start calls straight through to the platform and builds its task
 * thumbnail by drawing the window's decor view into the bitmap it is given.
 */
package com.vivo.healthview.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;

public class SavePowerActivity extends Activity {
    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        super.startActivityForResult(intent, requestCode, options);
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
    }

    @Override
    public boolean onCreateThumbnail(Bitmap outBitmap, Canvas canvas) {
        View decorView = getWindow().getDecorView();
        // Returns false without drawing if the bitmap is missing or recycled, or if the canvas or
        // decor view is null.
        if (outBitmap == null || outBitmap.isRecycled() || canvas == null || decorView == null) {
            return false;
        }
        canvas.setBitmap(outBitmap);
        decorView.draw(canvas);
        // Detaching the bitmap afterward stops the canvas from keeping a reference to the caller's
        // bitmap.
        canvas.setBitmap(null);
        return true;
    }
}
