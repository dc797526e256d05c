package com.vivo.framework.base.viewbinding

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * Activity binding made from the layout's inflate function. On first use the layout is inflated
 * and becomes the content view of the activity.
 */
fun <T : ViewBinding> Activity.viewBinding(inflate: (LayoutInflater) -> T): Lazy<T> =
    lazy(LazyThreadSafetyMode.NONE) {
        inflate(layoutInflater).also { setContentView(it.root) }
    }

/**
 * Activity binding made from the layout's bind function, over the content view the activity has
 * already set.
 */
@JvmName("viewBindingOfContent")
fun <T : ViewBinding> Activity.viewBinding(bind: (View) -> T): Lazy<T> =
    lazy(LazyThreadSafetyMode.NONE) {
        val content = findViewById<ViewGroup>(android.R.id.content)!!
        bind(content.getChildAt(0))
    }

/** Fragment binding over the fragment's current view; a new view gets a new binding. */
fun <T : ViewBinding> androidx.fragment.app.Fragment.viewBinding(bind: (View) -> T): ReadOnlyProperty<androidx.fragment.app.Fragment, T> =
    FragmentViewBindingProperty(bind) { it.requireView() }

/** Same as the androidx variant, for fragments of the support library. */
fun <T : ViewBinding> android.support.v4.app.Fragment.viewBinding(bind: (View) -> T): ReadOnlyProperty<android.support.v4.app.Fragment, T> =
    FragmentViewBindingProperty(bind) { fragment ->
        fragment.view ?: throw IllegalStateException("Fragment $fragment has no view")
    }

private class FragmentViewBindingProperty<F : Any, T : ViewBinding>(
    private val bind: (View) -> T,
    private val viewOf: (F) -> View
) : ReadOnlyProperty<F, T> {
    private var binding: T? = null

    override fun getValue(thisRef: F, property: KProperty<*>): T {
        val view = viewOf(thisRef)
        val cached = binding
        if (cached != null && cached.root === view) {
            return cached
        }
        return bind(view).also { binding = it }
    }
}
