/*
 * A Dialog that holds a title area, a ListView and a list of strings. Its ContextListAdapter asks
 * the dialog for its items on every call, so the row count and row text always follow the dialog's
 * current list. The title text and the item click listener are applied only while titleEnabled is
 * true. Row views are built in code or inflated from a theme layout, depending on the ROM version.
 */
package com.vivo.frameworksupport.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.vivo.frameworksupport.common.DimensionUtil;
import com.vivo.frameworksupport.common.VersionUtil;
import com.vivo.frameworksupport.common.theme.VivoThemeUtil;
import com.vivo.frameworksupport.widget.component.BottomListMenuItemTextView;

import java.util.ArrayList;

public class CompatBottomListDialog extends Dialog {

    private TextView titleView;
    private ListView listView;
    private FrameLayout titleLayout;
    private ArrayList<String> items;
    private boolean titleEnabled;

    protected CompatBottomListDialog() {
        super(null);
    }

    @Override
    public void setTitle(int titleId) {
        // Does nothing when titleEnabled is false. Otherwise it shows the hidden title area before
        // setting the text.
        if (titleEnabled) {
            titleLayout.setVisibility(View.VISIBLE);
            titleView.setText(titleId);
        }
    }

    /**
     * Uses the same titleEnabled guard as setTitle, so with the flag off, clicks on items reach no
     * listener.
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        if (titleEnabled) {
            listView.setOnItemClickListener(listener);
        }
    }

    /**
     * Returns the dialog's own list object, which the adapter reads directly.
     */
    public ArrayList<String> getItems() {
        return items;
    }

    /**
     * Gets its rows from the dialog's item list and uses context and inflater to create the row
     * views.
     */
    public static class ContextListAdapter extends BaseAdapter {

        protected Context context;
        protected LayoutInflater inflater;
        protected CompatBottomListDialog dialog;

        @Override
        public Object getItem(int position) {
            return getItemText(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is the position, so an id names an item only while the list order stays
            // the same.
            return position;
        }

        @Override
        public int getCount() {
            // A null item list counts as zero rows.
            if (dialog.getItems() != null) {
                return dialog.getItems().size();
            }
            return 0;
        }

        public String getItemText(int position) {
            // A position at or past the end returns null rather than throwing. With 3 items,
            // position 3 gives null.
            if (position >= dialog.getItems().size()) {
                return null;
            }
            return dialog.getItems().get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled views are reused, and a new row is created only when none is passed in.
            if (convertView == null) {
                if (VersionUtil.isEqualRom2_5_1()) {
                    convertView = new BottomListMenuItemTextView(context);
                } else {
                    // Passing attachToRoot as false lets the parent supply layout params while the
                    // ListView adds the row itself.
                    convertView = inflater.inflate(VivoThemeUtil.getInstance(context).getListItemLayout(), parent, false);
                }
            }

            // The cast relies on both row sources producing a TextView.
            TextView textView = (TextView) convertView;
            textView.setText(getItemText(position));
            // On ROMs below 3, each row gets a minimum height of 46 dp, converted through
            // DimensionUtil.dip2px.
            if (!VersionUtil.isAboveOrEqualRom3()) {
                textView.setMinHeight(DimensionUtil.dip2px(context, 46.0f));
            }
            return convertView;
        }
    }
}
