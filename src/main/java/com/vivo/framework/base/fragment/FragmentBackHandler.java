package com.vivo.framework.base.fragment;

/**
 * Implemented by fragments that may consume the back key; returning false leaves the key to the
 * host.
 */
public interface FragmentBackHandler {
    /**
     * Called when the hosting activity presses the back button.
     * return true if the back key event should end up consumed
     */
    boolean onBackPressed();
}
