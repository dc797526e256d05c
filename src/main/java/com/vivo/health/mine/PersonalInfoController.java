/*
 * Backs the personal-info screen: loadAccountInfo reads AccountInfo from the IAccountService found
 * through ARouter and passes it to the PersonalInfoCallBack. Each update method then writes one
 * field into that same object and sends updateAccount an UpdateAccountInfo delta holding that
 * field. If no account has been loaded, every update method reports an error through the callback
 * instead. Construction also starts a one-shot location request whose fix is reverse-geocoded
 * asynchronously into locationBean. clearCallBack detaches the UI listener.
 */
package com.vivo.health.mine;

import android.location.Location;

import com.alibaba.android.arouter.launcher.ARouter;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.vivo.framework.CommonInit;
import com.vivo.framework.interfaces.ILocCallback;
import com.vivo.framework.location.GeoUtils;
import com.vivo.framework.location.LocationTask;
import com.vivo.health.lib.router.account.AccountInfo;
import com.vivo.health.lib.router.account.IAccountService;
import com.vivo.health.lib.router.account.UpdateAccountInfo;
import com.vivo.health.mine.dialog.PersonalInfoLocationDialog;
import com.vivo.health.mine.model.PersonInfoLocation;

public class PersonalInfoController  implements PersonalInfoUpdateUtil.OnUpdateCallBack{

  private AccountInfo accountInfo;

