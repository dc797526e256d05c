/*
 * Shows one emergency contact in a multitype RecyclerView list: onCreateViewHolder inflates the
 * row, and onBindViewHolder switches it between an add-contact placeholder and the filled-in
 * contact. A row click is forwarded to the listener carried by the item, so whoever builds the
 * list decides what a click does. Both steps go through protected methods that a subclass may
 * override to change the layout or the binding.
 */
package com.vivo.health.devices.watch.health.viewbinders;

import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vivo.framework.recycleview.multitype.ItemViewBinder;
import com.vivo.health.devices.R;
import com.vivo.health.devices.watch.health.model.EmergencyContact;

public class EmergencyContactViewBinder extends ItemViewBinder<EmergencyContact, EmergencyContactViewBinder.ViewHolder> {
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull EmergencyContact item) {
        bindContact(holder, item);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return inflateViewHolder(inflater, parent);
    }

    @NonNull
    protected ViewHolder inflateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false because RecyclerView adds the row to the list itself; parent only
        // supplies the layout params.
        return new ViewHolder(inflater.inflate(R.layout.recycle_item_emergency_contact, parent, false));
    }

    protected void bindContact(@NonNull ViewHolder holder, @NonNull EmergencyContact item) {
        // TextUtils.isEmpty treats null and "" alike, so a contact with name null and phone ""
        // shows the add row; if only one of the two is set, the contact block shows with the other
        // text blank.
        if (TextUtils.isEmpty(item.name) && TextUtils.isEmpty(item.phone)) {
            holder.rlContactAdd.setVisibility(View.VISIBLE);
            holder.clContact.setVisibility(View.GONE);
        } else {
            holder.rlContactAdd.setVisibility(View.GONE);
            holder.clContact.setVisibility(View.VISIBLE);

            holder.tvName.setText(item.name);
            holder.tvCell.setText(item.phone);
        }

        // Set again on every bind, so a recycled row drops the previous item's listener and never
        // forwards clicks to the wrong contact.
        holder.itemView.setOnClickListener(view -> onContactClick(item, view));
    }

    private static void onContactClick(EmergencyContact item, View view) {
        if (item.onClickListener != null) {
            item.onClickListener.onClick(view);
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(com.vivo.health.R.layout.recycle_item_health_common_type_seven)
        RelativeLayout rlContactAdd;

        @BindView(com.vivo.health.R.layout.activity_weibo_share_layout)
        ConstraintLayout clContact;

        @BindView(2131493482)
        TextView tvName;

        @BindView(2131493444)
        TextView tvCell;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }
    }
}
