/*
 * Starts the share activity with an intent carrying a link, a local picture, a title, a
 * description and a share type. It then swaps the activity's IWXAPI for a dynamic proxy that
 * records requests. The test checks the single request built on the worker thread: its scene,
 * transaction prefix, title, link and thumbnail. The worker looper is paused before the activity
 * is created, so the queued share cannot run until the proxy is in place.
 */
package com.vivo.hiboard.share.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.vivo.hiboard.share.utils.HeavyWorkerThread;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void sharesTheWebpageToTheChosenSceneWithAThumbnail() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // A real 300 by 200 PNG on disk gives the activity a picture to turn into thumbData; the
        // assertions only check that some thumbnail was attached.
        File picture = folder.newFile("card.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Looper worker = HeavyWorkerThread.getHandler().getLooper();
        // Pausing before create holds back the share that create queues on the worker, so it
        // cannot run against the real api field first.
        shadowOf(worker).pause();
        // shareType 2 is expected to select the timeline scene, as asserted below.
        Intent intent = new Intent(context, WXEntryActivity.class)
                .putExtra(Intent.EXTRA_TEXT, "https://example.com/report")
                .putExtra("picUrl", picture.getPath())
                .putExtra("title", "Weekly report")
                .putExtra("desc", "12000 steps")
                .putExtra("shareType", 2);

        WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class, intent).create().get();
        // The share runs on the worker thread; the request is caught before it reaches WeChat.
        List<Object> sent = new ArrayList<>();
        activity.api = (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class[]{IWXAPI.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("sendReq")) {
                        sent.add(args[0]);
                        return true;
                    }
                    // Calls other than sendReq are not recorded; those returning boolean get false
                    // and the rest get null.
                    return method.getReturnType() == boolean.class ? false : null;
                });
        // Runs the held-back share now that the proxy is set, and only then are the activity and
        // the request checked.
        shadowOf(worker).idle();

        assertTrue(activity.isFinishing());
        assertEquals(1, sent.size());
        SendMessageToWX.Req req = (SendMessageToWX.Req) sent.get(0);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
        assertTrue(req.transaction.startsWith("webpage"));
        assertEquals("Weekly report", req.message.title);
        assertEquals("https://example.com/report", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        assertNotNull(req.message.thumbData);
    }
}
