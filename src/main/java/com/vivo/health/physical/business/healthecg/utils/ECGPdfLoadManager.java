/*
 * Handles ECG report PDFs in three ways. readPdf renders page 0 of a local file to a bitmap on a
 * ThreadManager thread. The renderer and descriptor it opens stay in static fields until close()
 * releases them. reportPDF draws a laid-out View onto a single-page PdfDocument of the View's size
 * and writes it to the external cache as ecg.pdf. downFile fetches a URL into the external cache
 * and returns the saved path, with an empty or blank string when it fails. Results of the first
 * two go to listener callbacks; downFile blocks the calling thread.
 */
package com.vivo.health.physical.business.healthecg.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.pdf.PdfDocument;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.view.View;

import com.vivo.framework.utils.LogUtils;
import com.vivo.framework.utils.ThreadManager;
import com.vivo.health.physical.business.healthecg.viewmodel.GeneratePdfListener;
import com.vivo.health.physical.business.healthecg.viewmodel.ReadPdfListener;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ECGPdfLoadManager {
    /**
     * Shared by all callers; close() releases whichever renderer and descriptor were opened last.
     */
    public static PdfRenderer renderer;
    public static ParcelFileDescriptor fileDescriptor;

    public static void readPdf(String filePath, final ReadPdfListener listener) {
        LogUtils.d("PdfUtils", "readPdf");
        // The listener's callbacks therefore run on the ThreadManager thread, not on the caller's
        // thread.
        ThreadManager.getInstance().execute(() -> renderFirstPage(filePath, listener));
    }

    //渲染第一页
    public static void renderFirstPage(String filePath, final ReadPdfListener listener) {
        //初始化pdf文件
        File file = new File(filePath);
        try {
            // If the file is missing, onError is called and the method returns before any renderer
            // is made.
            fileDescriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        } catch (FileNotFoundException e) {
            listener.onError(e);
            LogUtils.e("PdfUtils", e.toString());
            return;
        }
        //初始化渲染器
        try {
            renderer = new PdfRenderer(fileDescriptor);
        } catch (IOException e) {
            listener.onError(e);
            LogUtils.e("PdfUtils", e.toString());
            return;
        }
        //渲染指定页面
        PdfRenderer.Page page = renderer.openPage(0);
        // The page size is in points, so an A4 page of 595×842 points gives a 595×842 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
        page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
        //关闭页面
        page.close();
        listener.onBitmapReady(bitmap);
    }

    public static void close() throws IOException {
        //关闭渲染器
        if (renderer != null) {
            renderer.close();
        }
        //关闭文件
        if (fileDescriptor != null) {
            fileDescriptor.close();
        }
    }

    //下载报告
    public static void reportPDF(final Context context, final View view, GeneratePdfListener listener) {
        // Posting to the View queues the drawing on the UI thread, after any pending layout, so
        // getWidth and getHeight hold measured sizes. A View of zero width or height makes
        // PageInfo.Builder throw IllegalArgumentException.
        view.post(() -> generatePdf(view, context, listener));
    }

    public static void generatePdf(final View view, final Context context, GeneratePdfListener listener) {
        LogUtils.d("PdfUtils", "reportPDF");
        //首先，创建一个打印文档类
        PdfDocument mPdfDocument = new PdfDocument();
        LogUtils.d("PdfUtils", "getWidth:" + view.getWidth() + " getHeight:" + view.getHeight());
        //创建页面信息对象（指定页面宽高和页码等参数）
        PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(view.getWidth(), view.getHeight(), 1).create();

        //生成页面对象
        PdfDocument.Page page = mPdfDocument.startPage(pageInfo);
        Canvas canvas = page.getCanvas();

        //view的渲染到PDF的canvas上
        view.draw(canvas);

        //结束页面，如果需要多页打印，多次startPage后，写入内容，再finishPage
        mPdfDocument.finishPage(page);

        //使用PdfDocument的writeTo方法，写入到指定File对应的文件流中
        String filePath = context.getExternalCacheDir() + "/ecg.pdf";
        File file = new File(filePath);
        if (file.exists()) {
            file.delete();
        }
        LogUtils.d("PdfUtils", "file path :" + file);
        try (FileOutputStream fos = new FileOutputStream(file)) {
            mPdfDocument.writeTo(fos);
        } catch (IOException e) {
            LogUtils.e("PdfUtils", e.toString());
            listener.onError(e);
            // The document is closed on the error path too, before returning without onSuccess.
            mPdfDocument.close();
            return;
        }
        //PDF文档记得最后关闭一下
        mPdfDocument.close();
        listener.onSuccess(filePath);
    }

    /**
     * Returns the saved file path. It returns "" for a non-200 response and " " when any exception
     * is caught, so callers can tell the two failures apart. Connecting and reading each time out
     * after 5000 ms.
     */
    public static String downFile(final Context context, final String fileUrl) {
        LogUtils.d("PdfUtils", "downFile");
        HttpURLConnection urlConn = null;
        try {
            //建立一个URL对象
            URL url = new URL(fileUrl);
            //创建一个Http连接
            urlConn = (HttpURLConnection) url.openConnection();
            //使用GET方法获取
            urlConn.setRequestMethod("GET");
            urlConn.setDoInput(true);
            urlConn.setUseCaches(false);
            urlConn.setConnectTimeout(5000);
            urlConn.setReadTimeout(5000);
            urlConn.connect();

            LogUtils.d("PdfUtils", "connect success:" + urlConn.getResponseCode());
            int responseCode = urlConn.getResponseCode();
            if (responseCode != HttpURLConnection.HTTP_OK) {
                LogUtils.d("PdfUtils", "连接异常---responseCode = " + responseCode);
                return "";
            }
            //读取返回的数据
            InputStream in = urlConn.getInputStream();
            // Reads one byte per call. A one-byte read blocks until it gets a byte, so the loop
            // ends only when read returns -1 at end of stream.
            byte[] buffer = new byte[1];
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            OutputStream output = new BufferedOutputStream(bos);

            int len = in.read(buffer);
            while (len > 0) {
                output.write(buffer);
                len = in.read(buffer);
            }
            in.close();
            // Closing the buffered stream flushes it into bos; without that, toByteArray below
            // could miss the final bytes.
            output.close();
            String pdfPath = context.getExternalCacheDir() + "/";
            // The file name is the last '/'-separated part of the URL, so "x/y/report.pdf" is
            // saved as "report.pdf" in the external cache.
            String[] nameSplit = fileUrl.split("/");
            pdfPath = pdfPath + nameSplit[nameSplit.length - 1];
            LogUtils.d("PdfUtils", "pdf path:" + pdfPath);
            File file = new File(pdfPath);
            try (FileOutputStream fos = new FileOutputStream(file)) {
                fos.write(bos.toByteArray());
            }
            urlConn.disconnect();
            LogUtils.i("PdfUtils", "下载完成");
            return pdfPath;
        } catch (Exception e) {
            LogUtils.d("PdfUtils", "e:" + e);
        } finally {
            if (urlConn != null) {
                urlConn.disconnect();
            }
        }
        // Reached only through the catch block.
        return " ";

    }
}
