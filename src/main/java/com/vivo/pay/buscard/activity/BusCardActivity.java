/*
 * Payment screen that only inflates the bus-card layout on top of the shared BaseActivity setup.
 */
package com.vivo.pay.buscard.activity;

import android.os.Bundle;

import com.vivo.pay.base.BaseActivity;
import com.vivo.pay.buscard.R;

public class BusCardActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buscard);
    }
}
