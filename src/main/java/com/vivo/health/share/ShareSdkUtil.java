package com.vivo.health.share;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.vivo.health.lib.router.share.PlatformType;
import com.vivo.health.share.config.IShareConfig;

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

}
