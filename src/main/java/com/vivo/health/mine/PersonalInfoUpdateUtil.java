/*
 * Keeps one lazily created instance, using double-checked locking on a volatile field so that only
 * one is built and other threads see it fully constructed. The constructor looks up
 * IAccountService through ARouter once.
 */
package com.vivo.health.mine;

import com.alibaba.android.arouter.launcher.ARouter;
import com.vivo.health.lib.router.account.IAccountService;

public class PersonalInfoUpdateUtil {

  private static volatile PersonalInfoUpdateUtil instance;
  private static String baseUrl = "http://assistant-exercise.example/";
  private static String updateAccountUrl = baseUrl + "updateAcctInfo";
  private IAccountService accountService;

  public static PersonalInfoUpdateUtil getInstance() {
    if (instance == null) {
      synchronized (PersonalInfoUpdateUtil.class) {
        if (instance == null) {
          instance = new PersonalInfoUpdateUtil();
        }
      }
    }
    return instance;
  }

  /**
   * 构造方法
   */
  private PersonalInfoUpdateUtil() {
    accountService = ARouter.getInstance().navigation(IAccountService.class);
  }


  /**
   * Has no methods; PersonalInfoController implements it.
   */
  public interface OnUpdateCallBack {

  }
}
