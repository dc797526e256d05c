package com.vivo.health.physical.business.base

import android.arch.lifecycle.ViewModel
import io.reactivex.disposables.CompositeDisposable

/**
 * Base of the physical data view models: the requests they start are kept in [getDisposables]
 * and ended when the view model is cleared.
 */
open class BaseViewModel : ViewModel() {

    private val disposables = CompositeDisposable()

    fun getDisposables(): CompositeDisposable = disposables

    override fun onCleared() {
        super.onCleared()
        disposables.clear()
    }
}
