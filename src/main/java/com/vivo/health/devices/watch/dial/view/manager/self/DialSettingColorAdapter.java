/*
 * Shows each colour of a dial's self config as a 46dp round swatch and tracks which one is
 * selected. Each item in config.colorList is an index into config.colorNames, and the string found
 * there is parsed with Color.parseColor. Tapping a swatch stores that index as the selection and
 * passes it to the FocusListener. Each bind shows the selection ring only on the swatch whose
 * index equals getSelected().
 */
package com.vivo.health.devices.watch.dial.view.manager.self;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.framework.utils.DensityUtils;
import com.vivo.health.devices.watch.dial.dao.entity.business.DialDefaultSelfConfig;
import com.vivo.health.devices.watch.dial.view.DialBaseAdapter;

class DialSettingColorAdapter extends DialBaseAdapter {
    /**
     * Optional; clicks notify it only when it has been set.
     */
    private FocusListener<Integer> focusListener;
    private DialDefaultSelfConfig config;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem((ViewHolder) holder, position);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    /**
     * Hands config.colorList to the base adapter as the items and keeps config for looking up
     * colour names by index.
     */
    DialSettingColorAdapter(Context context, DialDefaultSelfConfig config) {
        super(context, 0, config.colorList);
        this.config = config;
    }

    @NonNull
    @Override
    public ViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Swatch views are built in code with the adapter's appContext, not the parent's context,
        // and get a fixed square size.
        View view = new DialSettingColorView(appContext);
        int size = DensityUtils.dp2px(46);
        view.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        return new ViewHolder(view);
    }

    @Override
    public void bindItem(@NonNull ViewHolder viewHolder, int position) {
        View itemView = viewHolder.itemView;
        // Skips binding when the holder does not contain a colour view or the item is null.
        if (!(itemView instanceof DialSettingColorView)) {
            return;
        }
        Integer model = (Integer) getItem(position);
        if (model == null) {
            return;
        }
        int idx = model;
        // The item value is an index into colorNames; Color.parseColor throws
        // IllegalArgumentException for a string it cannot parse.
        String colorName = config.colorNames.get(idx);

        DialSettingColorView colorView = (DialSettingColorView) itemView;
        colorView.setColor(Color.parseColor(colorName));
        colorView.setOnClickListener((v) -> {
            onColorClicked(idx, v);
        });

        // getSelected() must hold an Integer here or the cast fails. equals boxes idx, so the
        // match is by value.
        boolean selected = ((Integer) getSelected()).equals(idx);
        colorView.setStateVisible(selected);
    }

    /**
     * The selection is updated first, then the listener receives the same index.
     */
    private void onColorClicked(int idx, View v) {
        setSelected(idx);
        if (focusListener != null) {
            focusListener.onChangeFocus(idx);
        }
    }

    void setFocusListener(FocusListener<Integer> listener) {
        focusListener = listener;
    }
}
