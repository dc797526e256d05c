/*
 * Marker interface with no methods, implemented by BaseFragment.
 */
package com.vivo.framework.base.fragment;

public interface IFragment {
}
