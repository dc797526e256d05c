/*
 * Holds a contact's name and phone plus a click listener; setContact writes both text fields
 * together, and neither setter checks its arguments.
 */
package com.vivo.health.devices.watch.health.model;

import android.view.View;

public class EmergencyContact {
    public String name;
    public String phone;
    public View.OnClickListener onClickListener;

    public void setContact(String name, String phone) {
        this.name = name;
        this.phone = phone;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
}
