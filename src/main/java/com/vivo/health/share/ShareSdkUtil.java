package com.vivo.health.share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.vivo.framework.utils.LogUtils;
import com.vivo.framework.utils.ToastUtil;
import com.vivo.health.lib.router.share.PlatformType;
import com.vivo.health.lib.router.share.ShareCallback;
import com.vivo.health.lib.router.share.ShareContentType;
import com.vivo.health.lib.router.share.ShareInfo;
import com.vivo.health.share.config.IShareConfig;
import com.vivo.health.share.weibo.WeiboShareActivity;

import java.io.File;
import java.util.List;

public class ShareSdkUtil {

  /**
   * 检测是否安装微信
   */
  public static boolean isWeiXinInstalled(Context context) {
    return isClientAvailable(context, "com.tencent.mm");
  }

  /**
   * 检测是否安装qq
   */
  public static boolean isQQInstalled(Context context) {
    return isClientAvailable(context, "com.tencent.mobileqq");
  }

  /**
   * 检测是否安装微博
   */
  public static boolean isWeiBoInstalled(Context context) {
    return isClientAvailable(context, "com.sina.weibo");
  }

  public static boolean isYiXinInstalled(Context context) {
    return isClientAvailable(context, "im.yixin");
  }

  //判断某个客户端是否可用
  public static boolean isClientAvailable(Context context, String packageName) {
    final PackageManager packageManager = context.getPackageManager();
    List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
    if (pinfo != null) {
      for (int i = 0; i < pinfo.size(); i++) {
        String pn = pinfo.get(i).packageName;
        if (pn.equals(packageName)) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Whether sharing to the platform is set up: its app id (or key) is in the share config. "More"
   * needs none.
   */
  public static boolean isPlatformSupport(PlatformType type) {
    IShareConfig config = ShareManager.getInstance().getShareConfig();
    if (config == null) {
      return type == PlatformType.MORE;
    }
    switch (type) {
      case WECHAT:
      case WECHAT_MOMENTS:
        return !TextUtils.isEmpty(config.getWechatClientId());
      case QQ:
      case QQ_ZONE:
        return !TextUtils.isEmpty(config.getTencentQQClientId());
      case WEIBO:
        return !TextUtils.isEmpty(config.getWeiboAppKey());
      default:
        return true;
    }
  }


  /** Authority of the app's FileProvider, which serves the share files under cacheDir/share. */
  private static final String FILE_PROVIDER_AUTHORITY = "com.vivo.health.fileProvider";

  /**
   * Records the tapped platform (getPlatformType) and tells the caller's share callback, as the
   * share dialog does for its entries.
   */
  public static void onShareClick(PlatformType type) {
    ShareManager.getInstance().setPlatformType(type);
    ShareCallback callback = ShareManager.getInstance().getCallbackRef().get();
    if (callback != null) {
      callback.onShareClicked(type);
    }
  }

  /**
   * Sends the share straight to one activity (className) of the app packageName. When that app is
   * not installed, a toast names it by label and nothing is sent.
   */
  public static void shareWithPkgName(Context context, ShareInfo<?> shareInfo, String packageName,
                                      String className, String label) {
    if (!isClientAvailable(context, packageName)) {
      ToastUtil.showToast(context.getString(R.string.share_app_not_installed, label));
      return;
    }
    Intent intent = buildSendIntent(context, shareInfo);
    intent.setComponent(new ComponentName(packageName, className));
    startShare(context, intent);
  }

  /** Weibo shares through its own screen, which reports the client's answer to the callback. */
  public static void shareWB(Context context, ShareInfo<?> shareInfo) {
    WeiboShareActivity.launch(context, shareInfo);
  }

  /** Opens the system chooser with the share. */
  public static void shareWithSystem(Context context, ShareInfo<?> shareInfo) {
    Intent chooser = Intent.createChooser(buildSendIntent(context, shareInfo), context.getString(R.string.share));
    startShare(context, chooser);
  }

  /**
   * A send intent with the share: an image or file share (imgUrl, a local file) goes as a stream
   * through the FileProvider, anything else as the url in plain text with the title as subject.
   */
  private static Intent buildSendIntent(Context context, ShareInfo<?> shareInfo) {
    Intent intent = new Intent(Intent.ACTION_SEND);
    if (!TextUtils.isEmpty(shareInfo.title)) {
      intent.putExtra(Intent.EXTRA_SUBJECT, shareInfo.title);
    }
    boolean fileShare = shareInfo.shareContentType == ShareContentType.IMAGE
        || shareInfo.shareContentType == ShareContentType.FILE;
    if (fileShare && !TextUtils.isEmpty(shareInfo.imgUrl)) {
      File file = new File(shareInfo.imgUrl);
      Uri uri = FileProvider.getUriForFile(context, FILE_PROVIDER_AUTHORITY, file);
      String mimeType = MimeTypeMap.getSingleton()
          .getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(file.getName()));
      if (TextUtils.isEmpty(mimeType)) {
        mimeType = shareInfo.shareContentType == ShareContentType.IMAGE ? "image/*" : "application/*";
      }
      intent.setType(mimeType);
      intent.putExtra(Intent.EXTRA_STREAM, uri);
      intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
    } else {
      intent.setType("text/plain");
      intent.putExtra(Intent.EXTRA_TEXT, shareInfo.url);
    }
    return intent;
  }

  /** Starts the share; a failure to start it is logged, as the share dialog does. */
  private static void startShare(Context context, Intent intent) {
    if (!(context instanceof Activity)) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    try {
      context.startActivity(intent);
    } catch (ActivityNotFoundException e) {
      LogUtils.e("ShareSdkUtil", "share error:", e);
    }
  }
}
