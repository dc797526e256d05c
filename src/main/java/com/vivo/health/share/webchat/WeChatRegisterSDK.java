/*
 * Shares a web page link to WeChat: share checks the ShareInfo, loads a thumbnail bitmap on an io
 * thread, then on the main thread packs the URL, title, description and thumbnail into a
 * SendMessageToWX request whose scene is info.toWhere. The IWXAPI exists only between register()
 * and release(), so register() must run before a share is sent, and release() also disposes the
 * latest pending bitmap load. A missing info, URL or thumbnail is reported through the
 * ShareManager callback instead of sending. Thumbnails of 32 KB or more are scaled to 99 by 99
 * pixels before packing.
 */
package com.vivo.health.share.webchat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.text.TextUtils;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.vivo.framework.base.app.BaseApplication;
import com.vivo.framework.utils.LogUtils;
import com.vivo.health.lib.router.share.ShareCallback;
import com.vivo.health.lib.router.share.ShareInfo;
import com.vivo.health.share.RegisterShareSDK;
import com.vivo.health.share.ShareManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class WeChatRegisterSDK extends RegisterShareSDK<ShareInfo<Integer>> {
    private static final String TAG = WeChatRegisterSDK.class.getName();

    /**
     * Created in register() and set to null by release().
     */
    private IWXAPI api;

    /**
     * Holds only the most recent share's bitmap load, so release() can dispose it.
     */
    private Disposable shareDisposable;

    public WeChatRegisterSDK(Context context) {
        super(context);
    }

    private String getWeChatClientId(){
        return ShareManager.getInstance().getShareConfig().getWechatClientId();
    }

    public WeChatRegisterSDK register() {
        // Uses the application instance rather than the passed context, with the third argument
        // turning on signature checking.
        api = WXAPIFactory.createWXAPI(BaseApplication.getInstance(), getWeChatClientId(), true);
        api.registerApp(getWeChatClientId());
        return this;
    }


    /** Unregisters the app from WeChat and drops the api; register() must run again to share. */
    public void release() {
        if (shareDisposable != null) {
            // Disposing stops a pending load from delivering its bitmap, so no request is sent
            // after release.
            shareDisposable.dispose();
            shareDisposable = null;
        }
        if (api != null) {
            api.unregisterApp();
            api.detach();
            api = null;
        }
    }

    /**
     * Sets title and description only when non-empty, then picks the thumbnail: with no bitmap it
     * decodes info.defaultImageRes if that id is above 0, and a bitmap of 1024 * 32 = 32768 bytes
     * or more is scaled down, while a smaller one is used as is. When no thumbnail results it
     * reports failure and returns null, so sendToWeChat sends nothing.
     */
    private SendMessageToWX.Req pack(Bitmap bitmap, ShareInfo<Integer> info) {
        WXWebpageObject localWXWebpageObject = new WXWebpageObject();
        localWXWebpageObject.webpageUrl = info.url;
        WXMediaMessage localWXMediaMessage = new WXMediaMessage(localWXWebpageObject);
        if (!TextUtils.isEmpty(info.title)) {
            localWXMediaMessage.title = info.title;
        }

        if (!TextUtils.isEmpty(info.describe)) {
            localWXMediaMessage.description = info.describe;
        }

        // For example, a 200 by 200 ARGB_8888 bitmap holds 160000 bytes, above the limit, so it is
        // scaled; a 64 by 64 one holds 16384 bytes and is kept.
        if (bitmap == null && info.defaultImageRes > 0) {
            try {
                // A decode failure is only logged; bitmap stays null and the check below reports
                // it.
                bitmap = BitmapFactory.decodeResource(BaseApplication.getInstance().getResources(), info.defaultImageRes);
            } catch (Exception e) {
                LogUtils.w(TAG, "decode Bitmap failed");
            }
        } else if (bitmap != null && bitmap.getByteCount() >= 1024 * 32) {
            bitmap = scaleBitmap(bitmap);
        }

        if (bitmap == null){
            ShareCallback callback = ShareManager.getInstance().getCallbackRef().get();
            if (callback != null){
                callback.onFailed(ShareManager.getInstance().getPlatformType(), "share image is empty");
            }
            return null;
        }

        if (bitmap != null){
            localWXMediaMessage.setThumbImage(bitmap);
        }

        SendMessageToWX.Req localReq = new SendMessageToWX.Req();
        localReq.message = localWXMediaMessage;
        // The current time in milliseconds serves as this request's transaction id.
        localReq.transaction = String.valueOf(System.currentTimeMillis());
        // toWhere passes straight through as the WeChat scene.
        localReq.scene = info.toWhere;

        return localReq;
    }

    @Override
    public void share(final ShareInfo<Integer> info) {
        if (info == null){
            ShareCallback callback = ShareManager.getInstance().getCallbackRef().get();
            if (callback != null){
                callback.onFailed(ShareManager.getInstance().getPlatformType(), "share info is empty");
            }
            return;
        }

        if (TextUtils.isEmpty(info.url)){
            ShareCallback callback = ShareManager.getInstance().getCallbackRef().get();
            if (callback != null){
                callback.onFailed(ShareManager.getInstance().getPlatformType(), "share url is empty");
            }
            return;
        }

        // Loading runs on an io thread and the result arrives on the main thread, where the
        // request is packed and sent.
        Observable.create(new ObservableOnSubscribe<Bitmap>() {
            @Override
            public void subscribe(ObservableEmitter<Bitmap> emitter) throws Exception {
                Bitmap localBitmap =  null;
                // A URL starting with http is fetched remotely and anything else is read as a
                // local path; an empty imgUrl leaves the bitmap null.
                if(!TextUtils.isEmpty(info.imgUrl)){
                    localBitmap = info.imgUrl.startsWith("http") ?
                            getRemoteBitmap(info.imgUrl) : getLocalBitmap(info.imgUrl);
                }
                // RxJava 2 rejects a null item and signals onError instead, which still reaches
                // sendToWeChat with no bitmap.
                emitter.onNext(localBitmap);
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Bitmap>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Overwrites any earlier share's disposable.
                        shareDisposable = d;
                    }

                    @Override
                    public void onNext(Bitmap bitmap) {
                        LogUtils.d(TAG, "onNext");
                        sendToWeChat(bitmap, info);
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.d(TAG, "onError");
                        // A failed load still shares, leaving pack to fall back to the default
                        // image or report failure.
                        sendToWeChat(null, info);
                    }

                    @Override
                    public void onComplete() {
                        LogUtils.d(TAG, "onComplete");
                    }
                });
    }

    /**
     * A null request means pack has already reported the failure.
     */
    private void sendToWeChat(Bitmap bitmap, ShareInfo<Integer> info){
        SendMessageToWX.Req req = pack(bitmap, info);
        if (req == null){
            return;
        }
        // Needs register() to have run, since api is only set there.
        api.sendReq(req);
    }


    // Blends every pixel onto a white background according to its alpha.
    public static Bitmap changeColor(Bitmap oldBitmap) {
        if (oldBitmap == null) return null;
        int width = oldBitmap.getWidth();
        int height = oldBitmap.getHeight();
        // Pixels are stored row by row, the layout createBitmap reads them in.
        int pixels[] = new int[width * height];
        // Every output pixel is fully opaque.
        int alpha = 0xFF << 24;
        int index = 0;
        for (int i = 0; i < height; ++i) {
            for (int j = 0; j < width; ++j) {
                int grey = oldBitmap.getPixel(j, i);
                int a = Color.alpha(grey);
                int r = Color.red(grey);
                int g = Color.green(grey);
                int b = Color.blue(grey);
                // Each channel becomes c*a/255 + 255 - a in integer math; red 200 at alpha 128
                // gives 25600/255 = 100, plus 127, so 227, and alpha 0 gives pure white.
                r = r * a / 255 + 255 - a;
                if (r > 255) {
                    r = 255;
                }
                g = g * a / 255 + 255 - a;
                if (g > 255) {
                    g = 255;
                }
                b = b * a / 255 + 255 - a;
                if (b > 255) {
                    b = 255;
                }
                pixels[index] = alpha | (r << 16) | (g << 8) | b;
                index += 1;
            }
        }
        return Bitmap.createBitmap(pixels, width, height,
                Bitmap.Config.ARGB_8888);
    }

    /**
     * Scales each side on its own to 99 pixels, so the aspect ratio is not kept; 400 by 200 gives
     * factors 0.2475 and 0.495, both ending at 99.
     */
    public Bitmap scaleBitmap(Bitmap bm) {
        int width = bm.getWidth();
        int height = bm.getHeight();
        final float WANT_SIZE = 99;
        float scaleWidth = (WANT_SIZE) / width;
        float scaleHeight = (WANT_SIZE) / height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap resizedBitmap = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);

        return resizedBitmap;
    }

}
