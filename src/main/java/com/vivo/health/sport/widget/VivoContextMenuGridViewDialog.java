/*
 * Acts as the listener set for a grid-style context menu dialog: item taps, key presses, taps on
 * the root layout and touch moves all arrive here. A tap on an enabled item goes through the inner
 * adapter to find its CardMenuItem, passes it to the CardContextMenuHelper callback, then
 * dismisses the dialog. The adapter reads the outer menuItems list directly, so clearing that list
 * empties the grid. Menu, Back and a root-layout tap also close the dialog, and volume keys can be
 * redirected to the music stream.
 */
package com.vivo.health.sport.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.vivo.framework.utils.LogUtils;
import com.vivo.health.sport.R;
import com.vivo.health.sport.view.CardMenuItem;

import java.util.ArrayList;

public class VivoContextMenuGridViewDialog implements DialogInterface.OnDismissListener,
        DialogInterface.OnKeyListener, View.OnClickListener, View.OnTouchListener,
        AdapterView.OnItemClickListener {


    private LayoutInflater inflater;
    private Context context;
    private FrameLayout rootLayout;
    private GridViewAdapter adapter;
    /**
     * Shared with GridViewAdapter; null is treated as an empty menu, giving a count of 0 and null
     * items.
     */
    private ArrayList<CardMenuItem> menuItems;
    private CardContextMenuHelper menuHelper;
    private boolean volumeKeysEnabled;
    private AudioManager audioManager;
    /**
     * Set to null after every dismissal done here, so later key or click handling finds no dialog
     * to act on.
     */
    private AlertDialog dialog;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        if (adapter == null) {
            return;
        }

        LogUtils.i("VivoAssistant.VivoContextMenuGridViewDialog ", "onItemClick position = arg2");
        // getItemAt returns null for a position outside the list, so a tap that arrives after the
        // list was cleared is ignored.
        CardMenuItem actionItem = adapter.getItemAt(position);
        if (actionItem != null) {

            // Taps on disabled items leave the dialog open and the list untouched.
            if (actionItem.isEnabled()) {

                menuHelper.onMenuItemSelected(actionItem);

                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    dialog = null;
                }
                menuItems = null;
            }
        }
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {

        // Menu and Back are consumed only while the dialog is showing; otherwise they reach the
        // false return and the dialog's normal key handling.
        if (keyCode == KeyEvent.KEYCODE_MENU && dialog != null && dialog.isShowing()) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
                dialog = null;
            }
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK && dialog != null && dialog.isShowing()) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
                dialog = null;
            }
            return true;
        }
        // With volume keys enabled, each press moves the music stream volume one step and shows
        // the system volume panel, and is consumed so the dialog does not handle it.
        if (volumeKeysEnabled && keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                    AudioManager.ADJUST_LOWER,
                    AudioManager.FLAG_SHOW_UI);
            return true;
        }

        if (volumeKeysEnabled && keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                    AudioManager.ADJUST_RAISE,
                    AudioManager.FLAG_SHOW_UI);
            return true;
        }

        return false;
    }

    @Override
    public void onClick(View view) {


        // Only taps on the root layout count; clicks on any other view registered here are
        // ignored.
        if (view == rootLayout) {

            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
            }
            menuItems = null;
        }
    }

    /**
     * Mutating before wrapping gives this drawable its own state, so the tint does not spread to
     * other users of the same icon resource; a null drawable yields null.
     */
    private Drawable tintDrawable(Context context, Drawable drawable, int colorResId) {

        if (drawable != null) {

            Drawable wrappedDrawable = DrawableCompat.wrap(drawable.mutate());

            DrawableCompat.setTintList(wrappedDrawable,
                    ContextCompat.getColorStateList(context, colorResId));
            return wrappedDrawable;
        }
        return null;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {

    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {

        boolean handled = false;

        // Returning true for ACTION_MOVE keeps the move from the touched view's own touch
        // handling; down, up and other actions return false and proceed normally.
        if (event != null && event.getAction() == MotionEvent.ACTION_MOVE) {
            handled = true;
        }
        return handled;
    }

    /**
     * 菜单项被选中时的回调
     */
    public interface CardContextMenuHelper {

        /**
         * Called only for enabled items, before the dialog is dismissed.
         */
        void onMenuItemSelected(CardMenuItem item);
    }

    public final class ViewHolder {


    }

    /**
     * Describe: 用来适配GridView里每个item的信息
     */
    class GridViewAdapter extends BaseAdapter {
        @Override
        public Object getItem(int position) {

            return this.getItemAt(position);
        }

        @Override
        public long getItemId(int position) {

            return position;
        }

        @Override
        public int getCount() {

            if (menuItems != null) {
                return menuItems.size();
            }
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {

            GridViewAdapter.ListItem mListItem;
            View view1;

            // A recycled view already carries its ListItem holder as its tag; a new view is
            // inflated without attaching to the parent and tagged with a fresh holder.
            if (view == null) {

                mListItem = new GridViewAdapter.ListItem();
                view1 = inflater.inflate(R.layout.vivo_more_details_item_layout,
                        viewGroup,
                        false);
                view1.setTag(mListItem);
            } else {
                view1 = view;
                mListItem = (GridViewAdapter.ListItem) view.getTag();
            }

            mListItem.titleView = (TextView) view1.findViewById(R.id.title_view);
            mListItem.imageView = (ImageView) view1.findViewById(R.id.image_view);

            CardMenuItem action = this.getItemAt(i);
            if (action != null) {

                mListItem.titleView.setText(action.getLabel());
                mListItem.titleView.setTextColor(0xff333333);
                mListItem.imageView.setImageDrawable(tintDrawable(context,
                        action.getIcon(),
                        R.color.more_details_menu_item_color));

                // An AdapterView does not fire item clicks for an item view that is itself
                // clickable, so disabled items are made clickable to swallow taps while enabled
                // ones stay non-clickable and reach onItemClick.
                if (action.isEnabled()) {

                    view1.setEnabled(true);
                    view1.setClickable(false);
                } else {

                    view1.setEnabled(false);
                    view1.setClickable(true);
                }
            }

            return view1;
        }

        public CardMenuItem getItemAt(int index) {

            // Bounds check: with three items, indexes 0 to 2 return items, while 3 or -1 return
            // null.
            if (index >= 0 && menuItems != null && menuItems.size() > index) {
                return menuItems.get(index);
            }
            return null;
        }

        class ListItem {

            TextView titleView;
            ImageView imageView;

            private ListItem() {
            }
        }

    }

}
