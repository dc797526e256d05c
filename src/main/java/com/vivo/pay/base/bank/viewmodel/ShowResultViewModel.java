/*
 * View model for the result screen that only exposes a public log tag and passes the Application
 * to its base class.
 */
package com.vivo.pay.base.bank.viewmodel;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.support.annotation.NonNull;

public class ShowResultViewModel extends AndroidViewModel {
    public static final String TAG = "ShowResultViewModel";
    public ShowResultViewModel(@NonNull Application application) {
        super(application);
    }
}
