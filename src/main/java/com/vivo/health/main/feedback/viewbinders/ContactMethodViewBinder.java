/*
 * Shows one editable contact field in a multi-type RecyclerView list and writes each edit back
 * into the bound ContactMethod. A recycled holder carries its previous TextWatcher. Each bind
 * detaches the old watcher, fills the field from the new item, and then attaches a fresh watcher
 * that captures the new item.
 */
package com.vivo.health.main.feedback.viewbinders;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vivo.framework.recycleview.multitype.ItemViewBinder;
import com.vivo.health.main.R;
import com.vivo.health.main.feedback.model.ContactMethod;

public class ContactMethodViewBinder extends ItemViewBinder<ContactMethod, ContactMethodViewBinder.ViewHolder> {


    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.recycle_item_feedback_contact_method,parent,false));
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull ContactMethod item) {
        // The old watcher is detached before setText. Otherwise the text set for the new item
        // would be written into the previous item that the old watcher captured.
        if (holder.watcher != null) {
            holder.etContact.removeTextChangedListener(holder.watcher);
        }
        // The new watcher is not attached yet, so filling the field does not echo back into
        // item.contact.
        holder.etContact.setText(item.contact);
        holder.watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The stored value is trimmed while the field keeps what was typed. For example, "
                // 138 " in the field is saved as "138".
                item.contact = s.toString().trim();
            }
        };
        holder.etContact.addTextChangedListener(holder.watcher);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.edit_contact)
        EditText etContact;

        /**
         * Holds the watcher currently attached to etContact so the next bind can remove it. It is
         * null until the first bind.
         */
        TextWatcher watcher;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }
}
