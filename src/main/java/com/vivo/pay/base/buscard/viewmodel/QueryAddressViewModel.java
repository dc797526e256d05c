/*
 * Builds an AddressInfo for the device's current position on a new thread and posts it to
 * LiveData. Coordinates come from AppUtils as a longitude and latitude pair; when a valid pair
 * exists they are stored and reverse-geocoded into admin area, locality and sub-locality. Without
 * a valid pair, or when geocoding gives no Address, an AddressInfo holding only what was filled is
 * still posted; null is posted only when the chain throws. The geocoded city is also copied into a
 * static field readable without the ViewModel.
 */
package com.vivo.pay.base.buscard.viewmodel;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MutableLiveData;
import android.location.Address;
import android.support.annotation.NonNull;

import com.vivo.pay.base.common.util.Logger;
import com.vivo.pay.base.http.entities.AddressInfo;
import com.vivo.wallet.common.utils.AppUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * 查询地址
 */
public class QueryAddressViewModel extends AndroidViewModel {
    private MutableLiveData<AddressInfo> addressInfo;
    /**
     * Static, so shared by every instance in the process; loadAddress overwrites it only when
     * geocoding returns an Address, and otherwise it keeps its earlier value.
     */
    public static String locality;//当前定位所在城市

    public QueryAddressViewModel(@NonNull Application application) {
        super(application);
        addressInfo = new MutableLiveData<AddressInfo>();
    }

    public MutableLiveData<AddressInfo> getAddressInfo() {
        return addressInfo;
    }

    public void loadAddress() {
        Observable.create(new ObservableOnSubscribe<AddressInfo>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<AddressInfo> e) throws Exception {
                AddressInfo address = new AddressInfo();
                String[] addressArray = AppUtils.getInstance().getLngAndLat();
                // Index 0 is longitude and index 1 is latitude; an array of any length other than
                // exactly 2 leaves the address empty.
                if (addressArray != null && addressArray.length == 2) {
                    String longitude = AppUtils.getInstance().getLngAndLat()[0];
                    String latitude = AppUtils.getInstance().getLngAndLat()[1];
                    address.setLongitude(longitude);
                    address.setLatitude(latitude);
                    Logger.d("QueryAddressViewModel", "longitude: " + longitude);
                    Logger.d("QueryAddressViewModel", "latitude: " + latitude);
					
                    // The argument order is latitude then longitude, the reverse of the array
                    // order above.
                    Address add = AppUtils.convertAddress(latitude, longitude);
                    if (add != null) {
                        Logger.d("QueryAddressViewModel", "AdminArea: " + add.getAdminArea());
                        Logger.d("QueryAddressViewModel", "Locality: " + add.getLocality());
                        Logger.d("QueryAddressViewModel", "SubLocality: " + add.getSubLocality());
                        locality = add.getLocality();
                        address.setAdminArea(add.getAdminArea());
                        address.setLocality(add.getLocality());
                        address.setSubLocality(add.getSubLocality());
                    }
                }
                e.onNext(address);
            }
        }).subscribeOn(Schedulers.newThread())
                .subscribe(new Consumer<AddressInfo>() {
                    @Override
                    public void accept(@NonNull AddressInfo address) throws Exception {
                        Logger.d("QueryAddressViewModel", "accept: success ：");
                        getAddressInfo().postValue(address);
                    }

                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        // Any exception from the coordinate lookup or geocoding lands here and
                        // posts null instead of a partial address.
                        Logger.e("QueryAddressViewModel", "accept: error :" + throwable.getMessage());
                        getAddressInfo().postValue(null);
                    }
                });
    }

}
