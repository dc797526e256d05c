package com.vivo.health.main.fragment.data;

import android.arch.lifecycle.ViewModel;

/**
 * The view model the physical data page shares with its activity, so the page's state outlives a
 * re-creation of the fragment. It holds nothing the page reads yet.
 */
public class PhysicalViewModel extends ViewModel {
}
