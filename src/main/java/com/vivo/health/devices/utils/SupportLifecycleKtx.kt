package com.vivo.health.devices.utils

import android.arch.lifecycle.GenericLifecycleObserver
import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProviders
import android.support.v4.app.FragmentActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import java.util.WeakHashMap
import kotlin.coroutines.resume

/*
 * The coroutine and view model helpers of AndroidX (lifecycleScope, repeatOnLifecycle,
 * viewModels(), viewModelScope) for the screens of this module that sit on the support library's
 * lifecycle (android.arch), as BaseActivity does.
 */

private val lifecycleScopes = WeakHashMap<Lifecycle, CoroutineScope>()
private val viewModelScopes = WeakHashMap<ViewModel, CoroutineScope>()

/** Main-thread scope of this owner, cancelled when the owner is destroyed. */
val LifecycleOwner.lifecycleScope: CoroutineScope
    get() = synchronized(lifecycleScopes) {
        lifecycleScopes.getOrPut(lifecycle) {
            val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
            if (lifecycle.currentState == Lifecycle.State.DESTROYED) {
                scope.cancel()
            } else {
                lifecycle.addObserver(GenericLifecycleObserver { _, event ->
                    if (event == Lifecycle.Event.ON_DESTROY) scope.cancel()
                })
            }
            scope
        }
    }

/**
 * Runs [block] each time the owner reaches [state] and cancels it when the owner falls below it;
 * returns once the owner is destroyed.
 */
suspend fun LifecycleOwner.repeatOnLifecycle(
    state: Lifecycle.State,
    block: suspend CoroutineScope.() -> Unit
) {
    require(state != Lifecycle.State.INITIALIZED && state != Lifecycle.State.DESTROYED)
    val (startEvent, stopEvent) = when (state) {
        Lifecycle.State.CREATED -> Lifecycle.Event.ON_CREATE to Lifecycle.Event.ON_DESTROY
        Lifecycle.State.STARTED -> Lifecycle.Event.ON_START to Lifecycle.Event.ON_STOP
        else -> Lifecycle.Event.ON_RESUME to Lifecycle.Event.ON_PAUSE
    }
    if (lifecycle.currentState == Lifecycle.State.DESTROYED) return
    coroutineScope {
        withContext(Dispatchers.Main.immediate) {
            var job: Job? = null
            var observer: GenericLifecycleObserver? = null
            try {
                suspendCancellableCoroutine<Unit> { cont ->
                    observer = GenericLifecycleObserver { _, event ->
                        if (event == startEvent && job == null) {
                            job = this@coroutineScope.launch { block() }
                        } else if (event == stopEvent) {
                            job?.cancel()
                            job = null
                        }
                        if (event == Lifecycle.Event.ON_DESTROY && cont.isActive) cont.resume(Unit)
                    }
                    lifecycle.addObserver(observer!!)
                }
            } finally {
                job?.cancel()
                observer?.let { lifecycle.removeObserver(it) }
            }
        }
    }
}

/** The activity's view model of type [VM], made on first use. */
inline fun <reified VM : ViewModel> FragmentActivity.viewModels(): Lazy<VM> =
    lazy(LazyThreadSafetyMode.NONE) { ViewModelProviders.of(this).get(VM::class.java) }

/** Main-thread scope of this view model; the view model cancels it in onCleared(). */
val ViewModel.viewModelScope: CoroutineScope
    get() = synchronized(viewModelScopes) {
        viewModelScopes.getOrPut(this) { CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate) }
    }
