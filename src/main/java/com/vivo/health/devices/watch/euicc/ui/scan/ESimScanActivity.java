/*
 * Lets the user pick a picture of the operator's QR code and decodes it with ZXing. On success it
 * stores the text in `EsimBusiness`, opens the eSIM opening page with it and closes itself.
 * `onAlbumClick` starts the system picker. `onActivityResult` filters the result and calls
 * `decode`. A picture without a readable code shows a toast and keeps this screen open.
 */
package com.vivo.health.devices.watch.euicc.ui.scan;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.vivo.framework.base.activity.BaseActivity;
import com.vivo.framework.scan.lib.analysis.QRCodeView;
import com.vivo.framework.utils.LogUtils;
import com.vivo.health.devices.R;
import com.vivo.health.devices.watch.euicc.business.EsimBusiness;
import com.vivo.health.widget.HealthImageView;

import java.io.InputStream;

/**
 * Opening an eSIM from the operator's activation code: the user picks the picture of the QR code
 * the operator gave; its text (the activation code) is kept for the opening, which continues on
 * the opening page.
 */
@Route(path = "/device/esim/open/scan")
public class ESimScanActivity extends BaseActivity {

    private static final String TAG = "ESimScanActivity";
    /**
     * Compared in `onActivityResult` so that results of other requests are ignored.
     */
    static final int REQUEST_PICK_IMAGE = 1;

    public QRCodeView mQRCodeView;
    public ImageView ivAlbum;
    public ConstraintLayout topView;
    public HealthImageView backButton;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_esim_scan;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        backButton.setOnClickListener(v -> finish());
    }

    public void onAlbumClick(View view) {
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        startActivityForResult(pick, REQUEST_PICK_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks, other request codes and results without a URI all return silently.
        if (requestCode != REQUEST_PICK_IMAGE || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        String code = decode(data.getData());
        if (TextUtils.isEmpty(code)) {
            Toast.makeText(this, R.string.esim_scan_no_code, Toast.LENGTH_SHORT).show();
            return;
        }
        // The code is kept in the shared `EsimBusiness` state as well as passed in the
        // `eSim_open_url` extra.
        EsimBusiness.getInstance().setCurActivationCode(code);
        // App name and phone number are sent as empty strings on this route.
        ARouter.getInstance().build("/device/esim/app/open")
                .withString("eSim_open_url", code)
                .withString("eSim_open_appName", "")
                .withString("eSim_open_phoneNumber", "")
                .navigation();
        // Finishing removes the scan page from the back stack once the opening page is started.
        finish();
    }

    /**
     * The text of the QR code in the picture; null when the picture holds none.
     */
    private String decode(Uri uri) {
        // try-with-resources closes the stream even when decoding throws.
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null) {
                return null;
            }
            // One ARGB int per pixel, width times height. For example, a 1000 by 1000 picture
            // needs 1,000,000 ints, about 4 MB.
            int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
            bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
            // `RGBLuminanceSource` turns the packed ARGB pixels into the grey levels ZXing reads.
            // `HybridBinarizer` then thresholds them locally.
            RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
        } catch (NotFoundException e) {
            return null;
        } catch (Exception e) {
            LogUtils.e(TAG, "decode", e);
            return null;
        }
    }
}
