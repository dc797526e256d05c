/*
 * Bottom-sheet dialog with an optional title inside a container and a ListView of strings. Its
 * title and item-click setters act only while enabled is true. ContextListAdapter does not keep
 * its own copy of the items. It reads them through the dialog's getItems on every call, so the
 * rows follow whatever list the dialog holds at that moment.
 */
package com.vivo.frameworksupportLib.widget;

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

import com.vivo.frameworksupportLib.common.DimensionUtil;
import com.vivo.frameworksupportLib.common.VersionUtil;
import com.vivo.frameworksupportLib.common.theme.VivoThemeUtil;
import com.vivo.frameworksupportLib.widget.component.BottomListMenuItemTextView;

import java.util.ArrayList;

public class CompatBottomListDialog extends Dialog {


    private FrameLayout container;
    private TextView titleView;
    private ListView listView;
    private boolean enabled;
    private ArrayList<String> items;


    protected CompatBottomListDialog() {

        super(null);
    }


    @Override
    public void setTitle(int resId) {
        // When the dialog is disabled the call is dropped entirely, including Dialog's own title
        // handling, because super is never called.
        if (enabled) {
            container.setVisibility(View.VISIBLE);
            titleView.setText(resId);
        }
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener l) {
        if (enabled) {
            listView.setOnItemClickListener(l);
        }
    }


    public ArrayList<String> getItems(){
        return items;
    };


    public static class ContextListAdapter extends BaseAdapter {

        protected Context context;
        protected LayoutInflater inflater;
        protected CompatBottomListDialog dialog;

        @Override
        public Object getItem(int position) {
            return getItemText(position);
        }

        @Override
        public int getCount() {
            // A null list counts as empty, so the list shows no rows until items exist.
            ArrayList<String> items = dialog.getItems();
            return items != null ? items.size() : 0;
        }

        public String getItemText(int position) {
            // Positions at or past the end return null instead of throwing an index exception.
            // With three items, position 3 returns null.
            if (position >= dialog.getItems().size()) {
                return null;
            }
            return (String) dialog.getItems().get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A row view is built only when none is passed in. A recycled row keeps the view class
            // it was given when first created.
            if (convertView == null) {
                if (VersionUtil.isEqualRom2_5_1()) {
                    convertView = new BottomListMenuItemTextView(context);
                } else {
                    convertView = inflater.inflate(VivoThemeUtil.getInstance(context).j(), parent, false);
                }
            }
            // Both branches must produce a TextView as the root view, or this cast throws.
            TextView tv = (TextView) convertView;
            tv.setText(getItemText(position));
            if (!VersionUtil.isAboveOrEqualRom3()) {
                // below ROM 3 the item gets a minimum height of 46dp
                tv.setMinHeight(DimensionUtil.dip2px(context, 46.0F));
            }
            return convertView;
        }

        @Override
        public long getItemId(int position) {
            // Ids are plain positions, so they shift whenever the list changes.
            return position;
        }

    }
}