  private PersonalInfoCallBack callBack;
  /**
   * Filled in place by the reverse-geocode listener. getLocationBean returns this same instance,
   * so province, city and district appear only after that lookup succeeds.
   */
  private PersonalInfoLocationDialog.LocationBean locationBean = new PersonalInfoLocationDialog.LocationBean();
  IAccountService accountService =
      ARouter.getInstance().navigation(IAccountService.class);
  private LocationTask locationTask;
  public PersonalInfoController(PersonalInfoCallBack callBack) {
    this.callBack = callBack;
    // requestLocation runs last, after the task holds this callback; each outcome calls
    // clearCallback before anything else.
    locationTask = new LocationTask(new ILocCallback() {
      @Override
      public void onLocation(Location location) {

        locationTask.clearCallback();
        if (location == null) {
          return;
        }

        GeocodeSearch geocoderSearch;
        try {
          // If GeocodeSearch cannot be built, the fix is dropped and locationBean keeps its
          // values.
          geocoderSearch = new GeocodeSearch(CommonInit.INSTANCE.getApplication());
        } catch (AMapException e) {
          return;
        }
        //获得关联监听器
        geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {

          @Override
          public void onRegeocodeSearched(RegeocodeResult result, int i) {
            // A failure code or a missing address leaves locationBean unchanged.
            if (i != AMapException.CODE_AMAP_SUCCESS || result == null
                || result.getRegeocodeAddress() == null) {
              return;
            }
            locationBean.setProvince(result.getRegeocodeAddress().getProvince());
            locationBean.setCity(result.getRegeocodeAddress().getCity());
            locationBean.setDistrict(result.getRegeocodeAddress().getDistrict());
          }

          @Override
          public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

          }
        });

        // The fix is converted to GCJ-02 first, and the lookup is skipped on a null result. Index
        // 0 is the latitude and index 1 the longitude, in LatLonPoint's order.
        double[] doubles = GeoUtils.convertToGCJ02(
                new PersonInfoLocation(location.getLatitude(), location.getLongitude()));
        if (doubles == null) {
          return;
        }
        LatLonPoint latLonPoint = new LatLonPoint(doubles[0], doubles[1]);
        // Returns at once; the address arrives later in onRegeocodeSearched. 200 is the search
        // radius, and the last argument names the point's coordinate system.
        geocoderSearch.getFromLocationAsyn(new RegeocodeQuery(latLonPoint, 200, "autonavi"));
      }

      @Override
      public void onError(int code) {
        locationTask.clearCallback();
      }
    });
    locationTask.requestLocation();
  }

  public PersonalInfoLocationDialog.LocationBean getLocationBean() {
    return locationBean;
  }

  /**
   * 加载账户信息
   */
  public void loadAccountInfo() {
    // A null AccountInfo is passed on as is and makes every later update report an error.
    IAccountService iAccountService = ARouter.getInstance().navigation(IAccountService.class);
    this.accountInfo = iAccountService.getAccountInfo();
    if (callBack != null) {
      callBack.onAccountInfoLoaded(accountInfo);
    }
  }


  /**
   * 更新性别
   */
  public void updateGender(int gender) {
    if (accountInfo == null) {
      notifyError();
      return;
    }
    // The local account changes before the request is sent; the delta carries only the gender.
    accountInfo.setGender(gender);

    UpdateAccountInfo updateAccountInfo = new UpdateAccountInfo();
    updateAccountInfo.create();
    updateAccountInfo.data.gender=gender;
    accountService.updateAccount(accountInfo,updateAccountInfo,false);

  }

  /**
   * 更新昵称
   */
  public void updateNickName(String nickName) {
    if (accountInfo == null) {
      notifyError();
      return;
    }
    accountInfo.setNickName(nickName);

    UpdateAccountInfo updateAccountInfo = new UpdateAccountInfo();
    updateAccountInfo.create();
    updateAccountInfo.data.nickname=nickName;
    accountService.updateAccount(accountInfo,updateAccountInfo,false);
  }

  /**
   * 更新头像
   */
  public void updateAvatar(String bigBigAvatar) {
    if (accountInfo == null) {
      notifyError();
      return;
    }
    // The one URL fills every avatar size, both locally and in the delta.
    accountInfo.setAvatar(bigBigAvatar);
    accountInfo.setSmallAvatar(bigBigAvatar);
    accountInfo.setBiggerAvatar(bigBigAvatar);
    accountInfo.setTinyAvatar(bigBigAvatar);
    accountInfo.setWebpAvatar(bigBigAvatar);


    UpdateAccountInfo updateAccountInfo = new UpdateAccountInfo();
    updateAccountInfo.create();
    updateAccountInfo.data.biggerAvatar = bigBigAvatar;
    updateAccountInfo.data.smallAvatar = bigBigAvatar;
    updateAccountInfo.data.tinyAvatar = bigBigAvatar;
    updateAccountInfo.data.webpAvatar = bigBigAvatar;
    accountService.updateAccount(accountInfo,updateAccountInfo,false);

  }


  /**
   * 更新身高
   */
  public void updateHeight(String heightStr) {
    if (accountInfo == null) {
      notifyError();
      return;
    }
    // Height falls back to 170 when the text is not an integer or is 0: "abc" and "0" give 170,
    // while "182" gives 182.
    int height = 170;
    try {
      int number = Integer.parseInt(heightStr);
      if (number != 0) {
        height = number;
      }
    } catch (Exception e) {

    }
    accountInfo.setHeight(height);

    UpdateAccountInfo updateAccountInfo = new UpdateAccountInfo();
    updateAccountInfo.create();

    updateAccountInfo.data.height = height;
    accountService.updateAccount(accountInfo,updateAccountInfo,false);
  }

  public void updateWeight(String weightStr) {
    if (accountInfo == null) {
      notifyError();
      return;
    }
    // Weight falls back to 50 only on a parse failure, so "0" stays 0 while "65.5" gives 50.
    int weight = 50;
    try {
      int number = Integer.parseInt(weightStr);
      weight = number;

    } catch (Exception e) {

    }
    accountInfo.setWeight(weight);

    UpdateAccountInfo updateAccountInfo = new UpdateAccountInfo();
    updateAccountInfo.create();
    updateAccountInfo.data.weight = weight;
    accountService.updateAccount(accountInfo,updateAccountInfo,false);
  }


  /**
   * 更新生日
   */
  public void updateBirthday(String birthday) {
    if (accountInfo == null) {
      notifyError();
      return;
    }
    // Stored as given, with no format check.
    accountInfo.setBirthDate(birthday);

    UpdateAccountInfo updateAccountInfo = new UpdateAccountInfo();
    updateAccountInfo.create();
    updateAccountInfo.data.birthday = birthday;
    accountService.updateAccount(accountInfo,updateAccountInfo,false);

  }

  public void updateLocation(PersonalInfoLocationDialog.LocationBean locationBean) {
    if (accountInfo == null || locationBean==null) {
      notifyError();
      return;
    }
    // Both copies take LocationBean.toString(), so its format decides the stored address.
    accountInfo.setAddress(locationBean.toString());

    UpdateAccountInfo updateAccountInfo = new UpdateAccountInfo();
    updateAccountInfo.create();
    updateAccountInfo.data.location = locationBean.toString();
    accountService.updateAccount(accountInfo,updateAccountInfo,false);

  }
  /**
   * Later loads and errors are then dropped by the null checks on callBack.
   */
  public void clearCallBack() {
    callBack = null;
  }

  /**
   * 提示错误
   */
  public void notifyError() {
    // Every failure reports this one fixed message.
    if (callBack != null) {
      callBack.onError("服务器异常");
    }
  }

  /**
   * Both methods run synchronously on the thread that called loadAccountInfo or the update method.
   */
  public interface PersonalInfoCallBack {


    void onAccountInfoLoaded(AccountInfo accountInfo);

    void onError(String msg);

  }
}
