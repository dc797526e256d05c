package com.vivo.health.share;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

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

}
