/*
 * Wraps an AlertDialog.Builder, themed with the style from VivoThemeUtil, behind a chainable API
 * that tracks which of its own buttons was clicked. Callers set title, message, buttons and view,
 * then call buildDialog to create the AlertDialog. show, dismiss and the listener and cancel
 * setters act on that dialog and do nothing before buildDialog. Button setters without a listener
 * attach a DefaultClickListener that records the button, dismisses the dialog and forwards to the
 * callback given by the matching set…ButtonClick method. Setters taking a listener hand it
 * straight to the builder and leave getClickBtnType untouched.
 */
package com.vivo.upgradelibrary.vivostyledialog.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.vivo.upgradelibrary.vivostyledialog.common.theme.VivoThemeUtil;

/**
 * Compat Dialog class.
 */

public class CompatDialog {
	
	private AlertDialog mDialog;
	private AlertDialog.Builder mBuilder;
	private DialogInterface.OnClickListener mPositiveClickListener;
	private DialogInterface.OnClickListener mNegativeClickListener;
	private DialogInterface.OnClickListener mMiddleClickListener;
	
	/**
	 * These are the wrapper's own button codes, stored in mClickBtnType; they differ from the
	 * DialogInterface.BUTTON_* values that getButton expects.
	 */
	public static final int OK_BTN = 0;
	public static final int CANCEL_BTN = 1;
	public static final int MIDDLE_BTN = 2;
	
	/**
	 * Stays -1 until a button set through a listener-less setter is clicked. It is never reset, so
	 * a later show keeps the last value.
	 */
	private int mClickBtnType = -1;


	/**
	 * Constructor.
	 * @param context
	 */
	public CompatDialog(Context context) {
		// The theme is resolved once per process by VivoThemeUtil, so every CompatDialog shares
		// the same style.
		int themeResId = VivoThemeUtil.getInstance(context).getAlertDialogStyle();
		mBuilder = new AlertDialog.Builder(context, themeResId);
	}
	
	public CompatDialog setTitle(String title) {
		mBuilder.setTitle(title);
		return this;
	}
	
	public CompatDialog setTitle(int title) {
		mBuilder.setTitle(title);
		return this;
	}
	
	public CompatDialog setMessage(String message) {
		mBuilder.setMessage(message);
		return this;
	}
	
	public CompatDialog setPositiveButton(String text) {
		mBuilder.setPositiveButton(text, new DefaultClickListener(OK_BTN));
		return this;
	}
	
	public CompatDialog setPositiveButton(int resId) {
		mBuilder.setPositiveButton(resId, new DefaultClickListener(OK_BTN));
		return this;
	}
	
	public CompatDialog setPositiveButton(String text, DialogInterface.OnClickListener listener) {
		mBuilder.setPositiveButton(text, listener);
		return this;
	}
	
	public CompatDialog setPositiveButton(int resId, DialogInterface.OnClickListener listener) {
		mBuilder.setPositiveButton(resId, listener);
		return this;
	}
	
	/**
	 * Only stored here; DefaultClickListener reads it at click time, so it may be set before or
	 * after setPositiveButton.
	 */
	public CompatDialog setPositiveButtonClick(DialogInterface.OnClickListener onClick) {
		mPositiveClickListener = onClick;
		return this;
	}
	
	public CompatDialog setNegativeButton(String text) {
		mBuilder.setNegativeButton(text, new DefaultClickListener(CANCEL_BTN));
		return this;
	}
	
	public CompatDialog setNegativeButton(int resId) {
		mBuilder.setNegativeButton(resId, new DefaultClickListener(CANCEL_BTN));
		return this;
	}
	
	public CompatDialog setNegativeButton(String text, DialogInterface.OnClickListener listener) {
		mBuilder.setNegativeButton(text, listener);
		return this;
	}
	
	public CompatDialog setNegativeButton(int resId, DialogInterface.OnClickListener listener) {
		mBuilder.setNegativeButton(resId, listener);
		return this;
	}
	
	public CompatDialog setNegativeButtonClick(DialogInterface.OnClickListener onClick) {
		mNegativeClickListener = onClick;
		return this;
	}
	public CompatDialog setMiddleButton(String text) {
		mBuilder.setNeutralButton(text, new DefaultClickListener(MIDDLE_BTN));
		return this;
	}
	
	public CompatDialog setMiddleButton(int resId) {
		mBuilder.setNeutralButton(resId, new DefaultClickListener(MIDDLE_BTN));
		return this;
	}
	
