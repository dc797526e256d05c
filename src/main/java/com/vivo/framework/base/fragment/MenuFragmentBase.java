/*
 * Abstract dialog fragment for a one-level menu, where subclasses build and wire the content view.
 * The base applies a translucent no-title theme and makes the dialog cancelable. Both show
 * overloads skip the call while the fragment is added or a show is pending, and log exceptions
 * instead of throwing them.
 */
package com.vivo.framework.base.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 简单的一级菜单
 */

public abstract class MenuFragmentBase extends DialogFragment
{
	public interface OnDialogDismiss{
	}
	public interface MenuItemAction{
		void onClick(int itemIndex);
	}

	/**
	 * Set after a successful show and reset only in onCreate, covering the gap before the fragment
	 * is added.
	 */
	private boolean mShowPending;

	public MenuFragmentBase()
	{
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// From here on, isAdded guards against repeat shows.
		mShowPending = false;
		setStyle(STYLE_NO_TITLE, android.R.style.Theme_Translucent_NoTitleBar);
		setCancelable(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = createContentView(inflater, container);
		// Runs after createContentView, so setupViews receives the created root.
		setupViews(rootView);
		return rootView;
	}


	@Override
	public int show(FragmentTransaction transaction, String tag) {
		// Returns 0 without showing when already added or an add is pending, so repeated calls never add a second copy.
		if (isAdded() || mShowPending) {
			return 0;
		}
		try {
			int id = super.show(transaction, tag);
			// Set only after super.show returns; a failing show leaves it false so that a retry is
			// possible.
			mShowPending = true;
			return id;
		}catch (Exception e){
			Log.e("MenuFragmentBase",e.getMessage());
			// A failure returns 0, the same value as a skipped call.
			return  0;
		}
	}

	@Override
	public void show(FragmentManager manager, String tag) {
		if (isAdded() || mShowPending) {
			return ;
		}
		try {
			super.show(manager, tag);
			mShowPending = true;
		}catch (Exception e){
			Log.e("MenuFragmentBase",e.getMessage());
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	protected abstract View createContentView(LayoutInflater inflater, ViewGroup container);

	protected abstract void setupViews(View rootView);
}
