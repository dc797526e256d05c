/*
 * Keeps the state of the share that is in progress as a lazily created singleton. It holds the
 * activity, the VivoShareDialog, the caller's callback and the platform the user tapped. share
 * opens the dialog and stores the callback; the dialog records the tapped platform; dispatchResult
 * later sends the outcome to the stored callback; release drops the dialog and activity. The share
 * config is injected from manifest metadata on first access.
 */
package com.vivo.health.share;

import android.app.Activity;

import com.vivo.framework.utils.LogUtils;
import com.vivo.framework.utils.ManifestDIParser;
import com.vivo.health.lib.router.share.PlatformType;
import com.vivo.health.lib.router.share.Result;
import com.vivo.health.lib.router.share.ShareCallback;
import com.vivo.health.lib.router.share.ShareInfo;
import com.vivo.health.share.config.IShareConfig;

import java.lang.ref.SoftReference;

/**
 * 分享功能的manager，维护当前正在进行的分享状态
 */

public class ShareManager {
  private static final String logTag = ShareManager.class.getSimpleName();
  private static ShareManager instance;
  private PlatformType platformType;
  /**
   * The soft reference lets the callback be collected under memory pressure; once that happens,
   * results are dropped silently.
   */
  private SoftReference<ShareCallback> callbackRef;
  private VivoShareDialog shareDialog;
  private Activity activity;

  public IShareConfig getShareConfig() {
    return shareConfig;
  }

  private IShareConfig shareConfig;

  private ShareManager() {

  }

  /**
   * Config injection is retried on each call while the config is still null, so a failed parse is
   * tried again next time.
   */
  public static ShareManager getInstance() {
    if (instance == null) {
      instance = new ShareManager();
    }
    if (instance.getShareConfig() == null) {
      LogUtils.d(logTag, "设置依赖项，尝试Manifest MetaData注入");
      IShareConfig shareConfig = ManifestDIParser.parse("com.vivo.health.share.config.IShareConfig", IShareConfig.class);
      if (shareConfig == null) {
        LogUtils.e(logTag, "尝试Manifest MetaData注入未成功");
      } else {
        instance.setShareConfig(shareConfig);
      }
    }
    return instance;
  }


  public void setShareConfig(IShareConfig shareConfig) {
    this.shareConfig = shareConfig;
  }

  /**
   * Returns an empty reference rather than null before any share, so callers can call get()
   * without a null check.
   */
  public SoftReference<ShareCallback> getCallbackRef() {
    if (callbackRef == null) {
      this.callbackRef = new SoftReference<>(null);
    }
    return callbackRef;
  }

  public PlatformType getPlatformType() {
    return platformType;
  }

  /**
   * 当前点击分享的平台
   */
  public void setPlatformType(PlatformType platformType) {
    this.platformType = platformType;
  }

  /**
   * 分发结果
   */
  public void dispatchResult(Result result, String errorsStr) {
    if (callbackRef == null) {
      return;
    }
    ShareCallback shareCallback = callbackRef.get();
    PlatformType platformType = result.getPlatformType();
    // Results whose platform is MORE are never forwarded, because the system chooser gives no
    // outcome.
    if (shareCallback == null || platformType == PlatformType.MORE) {
      return;
    }
    switch (result) {
      case SUCCEED:
        shareCallback.onSucceed(platformType);
        break;
      case FAILED:
        shareCallback.onFailed(platformType, errorsStr);
        break;
      case CANCEL:
        shareCallback.onCancel(platformType);
        break;
      default:
        throw new IllegalStateException("Not supported state!");
    }
  }

  /**
   * 分享
   */
  public void share(Activity activity, ShareInfo shareInfo, ShareCallback shareCallback) {
    // A second share request is ignored while the dialog is still showing; the callback is not
    // replaced.
    if (shareDialog != null && shareDialog.isShowing()) {
      return;
    }

    this.activity = activity;
    this.callbackRef = new SoftReference<>(shareCallback);

    shareDialog = new VivoShareDialog(this.activity);
    shareDialog.setupDialog(shareInfo);
    shareDialog.show();

    // With no WeChat, QQ or Weibo client installed, the dialog goes straight to the system chooser
    // and closes.
    if (ShareSdkUtil.isWeiXinInstalled(this.activity)
        || ShareSdkUtil.isQQInstalled(this.activity)
        || ShareSdkUtil.isWeiBoInstalled(this.activity)) {

      // 已安装第三方分享客户端
      shareDialog.show();
    } else {
      shareDialog.shareToMore();
    }
  }

  /**
   * 回收资源
   */
  public void release() {
    // The callback reference and platform type survive release, so a late dispatchResult can still
    // reach the callback.
    shareDialog = null;
    activity = null;
  }

}