	public CompatDialog setMiddleButton(String text, DialogInterface.OnClickListener listener) {
		mBuilder.setNeutralButton(text, listener);
		return this;
	}
	
	public CompatDialog setMiddleButton(int resId, DialogInterface.OnClickListener listener) {
		mBuilder.setNeutralButton(resId, listener);
		return this;
	}

	public CompatDialog setMiddleButtonClick(DialogInterface.OnClickListener onClick) {
		mMiddleClickListener = onClick;
		return this;
	}
	
	public CompatDialog setView(View v) {
		mBuilder.setView(v);
		return this;
	}
	
	public AlertDialog getDialog() {
		return mDialog;
	}
	
	/**
	 * CANCEL_BTN OK_BTN MIDDLE_BTN
	 * @return
	 */
	public int getClickBtnType() {
		return mClickBtnType;
	}
	
	/**
	 * whichButton takes DialogInterface.BUTTON_POSITIVE, BUTTON_NEGATIVE or BUTTON_NEUTRAL, not
	 * OK_BTN and the other wrapper codes; returns null before buildDialog.
	 */
	public Button getButton(int whichButton) {
		if (mDialog != null) {
			return mDialog.getButton(whichButton);
		}
		return null;
	}
	
	/**
	 * Call after all builder setters. Builder changes made afterwards do not affect the created
	 * dialog, and calling this again replaces mDialog.
	 */
	public CompatDialog buildDialog() {
		mDialog = mBuilder.create();
		return this;
	}
	
	public void show() {
        if(mDialog != null && !mDialog.isShowing()){
            // Exceptions from show are swallowed, leaving the dialog hidden; the isShowing check
            // avoids showing it twice.
            try {
                mDialog.show();
            } catch (Exception e) {
                //ignore
            }
        }
	}
	
	public boolean isShowing() {
		if (mDialog != null) {
			return mDialog.isShowing();
		}
		return false;
	}
	
	public void dismiss() {
        if(mDialog != null && mDialog.isShowing()){
            try {
                mDialog.dismiss();
            } catch (Exception e) {
                //ignore
            }
        }
	}
	
	public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
		if (mDialog != null) {
			mDialog.setOnDismissListener(listener);
		}
	}
	
	public void setCanceledOnTouchOutside(boolean isAllowed) {
		if (mDialog != null) {
			mDialog.setCanceledOnTouchOutside(isAllowed);
		}
	}
	
	/**
	 * Installs a key listener that consumes the back key, replacing any listener set through
	 * setOnKeyListener; calling them in the reverse order replaces this one instead.
	 */
	public void setCanceledWhenKeyBack(boolean isAllowed) {
		if (mDialog != null) {
			mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

				@Override
				public boolean onKey(DialogInterface dialog,
						int keyCode, KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						return true;
					} else {
						return false;
					}
				}
			});
		}
	}
	
	public void setCancelable(boolean isAllowed) {
		if (mDialog != null) {
			mDialog.setCancelable(isAllowed);
		}
	}
	
	public void setOnKeyListener(DialogInterface.OnKeyListener onKeyListener) {
		if (mDialog != null) {
			mDialog.setOnKeyListener(onKeyListener);
		}
	}
	
	class DefaultClickListener implements DialogInterface.OnClickListener {
		
		private int mClickButtonType;
		
		public DefaultClickListener(int buttonType) {
			mClickButtonType = buttonType;
		}
		
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Recorded before dismissing and before the callback, so the callback can already read
			// getClickBtnType.
			mClickBtnType = mClickButtonType;
            // The isShowing check keeps this dismiss from running on a dialog that is already
            // closed.
            if(mDialog != null && mDialog.isShowing()){
			    mDialog.dismiss();
            }
			// Forwards to the callback stored for this button type, passing the original dialog
			// and which arguments; with no callback set, the click only dismisses the dialog.
			switch (mClickButtonType) {
			case OK_BTN:
				if (mPositiveClickListener != null) {
					mPositiveClickListener.onClick(dialog, which);
				}
				break;
			case MIDDLE_BTN:
				if (mMiddleClickListener != null) {
					mMiddleClickListener.onClick(dialog, which);
				}
				break;
			case CANCEL_BTN:
				if (mNegativeClickListener != null) {
					mNegativeClickListener.onClick(dialog, which);
				}
				break;
			default:
				break;
			}
		}
	}
}
