/*
 * Loads the user's route plans and deletes chosen ones through RoutePlanRecordRepository. Each
 * call runs on the IO scheduler and delivers its result on the main thread into LiveData that the
 * UI observes. Every subscription goes into one CompositeDisposable, and onCleared disposes it, so
 * pending results are dropped once the ViewModel is cleared. A successful delete starts a fresh
 * query, so the plan list is reloaded rather than edited in place.
 */
package com.vivo.health.route.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.vivo.health.route.bean.UserRoutePlans
import com.vivo.health.route.logic.RoutePlanRecordRepository
import com.vivo.health.utils.log.LogUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class RoutePlanRecordViewModel : ViewModel() {
    private val tag = RoutePlanRecordViewModel::class.java.simpleName

    private val disposables = CompositeDisposable()
    private val routePlans = MutableLiveData<UserRoutePlans>()
    /**
     * Receives 0 whenever a query or a delete fails; this class posts no other value.
     */
    private val statusLiveData = MutableLiveData<Int>()

     fun getStatusLiveData(): MutableLiveData<Int> = statusLiveData

    public override fun onCleared() {
        super.onCleared()
        disposables.dispose()
    }

    fun getRoutePlans(): MutableLiveData<UserRoutePlans> {
        return routePlans
    }

    fun queryMyRoutePlans() {
        val disposable = RoutePlanRecordRepository.queryMyRoutePlans()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer { routePlan ->
                getRoutePlans().postValue(routePlan)
            }, Consumer { t ->
                getStatusLiveData().postValue(0)
                LogUtils.d(tag, t.localizedMessage)
            })
        disposables.add(disposable)
    }

    fun deleteRoutePlans(idList: List<Int>) {
        val disposable = RoutePlanRecordRepository.deleteRoutePlans(idList)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer {
                // The delete result itself is ignored; on success routePlans is reloaded from the
                // repository.
                queryMyRoutePlans()
            },  Consumer { t ->
                getStatusLiveData().postValue(0)
                LogUtils.d(tag, t.localizedMessage)
            })
        disposables.add(disposable)
    }

}
