/*
 * Shares a web page to WeChat and then closes. onCreate creates the IWXAPI with the ShareSDK app
 * id, or a literal fallback when that id is null. It routes the launch intent to eventHandler,
 * registers the app, copies the intent extras into fields, posts the share and finishes.
 * shareWebpage runs on the HeavyWorkerThread handler. There it builds a WXWebpageObject that uses
 * the shared text as the URL, adds a 100x100 thumbnail decoded from picUrl, and sends a request
 * whose scene comes from shareType. eventHandler logs WeChat's response code and finishes the
 * activity. onDestroy unregisters the app and recycles thumb.
 */
package com.vivo.hiboard.share.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.vivo.hiboard.share.ShareSDK;
import com.vivo.hiboard.share.utils.AppUtils;
import com.vivo.hiboard.share.utils.HeavyWorkerThread;
import com.vivo.hiboard.share.utils.Logit;

public class WXEntryActivity extends Activity {

    /**
     * These are fields rather than locals because onCreate writes them and the posted runnable
     * reads them later.
     */
    public IWXAPI api;
    public Bitmap thumb;
    public String text;
    public String picUrl;
    public String title;
    public String desc;
    /**
     * shareType defaults to 0 when the extra is missing. Any value other than 1 or 2 leaves the
     * request scene unset.
     */
    public int shareType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logit.d("WXEntryActivity", "WXEntryActivity");
        // The same null fallback is used for createWXAPI and for registerApp, so both calls always
        // receive the same id.
        api = WXAPIFactory.createWXAPI(getApplicationContext(),
                ShareSDK.instance().wxAppId == null ? "YOUR_WECHAT_APP_ID": ShareSDK.instance().wxAppId, true);
        // handleIntent passes any WeChat request or response carried by the launch intent to
        // eventHandler.
        api.handleIntent(getIntent(), eventHandler);
        api.registerApp(ShareSDK.instance().wxAppId ==  null ? "YOUR_WECHAT_APP_ID": ShareSDK.instance().wxAppId);

        Intent extraIntent = getIntent();

        if (getIntent() == null) {
            finish();
            return;
        }
        // The EXTRA_TEXT value becomes the shared page URL, and picUrl is used as a local file
        // path for the thumbnail.
        text = extraIntent.getStringExtra(Intent.EXTRA_TEXT);
        picUrl = extraIntent.getStringExtra("picUrl");
        title = extraIntent.getStringExtra("title");
        desc = extraIntent.getStringExtra("desc");
        shareType = extraIntent.getIntExtra("shareType", 0);
        shareWebpage();
        finish();
    }

    public final void shareWebpage() {

        // The message is built and sent in a runnable posted to the HeavyWorkerThread handler, not
        // inline in onCreate.
        HeavyWorkerThread.getHandler().post(new Runnable() {
            @Override
            public void run() {

                WXWebpageObject localWXWebpageObject = new WXWebpageObject();
                // When the text is empty, webpageUrl keeps its default value.
                if (!TextUtils.isEmpty(text)) {
                    localWXWebpageObject.webpageUrl = text;
                }
                WXMediaMessage localWXMediaMessage = new WXMediaMessage(localWXWebpageObject);

                // If the file can't be decoded, this is null and compressThumb returns null, so
                // the message goes without a thumbnail.
                Bitmap bmpIcon = BitmapFactory.decodeFile(picUrl);

                localWXMediaMessage.thumbData = compressThumb(bmpIcon);

                localWXMediaMessage.title = title;
                localWXMediaMessage.description = desc;
                SendMessageToWX.Req localReq = new SendMessageToWX.Req();
                // With the type "webpage" and a current time of 12345 ms, the transaction is
                // "webpage12345".
                localReq.transaction = buildTransaction("webpage");
                localReq.message = localWXMediaMessage;

                // 1: share to a friend, 2: share to moments
                if (1 == shareType) {
                    localReq.scene = SendMessageToWX.Req.WXSceneSession;
                } else if (2 == shareType) {
                    localReq.scene = SendMessageToWX.Req.WXSceneTimeline;
                }
                api.sendReq(localReq);
            }
        });
    }

    /**
     * onReq does nothing, while onResp logs the error code and finishes the activity for every
     * code.
     */
    public IWXAPIEventHandler eventHandler = new IWXAPIEventHandler() {

        public void onReq(BaseReq arg0) {
            // Logic class, processing requests from wechat
        }

        public void onResp(BaseResp arg0) {
            // Logic class, processing messages received from wechat
            switch (arg0.errCode) {
                case BaseResp.ErrCode.ERR_AUTH_DENIED:  //User rejects authorization

                    //Refused authorization
                    Logit.d("WXEntryActivity", "BaseResp.ErrCode.ERR_AUTH_DENIED");
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:  //Cancellation by user
                    Logit.d("WXEntryActivity", "BaseResp.ErrCode.ERR_USER_CANCEL");
                    break;
                case BaseResp.ErrCode.ERR_OK:   //Success
                    Logit.d("WXEntryActivity", "BaseResp.ErrCode.ERR_OK");
                    break;
                default:
                    Logit.d("WXEntryActivity", "BaseResp.ErrCode.default");
                    break;
            }
            finish();
        }
    };

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return the newest intent before it is handed to
        // the handler.
        setIntent(intent);
        api.handleIntent(intent, eventHandler);
    }

    /**
     * A null type yields only the millisecond timestamp, for example "12345".
     */
    public final String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis())
                : type + System.currentTimeMillis();
    }

    /**
     * The bitmap is scaled to exactly 100x100, whatever its aspect ratio. The original is recycled
     * only when createScaledBitmap returned a new object; if it returned the same instance,
     * recycling it would destroy the bitmap being encoded.
     */
    public final byte[] compressThumb(Bitmap bitmap) {
        if (null == bitmap) {
            return null;
        } else {
            Bitmap compressBitmap = Bitmap.createScaledBitmap(bitmap, 100, 100, true);
            if (compressBitmap != bitmap) {
                bitmap.recycle();
            }
            return AppUtils.bmpToByteArray(compressBitmap, true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (api != null) {
            // The app is unregistered from WeChat whenever the activity is destroyed.
            api.unregisterApp();
        }

        // thumb is recycled only if it is still live, and the field is then cleared.
        if (thumb != null && !thumb.isRecycled()) {
            thumb.recycle();
            thumb = null;
        }
    }
}
